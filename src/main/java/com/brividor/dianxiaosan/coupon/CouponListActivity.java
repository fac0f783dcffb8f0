/*
 * Lists the user's coupons and, when opened with a cost extra, lets the user pick one and returns
 * it to the caller. The intent extras supply the cost sent with each request and the id of the
 * coupon to mark as selected. The from extra decides whether the adapter adds its trailing
 * stamp-store row. Every resume, pull-to-refresh and footer scroll calls newCouponList(cost), and
 * handleMessage parses the 1207 reply. It then replaces or appends the page and updates a header
 * that shows the coupon count. The title's right button opens CouponExpireListActivity.
 */
package com.brividor.dianxiaosan.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.CouponBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity2 {

	private SListView mListView = null;
	private CouponListAdapter mAdapter = null;
	private ReqResult<CouponBean> result = null;
	private String cost;
	private String from;
	/**
	 * Id of the coupon to mark as selected; it is -1 when the intent has no couponId extra.
	 */
	private int couponId;

	private LayoutInflater mLayoutInflater = null;
	private TextView mTipsContentTV = null;
	private View mHeadView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so couponId, cost and from are already set if
		// the base class runs findViewById during creation.
		if (getIntent() != null) {
			couponId = getIntent().getIntExtra("couponId", -1);
			cost = getIntent().getStringExtra("cost");
			from = getIntent().getStringExtra("from");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.coupon_list);
		super.findViewById();
		TextView rightTV = (TextView) findViewById(R.id.title_right_text);
		rightTV.setTextColor(Color.parseColor("#6F8FAF"));
		
		mLayoutInflater = LayoutInflater.from(this);
		
		getAppTitle().setCommonTitle("我的邮票",new TitleRes("失效邮票", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), CouponExpireListActivity.class);
				startActivity(intent);
			}
		}));

		mListView = (SListView) findViewById(R.id.listview);
		mListView.setDivider(null);
		// The tips header is inflated without a parent and added before any adapter is set;
		// handleMessage sets its text and visibility once a page arrives.
		mHeadView = mLayoutInflater.inflate(R.layout.layout_tips, null);
		mTipsContentTV = (TextView) mHeadView.findViewById(R.id.tipscontentTV);
		mListView.addHeaderView(mHeadView);
		ArrayList<CouponBean> list = new ArrayList<CouponBean>();
		mAdapter = new CouponListAdapter(list, getContext());
		// The trailing stamp-store row appears only when no from extra was passed.
		mAdapter.setShowFooter(from == null);
		mAdapter.setSelectId(couponId);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * Callback method to be invoked when an item in this AdapterView has
			 * been clicked.
			 * <p>
			 * Implementers can call getItemAtPosition(position) if they need to access
			 * the data associated with the selected item.
			 *
			 * @param parent   The AdapterView where the click happened.
			 * @param view     The view within the AdapterView that was clicked (this
			 *                 will be a view provided by the adapter)
			 * @param position The position of the view in the adapter.
			 * @param id       The row id of the item that was clicked.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking works only when a cost extra was given: the tapped coupon goes back as
				// the item extra with RESULT_OK, and the screen closes. The header row carries no
				// data, so getItemAtPosition returns null for it and the tap is ignored.
				if (cost != null) {
					try {
						CouponBean couponBean = (CouponBean) parent.getItemAtPosition(position);
						if (couponBean == null) {
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("item", couponBean);
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	AppHttp.getInstance().newCouponList(cost);
		    }
		});
		mListView.setFooterListener(new FooterListener() {
			
			@Override
			public void onFooterVisible() {
				if ((result.getPageNum()) < result.getTotalPage()) {
					AppHttp.getInstance().newCouponList(cost);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first start and the return from the
		// expired-coupons screen.
		AppHttp.getInstance().newCouponList(cost);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1207:
				// No loading dialog is shown on this screen, so only the refresh indicator is
				// stopped.
				onRefreshComplete();
				result = JSON.parseList(msg.obj, CouponBean.class);
				if(checkLoginStatus(result)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mListView.getAdapter() == null) {
								mListView.setAdapter(mAdapter);
							}
							if (result.getPageNum() <= 1) {
								mAdapter.setItems(result.getResultList(), true);
							} else {
								mAdapter.appendItems(result.getResultList(), true);
							}
							if (mHeadView != null) {
								// The count is read from the adapter after the set or append, so
								// it covers every loaded page; for example, two pages of 10 show
								// 20. With no coupons, the header is hidden.
								if(mAdapter.getItemsSize() > 0) {
									mHeadView.setVisibility(View.VISIBLE);
									mTipsContentTV.setText(String.format(getString(R.string.mystamptips), mAdapter.getItemsSize()));
								} else {
									mHeadView.setVisibility(View.GONE);
								}
							}
							mListView.updateFooter(result.getPageNum(), result.getTotalPage());
						}
					});
				} else {
					showToast(result.getMessage());
				}
				return true;
			default:
				break;
		}
		return super.handleMessage(msg);
	}
}
