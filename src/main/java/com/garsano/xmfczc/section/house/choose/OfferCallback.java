package com.garsano.xmfczc.section.house.choose;

import android.app.Activity;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.ToastUtil;

/**
 * Reply of HouseService.requestOffer for OfferActivity: on success the server msg is shown and the
 * screen closes with RESULT_OK; otherwise the msg (or the network error) is shown and the form stays.
 */
public class OfferCallback {
	private final Activity activity;

	public OfferCallback(Activity activity) {
		this.activity = activity;
	}

	public void onSuccess(int code, String msg) {
		ToastUtil.toastShow(activity, msg);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	public void onFailure(int code, String msg) {
		ToastUtil.toastShow(activity, msg);
	}

	public void onNetworkError() {
		ToastUtil.toastShow(activity, R.string.net_error);
	}
}
