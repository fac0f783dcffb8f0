/*
 * Shows contacts grouped under initial-letter header rows. The user can jump by letter with the
 * SlideBar or filter by phone prefix, and the tapped contact comes back as the "item" extra of an
 * OK result. Contacts come from the "items" intent extra, or from a network request answered in
 * handleMessage when that extra is absent. In both cases initData gives each contact a sort key,
 * and sortList rewrites alls in place as sorted contacts with header rows between groups. The main
 * list, the search and the letter jump all read that same alls.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.model.ContactPeopleBean;
import com.obsavio.take.weight.indexbar.CharacterParser;
import com.obsavio.take.weight.indexbar.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParcelSelectReceiverActivity extends BaseActivity2 implements
		SlideBar.OnTouchAssortListener {
	private ListView mListView;
	private SlideBar mSlideBar;
	/**
	 * After initData this holds contacts (item_type 1) mixed with header rows; the network reply
	 * replaces it as a whole.
	 */
	private ArrayList<ContactPeopleBean> alls = null;
	private ParcelSelectReceiverAdapter mAdapter = null;
	// 搜索
	private EditText mSerachET;
	private ListView mSerachLV;
	private FrameLayout mFrameLayout;

	@Override
	protected void findViewById() {
		setContentView(R.layout.take_parcel_receiver);
		super.findViewById();
		alls = (ArrayList<ContactPeopleBean>) getIntent()
				.getSerializableExtra("items");

		getAppTitle().setCommonTitle("选择联系人");

		mListView = (ListView) findViewById(R.id.listView);
		mSlideBar = (SlideBar) findViewById(R.id.slidebar);
		mSerachET = (EditText) findViewById(R.id.serachET);
		mSerachLV = (ListView) findViewById(R.id.serachLV);
		mFrameLayout = (FrameLayout) findViewById(R.id.normalFL);
		mSlideBar.setOnTouchAssortListener(this);
		mAdapter = new ParcelSelectReceiverAdapter(alls, getContext());
		mListView.setAdapter(mAdapter);
		// 搜索事件处理方法
		mSerachET.addTextChangedListener(new TextWatcherExt() {
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 99999) {
						// 根据数据处理
						if (ParcelSelectReceiverActivity.this
								.isEmpty(mSerachET.getText().toString())) {
							mFrameLayout.setVisibility(View.VISIBLE);
							mSerachLV.setVisibility(View.GONE);
							mSerachLV.setAdapter(null);
						} else {
							mFrameLayout.setVisibility(View.GONE);
							mSerachLV.setVisibility(View.VISIBLE);
							mSerachLV.setAdapter(null);
							// 搜索查询
							serachData(mSerachET.getText().toString());
						}
					}
				}
			};

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit cancels the pending 99999 message and schedules a new one 500 ms
				// later, so the search runs only once typing pauses for half a second. An empty
				// box restores the normal list instead.
				handler.removeMessages(99999);
				handler.sendEmptyMessageDelayed(99999, 500L);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactPeopleBean bean = (ContactPeopleBean) mListView
						.getAdapter().getItem(position);
				// Header rows are not returned, because only rows that initData marked with
				// item_type 1 end the activity.
				if (bean != null && bean.getItem_type() == 1) {
					Intent intent = new Intent();
					intent.putExtra("item", bean);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		mSerachLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactPeopleBean bean = (ContactPeopleBean) mSerachLV
						.getAdapter().getItem(position);
				if (bean != null) {
					Intent intent = new Intent();
					intent.putExtra("item", bean);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		// 数据初始化
		if (alls != null) {
			initData();
		} else {
			// 网络请求
			showLoadingDialog(null);
			AppHttp.getInstance().getReceiverInfo();
		}
	}

	private void initData() {
		// A null or empty list skips all work, which also keeps sortList from reading list.get(0)
		// on an empty list.
		if (alls != null && alls.size() > 0) {
			// 遍历字符
			CharacterParser parser = CharacterParser.getInstance();
			for (int i = 0; i < alls.size(); i++) {
				ContactPeopleBean beanT = alls.get(i);
				beanT.setItem_type(1);
				if (isEmpty(beanT.getName())) {
					beanT.setName("#");
				}
				String pinyin = parser.getSelling(beanT.getName()).toUpperCase()
						.trim();
				// Keys that are not purely A to Z get a "#" prefix, so "1A" becomes "#1A" and an
				// empty key becomes "#". Every key therefore has a first character for sortList.
				if (!pinyin.matches("[A-Z]+")) {
					beanT.setItem_en("#" + pinyin);
				} else {
					beanT.setItem_en(pinyin);
				}
			}
			sortList(alls);
			// 更新数据
			mAdapter.notifyDataSetChanged();
		}

	}

	private void serachData(String searchData) {
		ArrayList<ContactPeopleBean> serachBeans = new ArrayList<ContactPeopleBean>();
		if (alls != null && alls.size() > 0) {
			for (ContactPeopleBean beanT : alls) {
				if (!isEmpty(beanT.getPhone())) {
					// Matches by phone prefix only: typing "12" keeps contacts whose phone starts
					// with "12", and contacts without a phone are skipped.
					if (beanT.getPhone().startsWith(searchData)) {
						serachBeans.add(beanT);
					}
				}
			}
		}
		mSerachLV
				.setAdapter(new ParcelSelectReceiverAdapter(serachBeans, getContext()));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1150 carries the contact list reply. When checkLoginStatus accepts it, the list
		// replaces alls and gets a new adapter before initData sorts it in place; other messages
		// go to the base class.
		if (msg.what == 1150) {
			cancelLoadingDialog();
			ReqResult rs = JSON.parseList(msg.obj, ContactPeopleBean.class);
			if (checkLoginStatus(rs)) {
				showToast(rs.getMessage());
				alls = rs.getResultList();
				mAdapter = new ParcelSelectReceiverAdapter(alls, getContext());
				mListView.setAdapter(mAdapter);
				initData();
			} else {
				showToast(rs.getMessage());
			}
			return true;
		} else {
			return super.handleMessage(msg);
		}
	}

	@Override
	public void onTouchAssortListener(String str) {
		// getSelectIndex returns the first position whose name equals the touched string, or -1
		// when alls is null or nothing matches; on -1 the list stays where it is.
		int index = getSelectIndex(str);
		if (index != -1) {
			mListView.setSelection(index);
		}
	}

	/**
	 * 获得首字母的位置
	 */
	private int getSelectIndex(String str) {
		if (alls == null) {
			return -1;
		}
		for (int i = 0; i < alls.size(); i++) {
			if (alls.get(i).getName().equals(str)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 按拼音排序，"@"排在最前，"#"排在最后
	 */
	private class PinyinComparator implements Comparator<ContactPeopleBean> {
		/**
		 * Orders "@" first and "#"-prefixed keys after all others, and otherwise uses
		 * String.compareTo: "#1A" against "LI" gives 1, and "LI" against "WANG" is negative.
		 */
		@Override
		public int compare(ContactPeopleBean str1, ContactPeopleBean str2) {
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (str1.getItem_en().equals("@") || (str2.getItem_en().startsWith("#")
					&& !str1.getItem_en().startsWith("#"))) {
				return -1;
			} else if ((str1.getItem_en().startsWith("#") && !str2.getItem_en().startsWith("#"))
					|| str2.getItem_en().equals("@")) {
				return 1;
			} else {
				return str1.getItem_en().compareTo(str2.getItem_en());
			}
		}
	}

	/**
	 * 排序并插入首字母分组标题
	 **/
	private void sortList(List<ContactPeopleBean> list) {
		// After sorting, a header row (item_type 0) is inserted each time the first character
		// changes: keys LI, LIU, WANG become L header, LI, LIU, W header, WANG, and all "#" keys
		// share one "#" group. The list must not be empty. The result is copied back into the same
		// list object, so callers holding it see the new rows.
		List<ContactPeopleBean> mList = new ArrayList<ContactPeopleBean>();
		// 用拼音的首字母和实体类一起排序
		Collections.sort(list, new PinyinComparator());
		// 添加自定义显示字符串
		ContactPeopleBean letterHeader = new ContactPeopleBean(getFirstCharacter(list
				.get(0).getItem_en()), 0);
		String pres = getFirstCharacter(list.get(0).getItem_en());
		mList.add(letterHeader);
		mList.add(list.get(0));
		for (int i = 1; i < list.size(); i++) {
			if (getFirstCharacter(list.get(i).getItem_en()).compareTo(pres) != 0) {
				pres = getFirstCharacter(list.get(i).getItem_en());
				mList.add(new ContactPeopleBean(pres, 0));
			}
			mList.add(list.get(i));
		}
		list.clear();

		for (ContactPeopleBean bean : mList) {
			list.add(bean);
		}
	}

	private String getFirstCharacter(String characterSpell) {
		// Throws on an empty string, but keys from initData are never empty.
		return characterSpell.substring(0, 1);
	}
}
