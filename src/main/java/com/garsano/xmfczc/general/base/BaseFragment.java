package com.garsano.xmfczc.general.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. Subclasses call initView themselves once their views exist.
 */
public abstract class BaseFragment extends Fragment {

	public BaseFragment() {
	}

	public abstract void initView();
}
