/*
 * Splash screen that waits briefly, then routes to the help screen or on to login or home.
 * onCreate reads the boolean "key_first_run" preference, which counts as false when absent. True
 * goes to toHome and false goes to toHelp. Each of these posts a delayed Runnable that starts the
 * next activity and finishes this one.
 */
package com.garsano.xmfczc.section;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.Base2ActivityNoSwipe;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;

/**
 * 启动页面
 *
 */
public class GuideActivity extends Base2ActivityNoSwipe{

	ImageView img_guide_splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		 img_guide_splash = (ImageView) this.findViewById(R.id.img_guide_splash);
		//判断是否第一次登陆如果第一次登陆转到引导页,否则转到首页
		boolean isFirstRun = SharePreferencesUtil.getBoolean(getApplicationContext(),"key_first_run", false);
		 if(isFirstRun){
			 	//已经大于或等于第一次运行,跳转到首页
			 	toHome();
			 //用户第一次运行跳转到欢迎导航页
		}else {
				 toHelp();
		}
		
	}
	/**
	 * Waits 2500 ms, then opens LoginActivity when AccountConfig.isLogin is false and HomeActivity
	 * otherwise. Calling finish after startActivity removes the splash from the back stack.
	 */
	public void toHome(){
		//利用handler延迟发送,更新状态,跳转到首页
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//如果APP没有登录跳转到登录页面
				if(!AccountConfig.isLogin(GuideActivity.this)){
					Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
					startActivity(intent);
					GuideActivity.this.finish();
				//如果APP已经登录,跳转到首页 
				}else{
					Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
					startActivity(intent);
					GuideActivity.this.finish();
				}
			}
		},2500);
	
	}
	public void toHelp(){
		// Same pattern as toHome with a shorter 2000 ms delay, and it always goes to HelpActivity.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(GuideActivity.this, HelpActivity.class);
				startActivity(intent);
				//关闭当前页面
				GuideActivity.this.finish();
			}
		},2000);
				
	}

		/**
		 * Activity handles back on key-up, so returning true here swallows back and the splash
		 * cannot be left during the delay.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return super.onKeyUp(keyCode, event);
		}

}
