/*
 * Lists the parcels waiting at the current station so they can be checked and collected. The list
 * is requested by the station id from AppCache on create, on pull-to-refresh and after successful
 * actions. Each reply arrives in handleMessage, which fills the adapter and keeps mItemsBak as the
 * full unfiltered copy. Typing a four-character bag-code suffix filters the adapter, scanning
 * opens the matching parcel's details, and submit sends the checked ids after a confirmation
 * dialog, while updateCount keeps the select-all box, submit button and counter in line with the
 * adapter's check set.
 */
package com.brividor.guojiang.station;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.StationParcelBean;
import com.brividor.guojiang.model.StationParcelResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;

import droid.frame.ui.dialog.AppDialog;
import droid.frame.umeng.UMeng;
import droid.frame.view.SwipeListViewOnScrollListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class StationParcelListActivity extends BaseActivity2 implements View.OnClickListener
{
	private StationParcelListAdapter mAdapter;
	private CheckBox mCheckButton;
	private EditText mEditInput;
	private ListView mListView;
	private TextView mParcelCount;
	private Button mSubmit;
	/**
	 * Full list from the last load, kept so clearing the suffix filter can restore it and so
	 * submit can read bag codes of checked parcels even when they are filtered out of view.
	 */
	private ArrayList<StationParcelBean> mItemsBak;
	private StationParcelBean clickItem;
	/**
	 * Parcel id that a request-103 scan result is bound to; it is set from outside through
	 * setBindParcelId.
	 */
	private String parcelId;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showLoadingDialog("查询中");
		CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
		AppHttp.getInstance().stationGetAlls(instance.getId());
	}

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.station_check);
		super.findViewById();

		getAppTitle().setCommonTitle("核对包裹信息");

		mEditInput = (EditText) findViewById(R.id.station_check_input);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new StationParcelListAdapter(null, getContext(), mListView);
		mListView.setAdapter(mAdapter);
		mCheckButton = (CheckBox) findViewById(R.id.station_check);
		mCheckButton.setOnClickListener(this);
		mParcelCount = (TextView) findViewById(R.id.station_check_count);
		mSubmit = (Button) findViewById(R.id.station_submit);
		mSubmit.setOnClickListener(this);
		findViewById(R.id.station_scan).setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (mAdapter.isEmpty())
				{
					return;
				}
				StationParcelBean item = (StationParcelBean) parent.getItemAtPosition(position);
				toDetails(item);
			}
		});
		// With nothing checked yet, this leaves submit disabled and the counter at zero.
		updateCount();

		mEditInput.addTextChangedListener(new TextWatcherExt()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Only a full four-character input filters; any other length, including clearing
				// the field, restores the backup list.
				if (s.length() == 4)
				{
					UMeng.click(getContext(), "station_query_bylast4_click");
					ArrayList<StationParcelBean> tempList = new ArrayList<StationParcelBean>();
					// Filters the list currently shown, not the backup. Example: input 1234 keeps
					// a parcel with bag code BG001234; a parcel with another bag code is dropped
					// and unchecked, while one with an empty or literal null bag code is dropped
					// but keeps its check state.
					for (StationParcelBean item : mAdapter.getItems())
					{
						if (!TextUtils.isEmpty(item.getBagCode()) && !"null".equals(item.getBagCode()))
						{
							if (item.getBagCode().trim().endsWith(s.toString()))
							{
								tempList.add(item);
							}
							else
							{
								if (mAdapter.getCheckIds().size() != 0)
								{
									mAdapter.getCheckIds().remove(item.getParcelId());
									updateCount();
								}
							}
						}
					}
					mAdapter.setItems(tempList, true);
				}
				else
				{
					mAdapter.setItems(mItemsBak, true);
				}

			}
		});
		
		mListView.setFooterDividersEnabled(true);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
				AppHttp.getInstance().stationGetAlls(instance.getId());
			}
		});
		this.mListView.setOnScrollListener(new SwipeListViewOnScrollListener(mSwipeLayout));
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		int w = msg.what;
		switch (w)
		{
		case 513:
		{
			// Handles the parcel list reply; the refresh spinner and loading dialog stop whether
			// or not the reply is accepted.
			onRefreshComplete();
			cancelLoadingDialog();
			final ReqResult listResult = JSON.parser(msg.obj, StationParcelResult.class);
			if (checkLoginStatus(listResult))
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						StationParcelResult result = (StationParcelResult) listResult.getResult();
						if (result == null)
						{
							return;
						}
						// A missing unpaid or paid list counts as empty. Counts are taken before
						// merging because addAll grows unPayed: with 3 unpaid and 2 paid the
						// adapter gets 5 items, unpaid first, and the unpaid count stays 3. Old
						// check marks are cleared since the reloaded list may not hold those
						// parcels.
						ArrayList<StationParcelBean> unPayed;
						ArrayList<StationParcelBean> payed;
						if (result.getUnPayed() != null)
						{
							unPayed = result.getUnPayed();
						}
						else
						{
							unPayed = new ArrayList<StationParcelBean>();
						}
						if (result.getPayed() != null)
						{
							payed = result.getPayed();
						}
						else
						{
							payed = new ArrayList<StationParcelBean>();
						}
						mAdapter.getCheckIds().clear();
						mAdapter.setUnPayCount(unPayed.size());
						mAdapter.setPayedCount(payed.size());
						unPayed.addAll(payed);
						mAdapter.setItems(unPayed, true);
						// A separate list holding the same items, so later filtering of the
						// adapter does not shrink it.
						mItemsBak = new ArrayList<StationParcelBean>();
						mItemsBak.addAll(unPayed);
						// The pay banner appears only when some parcel is unpaid, showing the item
						// and unpaid counts and the total price from the reply.
						if (mAdapter.getUnPayCount() > 0)
						{
							findViewById(R.id.parcel_wait_pay_item).setVisibility(View.VISIBLE);
							TextView parcel_cellect_count = (TextView) findViewById(R.id.parcel_cellect_count);
							TextView parcel_need_pay_cost = (TextView) findViewById(R.id.parcel_need_pay_cost);
							parcel_cellect_count.setText("共" + mAdapter.getItemsSize() + "个包裹待揽收(" + mAdapter.getUnPayCount() + "个未支付)");
							parcel_need_pay_cost.setText("对方需支付" + result.getToatlPrice() + "元");
						}
						else
						{
							findViewById(R.id.parcel_wait_pay_item).setVisibility(View.GONE);
						}
					}
				});
			}
			else
			{
				showToast(listResult.getMessage());
			}
		}
			break;

		case 1210:
		{
			// On a successful binding reply the list is reloaded so the newly bound bag code
			// shows.
			cancelLoadingDialog();
			ReqResult request = JSON.parser(msg.obj);
			if (checkLoginStatus(request))
			{
				showToast("绑定成功");
				showLoadingDialog(null);
				CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
				AppHttp.getInstance().stationGetAlls(instance.getId());
			}
			else
			{
				showToast(request.getMessage());
			}
		}
			break;
		case 516:
			// Parcels whose ids were sent are removed from the shown list, the backup is rebuilt
			// from what remains, and the sent ids are cleared.
			cancelLoadingDialog();
			final ReqResult req = JSON.parser(msg.obj);
			if (checkLoginStatus(req))
			{
				showToast(req.getMessage());
				for (Iterator<StationParcelBean> iterator = mAdapter.getItems().iterator(); iterator.hasNext();)
				{
					StationParcelBean item = iterator.next();
					if (ids != null && ids.contains(item.getParcelId()))
					{
						iterator.remove();
					}
				}
				mItemsBak.clear();
				mItemsBak.addAll(mAdapter.getItems());
				ids.clear();
				// The screen closes once no parcels remain; otherwise the counter is recomputed,
				// and the list is fetched again from the server.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						showToast(req.getMessage());
						mAdapter.notifyDataSetChanged();
						if (mAdapter.isEmpty())
						{
							finish();
						}
						updateCount();
					}
				});
				CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
				AppHttp.getInstance().stationGetAlls(instance.getId());
			}
			else
			{
				showToast(req.getMessage());
			}
			break;

		default:
			return super.handleMessage(msg);
		}
		return true;
	}

	public void updateCount()
	{
		// The select-all box is ticked only when at least one parcel is checked and every shown
		// parcel is checked; submit is enabled for any non-zero count.
		int count = mAdapter.getCheckIds().size();
		if (count > 0 && mAdapter.getItems().size() == count)
		{
			mCheckButton.setChecked(true);
		}
		else
		{
			mCheckButton.setChecked(false);
		}

		if (count == 0)
		{
			setButtonEnableStyle(mSubmit, false);
		}
		else
		{
			setButtonEnableStyle(mSubmit, true);
		}

		String text = "已选择" + count + "个包裹";
		// The span starts at index 3, after the three-character prefix, and covers the count's
		// digits: for 12 the text is 已选择12个包裹 and indexes 3 to 5 are coloured.
		SpannableString span = new SpannableString(text);
		// 高亮显示数量
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#F7622E")), 3, 3 + String.valueOf(count).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mParcelCount.setText(span);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.station_check:
			CheckBox checkButton = (CheckBox) v;
			mAdapter.checkAlls(checkButton.isChecked());
			updateCount();
			break;

		case R.id.station_submit:
			final int count = mAdapter.getCheckIds().size();
			if (count == 0)
			{
				showToast("选择揽收的包裹");
				break;
			}
			// Any checked parcel whose bag code in the backup list is empty or the literal string
			// null blocks the submit, even when that parcel is filtered out of view.
			boolean issubmit = false;
			for (Integer id : mAdapter.getCheckIds())
			{
				for (StationParcelBean item : mItemsBak)
				{
					if (id.intValue() == item.getParcelId())
					{
						if (TextUtils.isEmpty(item.getBagCode()) || "null".equals(item.getBagCode()))
						{
							issubmit = true;
							break;
						}
					}
				}
			}

			if (issubmit)
			{
				showToast("还有包裹未绑定投递编号,请先进行绑定,再进行揽收");
			}
			else
			{
				// On confirm, the checked set is kept in ids so the collection reply can remove
				// those parcels, and the request carries the station's sender phone and the set's
				// text form, such as [5, 9].
				final AppDialog dialog = new AppDialog(getContext());
				dialog.setContent("你将揽收" + count + "个包裹");
				dialog.setCancelClickListener("取消", null);
				dialog.setConfirmClickListener("确定", new View.OnClickListener()
				{
					public void onClick(View v)
					{
						showLoadingDialog(null);
						ids = mAdapter.getCheckIds();
						CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
						AppHttp.getInstance().stationParclCheck(instance.getSenderPhone(), mAdapter.getCheckIds().toString());
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;

		case R.id.station_scan:
			UMeng.click(getContext(), "station_query_byscan_click");
			Intent intent = new Intent();
			intent.setClass(getContext(), AppCaptureActivity.class);
			intent.setAction("guojiang_check_parcel");
			startActivityForResult(intent, 101);
			break;

		default:
			break;
		}
	}

	public void setBindParcelId(String parcelId)
	{
		this.parcelId = parcelId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent backIntent)
	{
		// Scan results are cut to the text after the last equals sign, so code=A1234 becomes
		// A1234, and text without one is used whole; request 101 then looks that code up among the
		// shown parcels.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			String str = backIntent.getStringExtra("result");
			int index = str.lastIndexOf("=");
			if (index > -1)
			{
				str = str.substring(index + 1, str.length());
			}
			StationParcelBean parcelItem = checkParcelByCode(str);
			if (parcelItem == null)
			{
				showToast("代收列表中没有此包裹");
			}
			else
			{
				toDetails(parcelItem);
			}
		}
		else if (requestCode == 102 && resultCode == Activity.RESULT_OK)
		{
			CabinetBean.StationCabubetBean instance = AppCache.getCabinetOrStation();
			AppHttp.getInstance().stationGetAlls(instance.getId());
			mAdapter.notifyDataSetChanged();
		}
		else if (requestCode == 103 && resultCode == Activity.RESULT_OK)
		{
			// Request 103 sends the scanned bag code together with parcelId for binding.
			String str = backIntent.getStringExtra("result");
			int index = str.lastIndexOf("=");
			if (index > -1)
			{
				str = str.substring(index + 1, str.length());
			}
			showLoadingDialog(null);
			AppHttp.getInstance().bagCodeBindParcel(str, parcelId);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, backIntent);
		}
	}

	/**
	 * Ids sent with the last collection request, read back when its reply arrives.
	 */
	private HashSet<Integer> ids;

	/**
	 * Opens details with request code 102, whose RESULT_OK makes this list reload.
	 */
	private void toDetails(StationParcelBean item)
	{
		this.clickItem = item;
		Intent intent = new Intent();
		intent.setClass(getContext(), StationParcelDetailsActivity.class);
		intent.putExtra("item", item);
		startActivityForResult(intent, 102);

	}

	/**
	 * Returns the first shown parcel whose bag code matches the scanned code by isEquals, or null
	 * when none does; parcels hidden by the suffix filter are not searched.
	 */
	private StationParcelBean checkParcelByCode(String code)
	{
		for (StationParcelBean parcelBean : mAdapter.getItems())
		{
			if (isEquals(parcelBean.getBagCode(), code))
			{
				return parcelBean;
			}
		}
		return null;

	}
}
