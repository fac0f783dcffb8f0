/*
 * Shared base for the activity list pages. findViewById wires the list and pull-to-refresh views:
 * tapping an item opens ActiveActivity with the item and this page's activeType, and a pull
 * repeats the list query. Subclasses set mAdapter and activeType after calling super.findViewById
 * and pass each reply's payload to handleMessage(Object), which parses it into ActiveBean entries
 * and replaces the adapter contents on the UI thread.
 */
package com.obsavio.take.active;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.active.adapter.ActiveAdapter;
import com.obsavio.take.model.ActiveBean;

import droid.frame.view.xlist.SListView;

/**
 * 活动
 *
 */
public class BaseActiveFragment extends BaseFragment {
	protected SListView mListView;
	protected SwipeRefreshLayout mRefreshLayout;
	protected ActiveAdapter mAdapter = null;
	protected int activeType = 0;

	@Override
	protected void findViewById() {
		super.findViewById();
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView = (SListView) findViewById(R.id.active_listiew);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActiveBean item = (ActiveBean) parent
						.getItemAtPosition(position);
				// Null items are ignored.
				if (item != null) {
					Intent intent = new Intent(getActivityContext(),
							ActiveActivity.class);
					intent.putExtra("item", item);
					// activeType is read when the item is tapped, so the value a subclass sets
					// after super.findViewById applies.
					intent.putExtra("activeType", activeType);
					startActivity(intent);
				}
			}
		});
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Uses activeType at pull time; the reply comes back as a message that the
				// subclass routes to handleMessage(Object).
				AppHttp.getInstance().queryActiveData(activeType);
			}
		});
	}
	/**
	 * Holds the latest parsed reply, which the posted runnable reads.
	 */
	protected ReqResult<ActiveBean> result;
	/**
	 * Clears the loading and refresh indicators before parsing, so they stop even when parsing
	 * fails. On an exception it toasts a load failure and returns null; otherwise it returns the
	 * parsed result while the list update may still be waiting on the UI thread.
	 */
	protected ReqResult<ActiveBean> handleMessage(Object obj) {
		cancelLoadingDialog();
		onRefreshComplete();
		try {
			result = JSON.parseList(obj, ActiveBean.class);// 将JSON转换为实体类
			getActivityContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						// Re-attaches mAdapter if the list has no adapter.
						if (mListView.getAdapter()==null) {
							mListView.setAdapter(mAdapter);
						}
						mAdapter.setItems(result.getResultList(), true);
					} else {
						showToast(result.getMessage());
					}
				}
			});
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			showToast("数据加载失败");
		}
		return null;
	}

}
