/*
 * Sets or clears this account's push alias through JPush, sending each request through a Handler
 * instead of calling JPush directly. setAlias and loginOutAlias each post a MSG_SET_ALIAS message
 * that carries the alias string. The handler passes that string to JPushInterface.setAlias
 * together with the shared callback. The callback logs every result, and on code 6002 it posts the
 * same alias again after a delay.
 */
package com.garsano.xmfczc.section.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garsano.xmfczc.general.helper.log.AppLog;

import java.util.Set;

public class SetAliasActivity {
	protected final String TAG = "SetAliasActivity";
	private Context mContext;
	
	private static final int MSG_SET_ALIAS = 1001;

	public SetAliasActivity(Context context) {
		this.mContext = context;
	}

	// 设置别名
	public void setAlias() {
		// The alias is the fixed prefix plus the stored account id, so account 42 becomes
		// "xmfczc_42".
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "xmfczc_" + AccountConfig.getAccountId(mContext)));
	}

	// 清除别名
	public void loginOutAlias() {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				String log = "Set tag and alias success" + alias;
				AppLog.redLog(TAG, log);
				break;
			// Each 6002 result schedules one more attempt, so retries repeat for as long as JPush
			// keeps returning that code, with no limit on attempts.
			case 6002:
				log = "Failed to set alias and tags due to timeout. Try again after 60s.";
				AppLog.redLog(TAG, log);
				// 1000 * 60 = 60000 ms, which matches the 60 s given in the log text.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				log = "Failed with errorCode = " + code;
				AppLog.redLog(TAG, log);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * both the first request and each delayed retry run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAlias(mContext, (String) msg.obj, mAliasCallback);
				break;
			}
		}
	};
}
