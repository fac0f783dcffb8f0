/*
 * Checks the station owner's identity verification screen: each test signs in, opens
 * AuthenticationActivity directly, supplies the two ID photos through the photo dialog, then
 * submits a name and number. Robolectric records the camera, gallery and crop intents without
 * running them, so photo and inHandPhotoFromGallery answer each one through shadowOf with a result
 * the app accepts. The first test expects the screen to finish and an idCards row holding status
 * 11, the name and an uploaded image path; the second expects a toast and no row at all.
 */
package com.obsavio.take.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parcelserver.ParcelServer;

/** J20: a station owner photographs the ID card, enters name and number, and is verified by the server's check-digit rule. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

	/**
	 * The app's requests change the same tables, so every read below is made under this object's
	 * lock.
	 */
	private final ParcelServer server = AppFlow.server();

	@Before
	public void signedOut() {
		AppFlow.signOut(); // an earlier test's user and screens stay in the app's statics
	}

	@Test
	public void ownerIsVerifiedWithPhotosAndAValidNumber() throws Exception {
		AppFlow.stationLogin("13800002001");
		// as the wallet's WeChat binding opens it for a user not yet verified
		Activity auth = AppFlow.start(AuthenticationActivity.class, new Intent().putExtra("isFrom", 1));
		// Submitting before any photo is chosen is refused at once, with no server call to wait
		// for.
		AppFlow.click(auth, R.id.sureTV);
		assertEquals("请选择证件进行上传", ShadowToast.getTextOfLatestToast());
		// The front photo comes from the camera and the in-hand photo from the gallery, so one run
		// covers both ways of supplying a picture.
		photo(auth, R.id.frontLL);
		inHandPhotoFromGallery(auth);
		((EditText) auth.findViewById(R.id.usernameET)).setText("张三");
		((EditText) auth.findViewById(R.id.identitynumberET)).setText("11010519491231002X");
		AppFlow.click(auth, R.id.sureTV);
		// Finishing the screen is the sign that the server accepted the submission, so the stored
		// row is only checked after it.
		assertTrue(AppFlow.waitFor(auth::isFinishing, 5000));
		synchronized (server) {
			Map<String, Object> card = server.find("idCards", "userId", AppCache.getUser().getId());
			assertEquals(11, card.get("idStatus"));
			assertEquals("张三", card.get("idName"));
			// The stored image path lies under the server's upload folder, showing the photo was
			// uploaded.
			assertTrue(card.get("idImg2").toString().contains("/fileUpload/files/"));
		}
	}

	@Test
	public void aNumberFailingTheCheckDigitIsRefused() throws Exception {
		AppFlow.stationLogin("13800002002");
		Activity auth = AppFlow.start(AuthenticationActivity.class, new Intent().putExtra("isFrom", 1));
		photo(auth, R.id.frontLL);
		photo(auth, R.id.inhandLL);
		((EditText) auth.findViewById(R.id.usernameET)).setText("李四");
		((EditText) auth.findViewById(R.id.identitynumberET)).setText("110105194912310021");
		AppFlow.click(auth, R.id.sureTV);
		assertTrue(AppFlow.waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		synchronized (server) {
			// No idCards row for the user shows the refusal came before anything was stored.
			assertEquals(null, server.find("idCards", "userId", AppCache.getUser().getId()));
		}
	}

	/** Picks a gallery picture; the crop screen writes its cut to the app's own file that the crop intent names. */
	private static void inHandPhotoFromGallery(Activity auth) throws Exception {
		AppFlow.click(auth, R.id.inhandLL);
		ShadowDialog.getLatestDialog().findViewById(R.id.localphotoBT).performClick();
		// The gallery pick is answered with a media content URI as the chosen picture.
		Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
		shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop intent is started only after the pick result arrives, and its output must be
		// the FileProvider URI of temp.jpg in the cache folder, the file the test writes next.
		Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
		assertEquals("content://com.obsavio.station.fileprovider/cache/temp.jpg", crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// No crop app runs, so a small JPEG is written to that cache file for the screen to read
		// when the empty crop result arrives.
		try (FileOutputStream out = new FileOutputStream(new File(auth.getCacheDir(), "temp.jpg"))) {
			Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(android.view.View.VISIBLE, auth.findViewById(R.id.inhandIV).getVisibility());
	}

	/** Chooses the camera in the photo dialog and hands back the picture the camera screen took. */
	private static void photo(Activity auth, int side) throws Exception {
		AppFlow.click(auth, side);
		ShadowDialog.getLatestDialog().findViewById(R.id.caremaBT).performClick();
		Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
		// Choosing the camera must start the app's own IdentityCameraActivity, which is answered
		// here by hand.
		assertEquals(IdentityCameraActivity.class.getName(), camera.getComponent().getClassName());
		File f = File.createTempFile("idcard", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera screen's answer is a file path in the "file" extra; a temporary 50×30 JPEG is
		// enough for the screen to show and upload.
		shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file", f.getPath()));
	}
}
