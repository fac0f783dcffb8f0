/*
 * Describes one request for HttpLoader: its URL, parameters, message id, two extra ints, type,
 * state, an optional callback or custom runnable, and the activity on top when it was created. The
 * text constructor moves Boolean values named in FLAGS out of the params into a private flag map.
 * They reach HttpLoader through getParam but are not sent. equals and hashCode decide which
 * requests count as duplicates.
 */
package droid.frame.utils.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次Http请求: 地址, 参数, 消息id(结果通过 HandlerMgr 以该id发出), arg1/arg2 随结果带回.
 * 参数中布尔值的 post/toastNet/cache/postImage 是给 HttpLoader 的开关, 不发给服务器
 */
public class HttpReq {
	/**
	 * Only these keys are switches, and only when their value is a Boolean; a String "true" stays
	 * a normal parameter.
	 */
	private static final String[] FLAGS = { "post", "toastNet", "cache", "postImage" };

	/** 自定义的请求过程, 其返回值作为请求结果 */
	public interface HttpRunnable {
		Object run();
	}

	private String url;
	private Map<String, Object> params;
	/**
	 * Missing flags read as false in getParam.
	 */
	private final Map<String, Boolean> flags = new HashMap<String, Boolean>();
	private int msgId;
	private int arg1;
	private int arg2;
	private int type = HttpLoader.TYPE_TEXT;
	private int state = HttpLoader.STATE_PREPARE;
	private HttpCallback httpCallback;
	private HttpRunnable httpRunnable;
	/** 发出请求时最上面的页面: 被遮住的页面只收自己要的结果(见 HandlerMgr) */
	private final Object asker = asker();

	/** 文本请求 */
	public HttpReq(Map<String, Object> params, int msgId) {
		// The caller's own map is kept and its flag keys are removed from it; a null map is
		// replaced by a new empty one.
		this.params = params != null ? params : new HashMap<String, Object>();
		this.msgId = msgId;
		for (String key : FLAGS) {
			Object value = this.params.get(key);
			// For example, params {post=true, id=5} leave params {id=5} and the flag post=true.
			if (value instanceof Boolean) {
				flags.put(key, (Boolean) value);
				this.params.remove(key);
			}
		}
	}

	/** 图片请求, 图片通过 callback 返回 */
	public HttpReq(String url, HttpCallback callback) {
		// Image requests skip flag extraction, keep an empty parameter map and have message id 0.
		this.url = url;
		this.httpCallback = callback;
		this.params = new HashMap<String, Object>();
		this.type = HttpLoader.TYPE_IMAGE;
	}

	/** 开关是否打开 */
	public boolean getParam(String key) {
		Boolean value = flags.get(key);
		// The null check avoids unboxing a missing key, so it reads as false instead of throwing.
		return value != null && value;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public void setArg2(int arg2) {
		this.arg2 = arg2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public HttpCallback getHttpCallback() {
		return httpCallback;
	}

	public void setHttpCallback(HttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	public HttpRunnable getHttpRunnable() {
		return httpRunnable;
	}

	public void setHttpRunnable(HttpRunnable httpRunnable) {
		this.httpRunnable = httpRunnable;
	}

	/** 最上面还没有结束的页面 (结束中的页面已经不能再点了) */
	private static Object asker() {
		java.util.List<android.app.Activity> all = droid.frame.activity.ActivityMgr.getAllActivitys();
		// Walks backwards from the last entry of ActivityMgr's list, so the latest unfinished
		// activity is picked; an empty list, or one where every activity is finishing, gives null.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!all.get(i).isFinishing()) {
				return all.get(i);
			}
		}
		return null;
	}

	public Object getAsker() {
		return asker;
	}

	/** 同类型、同地址、同消息id的请求视为同一个 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HttpReq)) {
			return false;
		}
		HttpReq other = (HttpReq) o;
		// arg1 takes part in equality, but arg2, params and state do not.
		return type == other.type && msgId == other.msgId && arg1 == other.arg1
				&& (url == null ? other.url == null : url.equals(other.url));
	}

	@Override
	public int hashCode() {
		// Built only from url and msgId, which equals also compares, so equal requests always
		// share a hash.
		return (url == null ? 0 : url.hashCode()) * 31 + msgId;
	}

	@Override
	public String toString() {
		return "HttpReq[" + msgId + "," + url + "," + params + "]";
	}
}
