package droid.frame.activity.title;

/**
 * 标题栏: 左边按钮, 中间标题, 右边按钮(文字或图片)
 */
public interface AppTitle {

	/** 查找标题栏控件, 左边默认是返回按钮 */
	void initTitle();

	/** 返回按钮 + 标题 */
	void setCommonTitle(String title);

	/** 返回按钮 + 标题 + 右边按钮 */
	void setCommonTitle(String title, TitleRes right);

	/** 三个位置各自设置, null 表示隐藏该位置 */
	void setTitle(TitleRes left, TitleRes middle, TitleRes right);

	/** 返回按钮的图片 */
	void setBackDrawable(int resId);
}
