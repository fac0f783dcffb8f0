/*
 * Shows one cabinet parcel order, passed in as the "item" intent extra, and offers three actions:
 * call the sender, open the parcel photo full size, or refuse the order. The order is assigned
 * before super.onCreate, so any setup the base class runs from there can already read it. Refusal
 * opens the refuse screen with request code 102. Only a RESULT_OK reply to that request closes
 * this screen.
 */
package com.brividor.guojiang.cabinet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.model.OrderBean;
import com.brividor.guojiang.order.OrderPictureCheckActivity;
import com.brividor.guojiang.order.OrderRefuseActivity;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

/**
 * @ClassName: CabinetParcelDetailActivity
 * @Description: 柜子下包裹订单详情
 * 
 */
public class CabinetParcelDetailActivity extends BaseActivity2 implements View.OnClickListener{
	private OrderBean order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		order = (OrderBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.cabinet_order_details);
		super.findViewById();
		// The title's right-hand "拒收" action sends only the order id to the refuse screen, and its
		// result comes back to onActivityResult under request code 102.
		getAppTitle().setCommonTitle("订单详情", new TitleRes("拒收", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), OrderRefuseActivity.class);
				intent.putExtra("itemId", order.getId());
				startActivityForResult(intent, 102);
			}
		}));
		((TextView)findViewById(R.id.order_detail_bagcode)).setText(order.getBagCode());
		((TextView)findViewById(R.id.order_detail_phone)).setText(order.getSenderPhone());
		((TextView)findViewById(R.id.order_submit_time)).setText("下单时间:"+order.getOrderTime());
		((TextView)findViewById(R.id.order_post_time)).setText("投递时间: " +order.getPostTime());
		// The image request is handed to AppHttp with the parcel image URL and the target view.
		ImageView imageView = ((ImageView)findViewById(R.id.order_parcel_image));
		AppHttp.getInstance().loadImage(order.getParcelImgUrl(), imageView);
		
		// Both targets are handled by onClick below, so a new clickable view must also get a case
		// there.
		findViewById(R.id.order_phone_call).setOnClickListener(this);
		findViewById(R.id.order_parcel_image_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The photo layout passes the same parcel image URL to the picture viewer, while the phone
		// icon dials the sender number shown above.
		case R.id.order_parcel_image_layout:
			Intent intent = new Intent();
			intent.setClass(getContext(), OrderPictureCheckActivity.class);	
			intent.putExtra("picUrl", order.getParcelImgUrl());
			startActivity(intent);
			break;
		case R.id.order_phone_call:
			Intents.dialOrCall(order.getSenderPhone());
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled refusal, or any other request code, leaves the detail screen open.
		if (requestCode==102 && resultCode==RESULT_OK) {
			finish();
		}
	}
	

}
