/*
 * Routes a finished request to onSuccess when the result is non-null, and otherwise to onFailure,
 * which does nothing unless overridden.
 */
package droid.frame.utils.http;

/**
 * HttpLoader 在请求结束后(工作线程中)调用
 */
public abstract class HttpCallback {

	/** HttpLoader 调用: 结果为null时视为失败 */
	public void callback(Object result, HttpReq req) {
		if (result != null) {
			onSuccess(result);
		} else {
			onFailure(req);
		}
	}

	public abstract void onSuccess(Object result);

	public void onFailure(HttpReq req) {
	}
}
