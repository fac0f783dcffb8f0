/*
 * Robolectric tests of the camera screen: the intent action chooses its wording, a shot can be
 * shown, retaken and confirmed, and confirming returns the saved photo's path. AppFlow starts the
 * activity, feeds it a camera frame and clicks its buttons. Confirming without a shot returns no
 * file.
 */
package com.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obsavio.station.AppFlow;
import com.obsavio.station.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J50: the app's camera takes a photo from the camera's preview and hands back its file. */
@RunWith(RobolectricTestRunner.class)
public class AppCameraTest {

	@Test
	public void photoOfAnIdIsTakenRetakenAndHandedBack() {
		// The intent action selects the screen's title and hint; here it is the ID-photo wording.
		Activity camera = AppFlow.start(AppCameraActivity.class, new Intent("身份认证"));
		assertTrue(AppFlow.texts(camera).contains("为证件拍照"));
		assertTrue(AppFlow.texts(camera).contains("请拍摄证件的照片"));
		AppFlow.cameraFrame(camera);
		AppFlow.click(camera, R.id.parceL_camera);
		// After a shot the image layout appears for review.
		assertEquals(View.VISIBLE, camera.findViewById(R.id.parcel_image_layout).getVisibility());
		AppFlow.click(camera, R.id.parceL_camera_cancel); // retake
		// Retake hides the review layout again.
		assertEquals(View.GONE, camera.findViewById(R.id.parcel_image_layout).getVisibility());
		AppFlow.click(camera, R.id.parceL_camera);
		AppFlow.click(camera, R.id.parceL_camera_sure);
		// Confirming ends the screen with RESULT_OK.
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		String path = shadowOf(camera).getResultIntent().getStringExtra("file");
		assertNotNull(path);
		// The returned path must name a non-empty file that decodes as a bitmap.
		assertTrue(new File(path).length() > 0);
		assertNotNull(BitmapFactory.decodeFile(path));
	}

	@Test
	public void shopPhotoWordingAndNoFileWithoutAShot() {
		Activity camera = AppFlow.start(AppCameraActivity.class, new Intent("店铺拍照"));
		// The shop action changes the title wording.
		assertTrue(AppFlow.texts(camera).contains("为店铺拍照"));
		AppFlow.cameraFrame(camera);
		AppFlow.click(camera, R.id.parceL_camera_sure);
		// Confirming before any shot leaves out the "file" extra.
		assertEquals(null, shadowOf(camera).getResultIntent().getStringExtra("file"));
	}
}
