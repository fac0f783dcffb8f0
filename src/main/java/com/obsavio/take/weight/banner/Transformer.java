/*
 * Holds page transformer classes for Banner.setBannerAnimation, which creates them by reflection.
 */
package com.obsavio.take.weight.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图的翻页动画, 交给 Banner.setBannerAnimation.
 */
public class Transformer {

	/** 默认: 普通的左右滑动 */
	public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

	/**
	 * Public and static with an implicit no-argument constructor, as newInstance needs.
	 */
	public static class DefaultTransformer implements ViewPager.PageTransformer {
		/**
		 * Leaves each page untouched, so paging keeps the ViewPager's own sliding motion.
		 */
		@Override
		public void transformPage(View page, float position) {
		}
	}
}
