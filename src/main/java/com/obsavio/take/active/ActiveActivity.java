/*
 * Shows the weekly ranking for one activity item passed in the starting Intent. onCreate reads the
 * item and activeType, then requests the rank data. findViewById picks the title texts and banner
 * image from the item's type. Reply 1264 is parsed on the handler's thread and applied on the UI
 * thread: the user's own rank, the declaration HTML, the week text, the top-three prize texts and
 * the rank list.
 */
package com.obsavio.take.active;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.active.adapter.ActiveRankListAdapter;
import com.obsavio.take.model.ActiveBean;
import com.obsavio.take.model.ActiveRankListBean;
import com.obsavio.take.utils.StringUtils;

import java.util.ArrayList;

/**
 * 活动
 *
 */
public class ActiveActivity extends BaseActivity2 {
	/**
	 * Prize amount views for ranks one to three, filled by updateView.
	 */
	private TextView mFirstMoneyTV;
	private TextView mSecondMoneyTV;
	private TextView mThirdMoneyTV;

	/**
	 * Prize description views for ranks one to three, paired with the amount views above.
	 */
	private TextView mFirstContentTV;
	private TextView mSecondContentTV;
	private TextView mThirdContentTV;

	/**
	 * Show the current user's own rank and parcel count from the reply's mine entry.
	 */
	private TextView mMineRankTV;
	private TextView mMineParcelCount;
	
	private ListView mRankListView;

	private ActiveRankListAdapter mAdapter = null;
	
	private ActiveBean activeBean = null;
	/**
	 * Stays 0 unless the Intent supplies activeType, and is forwarded to the rank query.
	 */
	private int activeType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the fields are already set for anything the base onCreate
		// runs; findViewById reads activeBean.getType().
		activeBean = (ActiveBean) getIntent().getSerializableExtra("item");
		activeType = getIntent().getIntExtra("activeType", 0);
		super.onCreate(savedInstanceState);
		// The rank query runs only when an item was passed, and it sends the item's type and week
		// with the list page's activeType.
		if (activeBean != null) {
			showLoadingDialog(null);
			AppHttp.getInstance().queryActiveRankData(activeBean.getType(),
					activeBean.getWeek(),activeType);
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_active);
		super.findViewById();
		// Type 1 picks one set of title texts and banner image; every other type value, not only
		// 0, gets the other set.
		if (activeBean.getType() == 1) {
			getAppTitle().setCommonTitle("代收荣誉榜");
			((TextView) findViewById(R.id.title_tv)).setText("周代收量前三驿站可获以下奖品：");
			((ImageView) findViewById(R.id.active_title_iv))
					.setImageResource(R.drawable.active_collection_bt);
			((TextView) findViewById(R.id.week_rank_title_tv)).setText("本周代收荣誉榜");
		} else {
			getAppTitle().setCommonTitle("寄件荣誉榜");
			((TextView) findViewById(R.id.title_tv)).setText("周寄件量前三驿站可获以下奖品：");
			((ImageView) findViewById(R.id.active_title_iv))
					.setImageResource(R.drawable.active_sent_bt);
			((TextView) findViewById(R.id.week_rank_title_tv)).setText("本周寄件荣誉榜");
		}
		((TextView) findViewById(R.id.active_week_tv)).setText("第"
				+ activeBean.getWeek() + "期");
		((TextView) findViewById(R.id.store_name_tv)).setText("我的驿站");
		mFirstMoneyTV = (TextView) findViewById(R.id.first_money_tv);
		mSecondMoneyTV = (TextView) findViewById(R.id.second_money_tv);
		mThirdMoneyTV = (TextView) findViewById(R.id.third_money_tv);
		mFirstContentTV = (TextView) findViewById(R.id.first_content_tv);
		mSecondContentTV = (TextView) findViewById(R.id.second_content_tv);
		mThirdContentTV = (TextView) findViewById(R.id.third_content_tv);
		mRankListView = (ListView) findViewById(R.id.rank_listview);
		mMineRankTV = (TextView) findViewById(R.id.ranking_tv);
		mMineParcelCount = (TextView) findViewById(R.id.parcel_num_tv);

		// The adapter starts with no items, and the 1264 reply fills it through setItems.
		mAdapter = new ActiveRankListAdapter(null, getContext());
		mRankListView.setAdapter(mAdapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1264:
			cancelLoadingDialog();
			// The reply is parsed on the thread that delivered the message, and every view update
			// is posted through runOnUiThread.
			final ReqResult<ActiveRankListBean> result = JSON
					.parser(msg.obj, ActiveRankListBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On failure only the server message is toasted, and the views keep their
					// previous content.
					if (checkLoginStatus(result)) {
						ActiveRankListBean result2 = result.getResult();
						// A successful reply without a result body leaves every view unchanged.
						if (result2==null) {
							return;
						}
						ActiveRankListBean.MineRankBean mine = result2.getMine();
						// With no own entry, the rank shows a placeholder text and the parcel
						// count shows 0.
						if (mine != null) {
							mMineRankTV.setText(mine.getRank());
							mMineParcelCount.setText(mine.getParcelCount());
						}else{
							mMineRankTV.setText("暂无排名");
							mMineParcelCount.setText("0个");
						}

						((TextView) findViewById(R.id.active_introduce_tv))
								.setText(Html.fromHtml(result2.getActiveDeclare()));
						((TextView) findViewById(R.id.active_date_tv))
								.setText(result2.getWeek());
						// updateView and the adapter get the same list: updateView reads only its
						// first three entries for the prize rows, while the adapter shows every
						// entry.
						updateView(result2.getList());
						mAdapter.setItems(result2.getList(), true);
						((ScrollView) findViewById(R.id.scrollview))
								.smoothScrollTo(0, 0);
					} else {
						showToast(result.getMessage());
					}
				}
			});
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}

	/**
	 * Fills the three prize rows. A null or empty list sets all six texts to defaults. Otherwise
	 * entry i (0, 1 or 2) fills row i+1, with Reward1 as the amount and Reward2 as the
	 * description. The default texts are the same whatever the activity type.
	 */
	private void updateView(ArrayList<ActiveRankListBean.RankListBean> list) {
		if (list == null || list.size() == 0) {
			if (activeBean.getType() == 1) {
				mFirstMoneyTV.setText("38元");
				mFirstContentTV.setText("赠送邮票3张");
				mSecondMoneyTV.setText("28元");
				mSecondContentTV.setText("赠送邮票2张");
				mThirdMoneyTV.setText("18元");
				mThirdContentTV.setText("赠送邮票1张");
			}else{
				mFirstMoneyTV.setText("38元");
				mFirstContentTV.setText("赠送邮票3张");
				mSecondMoneyTV.setText("28元");
				mSecondContentTV.setText("赠送邮票2张");
				mThirdMoneyTV.setText("18元");
				mThirdContentTV.setText("赠送邮票1张");
			}
		} else {
			// Entries past index 2 are skipped. Example: with a two-entry list, rows one and two
			// are updated and row three keeps whatever text it had before.
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					// Each field falls back on its own: an empty Reward1 with a non-empty Reward2
					// shows the default amount next to the server's description.
					if (StringUtils.isEmpty(list.get(i).getReward1())) {
						if (activeBean.getType() == 1) {
							mFirstMoneyTV.setText("38元");
						}else{
							mFirstMoneyTV.setText("38元");
						}
					} else {
						mFirstMoneyTV.setText(list.get(i).getReward1());
					}
					if (StringUtils.isEmpty(list.get(i).getReward2())) {
						if (activeBean.getType() == 1) {
							mFirstContentTV.setText("赠送邮票3张");
						}else{
							mFirstContentTV.setText("赠送邮票3张");
						}
					} else {
						mFirstContentTV.setText(list.get(i).getReward2());
					}
				} else if (i == 1) {
					if (StringUtils.isEmpty(list.get(i).getReward1())) {
						if (activeBean.getType() == 1) {
							mSecondMoneyTV.setText("28元");
						}else{
							mSecondMoneyTV.setText("28元");
						}
					} else {
						mSecondMoneyTV.setText(list.get(i).getReward1());
					}
					if (StringUtils.isEmpty(list.get(i).getReward2())) {
						if (activeBean.getType() == 1) {
							mSecondContentTV.setText("赠送邮票2张");
						}else{
							mSecondContentTV.setText("赠送邮票2张");
						}
					} else {
						mSecondContentTV.setText(list.get(i).getReward2());
					}
				} else if (i == 2) {
					if (StringUtils.isEmpty(list.get(i).getReward1())) {
						if (activeBean.getType() == 1) {
							mThirdMoneyTV.setText("18元");
						}else{
							mThirdMoneyTV.setText("18元");
						}
					} else {
						mThirdMoneyTV.setText(list.get(i).getReward1());
					}
					if (StringUtils.isEmpty(list.get(i).getReward2())) {
						if (activeBean.getType() == 1) {
							mThirdContentTV.setText("赠送邮票1张");
						}else{
							mThirdContentTV.setText("赠送邮票1张");
						}
					} else {
						mThirdContentTV.setText(list.get(i).getReward2());
					}
				}
			}
		}

	}
}
