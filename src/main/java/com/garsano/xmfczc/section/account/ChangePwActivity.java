/*
 * Screen for changing the password of the logged-in account. The code view requests a code for the
 * stored account and starts a TimeUtil on that view. The confirm button checks the code and new
 * password locally, then calls AccountApi.change. On success it leaves for LoginActivity. The
 * check box switches the password field between plain and masked input.
 */
package com.garsano.xmfczc.section.account;

import android.content.Intent;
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
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.TimeUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.AccountApi.CodeCallback;
import com.garsano.xmfczc.section.account.AccountApi.changeCallback;

public class ChangePwActivity extends BaseActivity implements OnClickListener {
	
	EditText et_changepw_code;
	EditText et_changepw_pw;
	TextView tv_changepw_code;
	
	TextView tv_home_head;
	
	/**
	 * showLoading (1) is used for the change request and showLoadings (0) for the code request.
	 * Both, along with type and repeat, are only forwarded to postNoRepeat.
	 */
	int showLoading = 1;
	int showLoadings = 0;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	/**
	 * A new one is created for each code request, and the code callback cancels it on failure or
	 * network error. It stays null until the code view is first clicked.
	 */
	TimeUtil helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepw);
		
		initView();
		initData();
	}
	
	private void initData() {
		tv_home_head.setText(getResources().getString(R.string.tv_setting_changepw));
		
		findViewById(R.id.but_changepw_sure).setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		tv_changepw_code.setOnClickListener(this);
		
		CheckBox mCheckBox = (CheckBox) findViewById(R.id.cb_show_changePw);
		mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// 显示密码
					et_changepw_pw.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					// 隐藏密码
					et_changepw_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}
	
	private void initView() {
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		
		et_changepw_code = (EditText) findViewById(R.id.et_changepw_code);
		et_changepw_pw = (EditText) findViewById(R.id.et_changepw_pw);
		tv_changepw_code = (TextView) findViewById(R.id.tv_changepw_code);
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changepw_code:			//获取验证码
			// The account comes from the stored login rather than from an input, and it is not
			// checked before the request. The helper starts before the reply arrives.
			String account = SharePreferencesUtil.getValue(this, "account");
			helper = new TimeUtil(tv_changepw_code,60, 1);
			helper.start();
			Code(account,1,showLoadings);
			break;
		case R.id.but_changepw_sure:		//确认
			// Both inputs are trimmed, so a password made only of spaces counts as empty. The
			// checks run in order: empty code, empty password, isNum_En, then length. For example,
			// a five-character password that passes isNum_En is still rejected by the length
			// check, while 6 to 20 characters go through.
			String newpw = et_changepw_pw.getText().toString().trim();
			String code = et_changepw_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.toastShow(this, R.string.et_retrievepw_code);
				return;
			}

			if (TextUtils.isEmpty(newpw)) {
				ToastUtil.toastShow(this, R.string.et_retrievepw_pw);
				return;
			}
			if(!CommonUtils.isNum_En(newpw)){
				ToastUtil.toastShow(this, R.string.et_login_truepw);
				return;
			}
			if(newpw.length()<6||newpw.length()>20){
				ToastUtil.toastShow(this, R.string.et_change_pwd);
				return;
			}
			ChangePw(newpw,code);
			break;
		case R.id.btn_head_back:			//返回
			finish();
			break;
		}
	}

	/**
	 * Sends code and password through AccountApi.change, which pairs them with the account stored
	 * at login.
	 */
	private void ChangePw(String password,String code) {
		AccountApi.getInstance().change(this,code,password, showLoading, type,
				repeat, new changeCallback() {

					@Override
					public void onSuccess(int code, String msg) {
						ToastUtil.toastShow(ChangePwActivity.this, msg.toString());
						// The new password needs a fresh login: the stored login is dropped and
						// the home and settings screens below are cleared with the task.
						AccountConfig.saveLoginData(ChangePwActivity.this, false, 0L, null, null, null);
						Intent intent = new Intent(ChangePwActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(ChangePwActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(ChangePwActivity.this, msg);
					}
				});
	}
	
	/**
	 * The int parameter type shadows the boolean field, so this.type is needed to forward the
	 * flag. The int goes out as the request's "type" value (1 from onClick).
	 */
	private void Code(String account,int type,int showLoading) {
		AccountApi.getInstance().Code(this,account,type, showLoading, this.type,
				repeat, new CodeCallback() {

					@Override
					public void onSuccess(int code, String msg, String content) {
						ToastUtil.toastShow(ChangePwActivity.this, msg.toString());
					}
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(ChangePwActivity.this, R.string.net_error);
						// The helper is cancelled only on network error and failure. On success it
						// is left running.
						helper.cancel();
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(ChangePwActivity.this, msg);
						helper.cancel();
					}
				});
	}

}
