/*
 * Builds and sends the app's server calls. Nearly every public method fills a key/value map, wraps
 * it in an HttpReq with an integer code, sets the URL from an AppConfig base plus a path, and
 * hands it to HttpLoader's shared instance. Most maps start from createParamsMap, which reads the
 * cached user from AppCache and adds the session defaults, so a user must be cached first; any
 * later put with the same key replaces the default. Several endpoints are reached by more than one
 * method, and several codes are computed from an argument, so the code and the optional arg1/arg2
 * values mark each request apart from its URL and body. A few members do their own background
 * work: file uploads and image loads run in AsyncTask, the crash upload runs on a plain Thread,
 * and getVersion caches the package version in a field that every map reuses.
 */
package com.brividor.guojiang.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.model.IDCardInfoBean;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.OrderBean;
import com.brividor.guojiang.model.PacketBean;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.tools.DesUtil;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.App;
import droid.frame.Config;
import droid.frame.activity.HandlerMgr;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.MathUtils;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.http.HttpClient;
import droid.frame.utils.http.HttpLoader;
import droid.frame.utils.http.HttpReq;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no per-request state; the only mutable fields are the lazily set singleton and the cached
 * version string.
 */
public class AppHttp {
	
	/**
	 * Set on the first getInstance call and kept for as long as the class stays loaded.
	 */
	private static AppHttp instance;
	
	public static final int page_size_order_history = 10;
	public static final int page_size_order_wait = 5;
	
	/**
	 * Sent as the pageSize string "100" by stationTradeRecord and msgNoticeList; newCouponList and
	 * queryCouponDisableList send the number 1000 instead.
	 */
	private final String PAGE_SIZE = "100";
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private AppHttp(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppHttp getInstance() {
		if (instance == null) {
			instance = new AppHttp();
		}
		return instance;
	}
	
	/**
	 * 上传文件
	 * @param filePaths 地址
	 */
	public void postFils(final String... filePaths) {
		// Uploads all given paths in one HttpClient.postFiles call off the main thread. The reply
		// string is posted to HandlerMgr as message 1019 from onPostExecute, which AsyncTask runs
		// on the main thread after the upload returns.
		AsyncTask<String, Void, String> t = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return HttpClient.postFiles(AppConfig.getFileUrl(), params);
			}
			@Override
			protected void onPostExecute(String result) {
				HandlerMgr.sendMessage(1019, result);
			}
		};
		// execute hands the varargs array to doInBackground as params, so postFiles receives
		// exactly the paths the caller passed.
		t.execute(filePaths);
	}
	
	/**
	 * Same upload as the one-argument overload, but the reply is posted under the caller's msgId
	 * instead of the fixed 1019.
	 */
	public void postFils(final int msgId, final String... filePaths) {
		AsyncTask<String, Void, String> t = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return HttpClient.postFiles(AppConfig.getFileUrl(), params);
			}
			@Override
			protected void onPostExecute(String result) {
				HandlerMgr.sendMessage(msgId, result);
			}
		};
		t.execute(filePaths);
	}
	
	/**
	 * Cached version string. It stays null until a lookup succeeds, so a failed lookup is simply
	 * tried again on the next call.
	 */
	private String versionCode = null;
	/**
	 * Returns the app's versionCode as a decimal string, so versionCode 57 becomes "57".
	 * PackageManager is queried only until a lookup succeeds. If getPackageInfo throws
	 * NameNotFoundException, the method returns null, and that null is the version value every
	 * request map then carries.
	 */
	private String getVersion() {
		if (this.versionCode != null) {
			return this.versionCode;
		}
		Context context = App.getContext();
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = "" + packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Starts a background thread that uploads at most one crash file per call: the file whose path
	 * sorts last. That file is deleted only when the server's reply confirms the upload.
	 */
	public void crashUpload() {
		// The try only guards creating and starting the thread; exceptions thrown later inside run
		// are not caught by this block.
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With no configured crash directory there is nothing to send, so the thread
					// ends at once.
					String fileDir = Config.getCrashDir();
					if (fileDir == null) {
						return;
					}
					File dir = new File(fileDir);
					if (dir == null || !dir.exists()) {
						return;
					}
					ArrayList<File> files = new ArrayList<File>();
					files.addAll(Arrays.asList(dir.listFiles()));
					if (files.size() == 0) {
						return;
					}
					// File compares by abstract path name, so after sorting the last element has
					// the greatest name; of crash_01.log and crash_02.log it picks crash_02.log.
					Collections.sort(files);
					File file = files.get(files.size()-1);
					
					//Http请求
					String result = HttpClient.postFile(AppConfig.server("http://test.crash-server.example:8011/guoer-jam/crash/uploadCrash"), file);
					
					// 服务端返回以文件名结尾表示上传成功
					if (result != null && result.trim().endsWith(file.getName())) {
						// Deleting only after a confirmed reply keeps the file on disk, so a later
						// crashUpload call can try it again.
						file.delete();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 快递员快递柜登录
	 * @param password
	 * @param isJam
	 */
	public void login(String phone, String password, boolean isJam) {
		// Starts from the shared session map and then overrides phone and device with the login
		// values. createParamsMap still dereferences AppCache.getUser(), so a cached user object
		// must exist even before login.
		HashMap<String, Object> p = createParamsMap();
		p.put("phone", phone);
		p.put("password", password);
		p.put("device", 1);
		p.put("isJam", isJam ? 1 : 0);
		p.put("post", true);
		p.put("toastNet", true);
		// The code is 91 for the jam login and 90 otherwise, so the two kinds of login carry
		// different codes.
		HttpReq req = new HttpReq(p, 90 + (isJam ? 1 : 0));
		req.setUrl(AppConfig.getTakeUrl() + "login");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 用户密码更新
	 * @param id
	 * @param password
	 * @param isJam
	 */
	public void loginPasswordChange(int id, String password, boolean isJam) {
		// Uses a plain map, so no token, user, station or role fields are attached. Only the keys
		// put here, plus version and the two flags, are sent.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", id);
		p.put("isJam", isJam ? 1 : 0);
		p.put("password", password);
		p.put("version", this.getVersion());
		p.put("post", true);
		p.put("toastNet", true);
		// The code is 91 when isJam is true and 92 otherwise, the reverse offset of login's
		// formula.
		HttpReq req = new HttpReq(p, 91 + (isJam ? 0 : 1));
		req.setUrl(AppConfig.getTakeUrl() + "editPassword");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递员权限快递柜
	 * @param courierId
	 */
	public void cabinetGetAlls(int courierId) {
		// A plain map without the session fields; the courier is identified only by the courierId
		// argument.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("courierId", courierId);
		p.put("version", this.getVersion());
		p.put("post", true);
		p.put("toastNet", true);
		HttpReq req = new HttpReq(p, 500);
		req.setUrl(AppConfig.getTakeUrl() + "station/queryStationByCourierId2/");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 扫描快递柜获取快递单列表
	 * @param stationId
	 * @param checkCode
	 */
	public void cabinetGetById(int stationId, String checkCode) {
		// Another plain map; the scanned checkCode travels with stationId and version, without the
		// session fields.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("stationId", stationId);
		p.put("version", this.getVersion());
		p.put("checkCode", checkCode);
		p.put("post", true);
		p.put("toastNet", true);
		HttpReq req = new HttpReq(p, 502);
		req.setUrl(AppConfig.getTakeUrl() + "station/queryParcelsByStationId/");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 包裹列表（新）
	 * @param id
	 */
	public void orderListNewGet(int id) {
		// Fixes type "1" and code 102; the private overload takes both as parameters.
		orderListNewGet(id, "1", 102);
	}
	
	/**
	 * Sends id, type and version to listOrder on a plain map without the session fields, tagging
	 * the request with the given code.
	 */
	private void orderListNewGet(int id, String type, int code) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", id);
		p.put("version", this.getVersion());
		p.put("type", type);
		p.put("post", true);
		p.put("toastNet", true);
		
		HttpReq req = new HttpReq(p, code);
		req.setUrl(AppConfig.getTakeUrl() + "listOrder");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 包裹详情（新）
	 * @param orderId
	 */
	public void orderShowNewGet(Serializable orderId) {
		// orderId is Serializable, so an Integer or a String id goes into the map unchanged; no
		// session fields are added.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", orderId);
		p.put("version", this.getVersion());
		p.put("post", true);
		p.put("toastNet", true);
		
		HttpReq req = new HttpReq(p, 106);
		req.setUrl(AppConfig.getTakeUrl() + "showOrder");
		HttpLoader.getInstance().sendReq(req);
	}

	/**
	 * 取消（新）
	 */
	public void orderCancel(int userId, Serializable orderId, int reason, String content) {
		// The parameters come from getCancelMap, which sends userId under the id key.
		Map<String, Object> p = getCancelMap(userId, orderId, reason, content);
		
		HttpReq req = new HttpReq(p, 108);
		req.setUrl(AppConfig.getTakeUrl() + "cancelOrder");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * Builds the cancel parameters on a plain map. userId goes under id, reason is an int, content
	 * is put even when null, and orderId is added only when it is non-null.
	 */
	private Map<String, Object> getCancelMap(int userId, Serializable orderId, int reason, String content) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", userId);
		if (orderId != null) {
			p.put("orderId", orderId);
		}
		p.put("reason", reason);
		p.put("version", this.getVersion());
		p.put("content", content);
		
		p.put("post", true);
		p.put("toastNet", true);
		return p;
	}
	
	/**
	 * 报价
	 * @param orderBean
	 */
	public void orderQuotePrice(OrderBean orderBean) {
		// getOrderPrice returns the packet JSON text at index 0 and the summed cost at index 1,
		// both built in a single pass over the packets.
		String[] tmp = getOrderPrice(orderBean);
		int userId = this.getUserId();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", userId);
		p.put("orderId", orderBean.getOrderId());
		p.put("parcels", tmp[0]);
		p.put("cost", tmp[1]);
		p.put("version", this.getVersion());
		p.put("post", true);
		// No toastNet flag is put here, unlike the other order calls on plain maps.
		HttpReq req = new HttpReq(p, 120);
		req.setUrl(AppConfig.getTakeUrl() + "quotePrice");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * Builds JSON array text with one object per packet, writing single quotes and swapping them
	 * for double quotes at the end. cost, weight and weightType are written bare; number, bagCode
	 * and both company fields are quoted. One packet gives text like
	 * [{"cost":5,"number":"A1",...,"expressCompanyName":"X"}]. An empty packet list gives "[]"
	 * with cost "0".
	 */
	private String[] getOrderPrice(OrderBean orderBean) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		String cost = "0";
		Iterator<PacketBean> iterator = orderBean.getPackets().iterator();
		while (iterator.hasNext()) {
			PacketBean packetBean = iterator.next();
			sb.append("{");
			sb.append("'cost':").append(packetBean.getPrice()).append(",");
			sb.append("'number':'").append(packetBean.getNumber()).append("',");
			sb.append("'weight':").append(packetBean.getWeight()).append(",");
			sb.append("'weightType':").append(packetBean.getWeightType()).append(",");
			sb.append("'bagCode':'").append(packetBean.getBagCode()).append("',");
			sb.append("'expressCompanyId':'").append(packetBean.getExpressCompanyId()).append("',");
			sb.append("'expressCompanyName':'").append(packetBean.getExpressCompanyName()).append("'");
			sb.append("}");
			// The separator is written only when another packet follows, so no comma is written
			// before the closing bracket.
			if (iterator.hasNext()) {
				sb.append(",");
			}
			// Starting from "0", each round replaces the running total with MathUtils.add of this
			// packet's price and the previous total, converted back to a string.
			cost = "" + MathUtils.add(packetBean.getPrice(), cost);
		}
		
		sb.append("]");
		
		String[] result = new String[2];
		// The swap runs over the whole text, so a single quote inside any packet value also
		// becomes a double quote.
		result[0] = sb.toString().replace("'", "\"");
		result[1] = cost;
		return result;
	}
	
	/**
	 * 通知后台支付宝充值情况
	 * @param orderNum
	 * @param rechargeType
	 */
	public void orderPayCallBack(String orderNum, int rechargeType) {
		// rechargeType is sent as payType, and openIdType is fixed at -2. Code 908 differs from
		// the 1205 that the three-argument overload uses.
		Map<String, Object> p = createParamsMap();
		p.put("userId", AppCache.getUser().getId());
		p.put("orderId", orderNum);
		p.put("payType", rechargeType);
		p.put("openIdType", -2);
		
		HttpReq req = new HttpReq(p, 908);
		req.setUrl(AppConfig.getTakeUrl() + "appPayReturn");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * Reads the id of the user held in AppCache, so a cached user is required.
	 */
	private int getUserId() {
		BeeApplication beeApplication = (BeeApplication) BeeApplication.getContext();
		return AppCache.getUser().getId();
	}
	
	/**
	 * 预约上门时输入验证码后,点击确认生成邀请码
	 */
	public void orderCheckCode(Serializable orderId, String checkCode) {
		// The body holds only the session map and the user id. orderId and checkCode travel in the
		// URL path, appended as given without encoding.
		Map<String, Object> p = createParamsMap();
		p.put("id", getUserId());
		p.put("toastNet", true);
		
		HttpReq req = new HttpReq(p, 129);
		req.setUrl(AppConfig.getTakeUrl() + "upDoor/cancelAfterVerification/" + orderId + "/" + checkCode);
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * Shared base for most requests. It reads the cached user and adds version, device 1,
	 * stationId, userId and userRole. Only when the user has a token does it add that token's
	 * phone and the URL-encoded token string. AppCache.getUser() is dereferenced without a check,
	 * so a cached user is required. Callers put their own keys afterwards, and a same-key put
	 * replaces the default, as loginSMSVerifyNum does with phone.
	 */
	private HashMap<String, Object> createParamsMap() {
		UserBean userBean = AppCache.getUser();
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("version", this.getVersion());
		p.put("device", 1);
		p.put("stationId", userBean.getStationId());
		p.put("userId", userBean.getId());
		p.put("userRole", userBean.getUserRole());
		if (userBean.getToken() != null) {
			p.put("phone", userBean.getToken().getPhone());
			// URLEncoder.encode(String) uses the platform default charset and form encoding: a +
			// in the token is sent as %2B, and a / as %2F.
			p.put("token", URLEncoder.encode(userBean.getToken().getToken()));
		}
		// post and toastNet default to true here; callers that put post again only restate the
		// same value.
		p.put("post", true);
		p.put("toastNet", true);
		return p;
	}
	
	/**
	 * 寄件根据重量请求价格
	 * @param senderCity
	 * @param receiverCity
	 * @param weight
	 */
	public void getParcelPrice(String senderCity, String receiverCity, String weight) {
		// senderCity goes out under id and receiverCity under exId. version is put a second time
		// with the same cached value.
		Map<String, Object> p = createParamsMap();
		p.put("id", senderCity);
		p.put("exId", receiverCity);
		p.put("weight", weight);
		p.put("version", this.getVersion());
		
		HttpReq req = new HttpReq(p, 150);
		req.setUrl(AppConfig.getTakeUrl() + "getParcelPrice");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 发送短信验证码
	 * @param phone
	 */
	public void loginSMSVerifyNum(String phone) {
		// The phone argument replaces any token phone that createParamsMap added.
		Map<String, Object> p = createParamsMap();
		p.put("phone", phone);
		
		HttpReq req = new HttpReq(p, 160);
		req.setUrl(AppConfig.getTakeUrl() + "sendVerifyNum");
		HttpLoader.getInstance().sendReq(req);
	}


	/**
	 * 发送短信验证码
	 * @param phone
	 * @param type 0 表示用户或者快递员登录    2 表示身份认证
	 */
	public void loginSMSVerifyCode(String phone, int type, String smsType, int saveUrl) {
		Map<String, Object> p = createParamsMap();
		p.put("phone", phone);
		p.put("type", type);

		if(!StringUtils.isEmpty(smsType)){
			p.put("smsType", smsType);
		}
		// The timestamp is added before serializing, so it goes out both in plain form and inside
		// the encrypted copy.
		p.put("timestamp", System.currentTimeMillis());
		// JSONObject serializes the map as it stands here, so sendInfo holds every key put above,
		// session defaults included. sendInfo itself is added afterwards and is not part of its
		// own payload; the plain keys are still sent beside it.
		String sendInfo = new JSONObject(p).toString();
		String encrypto = DesUtil.ebotongEncrypto(sendInfo);
		p.put("sendInfo", encrypto);

		// Shares code 160 with loginSMSVerifyNum; arg1 carries saveUrl with the request.
		HttpReq req = new HttpReq(p, 160);
		req.setArg1(saveUrl);
		req.setUrl(AppConfig.getTakeUrl() + "sendVerifyCodeDesDif");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 修改密码
	 * @param phone
	 * @param verifyCode 短信验证码
	 */
	public void confirmVerifyNum(String phone, String verifyCode,
			String password1, String password2) {
		// The two passwords go as password1 and password2. Code 161 is shared with
		// confirmLoginVerifyCode.
		Map<String, Object> p = createParamsMap();
		p.put("phone", phone);
		p.put("code", verifyCode);
		p.put("password1", password1);
		p.put("password2", password2);
		
		HttpReq req = new HttpReq(p, 161);
		req.setUrl(AppConfig.getTakeUrl() + "editPassword");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 短信验证码登录
	 * @param phone
	 * @param verifyCode
	 * @param password 注册时设的密码, 登录时为null(不发送)
	 */
	public void confirmLoginVerifyCode(String phone, String verifyCode, String password) {
		Map<String, Object> p = createParamsMap();
		p.put("phone", phone);
		// The password key is put even when the argument is null. The code is sent as verifyCode
		// here, whereas confirmVerifyNum uses the key code.
		p.put("verifyCode", verifyCode);
		p.put("password", password);
		
		HttpReq req = new HttpReq(p, 161);
		req.setUrl(AppConfig.getTakeUrl() + "login/confirmVerifyCode");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 加载网络图片(重写方法可走缓存处理)
	 * @param url
	 * @param imageView
	 */
	public void loadImage(final String url, final ImageView imageView) {
		// Delegates with isCheckLocal set to true.
		loadImage(url, imageView, true);
	}
	
	/**
	 * 加载网络图片(重写方法可走缓存处理)
	 * @param url
	 * @param imageView
	 * @param isCheckLocal 是否检测本地
	 */
	public void loadImage(final String url, final ImageView imageView, final boolean isCheckLocal) {
		// A null view ends the call before any task is created, so no download starts.
		if (imageView == null) {
			Log.w("app:logic", "imageview为空, url不予请求", null);
			return;
		}
		AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				return BitmapUtils.loadBitmapFromNet(url, isCheckLocal);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				// onPostExecute runs on the main thread, where setting the bitmap is allowed. A
				// null bitmap leaves the view's current image in place.
				if (result != null && imageView != null) {
					imageView.setImageBitmap(result);
				}
			}
		};
		task.execute();
	}
	
	/**
	 * Works like the three-argument loadImage, except the loaded bitmap is turned 90 degrees by
	 * BitmapUtils.toRotation before it is set on the view.
	 */
	public void loadImageAutoRotate(final String url, final ImageView imageView, final boolean isCheckLocal) {
		if (imageView == null) {
			Log.w("app:logic", "imageview为空, url不予请求", null);
			return;
		}
		AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				return BitmapUtils.loadBitmapFromNet(url, isCheckLocal);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null && imageView != null) {
					Bitmap rotation = BitmapUtils.toRotation(result, 90.0F);
					imageView.setImageBitmap(rotation);
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 拒绝接单
	 * @param orderId
	 * @param reason
	 */
	public void orderReject(Serializable orderId, String reason) {
		// orderId and reason go to box/reserve; code 136 is shared with orderReject2.
		Map<String, Object> p = createParamsMap();
		p.put("orderId", orderId);
		p.put("reason", reason);
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 136);
		req.setUrl(AppConfig.getTakeUrl() + "box/reserve");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 拒绝接单
	 * @param orderId
	 * @param reason
	 */
	public void orderReject2(Serializable orderId, String reason, String phone) {
		// Uses the same code, 136, as orderReject but posts to station/refuseParcel. The order id
		// goes as parcelId, the phone as stationMobile and the cached user id as courierId.
		Map<String, Object> p = createParamsMap();
		p.put("parcelId", orderId);
		p.put("reason", reason);
		p.put("stationMobile", phone);
		p.put("courierId", AppCache.getUser().getId());
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 136);
		req.setUrl(AppConfig.getTakeUrl() + "station/refuseParcel");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 异常反馈
	 * @param orderId
	 * @param postStationId
	 * @param stationMobile
	 * @param bagCode
	 * @param reason
	 */
	public void orderException(Serializable orderId, Serializable postStationId, String stationMobile, String bagCode, String reason) {
		// Sends the parcel and station ids, the station phone, the bag code and the reason.
		// courierId is the cached user's id; code 138.
		Map<String, Object> p = createParamsMap();
		p.put("parcelId", orderId);
		p.put("reason", reason);
		p.put("postStationId", postStationId);
		p.put("stationMobile", stationMobile);
		p.put("bagCode", bagCode);
		p.put("courierId", AppCache.getUser().getId());
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 138);
		req.setUrl(AppConfig.getTakeUrl() + "station/abnormalParcel");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递柜扫码信息
	 * @param barCode
	 */
	public void cabinetEvaluateBagCode(String barCode, Serializable stationId, int id) {
		Map<String, Object> p = createParamsMap();
		p.put("post", true);
		
		int courierId = AppCache.getUser().getId(); //快递员id
		HttpReq req = new HttpReq(p, 503);
		// The body holds only the session map. barCode, stationId, courierId and id are joined
		// into the path with slashes, e.g. box/scanBarCode/ABC/7/12/3, without encoding. Code 503
		// is shared with collectBoxParcel.
		req.setUrl(AppConfig.getTakeUrl() + "box/scanBarCode/" + barCode + "/" + stationId + "/" + courierId + "/" + id);
		HttpLoader.getInstance().sendReq(req);
	}
	
	
	/**
	 * 通过扫码的方式收件
	 * @param bagCode
	 * @param parcelId
	 */
	public void collectBoxParcel(String bagCode, String parcelId) {
		Map<String, Object> p = createParamsMap();
		p.put("post", true);
		// The id is unboxed with intValue, so the cached user's id must be non-null here.
		p.put("courierId", AppCache.getUser().getId().intValue()); //快递员id
		p.put("parcelId", parcelId);
		p.put("bagCode", bagCode);
		HttpReq req = new HttpReq(p, 503);
        req.setUrl(AppConfig.getTakeUrl() + "station/collectParcel");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 接口地址：/release/check
	 * 接口说明：
	 * 版本检测
	 * <p>请求参数</p>
	 * 
	 * type: 4，必填
	 */
	public void takeAppUpgrade(Integer mIsShowLastNo) {
		// type 4 is fixed. mIsShowLastNo is copied into arg1 only when it is non-null; otherwise
		// arg1 is left as HttpReq set it.
		Map<String, Object> p = createParamsMap();
		p.put("type", 4);
		
		HttpReq req = new HttpReq(p, 1100);
		req.setUrl(AppConfig.getTakeUrl() + "release/check");
		if (mIsShowLastNo != null) {
			req.setArg1(mIsShowLastNo);
		}
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递员确认收取多个包裹
	 * @param ids
	 */
	public void stationReceiveByIds(Object ids) {
		UserBean userBean = AppCache.getUser();
		Map<String, Object> p = createParamsMap();
		p.put("stationId", userBean.getStationId());
		p.put("ids", ids);
		
		HttpReq req = new HttpReq(p, 904);
		req.setUrl(AppConfig.getTakeUrl() + "updateParcelTake");
		// arg1 is set only when ids is an Integer: 42 gives arg1 42, while a String such as "1,2"
		// leaves arg1 unset. stationId above repeats the session value from the same cached user.
		if (ids instanceof Integer) {
			req.setArg1(Integer.valueOf(ids+""));
		}
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递点交易记录
	 * @param pageNum
	 */
	public void stationTradeRecord(int stationId, int pageNum) {
		Map<String, Object> params =  createParamsMap();
		params.put("stationId", stationId);
		params.put("post", true);
		params.put("pageNum", pageNum);
		// pageSize is the string "100" from PAGE_SIZE, and the stationId argument replaces the
		// cached one.
		params.put("pageSize", PAGE_SIZE);
		
		HttpReq req = new HttpReq(params, 800);
		req.setUrl(AppConfig.getTakeUrl() + "join/record");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 完成加盟订单
	 */
	public void stationTradeRecordFinish(int stationId, int courierId, long joinTime) {
		Map<String, Object> params = createParamsMap();
		params.put("stationId", stationId);
		params.put("post", true);
		params.put("courierId", courierId);
		// joinTime is sent as a long, next to the station and courier ids taken from the
		// arguments.
		params.put("joinTime", joinTime);
		
		HttpReq req = new HttpReq(params, 802);
		req.setUrl(AppConfig.getTakeUrl() + "join/already");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 异常包裹
	 * @param stationId
	 */
	public void stationParcelAbnormalAlls(int stationId) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", stationId);
		p.put("post",true);
		
		HttpReq req = new HttpReq(p, 1000);
		req.setUrl(AppConfig.getTakeUrl() + "findAbnormalParcel");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递点待取订单
	 * @param stationId
	 */
	public void stationParcelWaitAlls(int stationId) {
		// Code 700 for this station's untaken parcels; stationGetAlls posts to the same path under
		// 513.
		Map<String, Object> p = createParamsMap();
		p.put("stationId", stationId);
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 700);
		req.setUrl(AppConfig.getTakeUrl() + "station/queryUnTakeParcels");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 待分配订单
	 * @param stationId
	 */
	public void stationParcelOrderedAlls(int stationId) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", stationId);
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 701);
		req.setUrl(AppConfig.getTakeUrl() + "station/queryUnPostParcels");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递点待取数量
	 * @param stationId
	 */
	public void stationParcelWaitNum(int stationId) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", stationId);
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 702);
		req.setUrl(AppConfig.getTakeUrl() + "index");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 根据快递单号查询
	 * @param checkCode
	 * @param msgId
	 */
	public void stationParcelByCode(String checkCode, int msgId) {
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		p.put("checkCode", checkCode);
		p.put("stationId", userBean.getStationId());
		
		// The code is 902 + msgId: msgId 0 gives 902, 1 gives 903, and 2 would give 904, the code
		// stationReceiveByIds uses.
		HttpReq req = new HttpReq(p, 902 + msgId);
		req.setUrl(AppConfig.getTakeUrl() + "parcel/queryListByCheckCode");
		HttpLoader.getInstance().sendReq(req);
	}

	/**
	 * 根据快递批次号查询
	 * @param bagCode
	 */
	public void stationParcelCheckAlls(String bagCode) {
		// Looks parcels up by bag code within the cached user's station, under code 900.
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		p.put("stationId", userBean.getStationId());
		p.put("bagCode", bagCode);
		p.put("post", true);
		
		HttpReq req = new HttpReq(p, 900);
		req.setUrl(AppConfig.getTakeUrl() + "parcel/queryListByBagCode");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 手机号→包裹列表
	 */
	public void parcelCheckList(String orderUserPhone) {
		// The phone goes out as orderUserPhone with the cached station id, under code 1464.
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		p.put("stationId", userBean.getStationId());
		p.put("orderUserPhone", orderUserPhone);
		
		HttpReq req = new HttpReq(p, 1464);
		req.setUrl(AppConfig.getTakeUrl() + "parcel/queryListByPhone");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 根据二维码id查询到站点
	 * @param code
	 */
	public void stationGetId(String code) {
		Map<String, Object> p = createParamsMap();
		// The scanned code is sent under the qrUrlCode key, with code 510.
		p.put("qrUrlCode", code);
		
		HttpReq req = new HttpReq(p, 510);
		req.setUrl(AppConfig.getTakeUrl() + "station/findStationIdByQrUrlCode");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递员权限列表
	 * @param stationId
	 */
	public void stationGetAlls(Serializable stationId) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", stationId);
		
		HttpReq req = new HttpReq(p, 513);
		// Same path as stationParcelWaitAlls, but with code 513 and a Serializable station id.
		req.setUrl(AppConfig.getTakeUrl() + "station/queryUnTakeParcels");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递柜扫码取件
	 * @param stationId
	 * @param parcelStr
	 */
	public void stationParclCheck(String stationId, String parcelStr) {
		// Strips brackets and spaces, so a list's toString form such as "[12, 15]" becomes
		// "12,15". parcelStr must be non-null, because replace is called on it.
		parcelStr = parcelStr.replace("[", "").replace("]", "").replace(" ", "");
		Map<String, Object> p = createParamsMap();
		p.put("courierId", AppCache.getUser().getId());
		// The stationId argument is sent under the stationMobile key, with the cached user's id as
		// courierId.
		p.put("stationMobile", stationId);
		p.put("parcelIds", parcelStr);
		
		HttpReq req = new HttpReq(p, 516);
		req.setUrl(AppConfig.getTakeUrl() + "station/collectParcels");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递员到达运营中心
	 */
	public void stationCourierArrive(String stationId) {
		Map<String, Object> p = createParamsMap();
		p.put("courierId", AppCache.getUser().getId());
		// As in stationParclCheck, the stationId argument goes under stationMobile; code 518.
		p.put("stationMobile", stationId);
		HttpReq req = new HttpReq(p, 518);
		req.setUrl(AppConfig.getTakeUrl() + "station/courierArrive");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 获取当日待取件、待快取件、当月待快递件和总包裹数
	 */
	public void takeIndex() {
		// createParamsMap runs first, so a cached user is needed even when a missing station id
		// then ends the call with nothing sent.
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		if (userBean.getStationId() == null) {
			return;
		}
		p.put("userId", userBean.getId());
		p.put("stationId",userBean.getStationId());
		
		HttpReq req = new HttpReq(p, 1132);
		req.setUrl(AppConfig.getTakeUrl() + "index/queryCount");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 获取注册页banner图
	 */
	public void getBannerData(String city) {
		Map<String, Object> p = createParamsMap();
		p.put("city", city);
		//区分app，速运猫 appType=8
		p.put("appType", 8);
		
		HttpReq req = new HttpReq(p, 1270);
		req.setUrl(AppConfig.getTakeUrl() + "banner/queryBanner");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 快递员录入包裹(新快递单)
	 * @param isBig
	 * @param takePrice 
	 * @param orgCode 
	 */
    public void takeParcelInput(String expressCompanyName, String hjId, String storageCode, 
			String expressNumber, String receiverPhone, boolean isBig, int takeType, 
			String receiverName, String remark, String orgCode, String takePrice) {
        Map<String, Object> p = createParamsMap();
        UserBean userBean = AppCache.getUser();
        p.put("userId", userBean.getId());
        p.put("stationId", userBean.getStationId());
        
        p.put("expressCompanyName", expressCompanyName);    //快递公司名称
        p.put("hjId", hjId);    //货架id
        p.put("storageCode", storageCode);     //取件码
        p.put("expressNumber", expressNumber);  //快递单号
        p.put("receiverPhone", receiverPhone);         //收货人电话
        p.put("receiverName", receiverName);         //收货人姓名
        p.put("remark", remark);			   //货物备注
        p.put("takeType", takeType);
        p.put("orgCode", orgCode);
        p.put("takePrice", takePrice);
        
        // isBig goes out as 1 or 0. The other arguments are put as given, nulls included, and
        // userId and stationId come from the cached user.
        p.put("isBig", isBig ? 1 : 0);
        HttpReq req = new HttpReq(p, 1102);
        req.setUrl(AppConfig.getTakeUrl() + "takeParcel/submit2");
        HttpLoader.getInstance().sendReq(req);
    }


	/**
	 * 根据状态查询列表
	 * @param status 1 待取件  2 已取件  3 已入库
	 */
	public void takeParcelQueryList(int status, int pageNum, String expressCompanyName, String date, String keywords) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		p.put("type", status);
		p.put("pageNum", pageNum);
		p.put("expressCompany", expressCompanyName);
		p.put("date", date);
		p.put("search", keywords);
		HttpReq req = null;
		// status is sent as type, and the code follows it: 1 gives 1103, 2 gives 1104, and any
		// other value gives 1105.
		if (status == 1) {
			req = new HttpReq(p, 1103);
		} else if (status == 2) {
			req = new HttpReq(p, 1104);
		} else {
			req = new HttpReq(p, 1105);
		}
		req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryByStatus");
		HttpLoader.getInstance().sendReq(req);
	}

	/**
	 * 搜索接口
	 * @param type  1 待取件  2 已取件
	 */
	public void takeParcelSearch(int type, String keywords) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		p.put("keywords", keywords);
		HttpReq req;
		// type only picks the code, 1110 for 1 and 1111 for anything else; type itself is not
		// sent.
		if(type == 1){
			req = new HttpReq(p, 1110);
		} else{
			req = new HttpReq(p, 1111);
		}
		req.setUrl(AppConfig.getTakeUrl() + "takeParcel/search");
		HttpLoader.getInstance().sendReq(req);
	}

	/**
	 * 根据取件码取件
	 */
	public void takeParcelByCode(String parcelId, String takeCode) {
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		p.put("stationId", userBean.getStationId());
		p.put("userId", userBean.getId());
		// takeCode is sent as checkCode, together with parcelId and the cached station and user
		// ids; code 1113.
		p.put("checkCode", takeCode);
		p.put("parcelId", parcelId);
		
		HttpReq req = new HttpReq(p, 1113);
		req.setUrl(AppConfig.getTakeUrl() + "takeParcel/takeAwayByCode");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 取件方式 1 根据选择取件
	 * 		  2 根据客户取件 
	 * 		  3 全部取件;
	 */
	public void takeParcelAway(String parcelStr, Integer takeType) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		// takeType is a boxed Integer and is put as is, null included; parcelStr goes out as
		// parcelIds.
		p.put("type", takeType);
		p.put("parcelIds", parcelStr);
		HttpReq req = new HttpReq(p, 1112);
		req.setUrl(AppConfig.getTakeUrl() + "takeParcel/takeAwayByIds");
		HttpLoader.getInstance().sendReq(req);
	}

	public void takeParcelQueryByCode(String takeCode, int requestCode) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		p.put("checkCode", takeCode);
		// The code is 1124 + requestCode, so 0 gives 1124, and 2 gives 1126, the code takeSmsCount
		// uses.
		HttpReq req = new HttpReq(p, 1124 + requestCode);
		req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryParcelByCode");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * Asks for the cached user's SMS count under code 1126.
	 */
	public void takeSmsCount() {
		Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
		p.put("userId", userBean.getId());
		
		HttpReq req = new HttpReq(p, 1126);
		req.setUrl(AppConfig.getTakeUrl() + "smsOrder/querySmsCount");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
	 * 短信生成订单
	 * @param price 
	 * @param priceType 0 微信 1 短信
	 */
	 public void takeSmsOrderSubmit(String smsCount, int priceType, double price) {
        Map<String, Object> p = createParamsMap();
        UserBean userBean = AppCache.getUser();
        p.put("userId", userBean.getId());
        p.put("stationId", userBean.getStationId());
        p.put("smsCount", smsCount);
        p.put("smsType", priceType); //smsType = 0 微信 smsType = 1 短信
        p.put("simplePrice", price);

        HttpReq req = new HttpReq(p, 1128);
        // priceType is also kept in arg1, beside the smsType key it was sent under.
        req.setArg1(priceType);
        req.setUrl(AppConfig.getTakeUrl() + "smsOrder/submit");
        HttpLoader.getInstance().sendReq(req);
    }
	 
	 public void takeSmsOrderPay(String orderId, Integer payType) {
		 Map<String, Object> p = createParamsMap();
		 p.put("userId", AppCache.getUser().getId());
		 p.put("orderId", orderId);
		 HttpReq req = new HttpReq(p, 1130);
		 // payType picks the path: 0 goes to paySms/wxPay and any other value to paySms/aliPay,
		 // both under code 1130. payType must be non-null, because intValue is called on it.
		 if (payType.intValue() == 0) {
			 req.setUrl(AppConfig.getTakeUrl() + "paySms/wxPay");
		 } else {
			 req.setUrl(AppConfig.getTakeUrl() + "paySms/aliPay");
		 }
		 HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 通知后台短信充值结果
	  * @param orderId 订单号
	  * @param payType 0 微信 1 支付宝
	  */
	 public void takePayReturn(String orderId, int payType) {
	        // Reports an SMS-order payment result under code 1140. The user id comes only from the
	        // session map.
	        Map<String, Object> p = createParamsMap();
	        p.put("orderId", orderId);
	        p.put("payType", payType);

	        HttpReq req = new HttpReq(p, 1140);
	        req.setUrl(AppConfig.getTakeUrl() + "paySms/appPayReturn");
	        HttpLoader.getInstance().sendReq(req);
	    }

	 /**
	  * 包裹详情
	  * @param parcelId
	  */
	 public void takeParcelDetails(String parcelId) {
	        Map<String, Object> p = createParamsMap();
	        p.put("parcelId", parcelId);

	        HttpReq req = new HttpReq(p, 1134);
	        req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryDetails");
	        HttpLoader.getInstance().sendReq(req);
	    }

	 /**
	  * 通知用户
	  * @param parcelId
	  */
	 public void takeSmsNotice(String parcelId){
	        // Sends only parcelId on top of the session map, under code 1136; wXSmsNotice does the
	        // same under 1528.
	        Map<String, Object> p = createParamsMap();
	        p.put("parcelId", parcelId);

	        HttpReq req = new HttpReq(p, 1136);
	        req.setUrl(AppConfig.getTakeUrl() + "takeParcel/smsNotice");
	        HttpLoader.getInstance().sendReq(req);
	    }
	 
	 /**
	  * 通知用户
	  * @param parcelId
	  */
	 public void wXSmsNotice(String parcelId){
		 Map<String, Object> p = createParamsMap();
		 p.put("parcelId", parcelId);
		 
		 HttpReq req = new HttpReq(p, 1528);
		 req.setUrl(AppConfig.getTakeUrl() + "takeParcel/wXSmsNotice");
		 HttpLoader.getInstance().sendReq(req);
	 }
	 

	 /**
	  * 返回包裹的状态
	  */
	 public void takeQueryCount(){
	    // Same guard as takeIndex: with no station id nothing is sent, but createParamsMap has
	    // already read the cached user. Code 1138.
	    Map<String, Object> p = createParamsMap();
	    UserBean userBean = AppCache.getUser();
	    if (userBean.getStationId() == null) {
	        return;
	    }
	    p.put("userId", userBean.getId());
	    p.put("stationId",userBean.getStationId());

	    HttpReq req = new HttpReq(p, 1138);
	    req.setUrl(AppConfig.getTakeUrl() + "index/queryCount2");
	    HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 上传认证信息
	  * 
	  * @param community 所在社区
	  * @param serviceTime 服务时间段
	  * @param area 服务范围
	  * @param weixin 微信
	  * @param stationPics 门头照片
	  */
	 public void regVerify(String community, String serviceTime, String area, String weixin, String stationPics){
		 // Sends the station details and the photo string to stationOpen/submitImprove under code
		 // 1142.
		 Map<String, Object> p = createParamsMap();
		 p.put("userId", AppCache.getUser().getId());
		 p.put("community", community);
		 p.put("serviceTime", serviceTime);
		 p.put("area", area);
		 p.put("weixin", weixin);
		 p.put("stationPics", stationPics);

		 HttpReq req = new HttpReq(p, 1142);
		 req.setUrl(AppConfig.getTakeUrl() + "stationOpen/submitImprove");
		 HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 提交包裹异常
	  */
	 public void takeParcelException(String parcelId, String content) {
	     Map<String, Object> p = createParamsMap();
	     UserBean userBean = AppCache.getUser();
	     p.put("userId", userBean.getId());
	     p.put("stationId", userBean.getStationId());
	     p.put("parcelId", parcelId);
	     p.put("content", content);

	     HttpReq req = new HttpReq(p, 1148);
	     req.setUrl(AppConfig.getTakeUrl() + "takeParcel/exceptionSubmit");
	     HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 账号页，查询地推信息
	  */
	 public void getReceiverInfo(){
		 Map<String, Object> p = createParamsMap();
		 p.put("stationId", AppCache.getUser().getStationId());
		 
		 HttpReq req = new HttpReq(p, 1150);
		 req.setUrl(AppConfig.getTakeUrl() + "receiver/queryByStationId");
		 HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 查询状态信息
	  */
	 public void getUserInfo(){
		 Map<String, Object> p = createParamsMap();
		 // The phone comes from the cached user itself and replaces the token phone from the
		 // session map.
		 p.put("phone",AppCache.getUser().getPhone());
		 
		 HttpReq req = new HttpReq(p, 1152);
		 req.setUrl(AppConfig.getTakeUrl() + "stationOpen/queryOpenStatus");
		 HttpLoader.getInstance().sendReq(req);
	 }
	 
	 /**
	  * 优惠券  首页加载
	  */
    public void newCouponList(String cost) {
        Map<String, Object> p = createParamsMap();
        UserBean userBean = AppCache.getUser();

        p.put("userId", userBean.getId());
        p.put("stationId", userBean.getStationId());
        p.put("cost", cost);
        p.put("pageStart", 0);
        // pageSize is the number 1000 here, and pageStart is fixed at 0.
        p.put("pageSize", 1000);
        String url = "stamp/queryStampUsable";
        // When cost is null the request goes to stamp/queryStampUsable; otherwise it goes to
        // selectCoupon. Both live on the GuoErServerUrl base. The cost key is sent either
        // way, null included.
        if (cost != null) {
            url = "selectCoupon";
        }
        p.put("cost", cost);

        HttpReq req = new HttpReq(p, 1207);
        req.setUrl(AppConfig.getGuoErServerUrl() + url);
        HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询过期或者已使用优惠券
     */
    public void queryCouponDisableList(int reqCode) {
        Map<String, Object> p = createParamsMap();
        UserBean userBean = AppCache.getUser();

        p.put("userId", userBean.getId());
        p.put("stationId", userBean.getStationId());
        p.put("pageSize", 1000);

        // The code comes from the caller's reqCode rather than a fixed value.
        HttpReq req = new HttpReq(p, reqCode);
        req.setUrl(AppConfig.getGuoErServerUrl() + "stamp/queryStampDisable");
        HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 新建包裹订单
     * @param cost 收款金额
	 * @param parceStr 包裹ids
     */
    public void orderSubmit(String cost, String parceStr) {
        Map<String, Object> p = createParamsMap();
        p.put("userId", AppCache.getUser().getId());
        p.put("cost", cost);
        // parceStr goes out under orderIds, with the cost string; code 905.
        p.put("orderIds", parceStr);

        HttpReq req = new HttpReq(p, 905);
        req.setUrl(AppConfig.getTakeUrl() + "order/submit");
        HttpLoader.getInstance().sendReq(req);
    }
	
    public void parcelOrderShow(String orderId, int parcelCount) {
        Map<String, Object> p = createParamsMap();
        p.put("userId", AppCache.getUser().getId());
        p.put("orderId", orderId);
        // parcelCount goes out with orderId to order/show under code 1208.
        p.put("parcelCount", parcelCount);

        HttpReq req = new HttpReq(p, 1208);
        req.setUrl(AppConfig.getTakeUrl() + "order/show");
        HttpLoader.getInstance().sendReq(req);
    }
    /**
     * 微信付款接口
     */
    public void weiXinPay(String orderId, String mPrice, String couponsId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("orderId", orderId);
    	p.put("userId", AppCache.getUser().getId());
    	// mPrice is sent as both cost and realCost. couponsId is added only when TextUtils.isEmpty
    	// reports it as neither null nor empty.
    	p.put("cost", mPrice);
    	p.put("realCost", mPrice);
    	p.put("openIdType", -2);
    	if (!TextUtils.isEmpty(couponsId)) {
			p.put("couponsId", couponsId);
		}
    	
    	HttpReq req = new HttpReq(p, 906);
    	req.setUrl(AppConfig.getTakeUrl() + "payParcel/wxPay");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 支付宝付款接口
     */
    public void aliPay(String orderId, String mPrice, String couponsId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("orderId", orderId);
    	p.put("userId", AppCache.getUser().getId());
    	p.put("cost", mPrice);
    	p.put("realCost", mPrice);
    	if (!TextUtils.isEmpty(couponsId)) {
			p.put("couponsId", couponsId);
		}
    	// Same fields as weiXinPay except openIdType; code 907.
    	HttpReq req = new HttpReq(p, 907);
    	req.setUrl(AppConfig.getTakeUrl() + "payParcel/aliPay");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    
    /**
     * 通知后台支付情况
     * @param orderId
     * @param payType 0 微信 1 支付宝
     */
    public void orderPayCallBack(String orderId, int payType, int rechargeType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("orderId", orderId);
    	p.put("payType", payType);
        p.put("openIdType", -2);
    	
    	HttpReq req = new HttpReq(p, 1205);
    	// rechargeType 1 selects the payParce2 path, and any other value payParcel. Code 1205 is
    	// shared with stampPayCallBack, stationOpenPayCallBack and courierPayCallBack.
    	if (rechargeType == 1) {
    		req.setUrl(AppConfig.getTakeUrl() + "payParce2/appPayReturn");
    	} else {
    		req.setUrl(AppConfig.getTakeUrl() + "payParcel/appPayReturn");
    	}
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 邮票支付
     */
    public void useStampPay(String orderId, String stampId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("orderId", orderId);
    	p.put("userId", AppCache.getUser().getId());
    	// The stamp id goes under couponsId, and only when it is non-empty.
    	if (!TextUtils.isEmpty(stampId)) {
			p.put("couponsId", stampId);
		}
    	HttpReq req = new HttpReq(p, 1209);
    	req.setUrl(AppConfig.getTakeUrl() + "payParcel/stampPay");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 我的邮票记录
     */
    public void stampBuyHistoty() {
    	Map<String, Object> p = createParamsMap();
    	// stationId is unboxed with intValue, so the cached user must have a station id. The list
    	// is requested from the getGuoErServerUrl base.
    	p.put("stationId", AppCache.getUser().getStationId().intValue());
    	p.put("userId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1202);
    	req.setUrl(AppConfig.getGuoErServerUrl() + "stamp/queryStampBuyHistory");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 通知后台支付情况  邮票消费记录
     * @param orderId
     * @param payType 0微信  1支付宝
     */
    public void stampPayCallBack(int orderId, int payType, int rechargeType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("orderId", orderId);
    	p.put("payType", payType);
        p.put("openIdType", -2);
    	
    	HttpReq req = new HttpReq(p, 1205);
    	// Follows orderPayCallBack's pattern with stamp paths: rechargeType 1 selects payStamp2,
    	// and any other value payStamp. orderId is an int here.
    	if (rechargeType == 1) {
    		req.setUrl(AppConfig.getTakeUrl() + "payStamp2/appPayReturn");
    	} else {
    		req.setUrl(AppConfig.getTakeUrl() + "payStamp/appPayReturn");
    	}
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 邮票购买支付宝支付接口
     * @param orderId
     */
    public void stampAliPay(int orderId, String mPrice, String mCount, int couponsId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("orderId", orderId);
    	p.put("userId", AppCache.getUser().getId());
    	p.put("cost", mCount);
    	p.put("realCost", mPrice);
    	// mCount is sent as cost and mPrice as realCost. A couponsId of 0 means no coupon, so the
    	// key is left out; code 1203.
    	if (couponsId != 0) {
			p.put("couponsId", couponsId);
		}
    	HttpReq req = new HttpReq(p, 1203);
    	req.setUrl(AppConfig.getTakeUrl() + "payStamp/aliPay");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 邮票购买微信支付接口
     * @param orderId
     */
    public void stampWeiXinPay(int orderId, String mPrice, String mCount, int couponsId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("orderId", orderId);
    	p.put("userId", AppCache.getUser().getId());
    	p.put("cost", mCount);
    	p.put("realCost", mPrice);
    	// Same body as stampAliPay plus openIdType -2; code 1204.
    	p.put("openIdType", -2);
    	if (couponsId != 0) {
			p.put("couponsId", couponsId);
		}
    	HttpReq req = new HttpReq(p, 1204);
    	req.setUrl(AppConfig.getTakeUrl() + "payStamp/wxPay");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 邮票商店列表
     */
    public void stampStoreList() {
    	Map<String, Object> p = createParamsMap();
    	UserBean userBean = AppCache.getUser();
    	// Sends the cached phone and station id to the stamp shop list on the GuoEr base under
    	// code 1200.
    	p.put("phone", userBean.getPhone());
    	p.put("stationId", userBean.getStationId());
    	HttpReq req = new HttpReq(p, 1200);
    	req.setUrl(AppConfig.getGuoErServerUrl() + "stamp/queryStampShop");
    	HttpLoader.getInstance().sendReq(req);
    }
    /**
     * 邮票生成订单接口
     */
    public void stampOrder(String mStampId) {
    	HashMap<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// mStampId goes out under stampSid; code 1201, on the GuoEr base.
    	p.put("stampSid", mStampId);

    	HttpReq req = new HttpReq(p, 1201);
    	req.setUrl(AppConfig.getGuoErServerUrl() + "orderStamp/submit");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 绑定包裹和批次号接口
     * @param bagCode 批次号
     * @param parcelId 包裹id
     */
    public void bagCodeBindParcel(String bagCode, String parcelId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("bagCode", bagCode);
    	p.put("parcelId", parcelId);
    	// Binds a single parcel under code 1210. bagCodeBindParcel1 posts to the same
    	// station/bindBag path with a list string under code 1318.
    	HttpReq req = new HttpReq(p, 1210);
    	req.setUrl(AppConfig.getTakeUrl() + "station/bindBag");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取打印电子面单的数据
     */
    public void getPrintOrderData() {
    	Map<String, Object> p = createParamsMap();
    	// courierId is the cached user's id; code 1212.
    	p.put("courierId", AppCache.getUser().getId());
    	
    	HttpReq req = new HttpReq(p, 1212);
    	req.setUrl(AppConfig.getTakeUrl() + "ebill/queryParcels");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 根据运单号获取打印单内容
     * @param parcelId
     * @param reqCode
     * @param expressCompanyId
     */
    public void queryParcelByBagCode(String parcelId, int reqCode, String expressCompanyId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("parcelId", parcelId);
    	p.put("expressCompanyId", expressCompanyId);
    	// The id is reqCode + 1214. reqCode 0 gives 1214; reqCode 2 would give 1216, which is
    	// updatePrintedState's id.
    	HttpReq req = new HttpReq(p, reqCode + 1214);
    	req.setUrl(AppConfig.getTakeUrl() + "ebill/queryEbill");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 打印电子面单
     * @param parcelId
     */
    public void updatePrintedState(String parcelId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("parcelId", parcelId);
    	// Sends only parcelId on top of the session map, under code 1216.
    	HttpReq req = new HttpReq(p, 1216);
    	req.setUrl(AppConfig.getTakeUrl() + "ebill/updatePrintedState");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询当前账户业绩情况
     */
    public void queryMyPerformanceData(int pageNum) {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	// pageNum is passed through with the cached user as courierId; code 1220.
    	p.put("pageNum", pageNum);
    	HttpReq req = new HttpReq(p, 1220);
    	req.setUrl(AppConfig.getTakeUrl() + "user/queryAchievement");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询账户业绩明细情况
     */
    public void queryPerformanceDetailData(int pageNum, String mounth) {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	p.put("pageNum", pageNum);
    	// The month string goes out under date, with pageNum; code 1222.
    	p.put("date", mounth);
    	HttpReq req = new HttpReq(p, 1222);
    	req.setUrl(AppConfig.getTakeUrl() + "user/queryAchievementDetail");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询历史账户记录  充值  提现   支付
     */
    public void queryMyCapitalHistoryData(String type, int pageNum) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
        p.put("pageNum", pageNum);
        // type is passed through as a String beside pageNum; code 1224.
        p.put("type", type);
    	HttpReq req = new HttpReq(p, 1224);
    	req.setUrl(AppConfig.getTakeUrl() + "bankAccount/queryAccountLog");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询  微信绑定及绑定后信息
     */
    public void queryIsBindWX() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1226);
    	req.setUrl(AppConfig.getTakeUrl() + "user/queryWXAccount");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     *  返回关联微信账户后的信息
     */
    public void bindWXAccout(String openId, String accountName, String headImgUrl) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("openId", openId);
    	// The account name and avatar go out under wx-prefixed keys with code 1228.
    	// bindCourierWXAccout sends the same keys to courier/bindWeixin under 1330.
    	p.put("wxAccountName", accountName);
    	p.put("wxHeadImgUrl", headImgUrl);
    	HttpReq req = new HttpReq(p, 1228);
    	req.setUrl(AppConfig.getTakeUrl() + "user/bindOpenId");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 解绑微信账户
     */
    public void deleteWXAccout() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// Code 1230; deleteCourierWXAccout does the same on the courier path under 1332.
    	HttpReq req = new HttpReq(p, 1230);
    	req.setUrl(AppConfig.getTakeUrl() + "user/relieveOpenId");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 提交姓名和身份证号  身份认证图片
     */
    public void upLoadIdentityInfo(String userName, String idCard, String img1, String img2) {
    	UserBean userBean = AppCache.getUser();

    	Map<String, Object> p = createParamsMap();
    	// Name, id number and two image references go to idCard/submit on the GuoEr base, with the
    	// phone from the cached user; code 1232.
    	p.put("userId", userBean.getId());
    	p.put("phone", userBean.getPhone());
    	p.put("name", userName);
    	p.put("idCard", idCard);
    	p.put("idImg1", img1);
    	p.put("idImg2", img2);

    	HttpReq req = new HttpReq(p, 1232);
    	req.setUrl(AppConfig.getGuoErServerUrl() + "idCard/submit");
    	HttpLoader.getInstance().sendReq(req);
    	}
    
    /**
     * weixin获取access_token
     */
    public void getAccess_token(String code) {
    	Map<String, Object> p = createParamsMap();
    	// type 3 is fixed, and the code argument goes under the code key to getSnsToken on the
    	// GuoEr base; request code 1236.
    	p.put("type", 3);
    	p.put("code", code);
    	HttpReq req = new HttpReq(p, 1236);
    	req.setUrl(AppConfig.getGuoErServerUrl() + "getSnsToken");
    	HttpLoader.getInstance().sendReq(req);
    }
   
    /**
     * weixin获取用户信息
     */
    public void getUserMesg(String token, String openId) {
    	StringBuilder sb = new StringBuilder();
    	// WeChat's own URL, pointed by the server setting like the crash upload. token and openId
    	// are appended unencoded, and the common parameter map is still attached.
    	sb.append(AppConfig.server("https://api.weixin.qq.com/sns/userinfo?access_token="))
    	.append(token)
    	.append("&openid=")
    	.append(openId);
    	
    	Map<String, Object> p = createParamsMap();
    	HttpReq req = new HttpReq(p, 1238);
    	req.setUrl(sb.toString());
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询银行数据
     */
    public void queryTakeMoneyData() {
    	 UserBean userBean = AppCache.getUser();
    	 
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", userBean.getId());
    	 HttpReq req = new HttpReq(p, 1240);
    	 req.setUrl(AppConfig.getTakeUrl() + "bankAccount/queryBankAccount");
    	 HttpLoader.getInstance().sendReq(req);
    	 
     }
    
    
    /**
     * 申请提现
     */
    public void takeMoneyFromBank(String money) {
    	 UserBean userBean = AppCache.getUser();
    	 
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", userBean.getId());
    	 p.put("stationId", userBean.getStationId());
    	 // money is sent as the caller's string, with the cached user and station ids; code 1242.
    	 p.put("money", money);
    	 HttpReq req = new HttpReq(p, 1242);
    	 req.setUrl(AppConfig.getTakeUrl() + "bankAccount/requestTransfer");
    	 HttpLoader.getInstance().sendReq(req);
     }
    
   /**
    * 查询提现历史纪录
    */
    public void queryTakeMoneyHistoryData(int pageNum) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("pageNum", pageNum);
    	 HttpReq req = new HttpReq(p, 1244);
    	 req.setUrl(AppConfig.getTakeUrl() + "bankAccount/queryTransferRequest");
    	 HttpLoader.getInstance().sendReq(req);
     }
    /**
     * 首页  下载店铺图片  type 0 关注  1 推送   2 分享 
     */
    public void downShopImageData(int type) {
    	Map<String, Object> p = createParamsMap();
    	UserBean userBean = AppCache.getUser();

    	// type is sent as given with the cached station id; code 1248.
    	p.put("type", type);
    	p.put("stationId", userBean.getStationId());

    	HttpReq req = new HttpReq(p, 1248);
    	req.setUrl(AppConfig.getTakeUrl() + "qrcode/download");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 邀请开店提交订单
     */
    public void stationOpenOrder(int payType, String quoteCost, String realCost, int level, String couponsId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("payType", payType);
    	p.put("userId", AppCache.getUser().getId());   
    	p.put("quoteCost", quoteCost);
        p.put("realCost", realCost);
        p.put("level", level);
        // couponsId is put even when null or empty. openIdType -2 is added only when payType is 1.
        p.put("couponsId", couponsId);
        if (payType == 1) {
            p.put("openIdType", -2);
        }
    	HttpReq req = new HttpReq(p, 1250);
    	req.setUrl(AppConfig.getTakeUrl() + "stationOpen/submitOrder");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询价格优惠情况
     * 
     */
    public void queryPromotionData(String couponsId, int level, String city) {
    	Map<String, Object> p = createParamsMap();
    	p.put("couponsId", couponsId);
    	// level and city go out with the coupon id; code 1252.
    	p.put("level", level);
    	p.put("city", city);
    	HttpReq req = new HttpReq(p, 1252);
    	req.setUrl(AppConfig.getTakeUrl() + "payStation/queryPromotionValue");
    	HttpLoader.getInstance().sendReq(req);
    }

    /**
     * 邀请开店微信/支付宝支付结果回调
     * 
     */
    public void stationOpenPayCallBack(String orderId, int payType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("orderId", orderId);
    	p.put("payType", payType);
        p.put("openIdType", -2);
    	// Shares code 1205 with the other pay-return calls.
    	HttpReq req = new HttpReq(p, 1205);
    	req.setUrl(AppConfig.getTakeUrl() + "payStation/appPayReturn");
    	HttpLoader.getInstance().sendReq(req);
    }

    /**
     * 补充营业执照信息
     * 
     */
    public void submitStationInfoData(String stationName, String stationMaster, String stationPhone,
			String stationProvince, String stationCity, String stationDistrict, String stationAddress,
			String latitude, String longitude) {
    	Map<String, Object> p = createParamsMap();
		p.put("userId", AppCache.getUser().getId());
		p.put("name", stationName);
		// The argument names map onto server keys: stationMaster as admin, stationDistrict as
		// region, and stationPhone as phone, which replaces the token phone.
		p.put("admin", stationMaster);
		p.put("phone", stationPhone);
		p.put("province", stationProvince);
		p.put("city", stationCity);
		p.put("region", stationDistrict);
		p.put("address", stationAddress);
		p.put("latitude", latitude);
		p.put("longitude", longitude);

    	HttpReq req = new HttpReq(p, 1256);
    	req.setUrl(AppConfig.getTakeUrl() + "stationOpen/submitStationVerify");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 返回企业信息
     */
    public void stationDetailData() {
    	Map<String, Object> p = createParamsMap();
		p.put("userId", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1258);
    	req.setUrl(AppConfig.getTakeUrl() + "stationOpen/queryDetails");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 返回活动信息
     * type 0 本期排行     1 历史记录 
     */
    public void queryActiveData(int type) {
    	String url;
    	Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId().intValue());
		
		int reqCode;
		// type 0 picks code 1260 and the current ranking; any other value picks 1262 and the
		// history. stationId is unboxed with intValue, so it must be set.
		if (type == 0) {
			reqCode = 1260;
			url = "ranking/queryRankingCurrent";
		} else {
			reqCode = 1262;
			url = "ranking/queryRankingHistory";
		}

    	HttpReq req = new HttpReq(p, reqCode);
    	req.setUrl(AppConfig.getTakeUrl() + url);
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 返回活动排行信息
     * 
     */
    public void queryActiveRankData(int type, int week, int weekType) {
    	Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId().intValue());
		p.put("type", type);
		// week is sent only when weekType is 1; otherwise it goes out as an empty string, so the
		// key is always present.
		if (weekType == 1) {
			p.put("week", week);
		} else {
			p.put("week", "");
		}

    	HttpReq req = new HttpReq(p, 1264);
    	req.setUrl(AppConfig.getTakeUrl() + "ranking/queryRankingDetails");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询活动配置参数
     */
    public void queryActiveConfig() {
    	Map<String, Object> p = createParamsMap();
		// stationId is unboxed here as well, so a user without a station id cannot make this call;
		// code 1266.
		p.put("stationId", AppCache.getUser().getStationId().intValue());

    	HttpReq req = new HttpReq(p, 1266);
    	req.setUrl(AppConfig.getTakeUrl() + "index/queryConfig");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询邀请开店记录
     */
    public void queryStationInviteOpenRecord() {
    	Map<String, Object> p = createParamsMap();
		p.put("userId", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1268);
    	req.setUrl(AppConfig.getTakeUrl() + "stationRecommend/queryReward");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 更新门店照片
     */
    public void updateStorePhoto(Object fileName) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	// fileName is an Object and goes out unchanged as headImage; code 1272.
    	p.put("headImage", fileName);

    	HttpReq req = new HttpReq(p, 1272);
    	req.setUrl(AppConfig.getTakeUrl() + "station/uploadHeadImage");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取基本的信息
     */
    public void getCourierHomeData(double latitude, double longitude) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("latitude", latitude);
    	p.put("longitude", longitude);

    	// Same body as uploadCourierLocation, but posts to courier/index under 1276 instead of
    	// courier/refresh under 1282.
    	HttpReq req = new HttpReq(p, 1276);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/index");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 上报经纬度数据
     */
    public void uploadCourierLocation(double latitude, double longitude) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("latitude", latitude);
    	p.put("longitude", longitude);

    	HttpReq req = new HttpReq(p, 1282);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/refresh");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 设置开关速递端
     */
    public void courierStartOrCloseWork(boolean startWork) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("startWork", startWork);

    	// The boolean is sent as is under startWork; code 1284.
    	HttpReq req = new HttpReq(p, 1284);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/startWork");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 开关接单速递端
     */
    public void courierIsReceiverOrderork(boolean startWork) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// The flag goes out under receiverOrder, even though the parameter is named startWork;
    	// code 1286.
    	p.put("receiverOrder", startWork);

    	HttpReq req = new HttpReq(p, 1286);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/receiverOrder");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询任务阶段详情
     */
    public void getTaskStageDetail(int taskId) {
    	Map<String, Object> p = createParamsMap();
    	// This call, updateTaskStepContractData and finishReceiverContractData each send userId
    	// and taskId; only the path and code differ (1288, 1290, 1320).
    	p.put("userId", AppCache.getUser().getId());
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1288);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/taskStep");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 修改联系寄件人为完成状态
     */
    public void updateTaskStepContractData(int taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1290);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/completeContact");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 联系收件人为完成状态
     */
    public void finishReceiverContractData(int taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1320);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/completeGiveContact");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    
    /**
     * 获取任务详情数据
     */
    public void getCourierTaskDetailData(int taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1294);
    	// Same path as getHistoryTaskDetail, which uses code 1336 instead of 1294.
    	req.setUrl(AppConfig.getTakeUrl() + "courier/taskDetail");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 扫描用户的二维码
     */
    public void scanUserQrCodeData(String scanPhone, Object taskId) {
    	Map<String, Object> p = createParamsMap();
    	// scanPhone is sent under the value key with taskId; code 1296.
    	p.put("value", scanPhone);
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1296);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/scannParcel");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 寄件码确认任务为完成
     */
    public void confirmSendCodeData(String code, Object taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("checkCode", code);
    	p.put("taskId", taskId);

    	// Code 1298 to courier/checkByCheckCode. confirmReceiverCodeData sends the same keys to
    	// courier/completeCity under 1322.
    	HttpReq req = new HttpReq(p, 1298);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/checkByCheckCode");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 收件码确认任务为完成
     */
    public void confirmReceiverCodeData(String code, Object taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("checkCode", code);
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1322);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/completeCity");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 快递柜取件,查询所有发起的快递柜取件数量
     * @param latitude
     * @param longitude
     */
    public void courierCabinetTakeParcelData(Object taskId, double latitude, double longitude) {
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);
    	p.put("userId", AppCache.getUser().getId());
    	p.put("latitude", latitude);
    	p.put("longitude", longitude);

    	// taskId, the cached user id and the position go to courier/checkExpress under code 1300.
    	HttpReq req = new HttpReq(p, 1300);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/checkExpress");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 上传包裹信息
     * @param type 1 取货前照片 2 验货照片
     */
    public void courierParcelImageData(String detailId, int type, String imgUrl, int unique) {
    	Map<String, Object> p = createParamsMap();
    	p.put("detailId", detailId);
    	p.put("type", type);
    	p.put("imagePath", imgUrl);

    	int reqCode = 1307;
    	// type 2 selects code 1306, and any other type 1307. The type is also sent, and unique
    	// travels in arg1.
    	if (type == 2) {
    		reqCode = 1306;
    	}
    	
    	HttpReq req = new HttpReq(p, reqCode);
    	req.setArg1(unique);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/processDetailImage");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 完成快递柜取件
     */
    public void courierFinishParcelTakeData(Object taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);
    	p.put("userId", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1308);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/completeAcceptance");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取二维码链接
     */
    public void getCourierQRCode() {
    	Map<String, Object> p = createParamsMap();
    	// The cached user's id goes under id here, not userId; code 1310.
    	p.put("id", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1310);
    	req.setUrl(AppConfig.getTakeUrl() + "getQrCode");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 上传异常
     */
    public void courierTaskException(Object taskId, Object exceptionId, String exceptionReason) {
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);
    	p.put("exceptionId", exceptionId);
    	p.put("remark", exceptionReason);

    	HttpReq req = new HttpReq(p, 1312);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/exceptionTask");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 拒收寄件人某个快递
     */
    public void courierRejectionParcel(Object detailId, Object exceptionId, String exceptionReason) {
    	Map<String, Object> p = createParamsMap();
    	p.put("detailId", detailId);
    	p.put("exceptionId", exceptionId);
    	p.put("remark", exceptionReason);

    	HttpReq req = new HttpReq(p, 1314);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/rejectionParcel");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询是否存在未完成的任务
     */
    public void courierQueryNextParcels() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1316);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/nextTask");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 绑定多个扫描的包裹到一个批次号
     * @param bagCode 
     * @param parcelIds 
     */
    public void bagCodeBindParcel1(String bagCode, String parcelIds, int unique) {
    	Map<String, Object> p = createParamsMap();
    	p.put("bagCode", bagCode);
    	// The parcelIds string goes out under the singular parcelId key; unique travels in arg1,
    	// code 1318.
    	p.put("parcelId", parcelIds);

    	HttpReq req = new HttpReq(p, 1318);
    	req.setArg1(unique);
    	req.setUrl(AppConfig.getTakeUrl() + "station/bindBag");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 重新获取开箱验证码
     * @param parcelId
     */
    public void reGetOpenBoxCode(String parcelId, int unique) {
    	Map<String, Object> p = createParamsMap();
    	p.put("parcelId", parcelId);

    	HttpReq req = new HttpReq(p, 1292);
    	// unique travels in arg1 with parcelId; code 1292.
    	req.setArg1(unique);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/gege/boxOrderAgain");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 同城快递完成
     */
    public void sameCityParcelComplete(Object taskId){
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1324);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/completeCityAcceptance");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 同城快递发送收件码给收件人
     */
    public void sameCityGetReceiveCode(Object taskId){
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);

    	HttpReq req = new HttpReq(p, 1326);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/sendCityReceive");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取用户中心信息
     */
    public void getCourierCenterData() {
    	Map<String, Object> p = createParamsMap();
    	// The id key again carries the cached user's id; code 1328.
    	p.put("id", AppCache.getUser().getId());

    	HttpReq req = new HttpReq(p, 1328);
    	req.setUrl(AppConfig.getTakeUrl() + "userInfo");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     *  返回关联微信账户后的信息
     */
    public void bindCourierWXAccout(String openId, String accountName, String headImgUrl) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("openId", openId);
    	p.put("wxAccountName", accountName);
    	p.put("wxHeadImgUrl", headImgUrl);
    	HttpReq req = new HttpReq(p, 1330);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/bindWeixin");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 解绑用户的微信账户
     */
    public void deleteCourierWXAccout() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1332);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/unBindWeixin");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询历史任务
     */
    public void walletHistoryTask(int pageNum) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// pageNum is sent as pageNo; code 1334.
    	p.put("pageNo", pageNum);
    	HttpReq req = new HttpReq(p, 1334);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/tasks");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取历史任务详情
     */
    public void getHistoryTaskDetail(Object taskId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("taskId", taskId);
    	HttpReq req = new HttpReq(p, 1336);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/taskDetail");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取速递员的账户明细
     */
    public void walletMoneyRecord(int pageNum, int type) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("pageNo", pageNum);
    	// pageNo and type are sent together; code 1338.
    	p.put("type", type);
    	HttpReq req = new HttpReq(p, 1338);
    	req.setUrl(AppConfig.getTakeUrl() + "user/accountBalance");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取提现记录
     */
    public void courierWalletTakeMoneyRecord(int pageNum) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("pageNo", pageNum);
    	HttpReq req = new HttpReq(p, 1340);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/getWithdrawalsRecords");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取提现详情
     */
    public void queryCourierWalletTakeMoneyInfo() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1342);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/getWithdrawals");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 提现到帐户
     */
    public void courierWalletTakeMoneyFromAccount(Object takeMoney) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// takeMoney is sent as money without conversion; code 1344.
    	p.put("money", takeMoney);
    	HttpReq req = new HttpReq(p, 1344);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/withdrawals");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 交件上报仓库接单 获取二维码
     */
    public void taskSatelliteWarehouseQRCode(Object courierId) {
    	Map<String, Object> p = createParamsMap();
    	// courierId comes from the caller, not from the cached user; code 1348.
    	p.put("courierId", courierId);
    	HttpReq req = new HttpReq(p, 1348);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/scannCourier");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 包裹交接任务完成
     */
    public void parcelHandoverWarehous(ArrayList<NewParcelBean> list, Object taskId) {
    	// getParcelDatas turns the list into text before the map is built; courierId comes from
    	// the cached user, code 1360.
    	String parcelDatas = getParcelDatas(list);
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("taskId", taskId);
    	p.put("courierId", AppCache.getUser().getId());
    	p.put("parcelDatas", parcelDatas);
    	HttpReq req = new HttpReq(p, 1360);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/updateTaskStatus");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * Writes one object per parcel with detailId, backType (taken from getParcelStatus) and
     * backRemark, each value quoted. Objects are separated by a comma only between entries, and
     * single quotes become double quotes at the end. An empty list gives "[]".
     */
    private String getParcelDatas(ArrayList<NewParcelBean> list) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("[");
    	
    	Iterator<NewParcelBean> iterator = list.iterator();
    	while (iterator.hasNext()) {
			NewParcelBean newParcelBean = iterator.next();
			sb.append("{");
			sb.append("'detailId':'").append(newParcelBean.getDetailId()).append("',");
			sb.append("'backType':'").append(newParcelBean.getParcelStatus()).append("',");
			sb.append("'backRemark':'").append(newParcelBean.getBackRemark()).append("',");
			sb.append("}");
			
			if (iterator.hasNext()) {
				sb.append(",");
			}
		}
    	
    	sb.append("]");
    	
    	return sb.toString().replace("'", "\"");
	}

    /**
     * 获取中转仓信息
     */
    public void courierSatelliteWareInfo() {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1350);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/getWareHouse");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 中转仓位交接时间修改
     */
    public void courierSatelliteWareUpdateTime(Object warehouseId, String transStart, String transEnd) {
    	Map<String, Object> p = createParamsMap();
    	// warehouseId goes out under id, with the two time strings as given; code 1352.
    	p.put("id", warehouseId);
    	p.put("transStart", transStart);
    	p.put("transEnd", transEnd);
    	HttpReq req = new HttpReq(p, 1352);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/updateHandoverTime");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 查询今日转仓记录
     */
    public void courierTodayTransferRecords() {
    	Map<String, Object> p = createParamsMap();
    	// The cached user's id goes under tranCourierId; code 1354.
    	p.put("tranCourierId", AppCache.getUser().getId());
    	HttpReq req = new HttpReq(p, 1354);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/transRecords");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 可以转仓的列表
     */
    public void courierTransferList(double lat, double lng) {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	// The position goes out as latitude and longitude with courierId; code 1356.
    	p.put("latitude", lat);
    	p.put("longitude", lng);
    	
    	HttpReq req = new HttpReq(p, 1356);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/searchWareHouse");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 设置默认转仓
     */
    public void courierSetDefaultTransfer(Object wareHouseId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	p.put("wareHouseId", wareHouseId);
    	HttpReq req = new HttpReq(p, 1358);
    	req.setUrl(AppConfig.getTakeUrl() + "wareHouse/setDefaultWareHouse");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取收费标准
     */
    public void getTakePaid() {
    	UserBean userBean = AppCache.getUser();
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", userBean.getStationId());
    	
    	HttpReq req = new HttpReq(p, 1362);
    	req.setUrl(AppConfig.getTakeUrl() + "user/getStationCharge");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 提交收费信息
     */
    public void submitTakePaidInfo(Object chargeType, Object chargeObject, Object payType, 
			Object nowSmallPice, Object nowBigPice, Object timeOutSmall, Object timeOutBig) {
    	UserBean userBean = AppCache.getUser();
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", userBean.getStationId());
    	p.put("userId", userBean.getId());
    	p.put("chargeType", chargeType); //1 按件收费 2 按周期收费
    	p.put("chargeObject", chargeObject); //1 只对收件人收费  2 只对寄件人收费 3 双向均收费（免单控制）
    	
    	p.put("payType", payType);  //必填 0 免费 1 按件收费 2 按周期收费
    	p.put("smallParcel", nowSmallPice); // 非免费必填 payType = 1时 小型包裹金额（例如：5.00）
    	p.put("bigParcel", nowBigPice); //非免费必填payType = 1时 大小包裹金额（例如：10.00）
    	
    	// 4320 minutes is 72 hours (4320 / 60 = 72), and this value is sent whatever payType the
    	// caller passes.
    	p.put("timeout", 4320L); // 非免费必填 payType = 2时 超时时间 单位分钟
    	p.put("timeoutSmallParcel", timeOutSmall);
    	p.put("timeoutBigParcel", timeOutBig);
    	
    	HttpReq req = new HttpReq(p, 1364);
    	req.setUrl(AppConfig.getTakeUrl() + "user/setStationCharge");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 切换快递端
     */
    public void switchCourier() {
    	UserBean userBean = AppCache.getUser();
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("phone", userBean.getPhone());
    	p.put("type", 1);  //1 快递端,2 速运猫端
    	
    	// switchCourier and switchTake post to the same user/changeLogin path and differ only in
    	// type and code (1366 versus 1368).
    	HttpReq req = new HttpReq(p, 1366);
    	req.setUrl(AppConfig.getTakeUrl() + "user/changeLogin");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 切换速运猫端
     */
    public void switchTake() {
    	UserBean userBean = AppCache.getUser();
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("phone", userBean.getPhone());
    	p.put("type", 2);  //1 快递端,2 速运猫端
    	
    	HttpReq req = new HttpReq(p, 1368);
    	req.setUrl(AppConfig.getTakeUrl() + "user/changeLogin");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 开通站点
     */
    public void openTheStation() {
    	UserBean userBean = AppCache.getUser();
    	
    	Map<String, Object> p = createParamsMap();
    	p.put("phone", userBean.getPhone());

    	HttpReq req = new HttpReq(p, 1370);
    	req.setUrl(AppConfig.getTakeUrl() + "user/openRocketUnion");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 快递登录,验证码登录
     */
    public void courierLoginVerifyCode(String phoneNum, String verifyCode, int offset, String inviteCode) {
    	Map<String, Object> p = createParamsMap();
    	p.put("phone", phoneNum);
    	p.put("code", verifyCode);
    	p.put("invitationCode", inviteCode);
    	
    	// The code is offset + 1372: offset 0 gives 1372, and offset 2 would give 1374, the code
    	// courierGetSMSVerifyCode uses.
    	HttpReq req = new HttpReq(p, offset + 1372);
    	req.setUrl(AppConfig.getTakeUrl() + "codeLogin");
    	
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取快递员速运猫登录的验证码
     */
    public void courierGetSMSVerifyCode(String phoneNum, String smsType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("phone", phoneNum);
    	if(!StringUtils.isEmpty(smsType)){
    		p.put("smsType", smsType);
    	}
		p.put("timestamp", System.currentTimeMillis());
		// Same sendInfo scheme as loginSMSVerifyCode: the map so far, timestamp included, is
		// serialized and encrypted into sendInfo, and the plain keys still go out; code 1374.
		String sendInfo = new JSONObject(p).toString();
		String encrypto = DesUtil.ebotongEncrypto(sendInfo);
		p.put("sendInfo", encrypto);
		
    	HttpReq req = new HttpReq(p, 1374);
    	req.setUrl(AppConfig.getTakeUrl() + "sendCodeDesDif");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取培训信息
     */
    public void courierBusinessTrainingAddress(String proviceName, String cityName, String areaName) {
    	Map<String, Object> p = createParamsMap();
    	// The region names go out as province, city and district; code 1378.
    	p.put("province", proviceName);
    	p.put("city", cityName);
    	p.put("district", areaName);
    	
    	HttpReq req = new HttpReq(p, 1378);
    	req.setUrl(AppConfig.getTakeUrl() + "getTrains");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 发起预约
     */
    public void courierBusinessTraining(String stationName, String stationAddress, double lng, double lat) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// stationAddress goes out as trainAddress and stationName as wareHouseName, with the
    	// position; code 1380.
    	p.put("trainAddress", stationAddress);
    	p.put("longitude", lng);
    	p.put("latitude", lat);
    	p.put("wareHouseName", stationName);
    	
    	HttpReq req = new HttpReq(p, 1380);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/bespeakTrain");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 提交身份信息,校验
     */
    public void courierSubmitIdCardInfo(IDCardInfoBean cardInfoBean) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	// Bean fields map onto server keys: the ID card image as idCardFaceImg, the in-hand image
    	// as idCardBackImg, gender as sex and ethnic as nation. The address goes out under the key
    	// addresss.
    	p.put("idCardFaceImg", cardInfoBean.getiDCardImagePath());
    	p.put("idCardBackImg", cardInfoBean.getInHandCardImagePath());
    	p.put("name", cardInfoBean.getName());
    	p.put("sex", cardInfoBean.getGender());
    	p.put("nation", cardInfoBean.getEthnic());
    	p.put("idCardNo", cardInfoBean.getIdNumber());
    	p.put("addresss", cardInfoBean.getAddress());
    	
    	HttpReq req = new HttpReq(p, 1376);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/submitCard");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 获取提单物料
     */
    public void getCourierMaterial() {
    	HashMap<String, Object> p = createParamsMap();
    	
    	HttpReq req = new HttpReq(p, 1386);
    	req.setUrl(AppConfig.getTakeUrl() + "getReceives");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 提交物料付款
     */
    public void courierRegisterMateralPay(int payType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("payType", payType);
    	p.put("userId", AppCache.getUser().getId());
    	
    	// reqCode starts at 0, but both branches overwrite it: payType 1 adds openIdType -2 and
    	// gives 1384, and any other value gives 1382.
    	int reqCode = 0;
		if (payType == 1) {
			p.put("openIdType", -2);
			reqCode = 1384;
		} else {
			reqCode = 1382;
		}
		
    	HttpReq req = new HttpReq(p,  reqCode);
    	req.setUrl(AppConfig.getTakeUrl() + "courier/submitOrder");
    	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
     * 支付回调
     * @param orderId
     * @param payType 0 微信 1 支付宝
     */
     public void courierPayCallBack(String orderId, int payType) {
         Map<String, Object> p = createParamsMap();
         p.put("userId", AppCache.getUser().getId());
         p.put("orderId", orderId);
         p.put("payType", payType);
         p.put("openIdType", -2);

         // Code 1205, shared with the other pay-return calls.
         HttpReq req = new HttpReq(p, 1205);
         req.setUrl(AppConfig.getTakeUrl() + "courier/appPayReturn");
         HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 取件信息身份验证
      */
     public void courierParcelListUserIdCardSubmit(String phone, String userName, String idCard, String img1, String img2) {
         Map<String, Object> p = createParamsMap();
         p.put("courierId", AppCache.getUser().getId());
         p.put("idCardUserPhone", phone);
         p.put("name", userName);
         p.put("idCard", idCard);
         p.put("idImg1", img1);
         p.put("idImg2", img2);
         
         // fromType 5 is fixed. The person being verified is identified by idCardUserPhone, while
         // courierId is the cached user.
         p.put("fromType", 5);
         
 		HttpReq req = new HttpReq(p, 1388);
         req.setUrl(AppConfig.getTakeUrl() + "idCard/submit");
         HttpLoader.getInstance().sendReq(req);
 	}
     
     /**
      * 上送推送的token
      */
     public void updatePushToken(String token) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("pushToken", token);
    	 // device 1 repeats the session value; pushToken carries the new token, code 1394.
    	 p.put("device", 1);
    	 
    	 HttpReq req = new HttpReq(p, 1394);
    	 req.setUrl(AppConfig.getTakeUrl() + "login/loginPush");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 团队首页数据
      */
     public void teamCenterHoneData() {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 
    	 HttpReq req = new HttpReq(p, 1396);
    	 req.setUrl(AppConfig.getTakeUrl() + "team/index");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 获取主页banner数据图
      */
     public void getTeamHomeBannerData() {
    	 Map<String, Object> p = createParamsMap();
  		 p.put("userId", AppCache.getUser().getId());
  		 // appType 64 and an empty city are fixed; code 1418.
  		 p.put("appType", 64);
  		 p.put("city", "");
  		
   		 HttpReq req = new HttpReq(p, 1418);
   		 req.setUrl(AppConfig.getTakeUrl() + "team/banner");
   		 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 创建团队
      */
     public void teamCreate(String name, String slogan, String introduce) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("teamName", name);
    	 p.put("teamSlogan", slogan);
    	 p.put("teamIntroduce", introduce);
    	 
    	 HttpReq req = new HttpReq(p, 1398);
    	 req.setUrl(AppConfig.getTakeUrl() + "team/createTeam");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 团队详情
      */
     public void getTeamDetail(Object teamId) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("teamId", teamId);
    	 
    	 HttpReq req = new HttpReq(p, 1400);
    	 req.setUrl(AppConfig.getTakeUrl() + "team/teamDetail");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 团队成员列表
      * @param sortType 排序类型  0 接单量从高到低  1 接单量从底到高  2 加入时间从先到后  3 加入时间从后到前
      */
     public void getTeamDetailList(Object teamId, int sortType) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("teamId", teamId);
    	 p.put("sortType", sortType);
    	 
    	 HttpReq req = new HttpReq(p, 1402);
    	 // sortType is sent and also kept in arg1; code 1402.
    	 req.setArg1(sortType);
    	 req.setUrl(AppConfig.getTakeUrl() + "team/courierDetailList");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
      * 获取团队审核列表(申请列表)
      * @param teamId
      */
     public void teamApplyList(Object teamId) {
    	 Map<String, Object> p = createParamsMap();
    	 p.put("userId", AppCache.getUser().getId());
    	 p.put("teamId", teamId);
    	 
    	 HttpReq req = new HttpReq(p, 1404);
    	 req.setUrl(AppConfig.getTakeUrl() + "team/checkList");
    	 HttpLoader.getInstance().sendReq(req);
     }
     
     /**
 	 * 退出/解散团队
 	 * 
 	 * userId 速运宝上传，id
 	 * teamId 速运宝上传，团队id
 	 * operType 0 表示退出团队 1 表示解散团队
 	 * 
 	 */
     public void courierTeamCancel(Object teamId, int operType) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
     	p.put("teamId", teamId);
     	p.put("operType", operType);
    	
     	// Both operType values share code 1406.
     	HttpReq req = new HttpReq(p, 1406);
     	req.setUrl(AppConfig.getTakeUrl() + "team/cancel");
     	HttpLoader.getInstance().sendReq(req);
     }
     
    /**
	 * 查询团队列表(同区域列表)(倒序)
	 * teamFlag 查询类型 1 查看已开通团队列表  2 查询申请团队列表
	 * sort  排序类型  0 默认两周总订单量(最后一位,默认) 30 两天平均单量  20 一周平均单量  10 两周平均单量
	 */
    public void getZoneTeamList(int sort, int teamFlag) {
       	Map<String, Object> p = createParamsMap();
       	p.put("userId", AppCache.getUser().getId());
    	// teamFlag 0 sends teamFlag 2, and any other value sends 1. The code is 1408 + teamFlag,
    	// so 0 gives 1408 and 1 gives 1409, while 2 would give 1410, teamMemberCheck's code. sort
    	// is kept in arg1.
    	if (teamFlag == 0) {
    		p.put("teamFlag", 2);
    	} else {
    		p.put("teamFlag", 1);
    	}
       	p.put("sort", sort);
       	
       	HttpReq req = new HttpReq(p, 1408 + teamFlag);
       	req.setArg1(sort);
       	req.setUrl(AppConfig.getTakeUrl() + "team/storeTeamList");
       	HttpLoader.getInstance().sendReq(req);
	}
    
    /**
   	 * 团队成员审核
   	 * 
   	 * userId 速运宝上传，id
   	 * teamId 速运宝上传，团队id
   	 * id 用户审核id
   	 * status 2 为同意加入 , 3 为拒绝加入
   	 * 
   	 */
    public void teamMemberCheck(Object teamId, int memberId, int type) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
     	p.put("teamId", teamId);
     	p.put("id", memberId);
     	// memberId goes out as id and type as status; type is also kept in arg1, code 1410.
     	p.put("status", type);
    	
     	HttpReq req = new HttpReq(p, 1410);
     	req.setArg1(type);
     	req.setUrl(AppConfig.getTakeUrl() + "team/check");
     	HttpLoader.getInstance().sendReq(req);
     }
    
    /**
   	 * 申请加入团队
   	 * userId 速运宝上传，id
   	 * teamId 速运宝上传，团队id
   	 */
    public void applyToTeam(Object teamId, String message) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
     	p.put("teamId", teamId);
     	// The message goes out under introduce; code 1412.
     	p.put("introduce", message);
    	
     	HttpReq req = new HttpReq(p, 1412);
     	req.setUrl(AppConfig.getTakeUrl() + "team/apply");
     	HttpLoader.getInstance().sendReq(req);
    }

    /**
   	 * 团队业绩
   	 * userId 速运宝上传，id
     * teamId 速运宝上传，团队id
   	 */
    public void courierTeamAchievement(Object teamId) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
     	p.put("teamId", teamId);
    	
     	HttpReq req = new HttpReq(p, 1416);
     	req.setUrl(AppConfig.getTakeUrl() + "team/hisTeamList");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
	 * 查询热门团队
	 * operFlag 1 热门团队，2最新热门团队
	 * sort  排序类型  10 近两周日均接单  20 近一周日均接单
	 */
    public void getAllTeamList(int sort, int teamType) {
       	Map<String, Object> p = createParamsMap();
       	p.put("userId", AppCache.getUser().getId());
       	// operFlag is teamType + 1, so teamType 0 sends 1 and teamType 1 sends 2. The code is 1414
       	// + teamType, and teamType 2 would reach 1416, courierTeamAchievement's code.
       	p.put("operFlag", teamType + 1);
       	p.put("sort", sort);
       	
       	HttpReq req = new HttpReq(p, 1414 + teamType);
       	req.setArg1(sort);
       	req.setUrl(AppConfig.getTakeUrl() + "team/countryTeamList");
       	HttpLoader.getInstance().sendReq(req);
	}
	
    /**
   	 * 查询往期比赛列表(新版)
   	 * userId 速运宝上传，id
   	 * sort排序类型 10 按一周分数,    20 按两周分数 , 30 按三周分数, 40 按四周分数
   	 * page 查第X次比赛
   	 */
    public void rankingPastList(int requestCode, int sort) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("sort", sort);
    	// page is always 1. The code is requestCode + 1420, so 0 gives 1420, and 2 gives 1422, the
    	// base rankingAwardList adds to. sort is kept in arg1.
    	p.put("page", 1);
    	
     	HttpReq req = new HttpReq(p, requestCode + 1420);
     	req.setArg1(sort);
     	req.setUrl(AppConfig.getTakeUrl() + "team/hisList");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 往期比赛冠军列表(新版)
   	 * userId 速运宝上传，id
   	 * sort排序类型 10 按一周分数,    20 按两周分数 , 30 按三周分数, 40 按四周分数
   	 * weekNum 按周类型 查询第几周的冠军团队
   	 * month 按月类型 查询哪月的冠军团队
   	 */
    public void rankingAwardList(int requestCode, int sort, Object weekInfo, Object monthInfo) {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	p.put("sort", sort);
    	// weekNum and month are added only when non-null, so either, both or neither can be sent.
    	// page is fixed at 1 and the code is requestCode + 1422.
    	if (weekInfo != null) {
    		p.put("weekNum", weekInfo);
    	}
    	if (monthInfo != null) {
    		p.put("month", monthInfo);
    	}
    	p.put("page", 1);
    	
     	HttpReq req = new HttpReq(p, requestCode + 1422);
     	req.setArg1(sort);
     	req.setUrl(AppConfig.getTakeUrl() + "team/teamActList");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 速运员同城奖励
   	 * courierId
   	 */
    public void awardSameCityAmount() {
    	Map<String, Object> p = createParamsMap();
    	p.put("courierId", AppCache.getUser().getId());
    	
     	HttpReq req = new HttpReq(p, 1424);
     	req.setUrl(AppConfig.getTakeUrl() + "courierReward/courierRewardInfo");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 速运员邀请记录
   	 * invitationCode 邀请码
   	 */
    public void getInviteCourierHistory() {
    	Map<String, Object> p = createParamsMap();
    	// The cached user's own code goes out as invitationCode; code 1426.
    	p.put("invitationCode", AppCache.getUser().getMyCode());
    	
     	HttpReq req = new HttpReq(p, 1426);
     	req.setUrl(AppConfig.getTakeUrl() + "courierReward/newCourierRewardInfo");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 扫码入库时 根据快递单号获取取件码
   	 * stationId  站点id
   	 * storageCode 快递单号
   	 */
    public void getParcelCode(String storageCode) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	p.put("storageCode", storageCode);
    	
     	HttpReq req = new HttpReq(p, 1428);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryStorageCode");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 扫码入库时 自动修复单号
   	 * stationId  站点id
   	 * storageCode 快递单号
   	 */
    public void amendParcelCode(String storageCode) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	p.put("storageCode", storageCode);
    	
     	// Same keys as getParcelCode, but posts to checkStorageCode under 1430.
     	HttpReq req = new HttpReq(p, 1430);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/checkStorageCode");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 今日待入库
   	 * stationId  站点id
   	 */
    public void bePutInStorageNum(int mType, String expressCompany) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	p.put("expressCompany", expressCompany);
    	
     	// The code is mType + 1432; mType 2 would give 1434, getMessageNum's code.
     	HttpReq req = new HttpReq(p, mType + 1432);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/todayParcelCnt");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 获取短信通知数量及微信通知数量
   	 * userId  用户id
   	 */
    public void getMessageNum() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	
     	HttpReq req = new HttpReq(p, 1434);
     	req.setUrl(AppConfig.getTakeUrl() + "smsOrder/querySmsAnWxCount");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 今日待入库明细
   	 * stationId  站点id
   	 */
    public void bePutInStorageDetail() {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	
     	HttpReq req = new HttpReq(p, 1436);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/todayParcelList");
     	HttpLoader.getInstance().sendReq(req);
    }
    

    /**
   	 * 获取货架列表
   	 * stationId  站点id
   	 */
    public void getShelvesSelection() {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	
     	HttpReq req = new HttpReq(p, 1438);
     	req.setUrl(AppConfig.getTakeUrl() + "stationHj/list");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    
    /**
   	 * 修改货架名称
   	 * hjId  货架id
   	 */
    public void editShelf(int id, String name, String remark) {
    	Map<String, Object> p = createParamsMap();
    	// The id goes as hjId, with the name and remark under hj-prefixed keys; code 1440.
    	p.put("hjId", id);
    	p.put("hjName", name);
    	p.put("hjRemark", remark);
    	
     	HttpReq req = new HttpReq(p, 1440);
     	req.setUrl(AppConfig.getTakeUrl() + "stationHj/edit");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 新增货架
   	 * stationId  站点id
   	 */
    public void addShelf(String name, String remark) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	p.put("hjName", name);
    	p.put("hjRemark", remark);
    	
     	HttpReq req = new HttpReq(p, 1442);
     	req.setUrl(AppConfig.getTakeUrl() + "stationHj/add");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 扫码出库
   	 * expressNumber  快递单号
   	 * kcStatus 出库状态 2
   	 * stationId 站点id
   	 * exceptionType 异常类型
   	 */
    public void pickupValidation(String expressNumber, int kcStatus,String exceptionType) {
    	Map<String, Object> p = createParamsMap();
    	UserBean userBean = AppCache.getUser();
    	p.put("expressNumber", expressNumber);
    	p.put("stationId", userBean.getStationId());
    	p.put("userId", userBean.getId());
    	p.put("exceptionType", exceptionType);
    	
    	// 扫码出库与派件出库用同一接口，靠字段区分
    	if (kcStatus == 1) {
    		// A caller kcStatus of 1 is sent as kcStatus 2. Any other value takes the else branch,
    		// which sends status 13 and no kcStatus key.
    		p.put("kcStatus", 2);
		} else {
			p.put("status", 13);
		}
    	
     	HttpReq req = new HttpReq(p, 1444);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/markParcel");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 异常货件
   	 * stationId  站点id
   	 */
    public void parcelExceptionList() {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	// expressCompany is sent as an empty string; code 1446.
    	p.put("expressCompany", "");
    	
     	HttpReq req = new HttpReq(p, 1446);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/exceptionParcelList");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 当前站点自定义快递资费列表
   	 * stationId  站点id
   	 * orgCode  归属地
   	 */
    public void expressPriceList() {
    	Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
    	p.put("stationId", userBean.getStationId());
    	p.put("orgCode", userBean.getOrgCode());
    	
     	HttpReq req = new HttpReq(p, 1448);
     	req.setUrl(AppConfig.getTakeUrl() + "stationTakePrice/list");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 当前站点自定义快递资费设置
   	 * stationId  站点id
   	 * orgCode  归属地
   	 */
    public void saveExpressPrices(String ids, String takeExpressIds, String companyNames, String companyCodes, String simplePrices) {
    	Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
    	p.put("stationId", userBean.getStationId());
    	p.put("orgCode", userBean.getOrgCode());
    	// The five list strings go out as given, with the cached station id and orgCode; code
    	// 1450.
    	p.put("ids", ids);
    	p.put("takeExpressIds", takeExpressIds);
    	p.put("companyNames", companyNames);
    	p.put("companyCodes", companyCodes);
    	p.put("simplePrices", simplePrices);
    	
    	HttpReq req = new HttpReq(p, 1450);
      	req.setUrl(AppConfig.getTakeUrl() + "stationTakePrice/addOrEdit");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 查询用户充值记录
   	 * userId  用户id
   	 */
    public void smsRechargeRecordList() {
    	Map<String, Object> p = createParamsMap();
    	p.put("userId", AppCache.getUser().getId());
    	
     	HttpReq req = new HttpReq(p, 1452);
     	req.setUrl(AppConfig.getTakeUrl() + "smsOrder/querySmsList");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 直接出库【点货架】
   	 * expressNumber  快递单号
   	 * kcStatus 出库状态
   	 * 0 未入库  1 已入库 2 已出库
   	 */
    public void stockRemoval(String expressNumber, int kcStatus, int isSure) {
    	Map<String, Object> p = createParamsMap();
    	UserBean userBean = AppCache.getUser();
    	p.put("expressNumber", expressNumber);
    	// kcStatus 2 is always sent. The kcStatus argument and isSure travel only in arg1 and
    	// arg2.
    	p.put("kcStatus", 2);
    	p.put("stationId", userBean.getStationId());
    	p.put("userId", userBean.getId());
    	
     	HttpReq req = new HttpReq(p, 1454);
     	req.setArg1(kcStatus);
     	req.setArg2(isSure);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/checkParcelMarkCk");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 直接出库【不点货架】
   	 * expressNumber  快递单号
   	 * kcStatus 出库状态
   	 * 0 未入库  1 已入库 2 已出库
   	 */
    public void Removal(String expressNumber) {
    	// No user id is put here explicitly, but the session map already carries userId; code
    	// 1486.
    	Map<String, Object> p = createParamsMap();
    	UserBean userBean = AppCache.getUser();
    	p.put("expressNumber", expressNumber);
    	p.put("kcStatus", 2);
    	p.put("stationId", userBean.getStationId());
    	
     	HttpReq req = new HttpReq(p, 1486);
     	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/checkParcelMarkZJCK");
     	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 返回用户所在站点当前开通快递列表
   	 * stationId  站点id
   	 * orgCode  归属地
   	 */
    public void getStationExpressList() {
    	Map<String, Object> p = createParamsMap();
		UserBean userBean = AppCache.getUser();
    	p.put("stationId", userBean.getStationId());
    	p.put("orgCode", userBean.getOrgCode());
    	
    	HttpReq req = new HttpReq(p, 1456);
      	req.setUrl(AppConfig.getTakeUrl() + "stationTakePrice/stationList");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 扫描快递单号查人家电话
   	 * expressNumber  单号
   	 */
    public void scanGetPhone(String expressNumber) {
    	Map<String, Object> p = createParamsMap();
    	p.put("expressNumber", expressNumber);
    	
    	HttpReq req = new HttpReq(p, 1458);
      	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/getParcelInfo");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 修改寄件人信息
   	 * id 寄件id
   	 */
    public void amendParcel(String id, String receiverName, String receiverPhone, String receiverAddress,
    		String receiverHouseNumber, String userName, String userPhone, String userAddress, 
    		String userHouseNumber, String weight, String category, String parcelImgUrl) {
    	Map<String, Object> p = createParamsMap();
    	p.put("id", id);
    	p.put("receiverName", receiverName);
    	p.put("receiverPhone", receiverPhone);
    	p.put("receiverAddress", receiverAddress);
    	p.put("receiverHouseNumber", receiverHouseNumber);
    	p.put("userName", userName);
    	p.put("userPhone", userPhone);
    	p.put("userAddress", userAddress);
    	p.put("userHouseNumber", userHouseNumber);
    	p.put("weight", weight);
    	p.put("category", category);
    	p.put("parcelImgUrl", parcelImgUrl);
    	
    	// The id plus the receiver and sender fields go to parcel/update as given; code 1462.
    	HttpReq req = new HttpReq(p, 1462);
      	req.setUrl(AppConfig.getTakeUrl() + "parcel/update");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 返回用户所包裹列表
   	 * expressNumber  快递单号
   	 */
    public void parcelDeliveryCaptureList(String expressNumber, String expressCompanyName) {
    	Map<String, Object> p = createParamsMap();
    	p.put("expressNumber", expressNumber);
    	p.put("expressCompanyName", expressCompanyName);
    	
    	// Same two keys as parcelDeliveryCapture, which posts to parcel/outputStorage under 1468.
    	HttpReq req = new HttpReq(p, 1466);
      	req.setUrl(AppConfig.getTakeUrl() + "parcel/queryByExpressNumber");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 流水抓拍
   	 * expressNumber  快递单号
   	 */
    public void parcelDeliveryCapture(String expressNumber, String expressCompanyName) {
    	Map<String, Object> p = createParamsMap();
    	p.put("expressNumber", expressNumber);
    	p.put("expressCompanyName", expressCompanyName);
    	
    	HttpReq req = new HttpReq(p, 1468);
      	req.setUrl(AppConfig.getTakeUrl() + "parcel/outputStorage");
      	HttpLoader.getInstance().sendReq(req);
    }
    
    /**
   	 * 派件历史
   	 * stationId  Y   站点id
   	 * expressCompanyName 快递名称 
   	 * date
   	 */
    public void parcelDeliveryRecord(String expressName, String date) {
    	Map<String, Object> p = createParamsMap();
    	p.put("stationId", AppCache.getUser().getStationId());
    	p.put("expressCompanyName", expressName);
    	p.put("date", date);
    	
    	HttpReq req = new HttpReq(p, 1470);
      	req.setUrl(AppConfig.getTakeUrl() + "parcel/queryParcelBatch");
      	HttpLoader.getInstance().sendReq(req);
    }
    
  	/**
   	 * 身份认证接口
   	 * userId  ID
   	 * idcard  身份证号
   	 * idimg1  身份证图片1
   	 * idimg2  身份证图片2
   	 * idCardAddress 身份证上的地址
   	 * nation  民族名称
   	 * name  姓名
   	 */
	public void certification(String userId, String idcard, String idimg1, String idimg2,
			String idCardAddress, String nation, String name) {
		Map<String, Object> p = createParamsMap();
		// The userId argument replaces the session userId.
		p.put("userId", userId);
		p.put("idcard", idcard);
		p.put("idimg1", idimg1);
		p.put("idimg2", idimg2);
		p.put("idCardAddress", idCardAddress);
		p.put("nation", nation);
		p.put("name", name);
		
		HttpReq req = new HttpReq(p, 1472);
		req.setUrl(AppConfig.getTakeUrl() + "idCard/addIDCard");
		HttpLoader.getInstance().sendReq(req);
	}
	
	/**
   	 * 返回开通公司名字和logo
   	 * stationId  站点id
   	 */
	public void selectExpressCompany(int position, int type) {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		
		HttpReq req = new HttpReq(p, 1474);
		// position and type travel only in arg1 and arg2; the body holds just the session map and
		// the station id.
		req.setArg1(position);
		req.setArg2(type);
		req.setUrl(AppConfig.getTakeUrl() + "expressCompany/expressCompanyListOpened");
		HttpLoader.getInstance().sendReq(req);
	}
	
  	/**
   	 * 返回所有公司名字和logo
   	 * stationId  站点id
   	 */
	public void sendSurfaceSingleManagementHaveOpened() {
		Map<String, Object> p = createParamsMap();
		p.put("stationId", AppCache.getUser().getStationId());
		
		HttpReq req = new HttpReq(p, 1476);
		req.setUrl(AppConfig.getTakeUrl() + "expressCompany/expressCompanyListAvailable");
		HttpLoader.getInstance().sendReq(req);
	}
	
	  	/**
	   	 * 电子面单公司管理设置
	   	 * stationId  站点id
	   	 * expressCompanyId  快递公司id
	   	 * customerName 公司名称
	   	 * customerPwd 密码
	   	 * monthCode 月结账号
	   	 * sendSite 寄件网点
	   	 */
		public void sendSurfaceSingleManagementSetup(String companyId, String name,
				String pw, String monthCode, String netSite) {
			Map<String, Object> p = createParamsMap();
			p.put("stationId", AppCache.getUser().getStationId());
			p.put("expressCompanyId", companyId);
			// name goes out as customerName, pw as customerPwd and netSite as sendSite; code 1478.
			p.put("customerName", name);
			p.put("customerPwd", pw);
			p.put("monthCode", monthCode);
			p.put("sendSite", netSite);
			
			HttpReq req = new HttpReq(p, 1478);
			req.setUrl(AppConfig.getTakeUrl() + "expressCompany/openUpECompany");
			HttpLoader.getInstance().sendReq(req);
		}
		
		  	/**
		   	 * 返回字段编号
		   	 * stationId  站点id
		   	 * expressCompanyId  快递公司id
		   	 */
			public void sendPriceSetting(String companyId) {
				Map<String, Object> p = createParamsMap();
				p.put("stationId", AppCache.getUser().getStationId());
				p.put("expressCompanyId", companyId);
				
				// Code 1480, which savePrice also uses.
				HttpReq req = new HttpReq(p, 1480);
				req.setUrl(AppConfig.getTakeUrl() + "price/stationPrice");
				HttpLoader.getInstance().sendReq(req);
			}
			
			/**
			 * 返回省市区列表数据
			 */
			public void selectProvinceList() {
				HashMap<String, Object> p = createParamsMap();
				
				HttpReq req = new HttpReq(p, 1482);
				req.setUrl(AppConfig.getTakeUrl() + "region/provinceList");
				HttpLoader.getInstance().sendReq(req);
			}
			
		  	/**
		   	 * 结束编辑保存数据
		   	 * stationId  站点id
		   	 * expressCompanyId  快递公司id
		   	 */
			public void savePrice(String ids, String destinations, String simpleWeights,
					String simplePrices, String followWeights, String followPrices, String expressCompanyId) {
				Map<String, Object> p = createParamsMap();
				UserBean userBean = AppCache.getUser();
				p.put("stationId", userBean.getStationId());
				p.put("ids", ids);
				// source is the cached user's city; the batch strings go out as given, under code
				// 1480 like sendPriceSetting.
				p.put("source", userBean.getCity());
				p.put("destinations", destinations);
				p.put("simpleWeights", simpleWeights);
				p.put("simplePrices", simplePrices);
				p.put("followWeights", followWeights);
				p.put("followPrices", followPrices);
				p.put("expressCompanyId", expressCompanyId);
				
				HttpReq req = new HttpReq(p, 1480);
				req.setUrl(AppConfig.getTakeUrl() + "price/addPriceBatch");
				HttpLoader.getInstance().sendReq(req);
			}
			
		  	/**
		   	 * 删除自定义运费
		   	 * id  运费id
		   	 */
			public void sendPriceDelete(String id) {
				Map<String, Object> p = createParamsMap();
				p.put("id", id);
				
				HttpReq req = new HttpReq(p, 1484);
				req.setUrl(AppConfig.getTakeUrl() + "price/delete");
				HttpLoader.getInstance().sendReq(req);
			}
			
			/**
			   	 * 查询快递费
			   	 * stationId  站点id
			   	 * 收件人城市
			   	 * 包裹重量
			   	 * 快递类型
			   	 * 包裹id
			   	 * 订单号
			 */
			public void sendMoney(int flag, String receiverCity, float parcelWeight, String express,
					String parcelId, String orderId) {
				Map<String, Object> p = createParamsMap();
				p.put("stationId", AppCache.getUser().getStationId());
				p.put("receiverCity", receiverCity);
				p.put("weight", parcelWeight);
				p.put("expressCompanyId", express);
				p.put("parcelId", parcelId);
				p.put("orderId", orderId);
				
				HttpReq req = new HttpReq(p, 1488);
				// flag travels in arg1; parcelWeight is a float put under weight, code 1488.
				req.setArg1(flag);
				req.setUrl(AppConfig.getTakeUrl() + "parcel/order/queryPrice");
				HttpLoader.getInstance().sendReq(req);
			}
			
			/**
			   	 * 工作人员添加
			   	 * phone 手机号
			   	 * 名字
			   	 * 密码
			 */
			
			public void newAddStaff(String name, String phone, String passWord) {
				Map<String, Object> p = createParamsMap();
				// The phone argument replaces any token phone from the session map; code 1490.
				p.put("phone", phone);
				p.put("name", name);
				p.put("password", passWord);
				
				HttpReq req = new HttpReq(p, 1490);
				req.setUrl(AppConfig.getTakeUrl() + "stationUser/addStationUser");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 密码登录
			   	 * phone 手机号
			   	 * 密码
			 */
			public void loginPassword(String phone, String password) {
				Map<String, Object> p = createParamsMap();
				// phone and password replace the session phone; code 1492.
				p.put("phone", phone);
				p.put("password", password);
				
				HttpReq req = new HttpReq(p, 1492);
				req.setUrl(AppConfig.getTakeUrl() + "login/loginByPassword");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 忘记密码验证码
			   	 * phone 手机号
			   	 * verifyCode 验证码
			 */
			public void forgotVerifyCode(String phone, String code) {
				Map<String, Object> p = createParamsMap();
				p.put("phone", phone);
				// The code argument goes out as verifyCode; code 1496.
				p.put("verifyCode", code);
				
				HttpReq req = new HttpReq(p, 1496);
				req.setUrl(AppConfig.getTakeUrl() + "login/verifyCode");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 找回密码
			   	 * phone 手机号
			   	 * password 新密码
			 */
			public void forgotPassword(String phone, String newPassword) {
				Map<String, Object> p = createParamsMap();
				// newPassword goes out under the password key; code 1494.
				p.put("phone", phone);
				p.put("password", newPassword);
				
				HttpReq req = new HttpReq(p, 1494);
				req.setUrl(AppConfig.getTakeUrl() + "login/findPwd");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 申请语音验证码
			   	 * phone 手机号
			 */
			public void loginSoundVerifyNum(String phone) {
				Map<String, Object> p = createParamsMap();
				p.put("phone", phone);
				
				HttpReq req = new HttpReq(p, 1498);
				req.setUrl(AppConfig.getTakeUrl() + "login/sendSoundVerifyCode");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 修改密码  极致版
			   	 * password 旧密码
			   	 * newPassword 新密码
			 */
			public void amendPasswordUltimate(String password, String newPassword) {
				Map<String, Object> p = createParamsMap();
				p.put("password", password);
				p.put("newPassword", newPassword);
				
				HttpReq req = new HttpReq(p, 1500);
				req.setUrl(AppConfig.getTakeUrl() + "login/modifyPwd");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 工作人员更新列表
			   	 * roleId 判断角色
			 */
			public void stationStaffManagement() {
				Map<String, Object> p = createParamsMap();
				UserBean userBean = AppCache.getUser();
				// roleId is the cached user's role, which the session map also carries as
				// userRole.
				p.put("roleId", userBean.getUserRole());
				
				HttpReq req = new HttpReq(p, 1502);
				req.setUrl(AppConfig.getTakeUrl() + "stationUser/stationUserList");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 工作人员权限管理
			   	 * staffId 工作人员id
			   	 * type 0 设置管理员  1 取消管理员
			 */
			public void stationStaffManagementOperation(int mType, int id) {
				Map<String, Object> p = createParamsMap();
				// id goes as staffId and mType as type; code 1504.
				p.put("staffId", id);
				p.put("type", mType);
				
				HttpReq req = new HttpReq(p, 1504);
				req.setUrl(AppConfig.getTakeUrl() + "stationUser/mgrStaff");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 工作人员重置密码
			   	 * staffId 工作人员id
			 */
			public void stationStaffManagementResetPwd(int id) {
				Map<String, Object> p = createParamsMap();
				p.put("staffId", id);
				
				HttpReq req = new HttpReq(p, 1506);
				req.setUrl(AppConfig.getTakeUrl() + "stationUser/reSetPassword");
				HttpLoader.getInstance().sendReq(req);
			}
			
  			/**
			   	 * 超级管理员首页
			 */
		    public void superIndexData() {
		    	HashMap<String, Object> p = createParamsMap();
		    	
		    	HttpReq req = new HttpReq(p, 1508);
		    	req.setUrl(AppConfig.getTakeUrl() + "index/data");
		    	HttpLoader.getInstance().sendReq(req);
		    }

			
  			/**
			   	 * 根据类型，搜索单号，过期时间查询列表（在店天数）
			 */
		    public void queryByStatusToday(int type, String express, int overDays, String search) {
		    	HashMap<String, Object> p = createParamsMap();
		    	p.put("type", type);
		    	// pageNum is always 1; overDays and search go as given, code 1510.
		    	p.put("pageNum", 1);
		    	p.put("expressCompany", express);
		    	p.put("overDays", overDays);
		    	p.put("search", search);
		    	
		    	HttpReq req = new HttpReq(p, 1510);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryByStatusToday");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 根据扫码的快递单号，调用后台进行单号识别，返回识别的快递名称。
			 */
		    public void expressNumberRecognition(String expressNumber) {
		    	HashMap<String, Object> p = createParamsMap();
		    	p.put("orgCode", AppCache.getUser().getOrgCode());
		    	p.put("expressNumber", expressNumber);
		    	
		    	HttpReq req = new HttpReq(p, 1512);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/expressNumberRecognition");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 送货员录入
			 */
		    public void batchInStorage(String expressNumber, String receiverPhone, String storageCode) {
		    	HashMap<String, Object> p = createParamsMap();
		    	// The company name and shelf id come from AppCache.getParcelInputBean(), so that
		    	// bean must be set before this call. The three arguments go out as given under
		    	// plural keys.
		    	ParcelInputBean parcelInputBean = AppCache.getParcelInputBean();
		    	p.put("expressNumbers", expressNumber);
		    	p.put("expressCompanyName", parcelInputBean.getExpressName());
		    	p.put("receiverPhones", receiverPhone);
		    	p.put("storageCodes", storageCode);
		    	p.put("hjId", parcelInputBean.getGoodsShelfId());
		    	
		    	HttpReq req = new HttpReq(p, 1514);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/batchInStorage");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 获取短信通知列表
			 */
		    public void msgNoticeList(String phone) {
		    	HashMap<String, Object> p = createParamsMap();
		    	// Always asks for page 1 with PAGE_SIZE "100".
		    	p.put("pageNum", 1);
				p.put("pageSize", PAGE_SIZE);
				p.put("phone", phone);
		    	
		    	HttpReq req = new HttpReq(p, 1516);
		    	req.setUrl(AppConfig.getTakeUrl() + "notice/listNotice");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 根据手机号查询包裹列表
			 */
		    public void queryParcelByPhone(String phone, int type) {
		    	HashMap<String, Object> p = createParamsMap();
				// The phone goes out under noticeContent, and type travels in arg1; code 1518.
				p.put("noticeContent", phone);
		    	
		    	HttpReq req = new HttpReq(p, 1518);
		    	req.setArg1(type);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryParcelByPhone");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 标记通知已读
			 */
		    public void readNotice(int noticeId) {
		    	HashMap<String, Object> p = createParamsMap();
		    	p.put("id", noticeId);
		    	
		    	HttpReq req = new HttpReq(p, 1520);
		    	req.setUrl(AppConfig.getTakeUrl() + "notice/readNotice");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 校验单号是否存在
			 */
		    public void checkExpressNumber(String expressNumber) {
		    	HashMap<String, Object> p = createParamsMap();
		    	p.put("expressNumber", expressNumber);
		    	
		    	HttpReq req = new HttpReq(p, 1522);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/checkExpressNumber");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 获取当前用户
			 */
		    public void queryUserInfo(String ckUserId, String takeUserId, String exceptionUserId) {
		    	HashMap<String, Object> p = createParamsMap();
		    	// The three user ids go out as given; code 1524.
		    	p.put("takeUserId", takeUserId);
		    	p.put("ckUserId", ckUserId);
		    	p.put("exceptionUserId", exceptionUserId);
		    	
		    	HttpReq req = new HttpReq(p, 1524);
		    	req.setUrl(AppConfig.getTakeUrl() + "takeParcel/queryUserInfo");
		    	HttpLoader.getInstance().sendReq(req);
		    }
			
  			/**
			   	 * 获取短信签名
			 */
		    public void queryParcelSmsType(String parcelId) {
		    	HashMap<String, Object> p = createParamsMap();
		    	p.put("parcelId", parcelId);
		    	
		    	HttpReq req = new HttpReq(p, 1526);
		    	req.setUrl(AppConfig.getTakeUrl() + "smsOrder/queryParcelSmsType");
		    	HttpLoader.getInstance().sendReq(req);
		    }
}
