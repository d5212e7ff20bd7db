/*
 * Android screen that finishes a phone registration. It takes a phone number and check code from
 * the launching Intent and pre-fills the user name as "u" plus the phone. On the register button
 * it validates the user name and password, then sends an MD5 hash of the password with the other
 * fields as URL query parameters through BaseActivityNetTaskHub. checkRegister stores mUserName
 * and mPw before finishRegister reads them. On returnCode 0 it opens LoginAct and closes itself;
 * any other code shows the server message.
 */
package com.galsavan.cloud.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.ucDoubleText;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.DigestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsavan.cloud.util.TextChecker;

public class Regest2CheckCodeAct extends BaseActivity 
{
	private ucDoubleText personName;
	private ucDoubleText personPassword;
	
	private uc_bottom register;
	
	private String mPhoneNumber;
	private String mCode;
	private String mUserName;
	private String mPw;
	
	private String orgId = "1";
	
	private uc_top title;
	
    /**
     * Extra keys shared by startAction, which writes them, and initData, which reads them, so the
     * two must stay in step.
     */
    private static final String KEY_PHONE = "Phone";
    private static final String KEY_CHECK_CODE = "Code";
    
    
    /**
     * Does nothing when ctx is null, so no screen opens and no error is raised.
     */
    public static void startAction(Context ctx, String phone, String code) {
        if (ctx != null) {
            Intent intent = new Intent();
            intent.setClass(ctx, Regest2CheckCodeAct.class);
            CommonUtils.putExtra(intent, KEY_PHONE, phone);
            CommonUtils.putExtra(intent, KEY_CHECK_CODE, code);
            ctx.startActivity(intent);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_act_regest_check_code);
		
		// initData must run first because initUI builds the default user name from mPhoneNumber; a
		// missing phone extra is null, which string concatenation turns into "unull".
		initData();
		initUI();
	}

	private void initData() {
		Intent intent = getIntent();
		mPhoneNumber = intent.getStringExtra(KEY_PHONE);
		mCode = intent.getStringExtra(KEY_CHECK_CODE);
	}
	
	private void initUI() 
	{
		title = (uc_top) findViewById(R.id.checkTitle);
		personName = (ucDoubleText) findViewById(R.id.personName);
		personPassword = (ucDoubleText) findViewById(R.id.personPassword);
		register = (uc_bottom) findViewById(R.id.finishRegister);
		personPassword.setTitle("密码：");
		personPassword.setHit("密码为6-16位数字和字母组合");
		personPassword.setType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		title.setTitle("用户注册");
		personName.setTitle("用户名：");
		personName.setText("u" + mPhoneNumber);
		personName.setHit("用户名为4~14位字母和数字的组合");
		register.setTitle("注 册");

		title.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);

		register.setBottomClickListener(new IClick() {
			
			@Override
			public void onClick() 
			{
				checkRegister();
			}
		});
		
	}

	
	private void finishRegister()
	{
		// getBytes() uses the platform default charset, so the digest depends on it for non-ASCII
		// passwords.
		String pMD5Pw = DigestUtils.md5Hex(mPw.getBytes());
		String url = UrlConsist.dao.getFullUrl("/mobile/regupdateuser.action");
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        // Values are appended as they stand; the user name has already matched checkRegister's
        // letters-digits-underscore pattern, so it adds no reserved URL characters.
        sb.append("?mobile=").append(mPhoneNumber).append("&mobileCode=")
        .append(mCode).append("&password=").append(pMD5Pw).append("&orgId=").append(orgId).append("&userName=").append(mUserName).append("&appId=").append(SDKValue.appId);
        new BaseActivityNetTaskHub(this, sb.toString(), new IGetNetResult()
		{
				
			@Override
			public void onSuccess(String json) 
			{
				try 
				{
					JSONObject jObject = new JSONObject(json);
					int returnCode = jObject.getInt("returnCode");
					// Only 0 counts as success; any other code falls to the server's "message"
					// text.
					if (returnCode == 0)
					{
						ActUtils.showToast(Regest2CheckCodeAct.this, "完成注册，请登录");
						Intent intent = null; 
						intent = new Intent(Regest2CheckCodeAct.this, LoginAct.class);
						startActivity(intent);
						finish();
						
					}
					else
					{	
						
						String msg = jObject.getString("message");
						ActUtils.showToast(Regest2CheckCodeAct.this, msg);
						
					}
				} 
				catch (JSONException e) 
				{
					// A malformed reply is only logged, so the user sees no toast.
					e.printStackTrace();
				}
			}
				
			@Override
			public void onFailed(String msg) 
			{	
				try 
				{
					JSONObject jsonObject = new JSONObject(msg);
					// A toast appears only when the failure text is JSON with a non-null
					// "message"; otherwise nothing is shown.
					if (!jsonObject.isNull("message")) 
					{
						ActUtils.showToast(Regest2CheckCodeAct.this, jsonObject.getString("message"));
					}
						
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Rules run in order, and the first one that fails shows a dialog and stops, so finishRegister
	 * runs only when every check passes. For example, "abc" fails the pattern with length 3 and
	 * gets the too-short dialog, while "ab-cd" has a valid length and lands in the bad-character
	 * dialog.
	 */
	final void checkRegister()
	{			
		mUserName = personName.getText();
		mPw = personPassword.getText();

		if (TextChecker.isEmpty(mUserName)) 
		{
			ActUtils.showDialogOneBtn(this, "提示", "请输入用户名!", null);
		}
		else if(!mUserName.matches("[a-zA-Z_0-9]{4,14}"))
		{
			if(mUserName.length() < 4)
			{
				ActUtils.showDialogOneBtn(this, "提示", "用户名太少，请输入4~14位用户名，用户名只能是字母、数字或下划线组合，不能全数字", null);
			}
			else if(mUserName.length() > 14)
			{
				ActUtils.showDialogOneBtn(this, "提示", "用户名太长，请输入4~14位用户名，用户名只能是4~14位字母、数字或下划线组合，不能全数字", null);
			}
			else
			{
				ActUtils.showDialogOneBtn(this, "提示", "用户名只能是字母、数字或下划线组合，不能全数字", null);
			}
		}
		else if(mUserName.matches("[0-9]{4,14}"))
		{
			ActUtils.showDialogOneBtn(this, "提示", "用户名不能是全数字！", null);
		}
		else if (mPw.length() < 6 || mPw.length() > 16) 
		{
			ActUtils.showDialogOneBtn(this, "提示", "请输入6-16位密码！", null);

		} 
		else if(mPw.matches("[\\d]{5,20}"))
		{
			ActUtils.showDialogOneBtn(this, "提示", "密码不能纯数字、纯小写字母或纯大写字母", null);
		}
		else if(mPw.matches("[a-z]{5,20}"))
		{
			ActUtils.showDialogOneBtn(this, "提示", "密码不能纯数字、纯小写字母或纯大写字母", null);
		}
		else if(mPw.matches("[A-Z]{5,20}"))
		{
			ActUtils.showDialogOneBtn(this, "提示", "密码不能纯数字、纯小写字母或纯大写字母", null);
		}
		else if(mPw.matches("[^0-9a-zA-Z]{5,20}"))
		{
			ActUtils.showDialogOneBtn(this, "提示", "密码不能纯特殊字符", null);
		}
		else 
		{
			finishRegister();

		}
	}

}
