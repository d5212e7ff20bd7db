/*
 * Logs a user in with a phone number and an SMS code. initUI labels the controls and wires three
 * click handlers: request code, register, and log in. getPhoneCode checks the number, starts the
 * button's countdown and requests a code. phoneLogin checks the network and both fields, then
 * sends URL-encoded credentials. On success it binds the user info and token, stores the name and
 * code for the next launch, opens HomeSDK and finishes. onCreate retries the stored pair on start.
 */
package com.galsavan.cloud.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.ucDoubleText;
import com.galsavan.cloud.UserControl.ucLink;
import com.galsavan.cloud.UserControl.ucSmallButton;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.entity.UserInfoEntity;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.NetworkUtils;
import com.galsavan.cloud.util.TokenManager;
import com.galsavan.cloud.util.ValidateUtils;
import com.galsavan.cloud.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.galsavan.cloud.util.TextChecker;

public class LoginAct extends BaseActivity {
	private uc_top top;
	
	//用户名
	ucDoubleText loginName;
	//短信验证码
	ucDoubleText loginPassword;
	//获取短信验证码
	private ucSmallButton phoneCode;
	//注册连接
	private ucLink registerLink;
	//登录按钮
	private uc_bottom login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate so the value is already in place while the base
		// class's onCreate runs.
		isBackAsk=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_activity_login);
		
		top = (uc_top) findViewById(R.id.actionBar);
		loginName = (ucDoubleText) findViewById(R.id.ucLoginName);
		loginPassword = (ucDoubleText) findViewById(R.id.ucLoginPassword);
		registerLink = (ucLink) findViewById(R.id.relativeLayoutLink);
		login = (uc_bottom) findViewById(R.id.login);
		
		initUI();
		
		// These return the pair saved by setLocalName and setLocalPassword after an earlier
		// successful login. The automatic login runs only when both are non-empty. The code field
		// is left blank and only the name is shown.
		String name=getLocalName();
		String password=getLocalPassword();
		if (name.length()>0&&password.length()>0){
			phoneLogin(name, password);
			loginName.setText(name);
		}
	}

	private void initUI(){
		
		top.setTitle("账户登录");
		top.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_ONLY_TITLE);
		
		loginName.setTitle("登录手机号:");
		loginName.setHit("请输入手机号码");
		loginName.setType(InputType.TYPE_CLASS_PHONE);
		
		loginPassword.setTitle("短信验证码:");
		loginPassword.setHit("请输入短信验证码");
		loginPassword.setType(InputType.TYPE_CLASS_NUMBER);
		
		phoneCode = (ucSmallButton) findViewById(R.id.phoneCode);
		phoneCode.setTitle("获取短信验证码");
		phoneCode.setTimeClick(60);//设置获取短信验证码的间隔时间（秒）
		
		registerLink.setTitle("还没有账户？现在就去注册>>");
		
		login.setTitle("点击登录");
		
		phoneCode.setBottomClickListener(new IClick(){//获取验证码。
			@Override
			public void onClick() {
				getPhoneCode();
			}
		});
		
		registerLink.setOnLinkClickListener(new IClick(){//注册新的账号.
			@Override
			public void onClick() {
				regestUser();
			}
		});
		login.setBottomClickListener(new IClick(){
			@Override
			public void onClick() {
				String name = loginName.getText();
				// The code is read with getSecurityText, while the name is read with getText.
				String password = loginPassword.getSecurityText();
				phoneLogin(name,password);
			}
		});

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	//获取验证码。
	final void getPhoneCode(){
		String phone =loginName.getText();
		// The null and empty checks come first, so validateMobile never receives null.
		if (phone==null || phone.equals("") || !ValidateUtils.validateMobile(phone)){
			ActUtils.showToast(this, "请正确输入手机号!");
			return;
		}else {
			// Encoding keeps characters such as + or & in the number from breaking the query
			// string.
			String url = UrlConsist.dao.getFullUrl("/api/sendMobileCodeNotImg.action")
					+"?mobile="+encodeParam(phone);
			// The countdown starts when the request is sent, not when it succeeds, so it runs even
			// if sending fails.
			phoneCode.starTimeClik();
			new BaseActivityNetTaskHub(this, url,new IGetNetResult() {
				@Override
				public void onSuccess(String params) {
					//returnCode : 0 发送成功,其他的发送失败
					try {
						JSONObject object = new JSONObject(params);
						int returnCode = object.getInt("returnCode");
						if (returnCode==0) {
							ActUtils.showToast(LoginAct.this, "请查收短信验证码!");
						}else {
							ActUtils.showToast(LoginAct.this, "获取短信验证码失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailed(String params) {
					try {
						JSONObject object = new JSONObject(params);
						// isNull is true for a missing key and for a JSON null, and in both cases
						// no toast is shown.
						if (!object.isNull("message")) {
							String message =object.getString("message");
							ActUtils.showToast(LoginAct.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}
	//注册新的账号
	final void regestUser(){
		Intent intent = new Intent(getApplicationContext(), Regest1InputIDAndPwAct.class);
		startActivity(intent);
	}
	/**
	 * Both onCreate, with the stored pair, and the login button call this method. The checks run
	 * in order: network, name, then code. The first check that fails shows its toast and stops.
	 */
	final void phoneLogin(final String name,final String password){
		if(!NetworkUtils.isConnected(this)){
			showToast("请检查网络连接...");
			return;
		}
		if(TextChecker.isEmpty(name)){
			showToast("请输入用户名...");
			return;
		}
		
		if(TextChecker.isEmpty(password)){
			showToast("请输入短信验证码...");
			return;
		}
		// Both credentials travel in the query string, each encoded separately.
		String url = UrlConsist.dao.getFullUrl("/mobile/loginForHome.action")
				+"?userName="+encodeParam(name)
				+"&mobileCode="+encodeParam(password);
		new BaseActivityNetTaskHub(this, url, new IGetNetResult() {
			@Override
			public void onSuccess(String params) {
				try {
					// The name and code are stored only after the response is parsed. If parsing
					// fails, nothing new is stored and the login screen stays open with a message.
					JSONObject object = new JSONObject(params);
					userInfo = new UserInfoEntity(params);
					// If a JSONException occurs here or in resolveToke, the steps already done
					// stay done, but saving and navigation are skipped.
					SDKValue.bindUserInfo(userInfo);
					TokenManager.dao.resolveToke(object);
					// This saved pair is what onCreate reads back for the automatic login.
					setLocalName(name);//登录成功后，保存帐号和验证码.
					setLocalPassword(password);
					Intent intent = new Intent(LoginAct.this, HomeSDK.class);
					startActivity(intent);
					// Finishing removes the login screen, so Back from HomeSDK does not return to
					// it.
					finish();//结束自己.
				} catch (JSONException e) {
					e.printStackTrace();
					ActUtils.showToast(LoginAct.this, "登录失败,请重试!");
				}
			}
			@Override
			public void onFailed(String params) {
				try {
					JSONObject object = new JSONObject(params);
					if (!object.isNull("message")) {
						String message =object.getString("message");
						ActUtils.showToast(LoginAct.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
	}
	//显示出提示
    private void showToast(String content) {
    	// The application context is used, so the toast does not hold a reference to this
    	// activity.
    	Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
    }

	/**
	 * Every Java platform supports UTF-8, so the checked exception is only wrapped and not
	 * expected to occur.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}


}
