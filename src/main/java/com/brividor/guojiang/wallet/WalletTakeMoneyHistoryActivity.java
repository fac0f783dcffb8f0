/*
 * Shows the withdrawal history and whether a WeChat account is bound for payouts. The binding
 * details (openId, name and head image URL) come from the starting intent. They can be replaced by
 * the reply from CourierBindWXActivity, and finish always returns them to the caller. The history
 * is paged: page 1 is requested on create and on refresh, and later pages are requested from the
 * footer. Replies arrive in handleMessage as message 1340 and are parsed into the shared result
 * field. That field fills the adapter and tells the footer whether more pages remain.
 */
package com.brividor.guojiang.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.WalletTakeMoneyHistoryBean;
import com.obsavio.station.R;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.GlideUtil;
import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class WalletTakeMoneyHistoryActivity extends BaseActivity2 {
	private SListView mListview;
	private WalletTakeMoneyHistoryAdapter mAdapter;
	/**
	 * Last parsed page. While it is null, the footer requests nothing.
	 */
	private ReqResult<WalletTakeMoneyHistoryBean> result = null;
	private LinearLayout mUnBoundLL;
	private LinearLayout mBindLL;
	private CircularImage mTitleIV;
	private TextView mNickNameTV;

	/**
	 * Binding state; an empty openId means no account is bound.
	 */
	private String openId;
	private String name;
	private String headImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the binding fields already hold their
		// values when setup runs.
		openId = getIntent().getStringExtra("openId");
		name = getIntent().getStringExtra("name");
		headImgUrl = getIntent().getStringExtra("headImgUrl");
		super.onCreate(savedInstanceState);
		// Reads the layouts that findViewById stores, so it runs only after super.onCreate.
		updateWXInfoView();
		showLoadingDialog(null);
		AppHttp.getInstance().courierWalletTakeMoneyRecord(1);

	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.wallet_take_money_history);
		super.findViewById();
		getAppTitle().setCommonTitle("提现记录", new TitleRes("联系客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogMgr.showPhoneDialog(getContext(), null);
			}
		}));
		mListview = (SListView) findViewById(R.id.listView);
		mAdapter = new WalletTakeMoneyHistoryAdapter(null, getContext());
		mListview.setAdapter(mAdapter);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh requests page 1, which handleMessage treats as a replacement of the
				// list.
				AppHttp.getInstance().courierWalletTakeMoneyRecord(1);
			}
		});
		mListview.setFooterListener(new FooterListener() {
			@Override
			public void onFooterVisible() {
				// Footer paging stops once the last page is loaded: on page 3 of 3 no request is
				// sent.
				if (result != null && result.getPageNum() < result.getTotalPage())
					AppHttp.getInstance().courierWalletTakeMoneyRecord(result.getPageNum() + 1);
			}
		});
		mUnBoundLL = (LinearLayout) findViewById(R.id.unbound_ll);
		mBindLL = (LinearLayout) findViewById(R.id.bind_ll);
		findViewById(R.id.bind_now_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), CourierBindWXActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("openId", openId);
				intent.putExtra("headImageUrl", headImgUrl);
				// Sends the current binding under the key "headImageUrl" and waits for request
				// code 101, which onActivityResult handles.
				startActivityForResult(intent, 101);
			}
		});
		mTitleIV = (CircularImage) findViewById(R.id.title_img);
		mNickNameTV = (TextView) findViewById(R.id.nick_name_tv);

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1340:
			cancelLoadingDialog();
			onRefreshComplete();
			result = JSON.parseList(msg.obj, WalletTakeMoneyHistoryBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						// Creates the adapter if it is missing, so the item calls below have
						// something to fill.
						if (mAdapter == null) {
							mAdapter = new WalletTakeMoneyHistoryAdapter(null, getContext());
							mListview.setAdapter(mAdapter);
						}
						// Page 1 replaces the rows and later pages are appended.
						if (result.getPageNum() == 1)
							mAdapter.setItems(result.getResultList(), true);
						else
							mAdapter.appendItems(result.getResultList(), true);
						mListview.updateFooter(result.getPageNum(), result.getTotalPage());
					} else {
						// When the login check fails, the server's message is shown and the list
						// is left unchanged.
						showToast(result.getMessage());
					}
				}
			});
			return true;

		default:
			return super.handleMessage(msg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to request 101 replaces the binding and redraws the header.
		// Other results keep the old values.
		if (resultCode == RESULT_OK) {
			if (requestCode == 101) {
				name = data.getStringExtra("name");
				headImgUrl = data.getStringExtra("headImageUrl");
				openId = data.getStringExtra("openId");
				updateWXInfoView();
			}

		}
	}

	private void updateWXInfoView() {
		// A non-empty openId shows the bound panel with the avatar and nickname; otherwise the
		// unbound panel with its bind button is shown.
		if (isNotEmpty(openId)) {
			mUnBoundLL.setVisibility(View.GONE);
			mBindLL.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(getContext(), headImgUrl, 0, mTitleIV);
			mNickNameTV.setText(name);
		} else {
			mUnBoundLL.setVisibility(View.VISIBLE);
			mBindLL.setVisibility(View.GONE);

		}
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_OK with the latest binding, so the caller receives any change
		// made here.
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("headImageUrl", headImgUrl);
		intent.putExtra("openId", openId);
		setResult(RESULT_OK, intent);
		super.finish();
	}

}
