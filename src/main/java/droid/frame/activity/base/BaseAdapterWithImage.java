/*
 * Adapter base for rows with images. showImage logs the view and the URL, then passes loading to
 * GlideUtil with the adapter's activity as context.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.ImageCallback;

import java.util.ArrayList;

/**
 * 用于很多设置 图片 这些耗时操作的适配器 
 */
@SuppressWarnings("hiding")
public class BaseAdapterWithImage<T> extends BaseAdapterExt<T>{

	public BaseAdapterWithImage(ArrayList<T> items, Activity context,ViewGroup list) {
		super(items, context,list);
	}

	/**
	 * 显示图片
	 * */
	protected void showImage(String url,ImageView imageView,final ImageCallback callback) {
	      Log.d("showImage", imageView+"\n"+url);
	      GlideUtil.loadImage(context,url,0,imageView);
	   }
	
}
