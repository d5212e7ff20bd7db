/*
 * Static helpers for an Activity: starting another activity, showing a short Toast, and building
 * custom AlertDialogs from inflated layouts. The dialog methods share one pattern: inflate a
 * layout, fill the title and content TextViews, create the dialog, then wire each button so it
 * runs the caller's listener, if any, and then cancels the dialog. Every method returns early
 * (false or null) when the activity is null, and the dialogs are shown before being returned.
 */
package com.galsavan.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavan.cloud.R;

/**
 * Activity常用工具类
 *
 */
public class ActUtils {
	/**
	 * Lazily created by getMyIntent and kept for the life of the class, so every
	 * gotoNext(Activity, Class) call hands out this same Intent object.
	 */
	private static Intent	intent;

	/**
	 * @param activity
	 * @param target
	 */
	public static boolean gotoNext(Activity activity, Class<?> target) {
		if (activity == null)
			return false;
		// Because the shared Intent is reused, each call only replaces its target component, so a
		// later call with another class points the same object there.
		Intent it = ActUtils.getMyIntent();
		it.setClass(activity, target);
		activity.startActivity(it);
		return true;
	}

	/**
	 * @param activity
	 * @param intent
	 */
	public static boolean gotoNext(Activity activity, Intent intent) {
		if (activity == null || intent == null || intent.getClass() == null)
			return false;
		activity.startActivity(intent);
		return true;
	}

	private static Intent getMyIntent() {
		if (intent == null)
			intent = new Intent();
		return intent;
	}

	/**
	 * 显示Toast提示
	 *
	 * @param activity
	 * @param sMsg
	 */
	public static void showToast(Activity activity, String sMsg) {
		if (activity == null)
			return;
		Toast.makeText(activity, sMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shortcut for the five-argument version with title "提示" and no cancel listener, so Cancel
	 * only closes the dialog; the created dialog is not returned.
	 */
	public static void showDialog(Activity activity, String sMsg , OnClickListener listener){
		showDialog(activity, "提示", sMsg, listener, null);
	}

	public static AlertDialog showDialog(Activity activity, String title, String message, final OnClickListener okListener,
										 final OnClickListener canceListener) {
		if (activity == null)
			return null;
		Builder builder = new AlertDialog.Builder(activity);
		// The layout must contain views with ids title, content, btnOk and btnCancel; the casts
		// and setText calls below assume all four exist.
		View view = LayoutInflater.from(activity).inflate(R.layout.gzysdk_dialog_common_layout, null);
		if (builder == null || view == null) {
			return null;
		}
		final TextView t = (TextView) view.findViewById(R.id.title);
		final TextView c = (TextView) view.findViewById(R.id.content);
		final Button ok = (Button) view.findViewById(R.id.btnOk);
		final Button cancel = (Button) view.findViewById(R.id.btnCancel);

		ViewUtils.addClickColorFilter(ok);
		ViewUtils.addClickColorFilter(cancel);

		t.setText(title);
		c.setText(message);

		final AlertDialog alertDialog = builder.setView(view).create();
		if (alertDialog == null) {
			return  null;
		}
		// Only outside touches are blocked; the builder's cancelable default is left as is, so the
		// back key can still cancel the dialog.
		alertDialog.setCanceledOnTouchOutside(false);
		if (okListener == null) {
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
		} else {
			// The caller's listener runs first and receives the Ok button itself, then the dialog
			// is cancelled, so the listener still sees an open dialog.
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					okListener.onClick(ok);
					alertDialog.cancel();
				}
			});
		}
		// Same rule for Cancel: with no listener the button just cancels the dialog.
		if (canceListener == null) {
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
		} else {
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					canceListener.onClick(cancel);
					alertDialog.cancel();
				}
			});
		}

		alertDialog.show();
		return alertDialog;
	}

	/**
	 * 显示提示弹出框(可自定义按钮文字)
	 * @param activity
	 * @param title
	 * @param message
	 * @param okListener
	 * @param cancelListener
	 * @return
	 */
	public static AlertDialog showDialog(Activity activity ,String title, String message,
										 final OnClickListener okListener, final OnClickListener cancelListener, String okButtonText , String cancelButtonText) {
		// Blank button texts fall back to "取消" and "确定"; this runs before the activity check but
		// has no effect when the activity is null.
		if (StringUtils.isBlank(cancelButtonText)) {
			cancelButtonText = "取消";
		}

		if (StringUtils.isBlank(okButtonText)) {
			okButtonText = "确定";
		}
		if (activity == null)
			return null;
		Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.gzysdk_dialog_common_layout, null);
		if (builder == null || view == null) {
			return null;
		}
		final TextView t = (TextView) view.findViewById(R.id.title);
		final TextView c = (TextView) view.findViewById(R.id.content);
		final Button ok = (Button) view.findViewById(R.id.btnOk);
		final Button cancel = (Button) view.findViewById(R.id.btnCancel);

		// Apart from these two setText calls, the steps below match the five-argument showDialog.
		ok.setText(okButtonText);
		cancel.setText(cancelButtonText);

		ViewUtils.addClickColorFilter(ok);
		ViewUtils.addClickColorFilter(cancel);

		t.setText(title);
		c.setText(message);

		final AlertDialog alertDialog = builder.setView(view).create();
		if(alertDialog == null){
			return  null;
		}
		alertDialog.setCanceledOnTouchOutside(false);
		if(okListener == null){
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
		}else{
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					okListener.onClick(ok);
					alertDialog.cancel();
				}
			});
		}
		if(cancelListener == null){
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
		}else{
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelListener.onClick(cancel);
					alertDialog.cancel();
				}
			});
		}

		alertDialog.show();
		return alertDialog;
	}

	/**
	 * 显示一个按钮的弹出框
	 * @param activity
	 * @param listener
	 */
	public static AlertDialog showDialogOneBtn(Activity activity , String titleStr , String contentStr	,  final OnClickListener listener){

		if(activity == null){
			return null;
		}

		// Layout with a single button, looked up by R.id.btn instead of btnOk/btnCancel.
		View view = LayoutInflater.from(activity).inflate(R.layout.gzysdk_dialog_common_only_one_button_layout, null);

		if (view != null ) {
			// Only null title and content are replaced, with "提示" and an empty string; unlike the
			// button texts above, blank strings are kept as given.
			if (titleStr == null) {
				titleStr = "提示";
			}
			if (contentStr == null) {
				contentStr = "";
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);
			title.setText(titleStr);
			content.setText(contentStr);
			final Button buttonOff = (Button) view.findViewById(R.id.btn);
			ViewUtils.addClickColorFilter(buttonOff);
			Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			final AlertDialog alertDialog = builder.create();

			// If create() returns null the method falls through to the final return null without
			// showing anything.
			if (alertDialog != null) {
				if(listener == null){
					buttonOff.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.cancel();
						}
					});
				}else{
					buttonOff.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClick(buttonOff);
							alertDialog.cancel();
						}
					});
				}
				alertDialog.show();

				return alertDialog;
			}
		}else{
			return null;
		}

		return  null;
	}

	/**
	 * Private constructor: the class holds only static members and is never instantiated.
	 */
	private ActUtils() {

	}
}
