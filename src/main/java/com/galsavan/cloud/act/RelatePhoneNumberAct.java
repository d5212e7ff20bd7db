/*
 * Android screen that binds the phone number entered here to the logged-in user in two steps. The
 * get-code button checks the number's format and asks the server through RelatePhoneTask whether
 * it is already bound. A "6" reply means it is free, and the button's countdown starts. The bind
 * button sends the phone, user id and typed code through CheckCodeTask; a "5" reply saves the
 * number with setLocalPhone and closes the screen. Both tasks reuse LoadRelativePhoneTask's
 * background HTTP fetch and override only its result handling.
 */
package com.galsavan.cloud.act;

import android.os.Bundle;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.BaseClass.BaseAsyncTask;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.ucDoubleText;
import com.galsavan.cloud.UserControl.ucSmallButton;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.StringUtils;
import com.galsavan.cloud.util.ViewUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联本机号码并绑定
 *
 */
public class RelatePhoneNumberAct extends BaseActivity 
{
	
	private uc_top ucTop;
	ucDoubleText localPhone;
	ucDoubleText codeInfo;
	private ucSmallButton getCode;
	private uc_bottom bindPhone;
	/**
	 * Written only by LoadRelativePhoneTask's own onPostExecute, which both subclasses used here
	 * override.
	 */
	private TextView mTv_Tips;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_act_relate_phone_number);
		
		ucTop = (uc_top) findViewById(R.id.ucTop);
		
		ucTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
		
		ucTop.setTitle("设置本机号码");
		
		localPhone = (ucDoubleText) findViewById(R.id.ucLocalPhone);
		codeInfo = (ucDoubleText) findViewById(R.id.ucCodeInfo);
		getCode = (ucSmallButton) findViewById(R.id.ucBindCode);
		bindPhone = (uc_bottom) findViewById(R.id.ucBind);
		
		localPhone.setType(3);
		codeInfo.setType(2);
		
		// Pre-filled with the number from the inherited getLocalPhone; CheckCodeTask updates that
		// value with setLocalPhone after a successful bind.
		localPhone.setText(getLocalPhone());
		
		// Sets up the countdown that starTimeClik starts later, only after the server reports the
		// number as unbound.
		getCode.setTimeClick(60);
		
		localPhone.setTitle("本机号码");
		getCode.setTitle("获取短信验证码");
		codeInfo.setTitle("短信验证码");
		
		bindPhone.setTitle("绑定");
		
		getCode.setBottomClickListener(new IClick() {
			
			@Override
			public void onClick() 
			{
				// userInfo is inherited from BaseActivity.
				String userId = userInfo.getUserId();
				String phone = localPhone.getText();

				getLocalPhoneCode(userId, phone);
				
			}
		});
		
		
		bindPhone.setBottomClickListener(new IClick() {
			
			@Override
			public void onClick() 
			{
				String userId = userInfo.getUserId();
				String phone = localPhone.getText();
				String checkCode = codeInfo.getText();
				
				bindLocalPhoneCode(userId, phone,checkCode);
			}
		});
		
	}
	
	final void getLocalPhoneCode(String userId, String phone)
	{
		// Accepts 11 digits that start with 1 and have 3 to 8 as the second digit; "13812345678"
		// passes, while "12812345678" fails on the second digit.
		if (phone.matches("^1[3-8]\\d{9}$")) {
			try {
				StringBuilder urlsb = new StringBuilder(
						String.valueOf(UrlConsist.dao.getFullUrl("/voice/v_isbinding.action")));
				urlsb.append("?phone=").append(StringUtils.transUTF_8(phone))
						.append("&userId=")
						.append(StringUtils.transUTF_8(userId));

				RelatePhoneTask task = new RelatePhoneTask();
				// The dialog is stored on the task, and every onPostExecute path in the subclasses
				// reaches cancelWaiting, directly or through finally.
				task.loadingDialog = ViewUtils.showLoadingDialog(this, "正在请求数据...", task);
				task.execute(urlsb.toString());

			} catch (Exception e) {
			}

		} else {

			ActUtils.showToast(this, "本机号码输入不正确，请检查!");
		}		
	}
	
	
	final void bindLocalPhoneCode(String userId, String phone, String code)
	{
		// Only a length of at least 4 is checked here; the server decides whether the code is
		// right, and "123" just gets a toast.
		if (code.length() >= 4) {
			try {
				StringBuilder urlsb = new StringBuilder(
						String.valueOf(UrlConsist.dao.getFullUrl("/voice/o_binding.action")));
				urlsb.append("?phone=").append(StringUtils.transUTF_8(phone))
						.append("&userId=")
						.append(StringUtils.transUTF_8(userId)).append("&code=")
						.append(StringUtils.transUTF_8(code));

				CheckCodeTask task = new CheckCodeTask();
				task.loadingDialog = ViewUtils.showLoadingDialog(this, "正在验证...", task);
				task.execute(urlsb.toString());

			} catch (Exception e) {
			}

		} else {
			ActUtils.showToast(this, "检查验证码输入!");
		}	
	}
	
	
	/**
	 * doInBackground returns null when any of the four caught exceptions occurs, so every subclass
	 * treats a null result as a network failure.
	 */
	class LoadRelativePhoneTask extends BaseAsyncTask
	{

		@Override
		protected Object doInBackground(Object... param) 
		{
			
			String result = null;
			String url = (String) param[0];
			try {
				result = HttpUtils.urlGetStringResult(url, true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			
			if (null == result) {

				this.resultText = "数据加载失败...";
				mTv_Tips.setText("号码列表没有数据");
				cancelWaiting();
			} else {
				String json = (String) result;
				try {

					// getString throws JSONException when "returnCode" is missing; the exception
					// is logged, and finally still closes the dialog.
					JSONObject jObj = new JSONObject(json);
					String returnCode = jObj.getString("returnCode");
					if (returnCode == null) {

						mTv_Tips.setText("号码列表没有数据");
					}

					else if (returnCode.equals("1")) {
						mTv_Tips.setText("数据获取异常");
					}else if(returnCode.equals("6")){
						mTv_Tips.setText("您未曾绑定号码");

					}else if(returnCode.equals("5")){
						mTv_Tips.setText("选择当前手机号码:");
					}

				} catch (JSONException e) {

					e.printStackTrace();
				} finally
				{

					cancelWaiting();
				}
		    }

		}

	}
	
	class RelatePhoneTask extends LoadRelativePhoneTask
	{
		@Override
		protected void onPostExecute(Object result) 
		{
			if (null == result) {
				ActUtils.showToast(RelatePhoneNumberAct.this, "数据异常,请重试!");
				cancelWaiting();
			} else {
				String json = (String) result;

					try 
					{
						JSONObject jObj = new JSONObject(json);
						String returnCode = jObj.getString("returnCode");
						if (returnCode == null) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									"请求失败，请重试！");
							return;
						}
						// A non-null message is shown whatever the returnCode and ends handling,
						// so the "5" and "6" branches run only when the reply has no usable
						// message.
						if (!jObj.isNull("message")) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									jObj.getString("message"));
							return;
						}
						else if (returnCode.equals("1")) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									"请求失败，请重试！");
							return;
						}
						else if(returnCode.equals("5")){
						
							ActUtils.showToast(RelatePhoneNumberAct.this,"手机号码已经被其他用户绑定，请核实您的电话号码或联系客服！");
						}
						else if(returnCode.equals("6"))
						{
							ActUtils.showToast(RelatePhoneNumberAct.this,"该号码未被绑定，请输入验证码绑定！");
							
							// This is the only place the countdown starts, after the server
							// confirms no one else holds the number.
							getCode.starTimeClik();

						}
						
						

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					finally
					{
						cancelWaiting();
					}
			}

		}
	
	}
	
	
	
	class CheckCodeTask extends LoadRelativePhoneTask
	{

		@Override
		protected void onPostExecute(Object result) 
		{
			if (null == result) {
				ActUtils.showToast(RelatePhoneNumberAct.this, "数据异常,请重试!");
				cancelWaiting();
			} else {
				String json = (String) result;
					try {

						JSONObject jObj = new JSONObject(json);
						String returnCode = jObj.getString("returnCode");

						if (returnCode == null) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									"请求失败，请重试！");
							return;
						}
						// As in RelatePhoneTask, a server message takes priority over every
						// returnCode branch below.
						if (!jObj.isNull("message")) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									jObj.getString("message"));
							return;
						}			
						else if (returnCode.equals("1")) {
							ActUtils.showToast(RelatePhoneNumberAct.this,
									"请求失败，请重试！");
						
						}else if(returnCode.equals("3")){
							ActUtils.showToast(RelatePhoneNumberAct.this,"验证码错误,请重新输入!");							
						}else if(returnCode.equals("5")){
							
							ActUtils.showToast(RelatePhoneNumberAct.this,"绑定成功！");
							
							// Saves the field's current text, which is the value read again after
							// the reply, not the string sent in the request.
							setLocalPhone(localPhone.getText());

							// getJSONArray throws if "data" is missing or not an array, and
							// finish() is then skipped, although the toast and setLocalPhone have
							// already run.
							JSONArray jArray = jObj.getJSONArray("data");
							for (int i = 0; i < jArray.length(); i++) {								
							}
							finish();
							return;
						}
						
					}
					catch (JSONException e) 
					{
												
						e.printStackTrace();
					}
					finally
					{
						// Runs on every path, including the early returns, so the loading dialog
						// always closes.
						cancelWaiting();
					}

			}

		}

	}
	
}
