/*
 * Shows DownloadingSoftwareDialog for an address on the local backend and waits for it to close by
 * itself. A found package must be saved as xmfczc_update.apk in the app's external files folder,
 * byte-equal to what the backend serves. It must be committed in exactly one PackageInstaller
 * session, followed by an INSTALL_STATUS broadcast. A missing package or an empty URL must only
 * show a toast.
 */
package com.garsano.xmfczc.general;

import static com.garsano.xmfczc.section.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.section.dialog.DownloadingSoftwareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.AgentBackend;

/** The update download the settings and home screens start: the package is fetched and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingSoftwareDialogTest {

	AgentBackend backend;
	Activity activity;
	PackageInstaller installer;

	@Before
	public void setUp() {
		// backend() resets the server, points ApiConfig.BASE_URL and IMAGE_URL at it and clears
		// recorded toasts.
		backend = backend();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		installer = activity.getPackageManager().getPackageInstaller();
	}

	DownloadingSoftwareDialog download(String url) {
		DownloadingSoftwareDialog dialog = new DownloadingSoftwareDialog(activity);
		dialog.setDownloadUrl(url, 1);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Test
	public void thePackageIsDownloadedAndAnInstallSessionCommitted() throws Exception {
		final DownloadingSoftwareDialog dialog = download(ApiConfig.getDownUrl("apk/xmfczc.apk"));
		assertTrue(dialog.isShowing());
		// until idles the main looper for up to 15 s; the dialog dismisses itself when the
		// download ends, whether it succeeds or fails.
		until("the download to end", () -> !dialog.isShowing());
		assertEquals(1, installer.getAllSessions().size());
		File apk = new File(activity.getExternalFilesDir(null), "xmfczc_update.apk");
		assertTrue(Arrays.equals(backend.upload("apk/xmfczc.apk"), Files.readAllBytes(apk.toPath())));
		// the committed session reports back to the dialog's status receiver
		boolean reported = false;
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			// Scans every broadcast the application sent; the |= keeps the flag true once any of
			// them has the status action.
			reported |= "com.garsano.xmfczc.INSTALL_STATUS".equals(sent.getAction());
		}
		assertTrue(reported);
	}

	@Test
	public void aMissingPackageClosesTheDialogWithAMessageAndInstallsNothing() {
		final DownloadingSoftwareDialog dialog = download(ApiConfig.getDownUrl("apk/none.apk"));
		until("the failure", () -> !dialog.isShowing());
		// After the failed download, the latest toast must be the update error string and no
		// install session may exist.
		assertEquals(activity.getString(R.string.version_update_error), toast());
		assertTrue(installer.getAllSessions().isEmpty());

		// An empty URL is rejected with its own toast right after show, with no wait.
		download("");
		assertEquals(activity.getString(R.string.version_update_no_url), toast());
	}
}
