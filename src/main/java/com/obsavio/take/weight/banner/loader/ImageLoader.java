package com.obsavio.take.weight.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载方式
 */
public interface ImageLoader {
	/** @param path 图片地址(String) 或本地资源 id(Integer) */
	void displayImage(Context context, Object path, ImageView imageView);
}
