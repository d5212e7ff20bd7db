/*
 * Login screen: the login button validates account and password, then calls AccountApi.login. On
 * success the returned entity is saved through AccountConfig.saveLoginData and HomeActivity
 * replaces this screen. The retrieve link opens RetrievePwActivity on top. The back key needs two
 * presses within 2000 ms to exit the whole application.
 */
package com.garsano.xmfczc.section.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.XmfczcApplication;
import com.garsano.xmfczc.general.base.BaseActivityNoSwipe;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.account.AccountApi.LoginCallback;
import com.garsano.xmfczc.section.account.entity.AccountEntity;

public class LoginActivity extends BaseActivityNoSwipe implements OnClickListener {
	
	EditText ev_longin_account; //账号
	EditText ev_longin_pwd; //密码

	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	/**
	 * Holds the time of the last back press that showed the hint. It starts at 0, so the first
	 * press always falls outside the 2000 ms window.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_login_retrievepw).setOnClickListener(this);
		findViewById(R.id.btn_login_login).setOnClickListener(this);
	
		TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
		tv_home_title.setText(getResources().getString(R.string.title_login));
		
		ev_longin_account = (EditText) findViewById(R.id.ev_longin_account);
		ev_longin_pwd = (EditText) findViewById(R.id.ev_longin_pwd);
	}

	private void login(String account,String password) {
		AccountApi.getInstance().login(this, account,password, showLoading, type, repeat,
				new LoginCallback() {
					@Override
					public void onSuccess(int code, AccountEntity info) {
						loginSucess(info);
					}
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(LoginActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(LoginActivity.this, msg);
					}
				});
	}
	
	/**
	 * Stores the login with isLogin true, then finishes, so going back from HomeActivity does not
	 * return to this screen.
	 */
	private void loginSucess(AccountEntity info) {
		AccountConfig.saveLoginData(this, true, info.accountId, info.account, info.random,info.leaveState);
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_retrievepw: //忘记密码
			Intent intent = new Intent(this, RetrievePwActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login_login: //登录
			// Neither value is trimmed. The account must be exactly 11 characters starting with
			// "1": "10000000000" passes, while "1000000000" (10 characters) or "20000000000"
			// fails. The password is only checked for emptiness here.
			String account = ev_longin_account.getText().toString();
			String password = ev_longin_pwd.getText().toString();
			if(TextUtils.isEmpty(account)){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_retrievepw_phone);
				return;
			}
			if(account.length()!=11||(!account.startsWith("1"))){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_retrievepw_truephone);
				return;
			} 
			if(TextUtils.isEmpty(password)){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_login_pw);
				return;
			}
			login(account,password);
			break;
		
		}
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key goes to exit() instead of super, so a single press never runs the default
		 // back handling.
		 boolean result = true;
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		        exit();
		        result = false;
		    } else {
		        result = super.onKeyDown(keyCode, event);
		    }
		    return result;
	}
	 
	 public void exit() {
		    // Example: a press at time t shows the hint and sets exitTime to t. Another press at
		    // t+1500 finishes the screen and calls the application exit. A press at t+2500 instead
		    // shows the hint again and restarts the window.
		    if ((System.currentTimeMillis() - exitTime) > 2000) {
		        ToastUtil.toastShow(this,getResources().getString(R.string.title_is_back));
		        exitTime = System.currentTimeMillis();
		    } else {
		        finish();
		        XmfczcApplication.getInstance().exit();
		    }
		}

}
