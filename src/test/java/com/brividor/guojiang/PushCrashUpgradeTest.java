/*
 * Covers push registration and pickup notices, crash-file upload, and the upgrade check that the
 * station home starts after login. One ParcelServer per test object is read directly to confirm
 * what the app sent. Each test starts signed out, so its own login triggers the home's startup
 * work. Releases added for the upgrade test are cleared in a finally block, so the settings check
 * and later tests see no pending upgrade.
 */
package com.brividor.guojiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.take.mine.MySettingsActivity;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import droid.frame.Config;
import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J46 push, J47 crash reporting, J48 app upgrade, as the station's home starts them. */
@RunWith(RobolectricTestRunner.class)
public class PushCrashUpgradeTest {

	private final ParcelServer server = AppFlow.server();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signedOut() {
		AppFlow.signOut();
	}

	@Test
	public void pushTokenReachesServerAndPickupPushShowsTheNoticeOnlyWhileSignedIn() {
		AppFlow.stationLogin("13800004601");
		Map<String, Object> user = server.find("users", "id", AppCache.getUser().getId());
		String token = XGPushManager.getToken(app);
		// The token is read from the push manager first, so the server's stored value is compared
		// with the exact token the client holds.
		assertTrue(AppFlow.waitFor(() -> token.equals(user.get("pushToken")), 5000));

		assertTrue(XGPushManager.deliverTextMessage(app, "取件", "{\"phone\":\"13912345678\"}", null));
		assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("13912345678"), 5000));
		Activity top = droid.frame.activity.ActivityMgr.peek();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_parcel).performClick();
		Activity list = AppFlow.next(top);
		assertEquals(ParcelTakeVerifyListActivity.class, list.getClass());
		assertEquals("13912345678", list.getIntent().getStringExtra("phone"));

		AppCache.setUser(null); // signed out: a push is dropped
		assertTrue(XGPushManager.deliverTextMessage(app, "取件", "{\"phone\":\"13912340000\"}", null));
		// A dropped push has nothing to wait for. The test therefore idles a fixed 500 ms before
		// checking that no dialog shows the second number.
		AppFlow.idle(500);
		assertFalse(AppFlow.dialogTexts().contains("13912340000"));
	}

	@Test
	public void crashIsWrittenAndUploadedOnTheNextStart() throws Exception {
		// The exception is uncaught on its own thread, so it reaches the thread's
		// uncaught-exception handling. Joining means that handling has finished before the crash
		// directory is counted.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("crash-4701");
		});
		t.start();
		t.join();
		File dir = new File(Config.getCrashDir());
		// Exactly one file holding the marker must exist. crashFiles counts by content, so other
		// files in the directory don't change the result.
		assertEquals(1, crashFiles(dir));

		AppFlow.stationLogin("13800004701"); // the station home uploads the crash file
		assertTrue(AppFlow.waitFor(() -> server.table("crashReports").stream()
				.anyMatch(r -> String.valueOf(r.get("text")).contains("crash-4701")), 5000));
		// The same count must drop to 0 after login, showing the file was removed once the report
		// reached the server.
		assertTrue(AppFlow.waitFor(() -> crashFiles(dir) == 0, 5000)); // deleted once the server took it
	}

	@Test
	public void upgradeDialogOffersTheLatestReleaseElseSettingsSaysUpToDate() {
		CourierApi.of(server).addRelease(2, server.baseUrl() + "/fileUpload/files/station-2.apk", "修复若干问题", false);
		try {
			AppFlow.stationLogin("13800004801");
			assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("修复若干问题"), 5000));
			assertTrue(AppFlow.dialogTexts().contains("检测到新版本，是否更新?"));
			assertTrue(AppFlow.dialogTexts().contains("下次再说"));
			ShadowDialog.getLatestDialog().dismiss();
		} finally {
			// The table is cleared under the server's lock, as every direct table access in these
			// tests is.
			synchronized (server) {
				server.table("releases").clear();
			}
		}
		Activity settings = AppFlow.start(MySettingsActivity.class, new Intent(app, MySettingsActivity.class));
		AppFlow.click(settings, R.id.person_update);
		assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("已经是最新版本,不需要更新！"), 5000));
	}

	/**
	 * Counts the files in dir whose UTF-8 text contains crash-4701. If listFiles returns null, for
	 * example because the directory doesn't exist, the loop runs over an empty array and the count
	 * is 0. A read error is rethrown as IllegalStateException instead of being counted as absent.
	 */
	private static int crashFiles(File dir) {
		File[] files = dir.listFiles();
		int n = 0;
		for (File f : files == null ? new File[0] : files) {
			try {
				n += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("crash-4701") ? 1 : 0;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return n;
	}
}
