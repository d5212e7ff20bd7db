/*
 * Screen, opened from LoginActivity, for setting a new password on an account the user types in.
 * The code view sends that account to AccountApi.Code with type 0 and starts a TimeUtil on the
 * view. The confirm button validates account, code and password, then calls AccountApi.Return and
 * closes the screen on success. The helper is cancelled on destroy, and by the code callback on
 * failure. The check box toggles masking of the password field.
 */
package com.garsano.xmfczc.section.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.TimeUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.AccountApi.CodeCallback;
import com.garsano.xmfczc.section.account.AccountApi.changeCallback;

public class RetrievePwActivity extends BaseActivity implements OnClickListener {
	
	EditText et_retrievepw_phone;
	EditText et_retrievepw_code;
	EditText et_retrievepw_pw;
	TextView tv_retrievepw_code;
	
	TextView tv_home_head;
	
	/**
	 * showLoading (1) is for the Return request and showLoadings (0) for the code request. These,
	 * along with type and repeat, are only forwarded to postNoRepeat.
	 */
	int showLoading = 1;
	int showLoadings = 0;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	TimeUtil helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepw);
		initView();
	}
	@Override
	protected void onDestroy() {
		// helper is null until a code has been requested, hence the check. Any helper left running
		// is cancelled before the activity is destroyed.
		if (helper != null) {
			helper.cancel();
		}
		super.onDestroy();
	}
	private void initView() {
		tv_retrievepw_code = (TextView) findViewById(R.id.tv_retrievepw_code);
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		et_retrievepw_phone = (EditText) findViewById(R.id.et_retrievepw_phone);
		et_retrievepw_code = (EditText) findViewById(R.id.et_retrievepw_code);
		et_retrievepw_pw = (EditText) findViewById(R.id.et_retrievepw_pw);
		findViewById(R.id.but_retrievepw_sure).setOnClickListener(this);
		findViewById(R.id.tv_retrievepw_code).setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		
		tv_home_head.setText(getResources().getString(R.string.tv_setting_retrievepw));
		
		CheckBox mCheckBox = (CheckBox) findViewById(R.id.cb_show_retrievepw);
		mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// 显示密码
					et_retrievepw_pw.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					// 隐藏密码
					et_retrievepw_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	/**
	 * Account, code and password go straight to AccountApi.Return. Only success closes the screen;
	 * failures keep the inputs for another try.
	 */
	private void Return(String accout,String code,String password) {
		AccountApi.getInstance().Return(this,accout,code,password, showLoading, type,
				repeat, new changeCallback() {

					@Override
					public void onSuccess(int code, String msg) {
						ToastUtil.toastShow(RetrievePwActivity.this, msg.toString());
						finish();
					}
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(RetrievePwActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(RetrievePwActivity.this, msg);
					}
				});
	}

	/**
	 * The int parameter type shadows the boolean field, so the flag is forwarded as this.type and
	 * the int is sent as the request's "type" value.
	 */
	private void Code(String accout,int type,int showLoading) {
		AccountApi.getInstance().Code(this,accout,type, showLoading, this.type,
				repeat, new CodeCallback() {

					@Override
					public void onSuccess(int code, String msg, String content) {
						ToastUtil.toastShow(RetrievePwActivity.this, msg.toString());
					}
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(RetrievePwActivity.this, R.string.net_error);
						// onClick sets helper before calling Code, so it is non-null here. It is
						// cancelled only on network error and failure, never on success.
						helper.cancel();
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(RetrievePwActivity.this, msg);
						helper.cancel();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The account is read on every click, including back, because both the code and confirm
		// branches need it.
		String account = et_retrievepw_phone.getText().toString();
		switch (v.getId()) {
		case R.id.tv_retrievepw_code:
			// The code request only needs a non-empty account. The 11-character check applies to
			// confirm alone.
			if(TextUtils.isEmpty(account)){
				ToastUtil.toastShow(this, R.string.et_retrievepw_phone);
				return;
			}
			helper = new TimeUtil(tv_retrievepw_code,60, 1);
			helper.start();
			Code(account,0,showLoadings);
			break;
		case R.id.but_retrievepw_sure:
			// Unlike ChangePwActivity, nothing is trimmed here. The checks run in order: empty
			// account, account shape, empty code, empty password, isNum_En, then length 6 to 20.
			// An empty password and one failing isNum_En show the same message.
			String code = et_retrievepw_code.getText().toString();
			String password = et_retrievepw_pw.getText().toString();
			if(TextUtils.isEmpty(account)){
				ToastUtil.toastShow(this, R.string.et_retrievepw_phone);
				return;
			}
			// For example, "1000000000" (10 characters) and "20000000000" are both rejected with
			// the same toast, while "10000000000" passes.
			if(account.length()!=11||(!account.startsWith("1"))){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_retrievepw_truephone);
				return;
			} 
			if(TextUtils.isEmpty(code)){
				ToastUtil.toastShow(this, R.string.et_retrievepw_code);
				return;
			}
			if(TextUtils.isEmpty(password)){
				ToastUtil.toastShow(this, R.string.et_login_truepw);
				return;
			}
			if(!CommonUtils.isNum_En(password)){
				ToastUtil.toastShow(this, R.string.et_login_truepw);
				return;
			}
			if(password.length()<6||password.length()>20){
				ToastUtil.toastShow(this, R.string.et_change_pwd);
				return;
			}
			Return(account,code,password);
			break;
		case R.id.btn_head_back:
			finish();
			break;
		}
	}
}
