package droid.frame.utils.http;

/**
 * 图片加载的回调
 */
public interface ImageCallback {

	/** 图片加载失败 */
	void onFailed();
}
