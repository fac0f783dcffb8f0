/*
 * Shows the parcels one courier is waiting to hand over, taken from the serialized "item" extra,
 * and lets the user filter them by bag code, set each parcel's condition and submit the whole set.
 * Typing in the code field hides the bottom bar and schedules a filter run 500 ms later, and the
 * IME search action filters at once; both search the full parcel list of item and replace what the
 * adapter shows. A scan result is written into the same field, so it goes through the same filter
 * path. Rows call back into updateParcelStatus, which opens a popup, and refreshParcelStatus then
 * writes the chosen status back to the row. Submitting sends the full list, and the reply in
 * handleMessage closes the screen on success.
 */
package com.brividor.guojiang.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCourierCaptureActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.TransferTodayParcelBean;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.utils.GlideUtil;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class ParcelHandoverDetailsListActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mCodeET;
	private SListView mListView;
	private Button mHandoverWarehouseBtn;
	private ParcelHandoverDetailsListAdapter mAdapter;
	private TransferTodayParcelBean item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// item is assigned before super.onCreate runs, so it is already set for any code the
		// superclass calls during creation.
		item = (TransferTodayParcelBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById so that the lookups below find views in it.
		setContentView(R.layout.parcel_handover_details_list);
		super.findViewById();

		getAppTitle().setCommonTitle("交接详情");

		mCodeET = (EditText) findViewById(R.id.code_et);
		mCodeET.setOnClickListener(this);
		findViewById(R.id.scan_iv).setOnClickListener(this);

		CircularImage titleView = (CircularImage) findViewById(R.id.title_view);
		TextView nameTV = (TextView) findViewById(R.id.name_tv);
		TextView idNumberTV = (TextView) findViewById(R.id.id_card_tv);
		mListView = (SListView) findViewById(R.id.listView);
		TextView parcelNumTV = (TextView) findViewById(R.id.parcel_num_tv);
		mHandoverWarehouseBtn = (Button) findViewById(R.id.handover_warehouse_btn);
		mHandoverWarehouseBtn.setOnClickListener(this);

		if (item != null) {
			GlideUtil.loadImage(getContext(), item.getImagePath(), null, titleView);
			// Shows the nickname with the name in brackets, e.g. nickname "Li" and name "Li Ming"
			// give "Li (Li Ming)".
			nameTV.setText(item.getCourierNickName() + " (" + item.getCourierName() + ")");
			// The count is the size of the full parcel list, e.g. 3 parcels give "共3个包裹待交接", and
			// does not change when the list is filtered.
			parcelNumTV.setText("共" + item.getParcelDtos().size() + "个包裹待交接");
			idNumberTV.setText(item.getCourierCard());
		}

		mAdapter = new ParcelHandoverDetailsListAdapter(item.getParcelDtos(), getContext(), mListView);
		mListView.setAdapter(mAdapter);

		mCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed by returning true; any other action returns
				// false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String code = mCodeET.getText().toString();
					// An empty query restores the full list; otherwise the list is replaced by the
					// bag-code substring matches.
					if (isEmpty(code)) {
						mAdapter.setItems(item.getParcelDtos(), true);
					} else if (isNotEmpty(mCodeET.getText().toString())) {
						mAdapter.setItems(serachParcelByBagCode(mCodeET.getText().toString()), true);
					}
					return true;
				}
				return false;
			}
		});

		mCodeET.addTextChangedListener(new TextWatcherExt() {

			@Override
			public void afterTextChanged(Editable s) {
				if (isNotEmpty(s)) {
					findViewById(R.id.bootom_view).setVisibility(View.GONE);
				} else {
					findViewById(R.id.bootom_view).setVisibility(View.VISIBLE);
				}
				// Each edit cancels the pending filter message and schedules a new one, so typing
				// "12" and then "123" within 500 ms runs a single filter, for "123".
				handler.removeMessages(99999);
				handler.sendEmptyMessageDelayed(99999, 500);

			}
		});
	}

	// 输入停止500ms后再按投递编号过滤列表
	private Handler handler = new Handler() {
		// Runs the same filter as the search action, using the field's text at the moment the
		// delay ends.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 99999) {
				String code = mCodeET.getText().toString();
				if (isEmpty(code)) {
					mAdapter.setItems(item.getParcelDtos(), true);
				} else if (isNotEmpty(mCodeET.getText().toString())) {
					mAdapter.setItems(serachParcelByBagCode(mCodeET.getText().toString()), true);
				}
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_et:
			// The field is made focusable before requestFocus, because a view that cannot take
			// focus ignores requestFocus.
			mCodeET.setFocusable(true);
			mCodeET.setFocusableInTouchMode(true);
			mCodeET.requestFocus();
			setSoftInput(mCodeET, true);
			break;
		case R.id.scan_iv:// 扫描二维码
			Intent intent = new Intent();
			intent.setClass(getContext(), AppCourierCaptureActivity.class);
			// Request code 9996 is matched in onActivityResult to read the scanned text.
			startActivityForResult(intent, 9996);
			break;
		case R.id.handover_warehouse_btn:
			if (item.getParcelDtos() != null && item.getParcelDtos().size() > 0) {
				// Submitting only opens the dialog when the adapter shows as many rows as the full
				// list, so with a filter showing 2 of 5 parcels the tap does nothing.
				if (mAdapter.getItemsSize() == item.getParcelDtos().size()) {
					DialogMgr.showHandoverWarehouse(getContext(), item.getParcelDtos());
				}
			}
			break;

		default:
			break;
		}
	}

	public void updateParcelStatus(final int position) {
		// position indexes the adapter's current list, which may be a filtered subset of the full
		// parcel list.
		DialogMgr.parcelHandoverDetailListPopw(getContext(), mHandoverWarehouseBtn, position, mAdapter.getItem(position));
	}

	public void refreshParcelStatus(int status, int position) {
		NewParcelBean bean = mAdapter.getItem(position);
		// The bean is changed in place and only its row is redrawn, without reloading the whole
		// list.
		bean.setParcelStatus(status);
		mAdapter.updateItemView(position, bean);
	}

	public void handoverWarehous() {
		if (item.getParcelDtos() != null && item.getParcelDtos().size() > 0) {
			showLoadingDialog(null);
			// The loading dialog stays up until message 1360 arrives in handleMessage and cancels
			// it.
			AppHttp.getInstance().parcelHandoverWarehous(item.getParcelDtos(), item.getTaskId());
		} else {
			showToast("交件失败");
		}

	}

	/**
	 * A parcel matches when its bag code contains the query anywhere, e.g. "45" matches "12345";
	 * parcels with an empty bag code never match, and the result is empty when item has no
	 * parcels.
	 */
	private ArrayList<NewParcelBean> serachParcelByBagCode(String code) {
		ArrayList<NewParcelBean> list = new ArrayList<>();
		if (item != null && item.getParcelDtos() != null && item.getParcelDtos().size() > 0) {
			for (NewParcelBean entity : item.getParcelDtos()) {
				if (isNotEmpty(entity.getBagCode()) && entity.getBagCode().contains(code)) {
					list.add(entity);
				}
			}
			return list;
		} else {
			return list;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1360:// 包裹交接
			cancelLoadingDialog();
			ReqResult reqResult = JSON.parser(msg.obj);
			// On success the screen closes; otherwise the server's message is shown and the screen
			// stays open.
			if (checkLoginStatus(reqResult)) {
				showToast("交接成功！");
				finish();
			} else {
				showToast(reqResult.getMessage());
			}
			return true;
		default:
			break;
		}
		// Messages not handled here go to the superclass.
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan, or any other non-OK result, changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == 9996) {
			String result = data.getStringExtra("result");
			if (StringUtils.isEmpty(result)) {
				return;
			}
			// Only the text after the last '=' is kept, e.g. "x?code=AB12" gives "AB12", and text
			// with no '=' is used whole.
			int index = result.lastIndexOf("=");
			if (index > -1) {
				result = result.substring(index + 1, result.length());
			}
			// setText fires the text watcher, so the scanned code is filtered after the usual 500
			// ms delay.
			mCodeET.setText(result);

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
