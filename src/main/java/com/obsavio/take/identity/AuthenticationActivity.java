/*
 * Collects a person's real name, ID number and two ID photos (front side and held in hand), then
 * submits them in two network steps. Tapping either photo area opens a centered chooser dialog,
 * and its SelectPhoto handler records in mFrontOrInHand which slot is being filled. The picture
 * later returns through onActivityResult, either from the camera screen or from a gallery pick
 * followed by a crop, and setIdentityImage places it in that slot and caches it to a file. The
 * confirm button validates input and posts both files. handleMessage then sends the returned
 * server paths with the name and number, and on success finish hands the data back to the caller.
 */
package com.obsavio.take.identity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.camera.CameraManager;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.Str;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AuthenticationActivity extends BaseActivity2 implements
		OnClickListener {

	EditText mUserNameET;
	EditText mIdentityNumberET;

	LinearLayout mFrontLL;
	ImageView mFrontIV;
	LinearLayout mUnChooseFrontIdentityLL;

	LinearLayout mInHandLL;
	ImageView mInHandIV;
	LinearLayout mUnChooseInHandIdentityLL;

	TextView mSureTV;
	private final static int FRONT = 0x001;
	private final static int INHAND = 0x002;

	/**
	 * Read from the "isFrom" extra; the default 0 means the name and number fields are prefilled
	 * from the launching intent.
	 */
	private int isFrom;

	Dialog centerDialog = null;// 选择照片弹框

	CameraManager mCameraManager = null;
	/**
	 * Holds FRONT or INHAND from the chooser dialog opened last, and setIdentityImage reads it
	 * when a picture comes back. The returned picture therefore lands in the slot whose dialog was
	 * opened most recently, and the starting value 0 falls into the in-hand branch.
	 */
	int mFrontOrInHand = 0;
	/**
	 * Local cached file paths of the two pictures, set by setIdentityImage; the upload starts only
	 * when both are non-empty.
	 */
	String forntImagePath = "";
	String inHandImagePath = "";
	/**
	 * Filled from the server reply to the file upload with the server-side paths of the front and
	 * in-hand pictures, in that order.
	 */
	String[] resultImagePath = new String[2];
	private boolean isSuccess = false;

	/**
	 * Crop output location, shared by the crop request sent for 1002 and the decode done for 1001
	 * so both use the same target.
	 */
	String tempUri = CameraManager.cropOutputUri();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_identity_authentication);
		super.findViewById();
		getAppTitle().setCommonTitle("身份认证");
		mCameraManager = CameraManager.getInstance();
		mUserNameET = (EditText) findViewById(R.id.usernameET);
		mIdentityNumberET = (EditText) findViewById(R.id.identitynumberET);

		mFrontLL = (LinearLayout) findViewById(R.id.frontLL);
		mFrontIV = (ImageView) findViewById(R.id.frontIV);
		mUnChooseFrontIdentityLL = (LinearLayout) findViewById(R.id.unchoosefrontidentityLL);

		mInHandLL = (LinearLayout) findViewById(R.id.inhandLL);
		mInHandIV = (ImageView) findViewById(R.id.inhandIV);
		mUnChooseInHandIdentityLL = (LinearLayout) findViewById(R.id.unchooseinhandidentityLL);

		mSureTV = (TextView) findViewById(R.id.sureTV);
		mFrontLL.setOnClickListener(this);
		mInHandLL.setOnClickListener(this);
		mSureTV.setOnClickListener(this);
		isFrom = getIntent().getIntExtra("isFrom", 0);
		// Prefills both fields from the intent and places the cursor at the end of each text.
		if (isFrom == 0) {
			String idName = getIntent().getStringExtra("idName");
			String idCard = getIntent().getStringExtra("idCard");
			mUserNameET.setText(idName);
			mUserNameET.setSelection(idName.length());

			mIdentityNumberET.setText(idCard);
			mIdentityNumberET.setSelection(idCard.length());
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frontLL:// 选择图片正面
			// The dialog view is built and shown first, then SelectPhoto wires its buttons and
			// sets mFrontOrInHand to FRONT; the value 1 in the next case selects INHAND instead.
			new SelectPhoto(this.selectCenterDialog(this,
					R.layout.dialog_identity_choose), 0);

			break;
		case R.id.inhandLL:// 选择手持照
			new SelectPhoto(this.selectCenterDialog(this,
					R.layout.dialog_identity_choose), 1);

			break;
		case R.id.sureTV:
			// 上传图片到服务器
			if (mUnChooseFrontIdentityLL.getVisibility() != View.GONE
					|| mUnChooseInHandIdentityLL.getVisibility() != View.GONE) {
				this.showToast("请选择证件进行上传");
				break;
			}
			// The name is trimmed before the blank check, but the ID number is checked exactly as
			// typed.
			if ("".equals(mUserNameET.getText().toString().trim())) {
				this.showToast("请输入真实姓名");
				break;
			}
			if ("".equals(mIdentityNumberET.getText().toString())) {
				this.showToast("请输入正确的身份证号");
				break;
			} else {
				if (!Str.isIdentityNumber(mIdentityNumberET.getText()
						.toString())) {
					this.showToast("请输入正确的身份证号");
					break;
				}
			}

			// Server replies arrive in handleMessage: first the file upload reply, then the
			// identity info reply.
			if (!isEmpty(forntImagePath) && !isEmpty(inHandImagePath)) {// 如果有选择上传图片
				this.showLoadingDialog("正在上传");
				String[] files = { forntImagePath, inHandImagePath };
				AppHttp.getInstance().postFils(files);

			}

			break;
		default:

			break;
		}

	}

	/**
	 * Binds one chooser dialog view: it shows the sample image for the chosen type, records the
	 * slot, and offers the camera or the gallery. Either choice closes the dialog.
	 */
	class SelectPhoto implements OnClickListener {
		private ImageView frontbitmap;
		private ImageView bitmapinhandIV;
		private int type;

		/** type:0 表示的是正面照 1：表示的是手持照 */
		public SelectPhoto(View v, int type) {
			this.type = type;
			bitmapinhandIV = (ImageView) v.findViewById(R.id.bitmapinhandIV);
			frontbitmap = (ImageView) v.findViewById(R.id.frontbitmap);
			v.findViewById(R.id.caremaBT).setOnClickListener(this);
			v.findViewById(R.id.localphotoBT).setOnClickListener(this);
			initdata();
		}

		private void initdata() {
			if (type == 0) {
				frontbitmap.setVisibility(View.VISIBLE);
				bitmapinhandIV.setVisibility(View.GONE);
				mFrontOrInHand = FRONT;// 表示正面
			} else {
				frontbitmap.setVisibility(View.GONE);
				bitmapinhandIV.setVisibility(View.VISIBLE);
				mFrontOrInHand = INHAND;// 表示手持照
			}

		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.caremaBT:
				// capture
				Intent intent = new Intent();
				intent.setClass(getContext(), IdentityCameraActivity.class);
				intent.putExtra("type", "1");// 身份证拍照
				// Request 102 is answered by IdentityCameraActivity with the saved photo path in
				// the "file" extra.
				startActivityForResult(intent, 102);
				dissmissCenterDialog();
				break;
			case R.id.localphotoBT:
				mCameraManager.localPhoto(AuthenticationActivity.this);
				dissmissCenterDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The reply is parsed before the switch so that both cases share the same result.
		ReqResult result = JSON.parser(msg.obj, String.class);
		switch (msg.what) {
		case 1019:// 图片上传
			if (checkLoginStatus(result)) {
				if (result.getResult() == null) {
					cancelLoadingDialog();
					this.showToast("图片上传失败");
					return true;
				}
				// Flattens a JSON-like array string into plain paths. For example,
				// ["a\/1.jpg","b.jpg"] loses its backslashes, brackets and quotes to become
				// a/1.jpg,b.jpg, which splits into two entries.
				resultImagePath = ((String) result.getResult()).replace("\\",
						"").replace("[", "").replace("]", "").replace("\"", "")
						.split(",");
				// Replies that yield fewer than two entries are treated as a failed upload.
				if (resultImagePath == null || resultImagePath.length < 2) {
					cancelLoadingDialog();
					this.showToast("图片上传失败");
					return true;
				} else {
					// 判断是否有图片 进行 上传服务器
					AppHttp.getInstance().upLoadIdentityInfo(
							mUserNameET.getText().toString(),
							mIdentityNumberET.getText().toString(),
							resultImagePath[0], resultImagePath[1]);
					return false;
				}
			} else {
				cancelLoadingDialog();
				this.showToast(result.getMessage());
			}
			return false;
		case 1232:// 身份信息上传

			cancelLoadingDialog();
			if (checkLoginStatus(result)) {

				// Set before finish because finish reads it to decide which extras to return.
				isSuccess = true;
				finish();
			} else {
				this.showToast(result.getMessage());
			}
			return true;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed returns leave the pictures and paths unchanged.
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			return;
		}
		// A gallery pick is cropped into tempUri, and the crop result comes back as request 1001.
		if (1002 == requestCode) {// 选择图片后裁剪
			if (data == null)
				return;
			Uri uri = data.getData();
			if (uri == null)
				return;
			CameraManager cameraManager = CameraManager.getInstance();
			cameraManager.cuttingWithXY(AuthenticationActivity.this,
					uri.toString(), tempUri, 5, 3);
		} else if (1001 == requestCode) {// 裁剪结果
			// Both the cropped file and the "data" bitmap in the extras are tried. If both exist,
			// setIdentityImage runs twice, and the second call decides the displayed picture and
			// the cached path.
			Bundle bundle = data != null ? data.getExtras() : null;
			Uri uri = Uri.parse(tempUri);
			Bitmap bm = null;
			if (uri != null) {
				bm = decodeUriAsBitmap(uri);
				if (bm != null) {
					setIdentityImage(bm);
				}
			}

			if (bundle != null) {
				Bitmap image = bundle.getParcelable("data");
				if (image != null) {
					setIdentityImage(image);
				}
			}
		} else if (requestCode == 102) {// 证件拍照
			// Loads the file whose path IdentityCameraActivity put in the "file" extra.
			String capturePath = data.getStringExtra("file");
			setIdentityImage(BitmapUtils.loadBitmapFromLocal(capturePath));
		}
	}

	/***
	 * 设置身份证的
	 * 
	 * @param image
	 *            图片bitmap
	 */
	private void setIdentityImage(Bitmap image) {
		// A null bitmap is ignored, so the slot and its path stay as they were.
		if (image != null) {
			if (mFrontOrInHand == FRONT) {// 表示正面
				mUnChooseFrontIdentityLL.setVisibility(View.GONE);
				mFrontIV.setVisibility(View.VISIBLE);
				mFrontIV.setImageBitmap(image);
				mFrontIV.setScaleType(ScaleType.FIT_XY);
				// Each picture is cached under a new file named by the current time in
				// milliseconds, so replacing a picture points the path at a fresh file.
				forntImagePath = BitmapUtils.cacheBitmapToFile(image,
						com.brividor.guojiang.consts.AppConfig.getCacheDir()
								+ "/" + System.currentTimeMillis() + ".jpg");

			} else {
				mUnChooseInHandIdentityLL.setVisibility(View.GONE);
				mInHandIV.setVisibility(View.VISIBLE);
				mInHandIV.setImageBitmap(image);
				mInHandIV.setScaleType(ScaleType.FIT_XY);
				inHandImagePath = BitmapUtils.cacheBitmapToFile(image,
						com.brividor.guojiang.consts.AppConfig.getCacheDir()
								+ "/" + System.currentTimeMillis() + ".jpg");

			}
			checkSureButtonState();

		}
	}

	/**
	 * 判断/设置确定按钮的状态
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void checkSureButtonState() {
		// Only ever enables the button, and only once both placeholders are hidden; it runs after
		// each picture is set.
		if (mUnChooseFrontIdentityLL.getVisibility() == View.GONE
				&& mUnChooseInHandIdentityLL.getVisibility() == View.GONE) {
			mSureTV.setEnabled(true);
		}
	}

	/**
	 * 将图片的URI解析成Bitmap
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the uri cannot be opened or the data does not decode; the stream is
		// closed in the finally block either way.
		Bitmap bitmap = null;

		try {

			InputStream in = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();

			return null;

		}

		return bitmap;

	}

	/**
	 * type is a layout resource id. The dialog is stored in centerDialog so that
	 * dissmissCenterDialog closes the latest one. Its width is 80% of the display width, for
	 * example 1080 px becomes 864.
	 */
	public View selectCenterDialog(Activity av, int type) {
		centerDialog = new Dialog(av, R.style.dialog_no_translucent);
		Window dw = centerDialog.getWindow();
		WindowManager.LayoutParams lp = dw.getAttributes();
		dw.setGravity(Gravity.CENTER);
		dw.setAttributes(lp);
		View v = LayoutInflater.from(av).inflate(type, null);
		centerDialog.setCanceledOnTouchOutside(true);
		centerDialog.setContentView(v);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		WindowManager m = av.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		lp.width = (int) (d.getWidth() * 0.80); // 设置宽度
		centerDialog.show();
		return v;
	}

	/**
	 * 关闭 提示框
	 */
	public void dissmissCenterDialog() {
		// Exceptions raised while dismissing are printed and swallowed.
		try {
			if (centerDialog != null) {
				centerDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void finish() {
		// The result code is always RESULT_OK. The "success" extra is 0 together with the trimmed
		// name and number when isSuccess is true, and 1 otherwise; every isFrom branch yields
		// these same extras.
		Intent data = new Intent();
		if (isFrom == 1 && isSuccess == true) {
			data.putExtra("success", 0);
			data.putExtra("idName", mUserNameET.getText().toString().trim());
			data.putExtra("idCard", mIdentityNumberET.getText().toString()
					.trim());
		} else if (isFrom == 1 && isSuccess == false) {
			data.putExtra("success", 1);
		} else {
			if (isSuccess) {
				data.putExtra("success", 0);
				data.putExtra("idName", mUserNameET.getText().toString().trim());
				data.putExtra("idCard", mIdentityNumberET.getText().toString()
						.trim());
			} else {
				data.putExtra("success", 1);
			}
		}
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
