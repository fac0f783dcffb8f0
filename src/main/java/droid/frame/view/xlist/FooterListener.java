package droid.frame.view.xlist;

/**
 * FooterLayout回调事件
 */
public abstract class FooterListener {

	/**
	 * FooterView 被显示时回调
	 */
	public void onFooterVisible() {

	}

	/**
	 * FooterView 被点击时回调
	 */
	public void onFooterClick() {

	}
}
