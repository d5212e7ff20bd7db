/*
 * Resets a password by SMS code. Leaving the phone field loads a picture code for that number. The
 * get-code button sends the number with the typed picture code and, on success, starts the
 * CodeCountdown held in waitRunnable. The finish button sends the number and SMS code to the reset
 * endpoint and closes the screen on returnCode 0. Each request is a CommonAsyncTask whose
 * doInBackground makes the HTTP call and whose onDealResult handles the reply.
 */
package com.galsavan.cloud.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.ucDoubleText;
import com.galsavan.cloud.UserControl.ucImageText;
import com.galsavan.cloud.UserControl.ucSmallButton;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.Log;
import com.galsavan.cloud.util.NetworkUtils;
import com.galsavan.cloud.util.ValidateUtils;
import com.galsavan.cloud.util.ViewUtils;
import com.galsavan.cloud.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwAct extends Activity {
	
	private uc_top actionBar;
	// 页面组件
	ucDoubleText phone;
	private ucDoubleText checkNumber;
	private uc_bottom forgetFinish;
	/**
	 * Package-private so CodeCountdown can change its title and enabled state and post itself on
	 * this button.
	 */
	ucSmallButton getNumber;
	/**
	 * Set by getCode and checkCode just before their requests; checkCode's background work reads
	 * this field, not a local copy.
	 */
	String mPhone;			//手机号
	ucImageText imgCode;

	/**
	 * One shared countdown, so its timer carries over between sends; it goes back to 60 only on a
	 * run that finds it at zero.
	 */
	Runnable waitRunnable = new CodeCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during layout or view setup is logged through Log.UpError instead of
		// ending the activity.
		try{
			// 初始化参数
			super.onCreate(savedInstanceState);
			setContentView(R.layout.gzysdk_activity_forget_pw);
			initData();
			initUI();
		}catch (Exception e) {
			Log.UpError("ForgetPwAct", "onCreate", "", e.getMessage());
		}
	}

	private void initUI() {
		actionBar = (uc_top) findViewById(R.id.forgetTitle);
		actionBar.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_ONLY_TITLE);
		phone = (ucDoubleText) findViewById(R.id.phone);
		getNumber = (ucSmallButton) findViewById(R.id.getNumber);
		checkNumber = (ucDoubleText) findViewById(R.id.checkNumber);
		forgetFinish = (uc_bottom) findViewById(R.id.forgetFinish);
		imgCode=(ucImageText) findViewById(R.id.imageCode);
		imgCode.setTitle("图片验证码");
		phone.setTitle("手机号：");
		phone.setHit("请输入绑定手机号");
		getNumber.setTitle("获取验证码");
		checkNumber.setTitle("验证码：");
		checkNumber.setHit("请输入验证码");
		forgetFinish.setTitle("完成");
		// Runs only when focus leaves the field (b false); with text present it loads a picture
		// code for that number, whose typed answer getCode later sends as pictureCode.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (!b) {
					if (phone!=null&&phone.getText()!=null&&!phone.getText().toString().equals(""))
					{
						imgCode.setPhoneNumber(phone.getText());
						imgCode.LoadPicture();
						}else {
						ActUtils.showToast(ForgetPwAct.this,"请正确输入手机号!");
					}

				}

			}
		});
		getNumber.setBottomClickListener(new IClick() {
			@Override
			public void onClick() {
				getCode();
			}
		});
		forgetFinish.setBottomClickListener(new IClick() {
			@Override
			public void onClick() {
				checkCode();
			}
		});
	}

	private void initData() {

	}

	/**
	 * 提交验证码以重置密码
	 */
	final void checkCode() {
		// Checks the number, then the SMS code, then the network, in that order; the first failure
		// shows a toast and returns before any request.
		final String code = checkNumber.getText().toString();
		String phones = phone.getText().toString();
		mPhone = phones;
		if (phones==null||phones.equals("")||!ValidateUtils.validateMobile(phones)) {
			ActUtils.showToast(ForgetPwAct.this, "请正确输入手机号!");
			return;
		}
		// The code must be at least four characters, all digits: 1234 passes, 123 is too short,
		// and 12a4 fails the pattern.
		if (code == null || code.length() < 4 || !code.matches("[0-9]+")) {
			ActUtils.showToast(this, "请检查验证码输入");
			return;
		}
		if (!NetworkUtils.isConnected(ForgetPwAct.this)) {
			ActUtils.showToast(ForgetPwAct.this, "网络不可用");
			return;
		}
		CommonAsyncTask task = new CommonAsyncTask();
		task.loadingDialog = ViewUtils.showLoadingDialog(this, "正在校验验证码", task);
		task.setDealManager(new CommonAsyncTask.DealManager() {

			@Override
			public Object doInBackground(Object... params) {
				String url = (String) params[0];
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("type", "1");
				values.put("usercount", mPhone);
				values.put("code", code);
				String result = null;
				// Phone and code go raw into the query string, already limited by the checks
				// above; any caught exception leaves result null.
				try {
					result = HttpUtils.urlGetStringResult(url + "?mobile="
							+ mPhone + "&mobileCode=" + code);
				} catch (KeyManagementException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			public void onDealResult(Object result) {
				if (result == null) {
					ActUtils.showToast(ForgetPwAct.this, "网络异常,请重试");
				} else {
					JSONObject obj;
					try {
						obj = new JSONObject(result.toString());
						// A returnCode of 0 shows the server's message and closes the screen,
						// while any other code shows the message and keeps it open; a reply that
						// is not JSON or lacks these keys only prints the stack trace.
						if (obj.getInt("returnCode") == 0) {
							ActUtils.showToast(ForgetPwAct.this,
									obj.getString("message"));
							finish();
						} else {
							ActUtils.showToast(ForgetPwAct.this,
									obj.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The endpoint URL reaches doInBackground as params[0], and the query is added there.
		task.execute(UrlConsist.dao.getFullUrl("/mobile/resetpwd.action"));
	}

	/**
	 * 获取验证码，并执行动画回调
	 */
	final void getCode() {
		String phones = phone.getText().toString();
		if (phones == null || phones.equals("")) {
			ActUtils.showToast(this,"请输入手机号");
			return;
		}
		// Needs eleven digits, a leading 1 and a second digit from 3 to 8: 13812345678 passes,
		// 12812345678 fails on the second digit, and 1381234567 is one digit short.
		String patternStr = "^1[3-8]\\d{9}$";
		if (!phones.matches(patternStr)) {
			ActUtils.showToast(this,"手机号不合法,请检查");
		} else {
			if (!NetworkUtils.isConnected(this)) {
				ActUtils.showToast(this, "网络不可用");
			} else {
				// Disabled before the request so it cannot start twice; each failure branch below
				// enables it again, and on success CodeCountdown does so when the count ends.
				getNumber.setEnabled(false);
				mPhone = phones;
				CommonAsyncTask task = new CommonAsyncTask();
				task.loadingDialog = ViewUtils.showLoadingDialog(this, "正在发送请求", task);
				task.setDealManager(new CommonAsyncTask.DealManager() {

					@Override
					public Object doInBackground(Object... params) {
						String url = (String) params[0];

						String result = null;
						try {
							result = HttpUtils.urlGetStringResult(url);
						} catch (KeyManagementException e) {
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					public void onDealResult(Object result) {
						JSONObject obj = null;
						try {
							// Bad JSON leaves obj null and falls into the first branch, the same
							// as a failed request.
							obj = result == null ? null : new JSONObject(result.toString());
						} catch (JSONException e) {
						}
						if (result == null || obj == null) {
							ActUtils.showToast(ForgetPwAct.this, "获取验证码失败，请重试！");
							getNumber.setEnabled(true);
						} else if (obj != null && obj.optInt("returnCode", -1) != 0) {
							// Refused (e.g. a wrong picture code): the server's message, a new picture code, and the button again.
							ActUtils.showToast(ForgetPwAct.this, obj.optString("message"));
							imgCode.LoadPicture();
							getNumber.setEnabled(true);
						} else {
							// Success leaves the button disabled and starts waitRunnable 100 ms
							// later; its first run shows 59.
							ActUtils.showToast(ForgetPwAct.this, "请查收验证码！");
							// 设置等待切换
							getNumber.postDelayed(waitRunnable, 100);
						}
					}
				});
				String url = UrlConsist.dao
						.getFullUrl("/mobile/sendregistercode.action");
				// The number and the text typed into imgCode go raw into the query as mobile and
				// pictureCode.
				task.execute(url + "?mobile=" + phones + "&pictureCode=" +imgCode.getText());
			}
		}
	}

}
