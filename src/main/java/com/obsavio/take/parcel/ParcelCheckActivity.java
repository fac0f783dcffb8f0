/*
 * Handles parcel pickup by code and also shows the station QR image loaded from the user's QR code
 * URL. When the CodeLinearLayout callback fires, or check is pressed afterwards, parcels are
 * queried by that code. A reply (message 1124) with results opens ParcelTakeVerifyListActivity
 * with the list and the code. When that activity returns OK, this one also returns OK and
 * finishes; onStop wipes the entered code.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;
import com.obsavio.take.weight.CodeLinearLayout;

import droid.frame.app.Callback;
import droid.frame.utils.Android;
import droid.frame.utils.http.BitmapUtils;

/**
 * 验证码取件
 */
public class ParcelCheckActivity extends BaseActivity2 implements View.OnClickListener
{
	/**
	 * Its children are cast to TextView and reset in onStop.
	 */
	private CodeLinearLayout mCodeLayout;
	private ScrollView mScrollView;
    @Override
	protected void findViewById()
	{
		setContentView(R.layout.take_parcel_check);
		
		super.findViewById();
		
		getAppTitle().setCommonTitle("验证码取件");
		findViewById(R.id.check).setOnClickListener(this);
		final ImageView v = (ImageView) findViewById(R.id.parcel_station_qrcode);

		// The image is fetched on the AsyncTask background thread and set in onPostExecute, which
		// runs on the main thread.
		new AsyncTask<Void, Void, Bitmap>(){

			@Override
			protected Bitmap doInBackground(Void... params) {
				return BitmapUtils.loadBitmapFromNet(AppCache.getUser().getQrCodeUrl(),true);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				v.setImageBitmap(bitmap);
			}
		}.execute();
		
		mCodeLayout = (CodeLinearLayout) findViewById(R.id.take_parcel_checkcode_layout);
		// The callback is the only place that sets code, and onStop clears it. The check button
		// stays rejected until this has fired since the last onStop.
		mCodeLayout.setCallback(new Callback(){

			@Override
			public void execute(Object... params)
			{
				//1.获取输入的验证码
				code = mCodeLayout.getText();
				//2.查询该验证码对应的包裹
				showLoadingDialog(null);
				// Sends the same query the check button sends, so no tap is needed once the
				// callback fires.
				AppHttp.getInstance().takeParcelQueryByCode(code,0);
			}});
	}
	/**
	 * The code from the last callback; null after onStop.
	 */
	String code;
	
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.check)
		{
			if (isEmpty(code))
			{
				showToast("请输入取件码");
				return;
			}
			showLoadingDialog(null);
			// Resends the query for the current code, for example after a reply found no parcel.
			AppHttp.getInstance().takeParcelQueryByCode(code,0);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1124:
				// Parses the payload as a list of ParcelBean. The dialog is closed before the
				// login check, so it also closes when the check fails.
				final ReqResult result = JSON.parseList(msg.obj, ParcelBean.class);
				cancelLoadingDialog();
				if(checkLoginStatus(result)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null list and an empty list both count as no parcel and show the
							// toast.
							if (result.getResultList() != null && result.getResultList().size() > 0) {
								//验证码输入正确
								Android.hideSoftInput(getContext());
								// The code is read again from the layout rather than from the
								// field, and it is passed on with the items.
								String code = mCodeLayout.getText();
								Intent intent = new Intent();
								intent.setClass(getContext(), ParcelTakeVerifyListActivity.class);
								intent.putExtra("items", result.getResultList());
								intent.putExtra("checkCode", code);
								startActivityForResult(intent, 101);
							} else {
								showToast("没有此包裹");
							}
						}
					});
				}else{
					showToast(result.getMessage());
				}
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK &&
				requestCode == 101){
			// Reports OK to the activity that started this one and closes; any other result goes
			// to the base.
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop()
	{
		//界面退出，要清空输入内容，并回到初始状态
		if(mCodeLayout != null)
		{
			// Clears each child's text and resets its bottom-line background, so returning to the
			// screen shows a blank code.
			for(int i = 0; i < mCodeLayout.getChildCount(); i++)
			{
				((TextView) mCodeLayout.getChildAt(i)).setText(null);
				((TextView) mCodeLayout.getChildAt(i)).setBackgroundResource(R.drawable.app_line_bottom_dcdcdc);
			}
		}
		// Resetting the field keeps the check button from resending a code the layout no longer
		// shows.
		code = null;
		super.onStop();
	}
}
