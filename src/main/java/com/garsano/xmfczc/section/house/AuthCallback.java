package com.garsano.xmfczc.section.house;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.ToastUtil;

/**
 * Reply of HouseService.requestAuth for ToAuthActivity: on success the server msg (authenticated,
 * or waiting for review) is shown and the property number in the AuthDialog; otherwise the server
 * msg (or the network error) is shown.
 */
public class AuthCallback {
	private final ToAuthActivity activity;

	public AuthCallback(ToAuthActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(int code, String msg, String property) {
		ToastUtil.toastShow(activity, msg);
		activity.showAuthDialog(property);
	}

	public void onFailure(int code, String msg) {
		ToastUtil.toastShow(activity, msg);
	}

	public void onNetworkError() {
		ToastUtil.toastShow(activity, R.string.net_error);
	}
}
