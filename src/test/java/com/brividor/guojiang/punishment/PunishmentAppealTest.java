/*
 * Checks the courier appeal screens under Robolectric: the settings tab's punishment entry, the
 * tab switch between CourierPunishmentActivity's two fragments, and CourierSubmitAppealActivity's
 * empty-reason check, photo picking and upload, then ImageLargeActivity closing on a tap. Photos
 * are real files written to the app's cache directory and handed to the image selector through its
 * static picked list. The upload is checked by counting the server's files table before and after
 * the submit. The After hook signs out and clears earlier-test state so the next test in the JVM
 * starts fresh.
 */
package com.brividor.guojiang.punishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J42: the appeal screens: the appeal page from the settings, the punishment/appeal tabs, and an appeal with photos. */
@RunWith(RobolectricTestRunner.class)
public class PunishmentAppealTest {

	/** Leaves no screen, service or session of this test to the next one in the JVM. */
	@After
	public void leave() {
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
	}


	@Test
	public void appealIsWrittenWithPhotosThatAreUploaded() throws Exception {
		// Signing out first keeps a session left by an earlier test class from deciding which
		// screens open.
		AppFlow.signOut();
		ParcelServer server = AppFlow.server();
		Activity home = AppFlow.openCourier("13904200001");
		AppFlow.click(home, R.id.main_tab_3);
		AppFlow.click(home, R.id.courier_punishment_TV);
		assertEquals(CourierAppealDetailActivity.class, AppFlow.next(home).getClass());

		Activity punish = AppFlow.start(CourierPunishmentActivity.class, new Intent(home, CourierPunishmentActivity.class));
		Fragment list = ((FragmentActivity) punish).getSupportFragmentManager().findFragmentById(R.id.fragment_punishment_list);
		Fragment record = ((FragmentActivity) punish).getSupportFragmentManager().findFragmentById(R.id.fragment_appeal_record);
		// The punishment list is shown first; tapping the record tab swaps which of the two
		// fragments is hidden.
		assertTrue(!list.isHidden() && record.isHidden());
		AppFlow.click(punish, R.id.appeal_record_tv);
		assertTrue(list.isHidden() && !record.isHidden());

		CourierSubmitAppealActivity submit = AppFlow.start(CourierSubmitAppealActivity.class, new Intent(home, CourierSubmitAppealActivity.class));
		AppFlow.click(submit, R.id.submit_appeal_tv);
		assertEquals("请输入描述原因", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.submit_appeal_cause_et)).setText("收件人不在家，已电话联系");
		// The counter reads 12/500 because the typed reason is 12 characters long.
		assertTrue(AppFlow.texts(submit).contains("12/500"));

		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File a = new File(dir, "appeal1.jpg"), b = new File(dir, "appeal2.jpg");
		Files.write(a.toPath(), new byte[] { 1, 2, 3 });
		Files.write(b.toPath(), new byte[] { 4, 5 });
		// The picked list is cleared before and after, so the picker returns just these two paths
		// and none leak into later tests.
		ImageSelector.picked.clear();
		ImageSelector.picked.add(a.getPath());
		ImageSelector.picked.add(b.getPath());
		submit.localSelectPhoto(); // the photo chooser's "album" entry
		Activity picker = AppFlow.next(submit);
		AppFlow.returnResult(submit, picker);
		ImageSelector.picked.clear();
		// Two picked photos give 3 entries, one more than the photos, while only 2 files are
		// expected to upload below.
		assertEquals(3, submit.imageList.size());

		// The row count is taken under the server lock before submitting, so the check after
		// compares against what already existed.
		int files;
		synchronized (server) {
			files = server.table("files").size();
		}
		AppFlow.click(submit, R.id.submit_appeal_tv);
		assertTrue(AppFlow.waitFor(() -> "提交信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			// Exactly two new rows must appear, the second named appeal2.jpg, so the photos are
			// uploaded in picked order.
			assertEquals(files + 2, server.table("files").size());
			assertEquals("appeal2.jpg", server.table("files").get(files + 1).get("fileName"));
		}

		Activity large = AppFlow.start(ImageLargeActivity.class, new Intent(submit, ImageLargeActivity.class).putExtra("item", a.getPath()));
		AppFlow.click(large, R.id.large_image_iv);
		assertTrue(large.isFinishing());
	}
}
