/*
 * Application entry point: onCreate keeps a static instance and sets up server settings, the
 * shared image loader and push. It also holds the list of live activities that the base activities
 * add and remove; exit finishes them all and kills the process.
 */
package com.garsano.xmfczc;

import android.app.Activity;
import android.app.Application;

import com.garsano.xmfczc.general.marco.ApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Start-up (server settings, image loader, push) and the registry of live activities that the
 * base activities fill, so that exit() can close them all.
 */
public class XmfczcApplication extends Application {
	private static XmfczcApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static XmfczcApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code reached from the calls below can already use getInstance.
		instance = this;
		ApiConfig.init(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheSize(50 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			// Duplicates are skipped, so adding the same activity twice does nothing.
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	/** Finishes every live activity and ends the process. */
	public void exit() {
		List<Activity> copy;
		synchronized (activities) {
			// Snapshot and clear under the lock, then finish outside it; removeActivity calls that
			// arrive later from onDestroy find an empty list.
			copy = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : copy) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
