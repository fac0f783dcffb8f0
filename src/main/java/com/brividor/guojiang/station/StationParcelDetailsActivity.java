/*
 * Shows one station parcel passed in the intent under "item", filling sender, bag code, category,
 * arrival time and image, and offers refuse, report-exception and dial actions. Refuse passes only
 * the parcel id to OrderRefuseActivity, while exception passes the whole parcel to
 * OrderExceptionActivity, each started for a result. When either comes back with RESULT_OK, this
 * screen returns RESULT_OK and closes, so the list screen that opened it reloads.
 */
package com.brividor.guojiang.station;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.StationParcelBean;
import com.brividor.guojiang.order.OrderExceptionActivity;
import com.brividor.guojiang.order.OrderRefuseActivity;
import com.obsavio.station.R;

public class StationParcelDetailsActivity extends BaseActivity implements View.OnClickListener
{
	private StationParcelBean item;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate so the parcel is already set if the base class builds the
		// views during that call, since findViewById() reads it.
		this.item = (StationParcelBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.station_parcel_details);
		super.findViewById();

		getAppTitle().setCommonTitle("包裹详情");

		TextView username = (TextView) findViewById(R.id.station_username);
		TextView userphone = (TextView) findViewById(R.id.station_userPhone);
		TextView bagCode = (TextView) findViewById(R.id.station_bagCode);
		TextView goodsType = (TextView) findViewById(R.id.station_goodsType);
		TextView arriveTime = (TextView) findViewById(R.id.station_arriveTime);
		ImageView goodsImage = (ImageView) findViewById(R.id.station_goodsImage);
		findViewById(R.id.station_refuse).setOnClickListener(this);
		findViewById(R.id.station_exception).setOnClickListener(this);
		findViewById(R.id.station_dial).setOnClickListener(this);
		
		// Without a parcel there is nothing to show, so the screen reports it and closes instead
		// of filling the fields.
		if (item == null)
		{
			showToast("item为空");
			finish();
		}
		else
		{
			username.setText("用户昵称: " + item.getSenderName());
			userphone.setText("用户电话: " + item.getSenderPhone());

			// An empty bag code falls back to the shared no-bag string resource, so the label
			// never ends blank.
			if (isNotEmpty(item.getBagCode()))
			{
				bagCode.setText("投递袋编号: " + item.getBagCode());
			}
			else
			{
				bagCode.setText("投递袋编号: " + getResources().getString(R.string.parcel_nobag_code));
			}
			goodsType.setText("物品类型: " + item.getCategory());
			arriveTime.setText("到店时间: " + item.getPostTime());
			AppLogic.loadImage(item.getParcelImgUrl(), goodsImage);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Request codes 101 and 102 are the ones onActivityResult checks, and both lead to the
		// same outcome there.
		case R.id.station_refuse:
			Intent intent = new Intent();
			intent.setClass(getContext(), OrderRefuseActivity.class);
			intent.putExtra("itemId", item.getParcelId());
			startActivityForResult(intent, 101);
			break;

		case R.id.station_exception:
			intent = new Intent();
			intent.setClass(getContext(), OrderExceptionActivity.class);
			intent.putExtra("item", item);
			startActivityForResult(intent, 102);
			break;
		case R.id.station_dial:
			Intents.dialOrCall(item.getSenderPhone());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Either follow-up screen succeeding means the parcel was handled, so RESULT_OK is passed
		// on to the caller; any other result goes to the base class.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
		else if (requestCode == 102 && resultCode == Activity.RESULT_OK)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
