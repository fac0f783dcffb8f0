package com.obsavio.take.weight.banner.listener;

/**
 * 轮播图点击
 */
public interface OnBannerListener {
	/** @param position 被点击的图片在 Banner.getBannerBeanList() 中的位置 */
	void OnBannerClick(int position);
}
