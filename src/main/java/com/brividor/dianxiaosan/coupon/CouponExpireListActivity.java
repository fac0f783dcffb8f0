/*
 * Shows the user's disabled coupons in a paged list that supports pull-to-refresh. onCreate shows
 * a loading dialog and requests the first page with code 1209. Pull-to-refresh and reaching the
 * list footer send the same request again. handleMessage parses each 1209 reply into a ReqResult,
 * then replaces or extends the adapter's items with it. The last parsed reply stays in result so
 * the footer listener can tell whether more pages remain.
 */
package com.brividor.dianxiaosan.coupon;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.CouponBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class CouponExpireListActivity extends BaseActivity2 {

	private SListView mListView = null;
	private CouponListAdapter mAdapter = null;
	/**
	 * Latest parsed reply; its page number and total page count decide whether the footer asks for
	 * more and whether a reply replaces or appends items.
	 */
	private ReqResult<CouponBean> result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		AppHttp.getInstance().queryCouponDisableList(1209);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.coupon_list);
		super.findViewById();

		getAppTitle().setCommonTitle("失效邮票");

		mListView = (SListView) findViewById(R.id.listview);
		ArrayList<CouponBean> list = new ArrayList<CouponBean>();
		mAdapter = new CouponListAdapter(list, getContext());
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	AppHttp.getInstance().queryCouponDisableList(1209);
		    }
		});
		mListView.setFooterListener(new FooterListener() {
			
			@Override
			public void onFooterVisible() {
				// More is requested only while the last page is below the total; for example, page
				// 2 of 3 sends a request and page 3 of 3 does not.
				if ((result.getPageNum()) < result.getTotalPage()) {
					AppHttp.getInstance().queryCouponDisableList(1209);
				}
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1209:
				cancelLoadingDialog();
				onRefreshComplete();
				result = JSON.parseList(msg.obj, CouponBean.class);
				if(checkLoginStatus(result)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The adapter is attached on the first successful reply rather than in
							// findViewById.
							if (mListView.getAdapter() == null) {
								mListView.setAdapter(mAdapter);
							}
							// Page 1 or lower replaces the whole list, so a pull-to-refresh drops
							// earlier pages; later pages are appended.
							if (result.getPageNum() <= 1) {
								mAdapter.setItems(result.getResultList(), true);
							} else {
								mAdapter.appendItems(result.getResultList(), true);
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
