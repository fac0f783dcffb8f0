/*
 * Reads the picture address from the launching intent, sets up the titled screen, loads the
 * picture into the full-size image view when an address is present, and closes when the image is
 * tapped.
 */
package com.brividor.guojiang.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.R;

/**
 * 查看包裹图片: shows the parcel picture (extra "picUrl") full size; a tap closes it.
 */
public class OrderPictureCheckActivity extends BaseActivity2 {
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		picUrl = getIntent().getStringExtra("picUrl");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.order_picture_check);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹图片");
		ImageView imageView = (ImageView) findViewById(R.id.order_picture_iv);
		// With a null or empty address no load starts, and the view keeps whatever the layout
		// gives it.
		if (isNotEmpty(picUrl)) {
			AppHttp.getInstance().loadImage(picUrl, imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
