/*
 * Shows a progress dialog while a background thread streams the package from downloadUrl into an
 * app-specific file and posts percentage updates to the main thread. When the download succeeds,
 * the dialog closes and install either opens the file with ACTION_VIEW or, from Android 7 on,
 * copies it into a PackageInstaller session. The session's result comes back through a broadcast
 * receiver registered on the application context. Failures are logged and end in an error toast.
 * setDownloadUrl must be called before show.
 */
package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package from the given URL with a progress bar, then hands it to the
 * system installer (a PackageInstaller session from Android 7, an ACTION_VIEW of the file
 * before).
 */
public class DownloadingSoftwareDialog extends Dialog {
	private static final String TAG = "DownloadingSoftware";
	private static final String ACTION_INSTALL_STATUS = "com.garsano.xmfczc.INSTALL_STATUS";
	private final Context context;
	/**
	 * Tied to the main looper, so the worker thread can hand progress updates, dismissal and
	 * install back to the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProgressBar progressBar;
	private String downloadUrl;

	public DownloadingSoftwareDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		setContentView(R.layout.progressbar_dialog);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(100);
	}

	/** url of the package; flag is not read (callers always pass 1). */
	public void setDownloadUrl(String url, int flag) {
		this.downloadUrl = url;
	}

	@Override
	public void show() {
		// Without a URL only a toast appears: the dialog is not shown and no thread starts.
		if (downloadUrl == null || downloadUrl.length() == 0) {
			ToastUtil.toastShow(context, R.string.version_update_no_url);
			return;
		}
		super.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// Prefers the app's external files directory and falls back to the internal cache when
			// that directory is unavailable. The file name is fixed, so each download overwrites
			// the previous one.
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				dir = context.getCacheDir();
			}
			final File apk = new File(dir, "xmfczc_update.apk");
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Integer division keeps only the status class, so codes 200 to 299 pass and any other
			// code goes to the error branch.
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown, and the percentage then
			// stays at 0.
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			int last = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// For example, 1,000,000 of 4,000,000 bytes gives 25. A post is made only when the
				// percentage changes, not on every 8 KB read.
				final int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != last) {
					last = percent;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(percent);
						}
					});
				}
			}
			// The output is closed before install is posted, so the file is complete on disk when
			// the installer reads it. The finally block closes the streams again, quietly.
			out.close();
			in.close();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					safeDismiss();
					install(apk);
				}
			});
		} catch (final Exception e) {
			AppLog.redLog(TAG, "download failed: " + e);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					safeDismiss();
					ToastUtil.toastShow(context, R.string.version_update_error);
				}
			});
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Dismissing after the owning activity has gone can throw. That exception is swallowed, so the
	 * posted follow-up does not crash the app.
	 */
	private void safeDismiss() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (RuntimeException e) {
			// activity already gone
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}

	private void install(File apk) {
		try {
			// Before Android 7 a file Uri can be handed to another app. From Android 7 on that is
			// refused, so the session path is used instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				installWithSession(apk);
			}
		} catch (Exception e) {
			AppLog.redLog(TAG, "install failed: " + e);
			ToastUtil.toastShow(context, R.string.version_update_error);
		}
	}

	private void installWithSession(File apk) throws Exception {
		final Context app = context.getApplicationContext();
		PackageInstaller installer = app.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
				PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		int sessionId = installer.createSession(params);
		PackageInstaller.Session session = installer.openSession(sessionId);
		OutputStream out = null;
		InputStream in = null;
		try {
			// The session is given the exact size up front. The name only identifies the entry
			// inside the session.
			out = session.openWrite("update.apk", 0, apk.length());
			in = new FileInputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// fsync pushes the written bytes to the session's storage before the stream closes, so
			// commit sees the whole package.
			session.fsync(out);
			out.close();
		} catch (Exception e) {
			closeQuietly(in);
			closeQuietly(out);
			// If the copy fails, the session is abandoned so no half-written session remains. The
			// exception is rethrown so install can log it and show a toast.
			session.abandon();
			session.close();
			throw e;
		}

		// The installer reports back through this broadcast; when it needs the user's
		// confirmation it hands over the activity intent to start.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
				// This status is not final, because the user still has to confirm. The receiver
				// therefore stays registered for the success or failure broadcast that follows.
				if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
					Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
					if (confirm != null) {
						confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(confirm);
					}
					return;
				}
				// Any other status ends the process, so the receiver unregisters itself. Only a
				// result other than success shows a toast.
				try {
					app.unregisterReceiver(this);
				} catch (RuntimeException e) {
					// already gone
				}
				if (status != PackageInstaller.STATUS_SUCCESS) {
					ToastUtil.toastShow(app, R.string.version_update_error);
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_INSTALL_STATUS);
		// From API 33 a receiver registered at runtime must declare whether it is exported. This
		// one is kept unexported because the status intent is addressed to this package.
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(receiver, filter);
		}
		// setPackage makes the status broadcast explicit and limits it to this app.
		Intent status = new Intent(ACTION_INSTALL_STATUS).setPackage(app.getPackageName());
		// FLAG_MUTABLE is needed from API 31 because the installer adds status extras to the
		// intent. Using sessionId as the request code keeps the PendingIntents of different
		// sessions apart.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
		PendingIntent pending = PendingIntent.getBroadcast(app, sessionId, status, flags);
		session.commit(pending.getIntentSender());
		// Closing after commit only releases this process's handle on the session. The install
		// goes on and reports through the receiver.
		session.close();
	}
}
