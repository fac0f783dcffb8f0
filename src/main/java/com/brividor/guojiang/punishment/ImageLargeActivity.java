/*
 * Full-screen preview of the local image whose path arrives in the "item" extra. It slides in from
 * the bottom and closes when the image is tapped.
 */
package com.brividor.guojiang.punishment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.utils.GlideUtil;

public class ImageLargeActivity extends BaseActivity2{
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_bottom2top, 0);
        // The path is read before super.onCreate, so it is already set if the base class's
        // onCreate runs findViewById.
        imagePath = getIntent().getStringExtra("item");
        super.onCreate(savedInstanceState);
    }

    private ImageView mLargeImageIV;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_image_large);
        super.findViewById();
        mLargeImageIV = (ImageView) findViewById(R.id.large_image_iv);
        GlideUtil.loadImage(getContext(), "file://" + imagePath,0, mLargeImageIV);
        mLargeImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
