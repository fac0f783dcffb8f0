/*
 * Shows an Integer path directly as a local resource and loads any other non-null path through
 * Glide as a string. A null path leaves the ImageView as it was.
 */
package com.obsavio.take.weight.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载轮播图: 网络地址或本地资源 id.
 */
public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		if (path instanceof Integer) {
			imageView.setImageResource((Integer) path);
		} else if (path != null) {
			Glide.with(context).load(String.valueOf(path)).into(imageView);
		}
	}
}
