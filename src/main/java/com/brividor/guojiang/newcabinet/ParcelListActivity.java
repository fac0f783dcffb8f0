package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.identity.SenderAuthenticationActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.newcabinet.adapter.ParcelListAdapter;
import com.obsavio.station.R;

import java.util.ArrayList;

/**
 * 任务包裹列表: the parcels of a task (extra "items", the list that the stage screens got from the
 * server). Row actions come from ParcelListAdapter / NoScrollGridViewAdapter as Messages: 0 delete
 * a bag picture, 1 reject, 2 take a bag picture, 3 scan the bag code, 4 get a new box password,
 * 5 view the pictures. Tapping a parcel whose sender is not yet real-named offers the real-name
 * entry (DialogMgr.realPopupWindow, answered through setIdCardInfo).
 */
public class ParcelListActivity extends BaseActivity2 {
	private static final int REQ_REJECT = 1;
	private static final int REQ_CAMERA = 2;
	private static final int REQ_BAG_CODE = 3;
	private static final int REQ_LARGE_IMAGE = 5;
	private static final int REQ_REAL_NAME = 6;
	/** Reply id of the bag picture upload. */
	private static final int MSG_UPLOAD_IMAGE = 1309;

	private ListView mListView;
	private ParcelListAdapter mAdapter;
	private ArrayList<NewParcelBean> items;
	/** Row whose picture is being taken and uploaded. */
	private int uploadPosition = -1;
	/** Row whose sender is being real-named. */
	private int realNamePosition = -1;
	/** Bag code sent for binding, kept on the row once the server accepts it. */
	private String pendingBagCode;
	/** A bag picture delete asked from this screen's grid (ParcelImageLargeActivity handles its own). */
	private boolean deletingImage;

	private final Handler itemHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			onItemAction(msg.what, msg.arg1, msg.arg2, (NewParcelBean) msg.obj);
			return true;
		}
	});

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		items = (ArrayList<NewParcelBean>) getIntent().getSerializableExtra("items");
		if (items == null) {
			items = new ArrayList<NewParcelBean>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_parcel_list);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹列表");
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ParcelListAdapter(items, this, mListView, itemHandler);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < items.size() && !items.get(position).isRealNameStatus()) {
					realNamePosition = position;
					DialogMgr.realPopupWindow(ParcelListActivity.this, view, items.get(position));
				}
			}
		});
	}

	/**
	 * The real-name way chosen in DialogMgr.realPopupWindow (0 by the ID card with photos, 1 by
	 * entering name and number); both are done in SenderAuthenticationActivity for the parcel.
	 */
	public void setIdCardInfo(int type) {
		if (realNamePosition < 0 || realNamePosition >= items.size()) {
			return;
		}
		Intent intent = new Intent(getContext(), SenderAuthenticationActivity.class);
		intent.putExtra("item", items.get(realNamePosition));
		intent.putExtra("type", type);
		startActivityForResult(intent, REQ_REAL_NAME);
	}

	private void onItemAction(int what, int position, int imageIndex, NewParcelBean parcel) {
		switch (what) {
		case 0:// 删除投递袋图片
			deletingImage = true;
			showLoadingDialog(null);
			AppHttp.getInstance().courierParcelImageData(parcel.getDetailId(), 1, parcel.getDeleteParcelImage(), position);
			break;
		case 1:// 拒收
			Intent reject = new Intent(getContext(), ParcelRejectActivity.class);
			reject.putExtra("item", parcel);
			reject.putExtra("currentPosition", position);
			startActivityForResult(reject, REQ_REJECT);
			break;
		case 2:// 拍投递袋图片
			uploadPosition = position;
			startActivityForResult(new Intent(getContext(), CourierCameraOneToOneActivity.class), REQ_CAMERA);
			break;
		case 3:// 扫描投递袋编号
			uploadPosition = position;
			Intent scan = new Intent(getContext(), CourierCaptureActivity.class);
			scan.setAction("火箭侠扫描绑定袋子");
			startActivityForResult(scan, REQ_BAG_CODE);
			break;
		case 4:// 开箱密码失效, 重新获取
			showLoadingDialog(null);
			AppHttp.getInstance().reGetOpenBoxCode(parcel.getParcelId(), position);
			break;
		case 5:// 查看大图
			Intent large = new Intent(getContext(), ParcelImageLargeActivity.class);
			large.putExtra("item", parcel);
			large.putExtra("currentPosition", position);
			large.putExtra("imageCurrentPosition", imageIndex);
			startActivityForResult(large, REQ_LARGE_IMAGE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_REAL_NAME && resultCode == RESULT_OK && realNamePosition >= 0
				&& realNamePosition < items.size()) {
			items.get(realNamePosition).setRealNameStatus(1);
			mAdapter.updateItemView(realNamePosition, items.get(realNamePosition));
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQ_REJECT:
		case REQ_LARGE_IMAGE:
			NewParcelBean parcel = (NewParcelBean) data.getSerializableExtra("item");
			int position = data.getIntExtra("currentPosition", -1);
			if (parcel != null && position >= 0 && position < items.size()) {
				mAdapter.updateItemView(position, parcel);
			}
			break;
		case REQ_CAMERA:
			String file = data.getStringExtra("file");
			if (isNotEmpty(file)) {
				showLoadingDialog(null);
				AppHttp.getInstance().postFils(MSG_UPLOAD_IMAGE, new String[] { file });
			}
			break;
		case REQ_BAG_CODE:
			String bagCode = data.getStringExtra("result");
			if (isNotEmpty(bagCode) && uploadPosition >= 0 && uploadPosition < items.size()) {
				showLoadingDialog(null);
				AppHttp.getInstance().bagCodeBindParcel1(bagCode, items.get(uploadPosition).getParcelId(), uploadPosition);
				pendingBagCode = bagCode;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case MSG_UPLOAD_IMAGE: {// 图片上传结果
			ReqResult<String> result = JSON.parser(msg.obj, String.class);
			if (checkLoginStatus(result) && isNotEmpty(result.getResult()) && uploadPosition >= 0
					&& uploadPosition < items.size()) {
				String path = result.getResult().replace("\\", "").replace("[", "").replace("]", "").replace("\"", "").split(",")[0];
				items.get(uploadPosition).setDeleteParcelImage(path);
				AppHttp.getInstance().courierParcelImageData(items.get(uploadPosition).getDetailId(), 2, path, uploadPosition);
			} else {
				cancelLoadingDialog();
				showToast(isNotEmpty(result.getMessage()) ? result.getMessage() : "图片上传失败");
			}
			return true;
		}
		case 1306:// 上传投递袋图片
		case 1307:// 删除投递袋图片
		case 1292:// 重新获取开箱密码
		case 1318: {// 绑定投递袋
			if (msg.what == 1307 && !deletingImage) {
				return false; // the large picture screen's delete: it hands the parcel back when it closes
			}
			deletingImage = deletingImage && msg.what != 1307;
			cancelLoadingDialog();
			final ReqResult<?> result = msg.what == 1292 ? JSON.parser(msg.obj, String.class) : JSON.parser(msg.obj);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onItemResult(msg.what, msg.arg1, result);
				}
			});
			return true;
		}
		default:
			return super.handleMessage(msg);
		}
	}

	/**
	 * Applies a row action's reply to that row (arg1 of the request is the row position).
	 */
	private void onItemResult(int what, int position, ReqResult<?> result) {
		if (!checkLoginStatus(result)) {
			showToast(result.getMessage());
			return;
		}
		if (position < 0 || position >= items.size()) {
			return;
		}
		NewParcelBean parcel = items.get(position);
		if (what == 1292) {
			if (result.getResult() != null) {
				parcel.setPassword2(result.getResult() + "");
			}
			showToast("开箱密码已重新获取");
		} else if (what == 1318) {
			parcel.setBagCode(pendingBagCode);
			showToast("绑定成功");
		} else if (what == 1306) {
			String path = parcel.getDeleteParcelImage();
			if (isEmpty(parcel.getBagImg1())) {
				parcel.setBagImg1(path);
			} else if (isEmpty(parcel.getBagImg2())) {
				parcel.setBagImg2(path);
			} else {
				parcel.setBagImg3(path);
			}
			parcel.setDeleteParcelImage("");
		} else {
			String path = parcel.getDeleteParcelImage();
			if (isNotEmpty(path) && path.equals(parcel.getBagImg1())) {
				parcel.setBagImg1("");
			} else if (isNotEmpty(path) && path.equals(parcel.getBagImg2())) {
				parcel.setBagImg2("");
			} else if (isNotEmpty(path) && path.equals(parcel.getBagImg3())) {
				parcel.setBagImg3("");
			}
			parcel.setDeleteParcelImage("");
		}
		mAdapter.updateItemView(position, parcel);
	}
}
