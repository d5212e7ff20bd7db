/*
 * Drives the first step of user registration: a phone number, a picture captcha and an SMS code
 * are collected and checked against the server before moving to Regest2CheckCodeAct. Leaving the
 * phone field loads a picture captcha for that number. The get-code button runs getCode, which
 * checks that the number is not yet registered and then calls reciveCode to request the SMS code
 * with the picture code. The next button runs checkCode, which verifies the SMS code and passes
 * phone and code on. mPhone holds the last number submitted and is read by the network callbacks.
 */
package com.galsavan.cloud.act;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.ucDoubleText;
import com.galsavan.cloud.UserControl.ucImageText;
import com.galsavan.cloud.UserControl.ucSmallButton;
import com.galsavan.cloud.UserControl.uc_bottom;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.net.BaseActivityNetTaskHub;
import com.galsavan.cloud.net.IGetNetResult;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.NetworkUtils;
import com.galsavan.cloud.util.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Regest1InputIDAndPwAct extends BaseActivity {
	/**
	 * ActionBar
	 */
	private uc_top actionBar;

	private static final String GET_CODE_TITLE = "获取验证码";

	// 手机号码
	ucDoubleText phone;
	ucSmallButton getNumber;
	// 验证码
	private ucDoubleText checkNumber;
	// 下一步
	private uc_bottom phoneFinish;
	// 图形验证码
	ucImageText imgCode;

	String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_activity_regest_user);
		initUI();
	}

	private void initUI() {
		actionBar = (uc_top) findViewById(R.id.registerTitle);
		phone = (ucDoubleText) findViewById(R.id.phone);
		getNumber = (ucSmallButton) findViewById(R.id.getNumber);
		checkNumber = (ucDoubleText) findViewById(R.id.checkNumber);
		phoneFinish = (uc_bottom) findViewById(R.id.phoneFinish);
		imgCode = (ucImageText) findViewById(R.id.imageCode);

		actionBar.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
		actionBar.setTitle("用户注册");

		imgCode.setTitle("图片验证码");
		phone.setTitle("手机号：");
		phone.setHit("请输入绑定手机号");
		getNumber.setTitle(GET_CODE_TITLE);
		checkNumber.setTitle("验证码：");
		checkNumber.setHit("请输入验证码");
		phoneFinish.setTitle("下一步");

		imgCode.setType(1);
		checkNumber.setType(2);
		getNumber.setTimeClick(60);
		phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts only on losing focus; an empty field shows a toast instead of fetching a
				// captcha, because the captcha is requested for the phone number set just before
				// LoadPicture.
				if (!hasFocus) {
					if (phone != null && phone.getText() != null && !phone.getText().toString().equals("")) {
						imgCode.setPhoneNumber(phone.getText());
						imgCode.LoadPicture();
					} else {
						ActUtils.showToast(Regest1InputIDAndPwAct.this, "请正确输入手机号!");
					}
				}
			}
		});

		actionBar.setOnBackClickListener(new IClick() {

			@Override
			public void onClick() {
				finish();
			}
		});

		getNumber.setBottomClickListener(new IClick() {

			@Override
			public void onClick() {
				getCode();
			}
		});

		phoneFinish.setBottomClickListener(new IClick() {

			@Override
			public void onClick() {
				checkCode();
			}
		});
	}

	/**
	 * 下一步
	 */
	final void checkCode() {
		final String code = checkNumber.getText().toString();
		final String phoneText = phone.getText().toString();
		// mPhone is set before validation and read again in the success callback when starting
		// step two.
		mPhone = phoneText;
		if (phoneText == null || phoneText.equals("") || !ValidateUtils.validateMobile(phoneText)) {
			ActUtils.showToast(this, "请正确输入手机号!");
			return;
		}

		// The SMS code must be at least four characters and all digits: "0123" passes, "123" fails
		// on length, "12a4" fails the digit pattern.
		if (code == null || code.length()<4|| !code.matches("[0-9]+")) {
			ActUtils.showToast(this, "请检查验证码输入");
			return;
		}

		if (!NetworkUtils.isConnected(this)) {
			ActUtils.showToast(this, "网络不可用");
			return;
		}
		
		String url = UrlConsist.dao.getFullUrl("/api/newRegister1Check.action");
		StringBuilder builder = new StringBuilder(url)
		        .append("?mobile=").append(mPhone)
		        .append("&mobileCode=").append(code);
		
		new BaseActivityNetTaskHub(Regest1InputIDAndPwAct.this, builder.toString(), new IGetNetResult() {

            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject json = new JSONObject(str);
                    // returnCode is compared as a string here; "0" moves on to step two with the
                    // same phone and code, and this activity finishes so back does not return to
                    // it.
                    if (json.getString("returnCode").equals("0")) {
                        Regest2CheckCodeAct.startAction(Regest1InputIDAndPwAct.this, mPhone, code);
                        finish();
                    } else if(!json.isNull("message")){
                        ActUtils.showToast(Regest1InputIDAndPwAct.this, json.getString("message"));
                    } else {
                        ActUtils.showToast(Regest1InputIDAndPwAct.this, "数据请求失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMessage) {
                onSuccess(errMessage); // 服务器拒绝 (returnCode 非 0) 与网络异常都按返回的 message 提示
            }
        });
	}

	/**
	 * 获取验证码
	 */
	final void getCode() {
		final String phoneText = phone.getText().toString();
		if (phoneText == null || phoneText.equals("")) {
			ActUtils.showToast(this, "请输入手机号!");
			return;
		}
		// Accepts eleven digits starting with 1 whose second digit is 3 to 8: "13812345678"
		// passes, "12812345678" fails on the second digit.
		if (!phoneText.matches("^1[3-8]\\d{9}$")) {
			ActUtils.showToast(this, "手机号不合法,请检查!");
			return;
		}
		String code = imgCode.getText();
		if (code == null || code.equals("")) {
			ActUtils.showToast(this, "请输入图片验证码!");
			return;
		}
		if (!NetworkUtils.isConnected(this)) {
			ActUtils.showToast(this, "网络不可用!");
			return;
		}
		mPhone = phoneText;
		String url = UrlConsist.dao.getFullUrl("/api/checkmobile.action");
		StringBuilder sb = new StringBuilder(url).append("?").append("mobile=").append(mPhone);
		new BaseActivityNetTaskHub(this, sb.toString(), new IGetNetResult() {

			@Override
			public void onSuccess(String str) {
				try {
					JSONObject json = new JSONObject(str);
					// With returnCode 0, an isReg of 0 is treated as already registered and stops
					// the flow, while any other isReg goes on to request the SMS code; any other
					// returnCode shows the network dialog.
					if (json.getInt("returnCode") == 0 && json.getInt("isReg") != 0) {
						reciveCode(phoneText);
					} else if (json.getInt("returnCode") == 0 && json.getInt("isReg") == 0) {
						ActUtils.showDialogOneBtn(Regest1InputIDAndPwAct.this, "提示", "该手机已经注册，请核实您输入的手机号码!", null);
					} else {
						ActUtils.showDialogOneBtn(Regest1InputIDAndPwAct.this, "提示", "网络异常，请确保网络已连接！", null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(String errMessage) {
				ActUtils.showDialogOneBtn(Regest1InputIDAndPwAct.this, "提示", "网络异常，请确保网络已连接！", null);
			}
		});
	}

	/**
	 * 在检查完成后 接收验证码
	 */
	final void reciveCode(String phone) {
		// The button is disabled while the SMS request runs so it cannot be sent twice; it is
		// re-enabled only on a non-zero returnCode, while success starts its timer through
		// starTimeClik.
		getNumber.setEnabled(false);
		String url = UrlConsist.dao.getFullUrl("/mobile/sendregistercode.action");
		StringBuilder builder = new StringBuilder(url);
		// The picture code is read again here rather than passed in, so it is whatever is in the
		// captcha field when the request is built.
		builder.append("?mobile=").append(phone).append("&pictureCode=").append(imgCode.getText());
		new BaseActivityNetTaskHub(this, builder.toString(), new IGetNetResult() {

			@Override
			public void onSuccess(String str) {
				try {
					JSONObject json = new JSONObject(str.toString());
					if (json.getString("returnCode").equals("0")) {
						ActUtils.showToast(Regest1InputIDAndPwAct.this, json.getString("message"));
						getNumber.starTimeClik();
					} else {
						// On rejection the captcha is reloaded and its field cleared, so the user
						// must enter a fresh picture code before retrying.
						getNumber.setEnabled(true);
						imgCode.LoadPicture();
						imgCode.setText("");
						ActUtils.showToast(Regest1InputIDAndPwAct.this, json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(String errMessage) {
				onSuccess(errMessage); // 服务器拒绝 (returnCode 非 0) 与网络异常都按返回的 message 提示
			}
		});
	}

}
