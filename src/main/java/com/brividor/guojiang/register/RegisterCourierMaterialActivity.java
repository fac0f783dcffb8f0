/*
 * Shows the courier's material kit and leads to paying its deposit. onCreate resolves the user
 * from the "item" extra or from AppCache and requests the material data. The 1386 reply is kept in
 * items and turned into a list for RegisterCourierMaterialAdapter. The pay button opens
 * RegisterMaterialPayActivity with the user and the deposit, and a RESULT_OK from it is passed
 * back to this screen's caller.
 */
package com.brividor.guojiang.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.RegisterCourierMaterialBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import java.util.ArrayList;

/**
 * 物料
 * 
 * 
 */
public class RegisterCourierMaterialActivity extends BaseActivity2 {

	private ListView mListview;// 物料列表

	/**
	 * Holds the whole material reply; it is null until 1386 succeeds, and while it is null the pay
	 * button does nothing.
	 */
	private RegisterCourierMaterialBean items;

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle bundle) {
		item = (UserBean) getIntent().getSerializableExtra("item");
		if (item == null) {
			item = AppCache.getUser();
		}
		super.onCreate(bundle);
		AppHttp.getInstance().getCourierMaterial();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.register_courier_material_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("物料");
		mListview = (ListView) findViewById(R.id.listview);
		findViewById(R.id.pay_a_deposit_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (items == null) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(getContext(),
								RegisterMaterialPayActivity.class);
						intent.putExtra("item", item);
						intent.putExtra("deposit", items.getDeposit() );
						// onActivityResult matches request code 1503 to pass a successful payment
						// back to the caller.
						startActivityForResult(intent, 1503);
					}
				});

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1386:// 快递员物料
			final ReqResult result = JSON.parser(msg.obj,
					RegisterCourierMaterialBean.class);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(result) == true) {
						items = (RegisterCourierMaterialBean) result.getResult();
						// Builds rows in a fixed order (box, helmet, vest, work card) and skips
						// any null part; a null reply gives an empty list.
						ArrayList<RegisterCourierMaterialBean.MaterialBean> resultList = new ArrayList<RegisterCourierMaterialBean.MaterialBean>();
						if (items != null) {
							if (items.getBox() != null) {
								resultList.add(items.getBox());
							}
							if (items.getHelmet() != null) {
								resultList.add(items.getHelmet());
							}
							if (items.getVest() != null) {
								resultList.add(items.getVest());
							}
							if (items.getWorkCard() != null) {
								resultList.add(items.getWorkCard());
							}
						}
						RegisterCourierMaterialAdapter adapter = new RegisterCourierMaterialAdapter(
								resultList, getContext());
						mListview.setAdapter(adapter);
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
	
	private UserBean item;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the payment screen closes this one; a cancel leaves it
		// open for another try.
		if(resultCode == RESULT_OK && 1503 == requestCode){
			setResult(RESULT_OK);
			finish();
		}
	}

}
