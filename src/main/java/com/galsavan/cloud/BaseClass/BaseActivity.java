/*
 * Base screen for the app's activities. It locks portrait orientation and records the display size
 * and a derived tall image height in onCreate. It registers itself with ActivityUtils on every
 * resume, and it can ask for confirmation before the back key closes it. It also reads and writes
 * three string values in private SharedPreferences.
 */
package com.galsavan.cloud.BaseClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galsavan.cloud.entity.NotaryPlace;
import com.galsavan.cloud.entity.UserInfoEntity;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.ActivityUtils;

public class BaseActivity extends FragmentActivity implements OnClickListener{

	private int imgLargeWidth;
	private int imgLargeHeight;
	
	/**
	 * Static, so one value is shared by every activity built on this class for the life of the
	 * process.
	 */
	public static UserInfoEntity userInfo;
	public static NotaryPlace notaryPlace = NotaryPlace.DEFAULT_NOTARY_PLACE;

	private static final String LOCAL_PHONE_VALUE = "GZYSDKLocalPhoneValue";
	private static final String LOCAL_NAME_VALUE = "GZYSDKLocalNameValue";
	private static final String LOCAL_PASSWORD_VALUE = "GZYSDKLocalPasswordValue";
	
	/**
	 * When a subclass sets this to true, a back-key press opens a confirmation dialog instead of
	 * the default back handling.
	 */
	protected boolean isBackAsk;
	
	/**
	 * Each value lives in its own preferences file named by the tag, under a key equal to the tag;
	 * an unset value reads as "".
	 */
	private String getLocalValue(String tag){
		SharedPreferences sp = this.getSharedPreferences(tag, Context.MODE_PRIVATE);
		return sp.getString(tag, "");
	}
	public String getLocalPhone(){
		return getLocalValue(LOCAL_PHONE_VALUE);
	}
	public String getLocalName(){
		return getLocalValue(LOCAL_NAME_VALUE);
	}
	public String getLocalPassword(){
		return getLocalValue(LOCAL_PASSWORD_VALUE);
	}
	/**
	 * Writes synchronously with commit, so the value is on disk when the call returns.
	 */
	private void setLoaclValue(String tag, String value){
		SharedPreferences sp = this.getSharedPreferences(tag, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(tag, value);
		edit.commit();
	}
	public void setLocalPhone(String value){
		setLoaclValue(LOCAL_PHONE_VALUE, value);
	}
	public void setLocalName(String value){
		setLoaclValue(LOCAL_NAME_VALUE, value);
	}
	public void setLocalPassword(String value){
		setLoaclValue(LOCAL_PASSWORD_VALUE, value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is fixed before super.onCreate runs.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
		int windowWidth = this.getResources().getDisplayMetrics().widthPixels;
		int windowHeight = this.getResources().getDisplayMetrics().heightPixels;
		setWindowWidth(windowWidth);
		setWindowHeight(windowHeight);
		
		// Keeps the 640:1136 proportion: a 1080 px wide screen gives 1080 / 640 = 1.6875, times
		// 1136 = 1917 px high.
		imgLargeWidth = windowWidth;
		setImgLargeHeight((int)(((double)imgLargeWidth / 640) * 1136));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the last activity to come to the front is the one recorded.
		ActivityUtils.getInstance().setCurrentActivity(this);

		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the back key is intercepted; all other events, and the key-up, go
		// to the default dispatch.
		if(isBackAsk && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ActUtils.showDialog(this, "确定退出公证云系统?", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity.this.finish();	
				}
			});
			
			// Consumes the event, so the activity stays open until the dialog's listener calls
			// finish.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

    public int getSystemWidthPixel() {
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        // Fills the resources' own DisplayMetrics object from the default display and reads the
        // width from it; the two methods below do the same for height and density dpi.
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        return dm2.widthPixels;
    }

    public int getSystemHeightPixel() {
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        return dm2.heightPixels;
    }

    public int getSystemDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        return dm2.densityDpi;
    }

    public int getImgLargeHeight() {
        return imgLargeHeight;
    }

    public void setImgLargeHeight(int imgLargeHeight) {
        this.imgLargeHeight = imgLargeHeight;
    }
    private int windowWidth;
    private int windowHeight;

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }
}
