package droid.frame.app;

/**
 * 通用回调: 调用方只覆盖自己需要的方法
 */
public abstract class Callback {

	/** 执行回调, 参数由调用方约定 */
	public void execute(Object... args) {
	}

	/** 对话框关闭后的回调 */
	public void onDialogDismiss() {
	}
}
