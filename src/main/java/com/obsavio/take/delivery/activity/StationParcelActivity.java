/*
 * Shows one of three parcel lists chosen by the "from" extra (1, 2 or 3, matching the titles set
 * in findViewById) and reloads it whenever a filter changes. Every load goes through
 * AppHttp.queryByStatusToday with that list type, a company filter, the retention day count and
 * the search text, behind a loading dialog. The reply arrives as message 1510 in handleMessage,
 * which fills the adapter and updates the count or retention notice on the UI thread. Filters come
 * from three places: the company picker (request 100), typing or scanning into the search field
 * (request 2001), and daySetting for the retention threshold.
 */
package com.obsavio.take.delivery.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.delivery.adapter.StationParcelAdapter;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.model.PostCompanyBean;
import com.obsavio.take.parcel.ParcelDetailsActivity;
import com.obsavio.take.parcel.ParcelExpressCompanyActivity;

import droid.frame.utils.lang.Str;

public class StationParcelActivity extends BaseActivity2 implements View.OnClickListener {
	/** 列表类型：1 今日入库 2 今日取件 3 滞留件 */
	private int from;
	private StationParcelAdapter mAdapter;
	private ListView mListView;
	private EditText mChoosePostCompanyTV;
	private EditText mPhoneEdit;
	/**
	 * Copy of the company field's text, refreshed on every edit; its emptiness decides whether
	 * that watcher reloads the list.
	 */
	protected String expressCompany;
	/**
	 * Search text from the phone field with whitespace removed by Str.strClearEmpty; it stays null
	 * until the first editor action and is reset to "" when the field is cleared.
	 */
	private String contents;
	private TextView mParcelNum, mAmend;
	/**
	 * Day threshold for the retention list, shown in red in the notice and passed to every query.
	 */
	private Integer retention;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are read before super.onCreate so both fields already hold values when any view
		// setup reads them.
		from = getIntent().getIntExtra("from", 0);
		retention = AppCache.getRetention();
		// Defaults to 1 day and is written back, so the cache holds a value from then on.
		if (retention == null) {
			retention = 1;
		}
		AppCache.setRetention(retention);

		super.onCreate(savedInstanceState);
		// Initial load with no company filter; contents is still null at this point.
		if (from == 1) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(1, "", retention, contents);
		} else if (from == 2) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(2, "", retention, contents);
		} else if (from == 3) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(3, "", retention, contents);
		}		
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_parcel_activity);
		super.findViewById();
		if (from == 1) {
			getAppTitle().setCommonTitle("今日入库");
		} else if (from == 2) {
			getAppTitle().setCommonTitle("今日取件");
		} else if (from == 3) {
			getAppTitle().setCommonTitle("滞留件");
		}
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mParcelNum = (TextView) findViewById(R.id.parcel_num); 
		mAmend = (TextView) findViewById(R.id.amend); 
		mAmend.setOnClickListener(this);
		// The underline flag is OR-ed in so the paint's existing flags are kept.
		mAmend.getPaint().setFlags(mAmend.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		if (from == 3) {
			// With a retention of 1 the notice reads "超过1天未取走，会被列为滞留件", with the number in red.
			mParcelNum.setText(Html.fromHtml("<font color = '#3f3f3f'>超过</font><font color = '#d0021b'>" + retention + "</font><font color = '#3f3f3f'>天未取走，会被列为滞留件</font>"));
			mAmend.setVisibility(View.VISIBLE);
			
		} else {
			mAmend.setVisibility(View.GONE);
		}
		
		mListView = (ListView) findViewById(R.id.listview);
		// The adapter starts with no items; the list fills when the 1510 reply arrives.
		mAdapter = new StationParcelAdapter(null, getContext(), from);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ParcelBean item = (ParcelBean) parent.getItemAtPosition(position);
				// Rows that give no ParcelBean are ignored rather than opening an empty details
				// screen.
				if (item == null)
					return;
				Intent intent = new Intent();
				intent.setClass(getContext(), ParcelDetailsActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
			}
		});
		mChoosePostCompanyTV = (EditText) findViewById(R.id.choosepostET);
		mChoosePostCompanyTV.setOnClickListener(this);
		mChoosePostCompanyTV.addTextChangedListener(new TextWatcherExt() {
			@Override
			public void afterTextChanged(Editable s) {
				expressCompany = s.toString();
				// Only clearing the company reloads here, without a company filter; picking a
				// company reloads through onActivityResult and queryParcel.
				if (isEmpty(expressCompany)) {
					mChoosePostCompanyTV.setBackgroundResource(R.drawable.station_parcel_btn_3f3f3f_bg);
					mChoosePostCompanyTV.setHint("选择快递公司");
					if (from == 1) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(1, "", retention, contents);
					} else if (from == 2) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(2, "", retention, contents);
					} else if (from == 3) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(3, "", retention, contents);
					}
				}
			}
		});

		mPhoneEdit.setOnClickListener(this);
		findViewById(R.id.scan).setOnClickListener(this);
		Editable etext = mPhoneEdit.getEditableText();
		Selection.setSelection(etext, etext.length());

		mPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Focus is dropped only when text is present. Tapping the field (phone_edit in
				// onClick) makes it focusable again.
				if (!TextUtils.isEmpty(mPhoneEdit.getText())) {
					mPhoneEdit.setFocusable(false);
					mPhoneEdit.setFocusableInTouchMode(false);
					mPhoneEdit.clearFocus();
				}
				contents = mPhoneEdit.getText().toString();
				contents = Str.strClearEmpty(contents);
				if (from == 1) {
					showLoadingDialog(null);
					AppHttp.getInstance().queryByStatusToday(1, "", retention, contents);
				} else if (from == 2) {
					showLoadingDialog(null);
					AppHttp.getInstance().queryByStatusToday(2, "", retention, contents);
				} else if (from == 3) {
					showLoadingDialog(null);
					AppHttp.getInstance().queryByStatusToday(3, "", retention, contents);
				}
				// Returning false leaves the default editor action handling in place after the
				// query.
				return false;
			}
		});
		mPhoneEdit.addTextChangedListener(new TextWatcherExt() {
			@Override
			public void afterTextChanged(Editable s) {

				// Only an emptied field triggers a reload here, resetting contents to "".
				// Non-empty edits, including the scanned text set in onActivityResult, do not
				// query from this watcher.
				if (isEmpty(s)) {
					contents = "";
					if (from == 1) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(1, "", retention, contents);
					} else if (from == 2) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(2, "", retention, contents);
					} else if (from == 3) {
						showLoadingDialog(null);
						AppHttp.getInstance().queryByStatusToday(3, "", retention, contents);
					}
				}
			}
		});
		// 使快递公司不能编辑，不弹出键盘
		mChoosePostCompanyTV.setFocusable(false);  
		mChoosePostCompanyTV.setFocusableInTouchMode(false);  
		mChoosePostCompanyTV.clearFocus();
		mChoosePostCompanyTV.setLongClickable(false);     
		mChoosePostCompanyTV.setTextIsSelectable(false);     
		mChoosePostCompanyTV.setCursorVisible(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosepostET:
			// Focusability is restored before the picker opens, undoing the read-only setup made
			// in findViewById.
			mChoosePostCompanyTV.setFocusable(true);  
			mChoosePostCompanyTV.setFocusableInTouchMode(true);  
			mChoosePostCompanyTV.clearFocus();
			
			Intent intent = new Intent(getContext(), ParcelExpressCompanyActivity.class);
			// Request code 100 is matched in onActivityResult to take the chosen PostCompanyBean.
			startActivityForResult(intent, 100);
			break;
		case R.id.amend:
			DialogMgr.StationParcelAmendPopw(getContext(), mListView);
			break;
		case R.id.phone_edit:
			mPhoneEdit.setFocusable(true);  
			mPhoneEdit.setFocusableInTouchMode(true);  
			mPhoneEdit.requestFocus();  
			// Shows the soft keyboard on the field that was just focused.
			setSoftInput(mPhoneEdit, true);
			break;
		// 扫一扫
		case R.id.scan:
			intent = new Intent();
			intent.setClass(getContext(), AppCaptureActivity.class);
			// Request code 2001 brings the scanned text back under the "result" extra.
			startActivityForResult(intent, 2001);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1510:
			cancelLoadingDialog();
			// The list reply is parsed into ParcelBean items before the login check decides
			// between updating the list and showing the server message.
			final ReqResult rs = JSON.parseList(msg.obj, ParcelBean.class);
			if (checkLoginStatus(rs)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mAdapter == null) {
							mAdapter = new StationParcelAdapter(rs.getResultList(), getContext(), from);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.setItems(rs.getResultList(), true);
						}
						if (from != 3) {
							// A zero total hides the count line; otherwise the shown number is the
							// adapter's item count, not rs.getTotal().
							if (rs.getTotal() == 0) {
								mParcelNum.setVisibility(View.GONE);
							} else {
								mParcelNum.setVisibility(View.VISIBLE);
								mParcelNum.setText("当前条件下共" + mAdapter.getItemsSize() + "个包裹");
							}
						} else {
							// The retention list always shows the threshold notice instead of a
							// count, rebuilt from the current retention.
							mParcelNum.setVisibility(View.VISIBLE);
							mParcelNum.setText(Html.fromHtml("<font color = '#3f3f3f'>超过</font><font color = '#d0021b'>" + String.valueOf(retention) + "</font><font color = '#3f3f3f'>天未取走，会被列为滞留件</font>"));

						}
					}
				});
			} else {
				showToast(rs.getMessage());
			}
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 100) {
			// Only a non-null company puts its name in the field, restyles it and requeries.
			final PostCompanyBean item = (PostCompanyBean) data.getSerializableExtra("item");
			if (item != null) {
				mChoosePostCompanyTV.setText(item.getName());
				mChoosePostCompanyTV.setBackgroundResource(R.drawable.station_parcel_btn_selector_3f3f3f_bg);
				mChoosePostCompanyTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
				queryParcel(); // 查询包裹列表
			}
		} else if (resultCode == RESULT_OK && requestCode == 2001) {
			String s = data.getStringExtra("result");
			if (isEmpty(s)) {
				return;
			}
			// The scan result becomes the search text. Because it is non-empty, the phone watcher
			// does not reload, so the query is sent below.
			mPhoneEdit.setText(s);
			if (from == 1) {
				showLoadingDialog(null);
				// The scanned string is used directly as the search argument with no company
				// filter; contents is not updated.
				AppHttp.getInstance().queryByStatusToday(1, "", retention, s);
			} else if (from == 2) {
				showLoadingDialog(null);
				AppHttp.getInstance().queryByStatusToday(2, "", retention, s);
			} else if (from == 3) {
				showLoadingDialog(null);
				AppHttp.getInstance().queryByStatusToday(3, "", retention, s);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 查询包裹列表 */
	private void queryParcel() {
		// The company's displayed name is what gets sent as the company argument. An empty field
		// returns early because the company watcher already reloads in that case.
		String expressCompanycode = mChoosePostCompanyTV.getText().toString();
		if (isEmpty(expressCompanycode)) {
			return;
		}
		if (from == 1) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(1, expressCompanycode, retention, contents);
		} else if (from == 2) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(2, expressCompanycode, retention, contents);
		} else if (from == 3) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryByStatusToday(3, expressCompanycode, retention, contents);
		}
	}
	
	/**
	 * Sets a new retention threshold (not written to AppCache here), rewrites the notice and
	 * reloads list type 3 with no company or search filter.
	 */
	public void daySetting(int day) {
		retention = day;
		mParcelNum.setText(Html.fromHtml("<font color = '#3f3f3f'>超过</font><font color = '#d0021b'>" + retention + "</font><font color = '#3f3f3f'>天未取走，会被列为滞留件</font>"));
		showLoadingDialog(null);
		AppHttp.getInstance().queryByStatusToday(3, "", retention, "");
	}
}
