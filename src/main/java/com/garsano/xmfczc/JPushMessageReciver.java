/*
 * Receives JPush broadcasts and handles each one according to its action. Registration, custom
 * message, rich push, connection change and unknown actions are only logged. When a notification
 * arrives, the JSON extra is parsed into the shared fields targetId, title and msgType, and a
 * SharedPreferences refresh marker is set from msgType. When a notification is tapped,
 * processCustomMessage parses the extra again and maps msgType to a target activity and its
 * extras, or to LoginActivity when no user is logged in; the resulting intent is then started.
 * setNotification posts a system notification for a given intent, using a static counter as both
 * the notification id and the PendingIntent request code.
 */
package com.garsano.xmfczc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.AppHelper;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.LoginActivity;
import com.garsano.xmfczc.section.customer.CustomerDetailActivity;
import com.garsano.xmfczc.section.customer.UntappedCustomerActivity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;
import com.garsano.xmfczc.section.customer.remind.AddRemindActivity;
import com.garsano.xmfczc.section.home.InfoActivity;
import com.garsano.xmfczc.section.news.GeneralWebActivity;
import com.garsano.xmfczc.section.news.MessageDetailActivity;
import com.garsano.xmfczc.section.news.NewsDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReciver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	public long mPushTime = 0;
	public int type = -1;
	/**
	 * msgType, targetId and title are filled from the JSON extra in onReceive and again in
	 * processCustomMessage. If parsing throws partway, the fields not yet reached keep their
	 * earlier values; for example, a bad targetId leaves title and msgType untouched.
	 */
	String msgType = null;
	int targetId = 0;
	String extra;
	String title = null;

	JSONObject jsonObject;
	/**
	 * Target activity that processCustomMessage picks from msgType. It is HomeActivity when
	 * msgType is missing, has no case, or a number parse fails.
	 */
	private Class cls;
	/**
	 * Static, so every instance of this receiver in the process shares one counter.
	 * setNotification uses it as the notification id and the request code, then increments it,
	 * giving 0, 1, 2 and so on.
	 */
	private static int flag = 0;
	/**
	 * Set in onReceive. setNotification reads it, so onReceive must have run on this instance
	 * first.
	 */
	private Context context;

	/**
	 * Nothing happens when intent is null. Otherwise the action string picks one branch, and only
	 * the notification received and notification opened branches do more than log.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		mPushTime = System.currentTimeMillis();
		if (null != intent) {
			this.context = context;
			Bundle bundle = intent.getExtras();
			AppLog.redLog(TAG, intent.toString() + "---------------------." + bundle.toString());
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				try {
					jsonObject = new JSONObject(extra);
					// targetId must be a decimal integer string. Anything else throws
					// NumberFormatException, which is caught below.
					targetId = Integer.parseInt(jsonObject.getString("targetId"));
					title = jsonObject.getString("title");
					msgType = jsonObject.getString("msgType");

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// A null or empty msgType is mapped to -1, so it falls to default. Type 2 sets
				// message_onfresh to 1; every other type sets new_onfresh to 1.
				switch (Integer.parseInt(msgType == null || msgType.equals("") ? "-1" : msgType)) {
				case 2:
					SharePreferencesUtil.setInteger(this.context, "message_onfresh", 1);
					break;
				default:
					SharePreferencesUtil.setInteger(this.context, "new_onfresh", 1);
					break;
				}
				processCustomMessage(context, intent, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// Removes the JPush notifications already shown before the target activity is
				// started.
				JPushInterface.clearAllNotifications(context);
				// addFlags keeps the flags set in processCustomMessage, including CLEAR_TOP, and
				// adds NEW_TASK.
				context.startActivity(processCustomMessage(context, intent, bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is stored as an int and the connection flag as a boolean, so they
		// need their typed getters; every other extra is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


	/**
	 * Returns the same Intent it was given, retargeted at an activity and carrying the extras that
	 * activity reads. It parses the JSON extra itself instead of relying on onReceive, and it
	 * overwrites the shared fields extra, jsonObject, targetId, title and msgType.
	 */
	private Intent processCustomMessage(Context context, Intent intent, Bundle bundle) {
		// JPush's own notification title, passed to MessageDetailActivity as name. The JSON title
		// field means something different for each type.
		String intentTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			jsonObject = new JSONObject(extra);
			targetId = Integer.parseInt(jsonObject.getString("targetId"));
			title = jsonObject.getString("title");
			msgType = jsonObject.getString("msgType");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
		// A null or empty msgType becomes 100, which has no case and so routes to HomeActivity.
		// For types 7, 8 to 12 and 14, the JSON title holds a numeric id, not text.
		switch (Integer.parseInt(msgType == null || msgType.equals("") ? "100" : msgType)) {
		case 0:
			cls = NewsDetailActivity.class;
			intent.putExtra("id", targetId);
			intent.putExtra("flag", 0);
			break;
		case 6:
			cls = NewsDetailActivity.class;
			intent.putExtra("id", targetId);
			intent.putExtra("flag", 1);
			break;
		case 2:
			cls = MessageDetailActivity.class;
			intent.putExtra("id", targetId);
			intent.putExtra("name", intentTitle);
			// This case is reached only when msgType parses to 2, so publicUserId is 2.
			intent.putExtra("publicUserId", Integer.parseInt(msgType));
			break;

		case 7:
		case 14:
			cls = CustomerDetailActivity.class;
			intent.putExtra("intenttion_type", 1);
			intent.putExtra("advicesId", targetId);
			intent.putExtra("id", Integer.parseInt(title));
			break;
		case 8:
			// Types 8, 9, 10 and 11 all open RecordActivity and differ only in intentionType: 6,
			// 7, 1 and 5.
			cls = RecordActivity.class;
			intent.putExtra("reqId", Integer.parseInt(title));
			intent.putExtra("intentionType", 6);
			intent.putExtra("advicesId", targetId);
			break;
		case 9:
			cls = RecordActivity.class;
			intent.putExtra("reqId", Integer.parseInt(title));
			intent.putExtra("intentionType", 7);
			intent.putExtra("advicesId", targetId);
			break;
		case 10:
			cls = RecordActivity.class;
			intent.putExtra("reqId", Integer.parseInt(title));
			intent.putExtra("intentionType", 1);
			intent.putExtra("advicesId", targetId);
			break;
		case 11:
			cls = RecordActivity.class;
			intent.putExtra("reqId", Integer.parseInt(title));
			intent.putExtra("intentionType", 5);
			intent.putExtra("advicesId", targetId);
			break;
		case 12:
			cls = AddRemindActivity.class;
			intent.putExtra("advicesId", targetId);
			intent.putExtra("id", Integer.parseInt(title));
			intent.putExtra("flag", 1);
			break;
		case 3:
			cls = UntappedCustomerActivity.class;
			intent.putExtra("targetId", targetId);
			break;

		case 17:
		case 16:
			cls = InfoActivity.class;
			intent.putExtra("advicesId", targetId);
			break;
		case 13:
			cls = GeneralWebActivity.class;
			// Type 13 carries a page address in title, and advicesId and flag are appended to it.
			// For example, title "page?a=1" with targetId 5 gives
			// "page?a=1&advicesId=5&flag=android".
			intent.putExtra("url", title + "&advicesId=" + targetId + "&flag=android");
			intent.putExtra("name", "推荐商圈");
			break;
		default:
			cls = HomeActivity.class;
			break;
		}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			cls = HomeActivity.class;
		}

		// A logged-out user always goes to LoginActivity instead of cls. When isApplicationShow is
		// false, a logged-in target gets NEW_TASK and the login intent gets no flag here. When it
		// is true, the target also gets CLEAR_TOP and the login intent gets NEW_TASK.
		if (!AppHelper.isApplicationShow(context.getPackageName(), context)) {
			if (AccountConfig.isLogin(context)) {
				intent.setClass(context, cls);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setClass(context.getApplicationContext(), LoginActivity.class);
			}
		} else {
			if (AccountConfig.isLogin(context)) {
				intent.setClass(context, cls);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent.setClass(context.getApplicationContext(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return intent;
	}

	/**
	 * Posts one auto-cancelling system notification built from the bundle's title and message,
	 * which opens intent when tapped. setFlags replaces any flags the intent already had.
	 */
	public void setNotification(Bundle bundle, Intent intent) {
		AppLog.redLog(TAG, bundle.toString());
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		AppLog.redLog(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		AppLog.redLog(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		AppLog.redLog(TAG, "extras : " + extras);
		NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only this object's icon is carried into the builder below; the object itself is then
		// replaced.
		Notification notification = new Notification(R.mipmap.ic_launcher, title, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.mipmap.ic_launcher;
		notification.tickerText = message;
		// 设置pendingintent
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each notification uses its own id as the request code, so intents that differ only in
		// extras get separate PendingIntents and keep their own extras.
		PendingIntent pi = PendingIntent.getActivity(context, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// setLatestEventInfo is gone from current SDKs; the builder sets the same title, text
		// and tap intent.
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(message)
				.setContentTitle(title).setContentText(message).setContentIntent(pi).setAutoCancel(true).build();
		nm.notify(flag, notification);
		// Advancing the shared counter after notify makes the next call post a new notification
		// rather than replace this one.
		flag++;
	}
}
