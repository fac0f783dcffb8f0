/*
 * Runs a camera scan screen that builds a batch of parcel rows, each pairing a waybill number with
 * a phone number and a running code, and submits the batch in one request. Decoded barcodes pass
 * through handleDecode and handleResult. A scanned waybill is sent to AppHttp for checking, and
 * the 1522 branch of handleMessage then hands it to scanNumber, which fills or appends a row and
 * flips isScanPhone so the next scan is read as the other field. Manual entries arrive through
 * manuallyAdd and share the pending row, expressNumber and type with that branch. Resume and the
 * surface callbacks open the camera driver, and onPause closes it.
 */
package com.obsavio.take.delivery.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.delivery.adapter.StationParcelBulkStorageScanAdapter;
import com.obsavio.take.model.StationParcelBulkStorageListBean;
import com.obsavio.take.weight.ScannerFinderView;
import com.obsavio.take.weight.scan.CameraManager;
import com.obsavio.take.weight.scan.CaptureActivityHandler;
import com.obsavio.take.weight.scan.InactivityTimer;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.utils.Utils;
import droid.frame.utils.android.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 批量入库扫描
 *
 */
public class StationParcelBulkStorageScanActivity extends BaseActivity2 implements SurfaceHolder.Callback {
	private ScannerFinderView mQrCodeFinderView;

	/**
	 * The surface view is inflated from this stub only on the first initCamera call and reused
	 * after that.
	 */
	private ViewStub mSurfaceViewStub;
	private SurfaceView mSurfaceView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; initCamera uses it to decide whether
	 * to open the camera at once or wait for the callback.
	 */
	private boolean mHasSurface;
	private InactivityTimer mInactivityTimer;

	/**
	 * Created once the camera driver opens and set to null in onPause; restartPreview and
	 * stopPreview do nothing while it is null.
	 */
	private CaptureActivityHandler mCaptureActivityHandler;

	private ListView mListView;
	private StationParcelBulkStorageScanAdapter mAdapter;
	private ArrayList<StationParcelBulkStorageListBean> mList = new ArrayList<StationParcelBulkStorageListBean>();
	private TextView mNumTV;
	private TextView mScanStatusTV;
	/**
	 * Holds the waybill number waiting for its server check; reset to an empty string after a
	 * duplicate or after each check reply.
	 */
	private String expressNumber;
	/**
	 * 根据code判断递增扫码
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The starting code from the launching intent, used as the first row's code; each later
		// row adds one to the previous row's code. It stays null if the extra is absent.
		code = getIntent().getStringExtra("code");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_parcel_bulk_storage_scan_activity);
		super.findViewById();

		getAppTitle().setCommonTitle("批量扫描", new TitleRes("手动录入", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogMgr.manuallyDialog(getContext(),expressNumber);
			}
		}));
		mQrCodeFinderView = (ScannerFinderView) findViewById(R.id.qr_code_view_finder);
		mSurfaceViewStub = (ViewStub) findViewById(R.id.qr_code_view_stub);
		mNumTV = (TextView) findViewById(R.id.num);
		mScanStatusTV = (TextView) findViewById(R.id.scan_status_tv);

		mHasSurface = false;

		mInactivityTimer = new InactivityTimer(this);

		mListView = (ListView) this.findViewById(R.id.listview);
		// The adapter starts with no items; rows are added through appendItem and read back
		// through getItems.
		mAdapter = new StationParcelBulkStorageScanAdapter(null, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// The long-pressed position goes to the delete dialog; deleteParcel removes a row
				// by such an index.
				DialogMgr.deleteParcelDialog(getContext(), position);
				return true;
			}
		});

		// Scanning starts on the waybill field: true here means the next scanned text is stored as
		// a waybill number, and false means it is stored as a phone number.
		isScanPhone = true;
		// Runs after the finder view is bound, because the finder's rect sets the list's top
		// margin.
		setListViewToTop();

		findViewById(R.id.delivery_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Builds three comma-joined strings in row order, each ending with a trailing
				// comma; for example, rows with waybills A1 and A2 give "A1,A2,".
				StringBuilder expressNumber = new StringBuilder();
				StringBuilder phone = new StringBuilder();
				StringBuilder code = new StringBuilder();
				boolean isInComplete = false;
				for (StationParcelBulkStorageListBean stationParcelBulkStorageListBean:mAdapter.getItems()) {
					// One row missing either field stops the loop and blocks the whole submit.
					if (isEmpty(stationParcelBulkStorageListBean.getExpressNumber()) || isEmpty(stationParcelBulkStorageListBean.getPhone())) {
						isInComplete = true;
						break;
					}

					expressNumber.append(stationParcelBulkStorageListBean.getExpressNumber() + ",");
					phone.append(stationParcelBulkStorageListBean.getPhone() + ",");
					code.append(stationParcelBulkStorageListBean.getCode() + ",");
				}

				if (isInComplete) {
					showToast("请录入面单号或手机号");
				} else {
					showLoadingDialog(null);
					// The 1514 branch of handleMessage, marked as the batch result, cancels this
					// loading dialog.
					AppHttp.getInstance().batchInStorage(expressNumber.toString(),phone.toString(),code.toString());
				}
			}
		});
	}


	/**
	 * Removes the row at this position and refreshes the count; an index outside the list throws.
	 */
	public void deleteParcel(int index) {
		mAdapter.getItems().remove(index);
		mAdapter.notifyDataSetChanged();
		mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
	}

	/**
	 * 设置ListView位置
	 */
	private void setListViewToTop() {
		// The cast assumes the list sits in a FrameLayout. The list top is placed 40 dp below the
		// finder rect's bottom, and this is run again after each refreshBoxRect.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
		layoutParams.topMargin = mQrCodeFinderView.getRect().bottom + Utils.dpToPx(40.0F, getResources());
		mListView.setLayoutParams(layoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera manager is set up on every resume, because onPause closes the driver.
		CameraManager.init();
		initCamera();
	}

	private void initCamera() {
		if (mSurfaceView == null) {
			mSurfaceViewStub.setLayoutResource(R.layout.layout_surface_view);
			mSurfaceView = (SurfaceView) mSurfaceViewStub.inflate();
		}
		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		if (mHasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// A false return from openDriver leaves no capture handler, so no decoding starts.
			if (!CameraManager.get().openDriver(surfaceHolder)) {
				return;
			}
		} catch (IOException e) {
			// An IOException finishes the screen, while other runtime failures are only logged and
			// leave the screen open without a decoding handler.
			showToast("相机未发现");
			finish();
			return;
		} catch (RuntimeException re) {
			re.printStackTrace();
			return;
		}
		mQrCodeFinderView.setVisibility(View.VISIBLE);

		// A handler that already exists is reused, so a repeated open does not create a second
		// decoder.
		if (mCaptureActivityHandler == null) {
			mCaptureActivityHandler = new CaptureActivityHandler(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice when the surface is reported again.
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public Handler getCaptureActivityHandler() {
		return mCaptureActivityHandler;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A non-null handler marks an opened camera, so the driver is closed only in that case;
		// any failure while closing finishes the screen.
		if (mCaptureActivityHandler != null) {
			try {
				mCaptureActivityHandler.quitSynchronously();
				mCaptureActivityHandler = null;
				// The callback stays installed while the surface exists, so surfaceDestroyed
				// keeps mHasSurface accurate for the next resume.
				if (mSurfaceView != null && !mHasSurface) {
					mSurfaceView.getHolder().removeCallback(StationParcelBulkStorageScanActivity.this);
				}
				CameraManager.get().closeDriver();
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	public Rect getCropRect() {
		return mQrCodeFinderView.getRect();
	}

	@Override
	public void handleDecode(Result result) {
		// Activity is reported before the null check, so even a null decode resets the inactivity
		// timer.
		mInactivityTimer.onActivity();

		if (result == null) {
			return;
		}

		handleResult(result);
	}

	private void handleResult(Result result) {
		// An empty decode only restarts the preview, with no vibration and no change of state.
		if (TextUtils.isEmpty(result.getText())) {
			restartPreview();
		} else {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
			// Only the first line of a multi-line code is kept; for example, "A\nB" gives "A".
			String text = result.getText().contains("\n") ? result.getText().split("\n")[0] : result.getText();
			if (isScanPhone) {
				Log.d("99999+面单", text);
			} else {
				Log.d("99999+手机号", text);
			}

			// The batch counts as full only at twenty rows with a complete last row, so twenty
			// rows with an unfinished last row still accept the scan that completes it. Stopping
			// the preview halts further decodes.
			if (mAdapter.getItemsSize() == 20 && isNotEmpty(mAdapter.getItem(mAdapter.getItemsSize() - 1).getPhone())
					&& isNotEmpty(mAdapter.getItem(mAdapter.getItemsSize() - 1).getExpressNumber())) {
				stopPreview();
				showToast("单次批量入库最多可操作20个包裹哦！");
			} else {

				if (stationParcelBulkStorageListBean != null) {
					// A manual entry's waybill check is still pending.
					restartPreview();
					return;
				}
				// type 0 makes the 1522 reply route the checked waybill through scanNumber.
				type = 0;
				if (isScanPhone) {
					if (mAdapter.getItemsSize() > 0) {
						boolean isContain = false;
						for (StationParcelBulkStorageListBean stationParcelBulkStorageListBean : mAdapter.getItems()) {
							// A waybill already in the list is dropped and scanning resumes.
							if (text.equals(stationParcelBulkStorageListBean.getExpressNumber())) {
								isContain = true;
								break;
							}
						}
						if (isContain) {
							expressNumber = "";
							restartPreview();
						} else {
							this.expressNumber = text;
							mScanStatusTV.setText("运单扫描成功，请扫描手机号");
							showLoadingDialog(null);
							// The scanned text waits in expressNumber until the check reply
							// arrives.
							AppHttp.getInstance().checkExpressNumber(text);
						}
					} else {
						this.expressNumber = text;
						mScanStatusTV.setText("运单扫描成功，请扫描手机号");
						showLoadingDialog(null);
						AppHttp.getInstance().checkExpressNumber(text);
					}
				} else {
					// Phone scans skip the server check and go straight into scanNumber.
					mScanStatusTV.setText("请扫描运单条码");
					scanNumber(text);
				}

			}

		}
	}

	/**
	 * 手动录入
	 * @param expressNumber
	 * @param phone
	 */
	public void manuallyAdd(String expressNumber,String phone) {
		if (mAdapter.getItemsSize() == 20 && isNotEmpty(mAdapter.getItem(mAdapter.getItemsSize() - 1).getPhone())
				&& isNotEmpty(mAdapter.getItem(mAdapter.getItemsSize() - 1).getExpressNumber())) {
			stopPreview();
			showToast("单次批量入库最多可操作20个包裹哦！");
		} else {

			// A manual entry always leaves the screen in waybill mode with the finder in box shape
			// 0.
			isScanPhone = true;
			mQrCodeFinderView.refreshBoxRect(0);
			restartPreview();
			// type 1 makes the 1522 reply append the pending row instead of calling scanNumber.
			type = 1;
			if (mAdapter.getItemsSize() > 0) {
				// The first unfinished row is removed from the list and its waybill is kept in
				// expressNumber, so the manual entry takes its place rather than sitting beside
				// it.
				for (StationParcelBulkStorageListBean bean : mAdapter.getItems()) {
					if (isEmpty(bean.getPhone()) || isEmpty(bean.getExpressNumber())) {
						stationParcelBulkStorageListBean = bean;
						this.expressNumber = stationParcelBulkStorageListBean.getExpressNumber();
						break;
					}
				}
				if (stationParcelBulkStorageListBean != null) {
					mAdapter.getItems().remove(stationParcelBulkStorageListBean);
					stationParcelBulkStorageListBean = null;
				}
			}

			// The duplicate check compares against the waybill passed to this method, not the
			// field.
			boolean isContain = false;
			if (mAdapter.getItemsSize() > 0) {
				for (StationParcelBulkStorageListBean bean : mAdapter.getItems()) {
					if (expressNumber.equals(bean.getExpressNumber())) {
						isContain = true;
						break;
					}
				}

				// Any unfinished row still left after the removal becomes the pending row that
				// receives this entry.
				for (StationParcelBulkStorageListBean bean : mAdapter.getItems()) {
					if (isEmpty(bean.getPhone()) || isEmpty(bean.getExpressNumber())) {
						stationParcelBulkStorageListBean = bean;
						this.expressNumber = stationParcelBulkStorageListBean.getExpressNumber();
						break;
					}
				}
				// A duplicate waybill clears the pending state without contacting the server.
				if (isContain) {
					this.expressNumber = "";
					stationParcelBulkStorageListBean = null;
				} else {
					if (stationParcelBulkStorageListBean == null) {
						stationParcelBulkStorageListBean = new StationParcelBulkStorageListBean();
					}
					stationParcelBulkStorageListBean.setPhone(phone);
					// The new row's code follows the last row's code.
					String code = mAdapter.getItem(mAdapter.getItemsSize() - 1).getCode();
					// This increments the numeric part after the two-character prefix and pads
					// results below 10, so "XY05" becomes "XY06" and "XY12" becomes "XY13". The
					// code must be at least two characters with a numeric tail, or it throws.
					if (Integer.parseInt(code.substring(2)) < 9) {
						stationParcelBulkStorageListBean.setCode(code.substring(0, 2) + "0" + (Integer.parseInt(code.substring(2)) + 1));
					} else {
						stationParcelBulkStorageListBean.setCode(code.substring(0, 2) + (Integer.parseInt(code.substring(2)) + 1));
					}
					this.expressNumber = expressNumber;
					mScanStatusTV.setText("运单扫描成功，请扫描手机号");
					showLoadingDialog(null);
					// The pending row is added to the list only when the 1522 reply accepts this
					// waybill.
					AppHttp.getInstance().checkExpressNumber(expressNumber);
				}
			} else {
				// With an empty list, the entry is added at once with the starting code and no
				// server check.
				this.expressNumber = "";
				StationParcelBulkStorageListBean StationParcelBulkStorageListBean = new StationParcelBulkStorageListBean();
				StationParcelBulkStorageListBean.setExpressNumber(expressNumber);
				StationParcelBulkStorageListBean.setPhone(phone);
				StationParcelBulkStorageListBean.setCode(code);
				mAdapter.appendItem(StationParcelBulkStorageListBean, true);
				mListView.setSelection(mListView.getBottom());
				mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
			}
		}
	}

	/**
	 * The row held between a manual entry and its check reply; while it is non-null, handleResult
	 * ignores new scans.
	 */
	private StationParcelBulkStorageListBean stationParcelBulkStorageListBean = null;
	/**
	 * 保存扫描信息
	 * 
	 * @param text
	 */
	private void scanNumber(String text) {
		// When rows exist, the first row missing either field is completed with the text before
		// any new row is made, so a waybill scan followed by a phone scan fills one row.
		if (mAdapter.getItemsSize() > 0) {
			boolean hasHidden = false;

			for (int i = 0; i < mAdapter.getItemsSize(); i++) {
				StationParcelBulkStorageListBean stationParcelBulkStorageListBean = mAdapter.getItem(i);
				if (isEmpty(stationParcelBulkStorageListBean.getPhone()) || isEmpty(stationParcelBulkStorageListBean.getExpressNumber())) {
					if (isScanPhone) {
						mScanStatusTV.setText("运单扫描成功，请扫描手机号");
						stationParcelBulkStorageListBean.setExpressNumber(text);
					} else {
						mScanStatusTV.setText("请扫描运单条码");
						stationParcelBulkStorageListBean.setPhone(text);
					}
					hasHidden = true;
					break;
				}
			}

			if (!hasHidden) {
				StationParcelBulkStorageListBean stationParcelBulkStorageListBean = new StationParcelBulkStorageListBean();
				if (isScanPhone) {
					mScanStatusTV.setText("运单扫描成功，请扫描手机号");
					stationParcelBulkStorageListBean.setExpressNumber(text);
				} else {
					stationParcelBulkStorageListBean.setPhone(text);
				}

				// A new row takes the last row's code plus one, for example "XY09" gives "XY10",
				// and that code is copied into the code field.
				String code = mAdapter.getItem(mAdapter.getItemsSize() - 1).getCode();
				if (Integer.parseInt(code.substring(2)) < 9) {
					stationParcelBulkStorageListBean.setCode(code.substring(0, 2) + "0" + (Integer.parseInt(code.substring(2)) + 1));
				} else {
					stationParcelBulkStorageListBean.setCode(code.substring(0, 2) + (Integer.parseInt(code.substring(2)) + 1));
				}

				mAdapter.appendItem(stationParcelBulkStorageListBean, true);
				mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());

				this.code = stationParcelBulkStorageListBean.getCode();
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// The first row of a batch uses the starting code unchanged.
			final StationParcelBulkStorageListBean stationParcelBulkStorageListBean = new StationParcelBulkStorageListBean();
			mListView.post(new Runnable() {

				@Override
				public void run() {
					mListView.setSelection(mListView.getBottom());
				}
			});
			if (isScanPhone) {
				mScanStatusTV.setText("运单扫描成功，请扫描手机号");
				stationParcelBulkStorageListBean.setExpressNumber(text);
			} else {
				stationParcelBulkStorageListBean.setPhone(text);
			}

			stationParcelBulkStorageListBean.setCode(code);
			code = stationParcelBulkStorageListBean.getCode();

			mAdapter.appendItem(stationParcelBulkStorageListBean, true);
			mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
		}

		mListView.setSelection(mListView.getBottom());
		// The mode flips so the next scan fills the other field, and the finder switches box shape
		// to match: 1 for phone, 0 for waybill.
		if (isScanPhone) {
			mQrCodeFinderView.refreshBoxRect(1);
			isScanPhone = false;
		} else {
			mQrCodeFinderView.refreshBoxRect(0);
			isScanPhone = true;
		}
		setListViewToTop();
		// The preview restarts only after a two-second delay.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				restartPreview();
			}
		}, 2000);
		mListView.post(new Runnable() {

			@Override
			public void run() {
				mListView.setSelection(mListView.getBottom());
			}
		});

		mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
	}

	/**
	 * Errors from the handler are only logged, so a failed restart leaves the screen open.
	 */
	public void restartPreview() {
		if (mCaptureActivityHandler != null) {
			try {
				mCaptureActivityHandler.restartPreviewAndDecode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops decoding but, unlike onPause, keeps mCaptureActivityHandler set and the driver open.
	 */
	public void stopPreview() {
		if (mCaptureActivityHandler != null) {
			try {
				mCaptureActivityHandler.quitSynchronously();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// The inactivity timer is shut down only here, so it runs for the life of the screen.
		if (mInactivityTimer != null) {
			mInactivityTimer.shutdown();
		}

		super.onDestroy();
	}

	/**
	 * 0 means the pending check came from a scan and 1 means it came from manual entry; the 1522
	 * reply reads it.
	 */
	private int type = 0;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// 运单号校验结果
			case 1522:
				cancelLoadingDialog();
				final ReqResult result = JSON.parseList(msg.obj, StationParcelBulkStorageListBean.class);
				// The row changes are posted to the UI thread because they touch the adapter and
				// views.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (checkLoginStatus(result)) {
							// On success, a scanned waybill goes through scanNumber, which also
							// flips to phone mode, while a manual entry gets its waybill set and
							// is appended as a complete row.
							if (type == 0) {
								scanNumber(expressNumber);
							} else {
								stationParcelBulkStorageListBean.setExpressNumber(expressNumber);
								mAdapter.appendItem(stationParcelBulkStorageListBean, true);
								mListView.setSelection(mListView.getBottom());
								mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
								stationParcelBulkStorageListBean = null;
								expressNumber = "";
							}

						} else {
							// A rejected waybill clears both pending values and resumes scanning,
							// leaving the list unchanged.
							restartPreview();
							expressNumber = "";
							stationParcelBulkStorageListBean = null;
							showToast(result.getMessage());
						}
					}
				});
				return true;
			// 批量入库结果
			case 1514:
				cancelLoadingDialog();
				final ReqResult result1 = JSON.parseList(msg.obj, String.class);
				if (checkLoginStatus(result1)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// The dialog receives the row count before the list is cleared below.
							DialogMgr.inStorageSuccessDialog(getContext(), mAdapter.getItemsSize());

							// After a successful batch, the code moves one past the last row's
							// code, so the next batch continues the numbering, for example "XY07"
							// becomes "XY08".
							code = mAdapter.getItem(mAdapter.getItemsSize() - 1).getCode();
							if (Integer.parseInt(code.substring(2)) < 9) {
								code = code.substring(0, 2) + "0" + (Integer.parseInt(code.substring(2)) + 1);
							} else {
								code = code.substring(0, 2) + (Integer.parseInt(code.substring(2)) + 1);
							}
							// Clearing the list and returning to waybill mode means the next batch
							// starts with a waybill scan.
							mAdapter.getItems().clear();
							mAdapter.notifyDataSetChanged();
							mNumTV.setText("已扫描数量：" + mAdapter.getItemsSize());
							isScanPhone = true;
							restartPreview();
							setListViewToTop();
						}
					});

				} else {
					// A failed submit keeps every row in the list, so the batch can be sent again.
					showToast(result1.getMessage());
				}
				return true;
			default:
				return super.handleMessage(msg);
		}
	}

}
