/*
 * Publishes a newer dotted version to the stub server, starts the update check from the settings
 * screen, accepts the 版本更新 prompt and expects a 下载 dialog next, once for each Wi-Fi state in the
 * loop.
 */
package com.quavirex.haoyi.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.activity.SettingActivtiy;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The update check from the settings screen against the version the backend publishes. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends Screens {

	@Test
	public void aDottedNewerVersionIsOfferedAndWithoutWifiTheDownloadAsksFirst() {
		StubServer.publish("version", "{\"appType\":\"1\",\"maxVersionNumber\":\"1.0.1\",\"filePath\":\"/download/app.apk\"}");
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi on but not connected (Robolectric's default), then no Wi-Fi at all
		for (NetworkInfo wifi : new NetworkInfo[] {net.getNetworkInfo(ConnectivityManager.TYPE_WIFI), null}) {
			click(open(SettingActivtiy.class), R.id.lookfor_version);
			until(() -> "版本更新".equals(title()));
			AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
			// The network state changes only after the prompt shows, so the accept button's
			// handler is the one that sees it.
			shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The identity comparison means only a new dialog replacing the prompt ends the wait.
			until(() -> ShadowDialog.getLatestDialog() != prompt);
			assertEquals("下载", title());
		}
	}

	private static String title() {
		// String.valueOf turns a null title into the text "null", so an untitled dialog fails the
		// comparison rather than throwing.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}
