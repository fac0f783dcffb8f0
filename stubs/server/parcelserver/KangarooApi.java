package parcelserver;

import static parcelserver.ParcelServer.error;
import static parcelserver.ParcelServer.ok;
import static parcelserver.StationApi.map;
import static parcelserver.StationApi.same;
import static parcelserver.StationApi.split;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import parcelserver.ParcelServer.Res;

/**
 * The Kangaroo counter's endpoints: parcels that senders hand in at the station (check by send code, bag
 * code or phone, real name, price, receive, e-bill print, amend), the station's payment orders for them (never
 * paid here), delivery to the express companies and its records, handovers to couriers (trade records),
 * abnormal parcels, stamps and coupons.
 * <p>
 * Tables:
 * <ul>
 * <li>"stationParcels" (shared with CourierApi): a sender's order at a station, made by the sender's side
 * (outside this app: tests make them with {@link #senderOrder}, status -1) with the KangarooParcelChackBean names: postStationId
 * (stations.id), status (-1 ordered, 0 received at the counter and waiting for a courier, 1 collected by a
 * courier, 3 abnormal, 4 handed to the express company), orderId, checkCode (the send code), bagCode,
 * parcelImgUrl, orderUserPhone, orderTime, weight, category, userId, userName/userPhone/userProvince/userCity/
 * userDistrict/userAddress, receiverName/receiverPhone/receiverProvince/receiverCity/receiverDistrict/
 * receiverAddress (an amend sends the region line as xxxAddress and the street as xxxHouseNumber: they are stored as
 * xxxProvince/City/District and xxxAddress); the counter adds IDCardStatus (32 not checked, 31 real name checked), IDCardStatusDesc, expressCompanyId ("0" none),
 * expressCompanyName, expressNumber, amountPayable, isTake (1 received: by take/updateParcelTake or by printing its
 * e-bill, which puts it in the counter's hands), postTime, isPrinted, outTime and, on receipt, CourierApi's parcelId,
 * senderName, senderPhone, stationMobile, price, payed (false); a courier's
 * collection sets status 1 and courierId (courierName, courierPhone, pickTime in ms when given), a courier's
 * report abnormalCause and abnormalTime (ms).</li>
 * <li>"parcelOrders": orderId, userId, stationId, parcelIds, price, cost, payStatus (0 unpaid)</li>
 * <li>"deliveries": stationId, expressCompanyName, count, weight, createTime (one per hand-over to a company)</li>
 * <li>"stampOrders": orderId (int), userId, stationId, sid, cost, stamps, payStatus (0 unpaid, 1 paid by the payment
 * provider's notice, CourierApi.confirmPayment, which makes its stamps), payTime</li>
 * <li>"stamps": the station's own stamps (only a paid stamp order makes them): stationId, soid, name, series,
 * number, parcelCount, useCount, condition, expireDate, isUse</li>
 * </ul>
 */
public class KangarooApi {

	/** The stamp shop (reference data): a series of stamps, each worth one parcel's fee, sold in packs. */
	static final Object[][] STAMP_PACKS = { { 1, 10, 2.0 }, { 2, 50, 1.9 }, { 3, 100, 1.8 } };

	/** The shared table of sender parcels (CourierApi collects them from it). */
	static final String T = "stationParcels";

	private final ParcelServer server;
	private final StationApi st;

	KangarooApi(ParcelServer server, StationApi st) {
		this.server = server;
		this.st = st;
		st.on("take/index", (req, u) -> {
			// count1: the "待处理" orders (ParcelOrderedListActivity's list: not yet received at the counter)
			Map<String, Object> v = map("count1", sent(u, p -> !taken(p)).size(), "isNeedUpdate", 0, "downloadUrl", null, "description", null);
			return ok(v);
		});
		// ---- check ----
		// "result" is the list KangarooParcelChackBean reads (KangarooParcelCheckActivity, which the app opens). The older
		// dianxiaosan ParcelCheckActivity sends the same requests (same msg ids 900/902 and params) but reads an object
		// {isEffect, currentParcel, otherParcel}: one answer can't be both, and no code opens that screen.
		st.on("take/parcel/queryListByCheckCode", (req, u) -> found(u, sent(u, p -> same(p, "checkCode", req.str("checkCode")) && !taken(p)), "寄件码无效,请重试!"));
		st.on("take/parcel/queryListByBagCode", (req, u) -> found(u, sent(u, p -> same(p, "bagCode", req.str("bagCode")) && !taken(p)), "投递袋编码无效,请重试!"));
		// 用户已下单: 未收取的订单 (手机号为空时全部)
		st.on("take/parcel/queryListByPhone", (req, u) -> ok(withCom(u, sent(u, p -> !taken(p)
				&& (req.str("orderUserPhone") == null || same(p, "orderUserPhone", req.str("orderUserPhone")))))));
		st.on("take/updateParcelTake", (req, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (String id : split(req.str("ids"))) {
				Map<String, Object> p = own(id, u);
				if (p == null) return error("包裹不存在");
				if (!hasCompany(p)) return error("请选择快递公司");
				l.add(p);
			}
			if (l.isEmpty()) return error("请选择包裹");
			for (Map<String, Object> p : l) take(p, u);
			return ok(true);
		});
		st.on("take/parcel/order/queryPrice", (req, u) -> {
			Map<String, Object> p = own(req.str("parcelId"), u);
			String company = req.str("expressCompanyId"), city = req.str("receiverCity");
			Map<String, Object> c = server.find("expressCompanies", "id", company);
			if (c == null) return error("请选择快递公司");
			double weight = req.str("weight") == null ? 0 : Double.parseDouble(req.str("weight"));
			Map<String, Object> price = null;
			for (Map<String, Object> r : st.rows("sendPrices", r -> same(r, "stationId", u.get("stationId")) && same(r, "expressCompanyId", company))) {
				String d = (String) r.get("destination");
				if (d != null && city != null && (city.contains(d) || d.contains(city) || p != null && d.equals(p.get("receiverProvince")))) price = r;
			}
			if (price == null) return error("该快递公司未设置到此地的价格");
			// 首重价 + 每个(不足一个也算)续重单位的续重价
			double over = Math.max(0, weight - ((Number) price.get("simpleWeight")).doubleValue());
			int follow = Math.max(1, ((Number) price.get("followWeight")).intValue());
			String cost = String.format("%.2f", (Double) price.get("simplePrice") + Math.ceil(over / follow) * (Double) price.get("followPrice"));
			if (p != null) {
				p.put("expressCompanyId", company);
				p.put("expressCompanyName", c.get("name"));
				p.put("isExistsCom", 1);
				p.put("amountPayable", cost);
				p.put("weight", weight);
			}
			return ok(cost);
		});
		st.on("take/idCard/addIDCard", (req, u) -> {
			String name = req.str("name"), card = req.str("idcard");
			if (name == null) return error("请输入姓名");
			if (!StationApi.validIdCard(card)) return error("身份证号码有误");
			if (req.str("idimg1") == null) return error("请上传身份证照片");
			List<Map<String, Object>> l = sent(u, p -> same(p, "userId", req.str("userId")));
			if (l.isEmpty()) return error("寄件人不存在");
			for (Map<String, Object> p : l) {
				p.put("IDCardStatus", 31); // 31 已实名, 32 未实名 (KangarooParcelCheckAdapter)
				p.put("IDCardStatusDesc", "已实名");
				p.put("userName", name);
			}
			server.insert("senderIdCards", "userId", req.str("userId"), "name", name, "idcard", card, "nation", req.str("nation"),
					"idCardAddress", req.str("idCardAddress"), "idimg1", req.str("idimg1"), "idimg2", req.str("idimg2"));
			return ok("已实名");
		});
		st.on("take/parcel/update", (req, u) -> {
			Map<String, Object> p = own(req.str("id"), u);
			if (p == null) return error("包裹不存在");
			if (taken(p)) return error("包裹已收取，不能修改");
			for (String k : new String[] { "receiverName", "receiverPhone", "userName", "userPhone", "category", "parcelImgUrl" }) {
				if (req.str(k) != null) p.put(k, req.str(k));
			}
			// xxxAddress 是地区一行 (省 市 区), xxxHouseNumber 是街道门牌: 存为详情的 xxxProvince/City/District 和 xxxAddress
			for (String who : new String[] { "receiver", "user" }) {
				String[] region = region(req.str(who + "Address"));
				if (region != null) for (int i = 0; i < 3; i++) p.put(who + new String[] { "Province", "City", "District" }[i], region[i]);
				if (req.str(who + "HouseNumber") != null) p.put(who + "Address", req.str(who + "HouseNumber"));
			}
			if (req.str("weight") != null) p.put("weight", Double.parseDouble(req.str("weight")));
			return ok(null);
		});
		// ---- e-bills ----
		onStation("take/ebill/queryEbill", (req, u) -> {
			Map<String, Object> p = server.find(T, "id", req.str("parcelId"));
			if (p == null) return error("包裹不存在");
			Object company = req.str("expressCompanyId") != null ? req.str("expressCompanyId") : p.get("expressCompanyId");
			Map<String, Object> c = server.find("expressCompanies", "id", company);
			if (c == null) return error("请选择快递公司");
			if (st.accountOf(u, c.get("id")) == null) return error("请先开通该快递公司的电子面单");
			if (p.get("expressNumber") == null || !same(p, "expressCompanyId", company)) {
				p.put("expressCompanyId", String.valueOf(c.get("id")));
				p.put("expressCompanyName", c.get("name"));
				p.put("expressNumber", c.get("code") + String.format("%010d", (Integer) p.get("id")));
				p.put("isPrinted", 0);
			}
			Map<String, Object> v = map("parcelId", String.valueOf(p.get("id")), "isPrinted", p.getOrDefault("isPrinted", 0), "message", null,
					"expressCompany", c.get("name"), "expressNumber", p.get("expressNumber"));
			v.put("bigCode", null);
			v.put("bagCode", p.get("bagCode"));
			v.put("category", p.get("category"));
			v.put("collectCode", p.get("checkCode"));
			v.put("collectLocation", null);
			v.put("sourceSite", null);
			v.put("senderName", p.get("userName"));
			v.put("senderPhone", p.get("userPhone"));
			v.put("senderAddress", join(p, "user"));
			v.put("receiverName", p.get("receiverName"));
			v.put("receiverPhone", p.get("receiverPhone"));
			v.put("receiverAddress", join(p, "receiver"));
			return ok(v);
		});
		onStation("take/ebill/updatePrintedState", (req, u) -> {
			Map<String, Object> p = server.find(T, "id", req.str("parcelId"));
			if (p == null || p.get("expressNumber") == null) return error("包裹不存在");
			p.put("isPrinted", 1);
			if (!taken(p)) take(p, u); // 打印了面单的包裹已在柜台手中 (可揽收, 可交快递公司)
			return ok(null);
		});
		// ---- payment orders ----
		onStation("take/station/queryUnTakeParcels", (req, u) -> {
			List<Map<String, Object>> payed = new ArrayList<>(), unPayed = new ArrayList<>();
			double total = 0;
			for (Map<String, Object> p : waiting(u)) {
				Map<String, Object> w = map("orderId", String.valueOf(p.get("id")), "parcelImgUrl", p.get("parcelImgUrl"), "senderPhone",
						p.get("orderUserPhone"), "bagCode", p.get("bagCode"), "checkCode", p.get("checkCode"));
				w.put("postTime", p.get("postTime"));
				if (Boolean.TRUE.equals(p.get("payed"))) {
					payed.add(w);
				} else {
					unPayed.add(w);
					total += amount(p);
				}
			}
			return ok(map("payed", payed, "unPayed", unPayed, "toatlPrice", String.format("%.2f", total)));
		});
		st.on("take/order/submit", (req, u) -> {
			List<String> ids = split(req.str("orderIds"));
			if (ids.isEmpty()) return error("没有待支付的包裹");
			double cost = 0;
			for (String id : ids) {
				Map<String, Object> p = own(id, u);
				if (p == null || !taken(p) || Boolean.TRUE.equals(p.get("payed"))) return error("包裹不存在或已支付");
				cost += amount(p);
			}
			Map<String, Object> o = server.insert("parcelOrders", "userId", u.get("id"), "stationId", u.get("stationId"),
					"parcelIds", String.join(",", ids), "cost", String.format("%.2f", cost), "totalPrice", String.format("%.2f", cost), "payStatus", 0);
			o.put("orderId", "PO" + o.get("id"));
			o.put("price", String.format("%.2f", cost / ids.size()));
			return ok(payBean(o, u));
		});
		st.on("take/order/show", (req, u) -> {
			Map<String, Object> o = server.find("parcelOrders", "orderId", req.str("orderId"));
			return o == null || !same(o, "userId", u.get("id")) ? error("订单不存在") : ok(payBean(o, u));
		});
		st.on("take/payParcel/wxPay", (req, u) -> st.payRequest("parcelOrders", req, u, true));
		st.on("take/payParcel/aliPay", (req, u) -> st.payRequest("parcelOrders", req, u, false));
		st.on("take/payParcel/appPayReturn", (req, u) -> st.payReturn("parcelOrders", req));
		st.on("take/payParce2/appPayReturn", (req, u) -> st.payReturn("parcelOrders", req));
		st.on("take/payParcel/stampPay", (req, u) -> {
			Map<String, Object> o = server.find("parcelOrders", "orderId", req.str("orderId"));
			if (o == null || !same(o, "userId", u.get("id"))) return error("订单不存在");
			int parcels = split((String) o.get("parcelIds")).size(), left = 0;
			List<Map<String, Object>> use = new ArrayList<>();
			for (String id : split(req.str("couponsId"))) {
				Map<String, Object> s = st.own("stamps", id, u);
				if (s == null || same(s, "isUse", 1)) return error("邮票不可用");
				use.add(s);
				left += (Integer) s.get("parcelCount") - (Integer) s.get("useCount");
			}
			if (use.isEmpty() || left < parcels) return error("邮票不足，请购买邮票");
			for (Map<String, Object> s : use) {
				int n = Math.min(parcels, (Integer) s.get("parcelCount") - (Integer) s.get("useCount"));
				s.put("useCount", (Integer) s.get("useCount") + n);
				if (s.get("useCount").equals(s.get("parcelCount"))) s.put("isUse", 1);
				parcels -= n;
			}
			o.put("payStatus", 1); // 用已有的邮票抵扣, 不经过支付
			for (String id : split((String) o.get("parcelIds"))) server.find(T, "id", id).put("payed", true);
			return ok(null);
		});
		// ---- delivery to the express companies ----
		st.on("take/parcel/queryByExpressNumber", (req, u) -> {
			List<Map<String, Object>> l = waiting(u, p -> same(p, "expressNumber", req.str("expressNumber"))
					&& (req.str("expressCompanyName") == null || same(p, "expressCompanyName", req.str("expressCompanyName"))));
			return l.isEmpty() ? error("没有此运单号的包裹") : ok(l);
		});
		st.on("take/parcel/outputStorage", (req, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (String id : split(req.str("expressNumber"))) {
				Map<String, Object> p = own(id, u);
				if (p == null) p = StationApi.find(waiting(u), "expressNumber", id);
				if (p != null && !hasCompany(p)) p = null;
				if (p == null || !waiting(u).contains(p)) return error("包裹不存在或已出库");
				l.add(p);
			}
			if (l.isEmpty()) return error("请扫描包裹");
			double weight = 0;
			for (Map<String, Object> p : l) {
				p.put("outTime", StationApi.now());
				p.put("status", 4); // 已交快递公司
				weight += ((Number) p.getOrDefault("weight", 0)).doubleValue();
			}
			server.insert("deliveries", "stationId", u.get("stationId"), "expressCompanyName", req.str("expressCompanyName") != null
					? req.str("expressCompanyName") : l.get(0).get("expressCompanyName"), "count", l.size(), "weight",
					String.format("%.2f", weight), "createTime", StationApi.now());
			return ok(null);
		});
		st.on("take/parcel/queryParcelBatch", (req, u) -> ok(st.rows("deliveries", d -> same(d, "stationId", u.get("stationId"))
				&& (req.str("expressCompanyName") == null || same(d, "expressCompanyName", req.str("expressCompanyName")))
				&& (req.str("date") == null || String.valueOf(d.get("createTime")).startsWith(req.str("date").replace('.', '-'))))));
		// ---- handovers to couriers, abnormal parcels ----
		st.on("take/join/record", (req, u) -> {
			Map<String, Map<String, Object>> joins = new LinkedHashMap<>();
			List<Map<String, Object>> picked = sent(u, p -> same(p, "status", 1) && p.get("courierId") != null);
			for (Map<String, Object> p : picked) {
				Map<String, Object> j = joins.computeIfAbsent(p.get("courierId") + "/" + p.getOrDefault("pickTime", 0L), k -> map("postStationId",
						u.get("stationId"), "courierId", p.get("courierId"), "courierName", p.get("courierName"), "mobile", p.get("courierPhone"),
						"parcelCount", 0, "joinTime", p.getOrDefault("pickTime", 0L)));
				j.put("parcelCount", (Integer) j.get("parcelCount") + 1);
			}
			return ok(map("parcelCount", picked.size(), "joinCount", joins.size(), "joinList", new ArrayList<>(joins.values())));
		});
		st.on("take/join/already", (req, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> p : sent(u, p -> same(p, "status", 1) && same(p, "courierId", req.str("courierId")) && String.valueOf(p.getOrDefault("pickTime", 0L)).equals(req.str("joinTime")))) {
				l.add(map("imageUrl", p.get("parcelImgUrl"), "bagCode", p.get("bagCode"), "pickTime", p.get("pickTime"), "postTime",
						millis(p.get("postTime")), "id", p.get("id")));
			}
			return ok(map("alreadyParcelCount", l.size(), "alreadyJoinList", l));
		});
		st.on("take/findAbnormalParcel", (req, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> p : sent(u, p -> same(p, "status", 3) || p.get("abnormalCause") != null)) {
				Map<String, Object> a = map("parcelImgUrl", p.get("parcelImgUrl"), "userPhone", p.get("userPhone"), "userName", p.get("userName"),
						"bagCode", p.get("bagCode"), "postTime", millis(p.get("postTime")), "courierName", p.get("courierName"));
				a.put("courierPhone", p.get("courierPhone"));
				a.put("abnormalCause", p.get("abnormalCause"));
				a.put("abnormalTime", p.get("abnormalTime"));
				l.add(a);
			}
			return ok(map("parcelList", l));
		});
		// ---- stamps and coupons ----
		st.on("guoer-appserv/stamp/queryStampShop", (req, u) -> ok(List.of(shop())));
		st.on("guoer-appserv/orderStamp/submit", (req, u) -> {
			Object[] pack = null;
			for (Object[] x : STAMP_PACKS) if (String.valueOf(x[0]).equals(req.str("stampSid"))) pack = x;
			if (pack == null) return error("请选择邮票");
			String cost = String.format("%.2f", (Integer) pack[1] * (Double) pack[2]);
			Map<String, Object> o = server.insert("stampOrders", "userId", u.get("id"), "stationId", u.get("stationId"), "sid", pack[0],
					"cost", cost, "totalPrice", cost, "stamps", List.of(map("stampName", "寄件邮票", "stampNum", pack[1], "totalPrice", cost)), "payStatus", 0);
			o.put("orderId", o.get("id"));
			return ok(map("orderId", o.get("id"), "cost", cost, "stamps", o.get("stamps")));
		});
		st.on("take/payStamp/wxPay", (req, u) -> st.payRequest("stampOrders", req, u, true));
		st.on("take/payStamp/aliPay", (req, u) -> st.payRequest("stampOrders", req, u, false));
		st.on("take/payStamp/appPayReturn", (req, u) -> st.payReturn("stampOrders", req));
		st.on("take/payStamp2/appPayReturn", (req, u) -> st.payReturn("stampOrders", req));
		st.on("guoer-appserv/stamp/queryStampBuyHistory", (req, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> o : st.rows("stampOrders", o -> same(o, "userId", u.get("id")) && same(o, "payStatus", 1))) {
				Object[] pack = STAMP_PACKS[(Integer) o.get("sid") - 1];
				l.add(map("orderId", String.valueOf(o.get("orderId")), "payPrice", o.get("cost"), "payTime", o.get("payTime"), "stamps",
						List.of(map("name", "寄件邮票", "series", "标准", "stampNum", pack[1], "stampPrice", String.valueOf(pack[2])))));
			}
			return ok(l);
		});
		st.on("guoer-appserv/stamp/queryStampUsable", (req, u) -> ok(coupons(u, false, null)));
		st.on("guoer-appserv/selectCoupon", (req, u) -> ok(coupons(u, false, req.str("cost"))));
		st.on("guoer-appserv/stamp/queryStampDisable", (req, u) -> ok(coupons(u, true, null)));
	}

	// ---- helpers ----

	/** A path that CourierApi also serves: station users' sessions come here. */
	void onStation(String path, StationApi.UserHandler h) {
		server.routeStation(path, req -> h.handle(req, server.session(req)));
	}

	List<Map<String, Object>> sent(Map<String, Object> u, java.util.function.Predicate<Map<String, Object>> test) {
		return st.rows(T, p -> same(p, "postStationId", u.get("stationId")) && test.test(p));
	}

	static boolean taken(Map<String, Object> p) {
		return same(p, "isTake", 1);
	}

	/** Received at the counter: 收取后即是等快递员揽收的驿站包裹 (CourierApi 的字段名). */
	void take(Map<String, Object> p, Map<String, Object> u) {
		p.put("isTake", 1);
		p.put("status", 0);
		p.put("postTime", StationApi.now());
		p.putIfAbsent("parcelId", String.valueOf(p.get("id")));
		p.put("stationMobile", st.station(u).get("phone"));
		p.put("senderName", p.get("userName"));
		p.put("senderPhone", p.get("orderUserPhone"));
		p.put("price", amount(p));
		p.putIfAbsent("payed", false);
	}

	/** The station's sender parcel of this id, or null. */
	Map<String, Object> own(String id, Map<String, Object> u) {
		Map<String, Object> p = server.find(T, "id", id);
		return p != null && same(p, "postStationId", u.get("stationId")) ? p : null;
	}

	/** Received at the counter and neither collected by a courier nor handed to an express company. */
	List<Map<String, Object>> waiting(Map<String, Object> u) {
		return waiting(u, p -> true);
	}

	List<Map<String, Object>> waiting(Map<String, Object> u, java.util.function.Predicate<Map<String, Object>> test) {
		return sent(u, p -> taken(p) && same(p, "status", 0) && test.test(p));
	}

	Res found(Map<String, Object> u, List<Map<String, Object>> l, String none) {
		return l.isEmpty() ? error(none) : ok(withCom(u, l));
	}

	/** isExistsCom: 1 when the station has opened an e-bill account with some company (else the screens send it to open one). */
	List<Map<String, Object>> withCom(Map<String, Object> u, List<Map<String, Object>> l) {
		boolean any = !st.rows("ebillAccounts", a -> same(a, "stationId", u.get("stationId"))).isEmpty();
		for (Map<String, Object> p : l) p.put("isExistsCom", any ? 1 : 0);
		return l;
	}

	/** expressCompanyId "0" (as the sender's order comes) means none chosen yet. */
	static boolean hasCompany(Map<String, Object> p) {
		return p.get("expressCompanyId") != null && !same(p, "expressCompanyId", "0");
	}

	/**
	 * A sender's order at the station whose account has this phone, as the sender's side (outside this app) makes
	 * it: status -1, not real-name checked, no express company, a random 6-digit send code; key/value pairs
	 * (KangarooParcelChackBean names) over these defaults. Tests call it.
	 */
	public static Map<String, Object> senderOrder(ParcelServer server, String stationPhone, Object... keyValues) {
		synchronized (server) {
			Map<String, Object> s = server.find("stations", "phone", stationPhone);
			if (s == null) throw new IllegalArgumentException("no station " + stationPhone);
			Map<String, Object> p = server.insert(T, "postStationId", s.get("id"), "status", -1, "isTake", 0, "orderTime", StationApi.now(),
					"weight", 1.0, "category", "文件", "IDCardStatus", 32, "IDCardStatusDesc", "未实名", "expressCompanyId", "0",
					"checkCode", String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000)));
			for (int i = 0; i + 1 < keyValues.length; i += 2) p.put((String) keyValues[i], keyValues[i + 1]);
			p.putIfAbsent("orderId", "SO" + p.get("id"));
			p.putIfAbsent("userId", "U" + p.get("orderUserPhone"));
			p.putIfAbsent("userPhone", p.get("orderUserPhone"));
			return p;
		}
	}

	static double amount(Map<String, Object> p) {
		return p.get("amountPayable") == null ? 0 : Double.parseDouble(String.valueOf(p.get("amountPayable")));
	}

	/**
	 * A region line as province, city and district: the picker's parts (joined with spaces), else split where
	 * the names end (省/自治区/特别行政区/市, then 市/州/地区/盟); null when neither fits (the line left as it was).
	 */
	static String[] region(String line) {
		if (line == null) return null;
		String[] parts = line.split("\\s+");
		if (parts.length == 3) return parts;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?(?:省|自治区|特别行政区|市))(.+?(?:市|州|地区|盟))(.+)").matcher(line);
		return m.matches() ? new String[] { m.group(1), m.group(2), m.group(3) } : null;
	}

	static String join(Map<String, Object> p, String who) {
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] { "Province", "City", "District", "Address" }) {
			if (p.get(who + k) != null) sb.append(p.get(who + k));
		}
		return sb.toString();
	}

	static Object millis(Object time) {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime();
		} catch (Exception e) {
			return time;
		}
	}

	Map<String, Object> payBean(Map<String, Object> o, Map<String, Object> u) {
		int parcels = split((String) o.get("parcelIds")).size();
		List<Map<String, Object>> stamps = new ArrayList<>();
		for (Map<String, Object> s : st.rows("stamps", s -> same(s, "stationId", u.get("stationId")) && !same(s, "isUse", 1))) {
			stamps.add(map("soid", String.valueOf(s.get("id")), "name", s.get("name"), "number", s.get("number"), "parcelCount",
					s.get("parcelCount"), "useCount", s.get("useCount")));
		}
		return map("orderId", o.get("orderId"), "price", String.format("%.2f", Double.parseDouble((String) o.get("cost")) / parcels),
				"cost", o.get("cost"), "stamps", stamps);
	}

	static Map<String, Object> shop() {
		List<Map<String, Object>> packs = new ArrayList<>();
		for (Object[] x : STAMP_PACKS) {
			packs.add(map("sid", x[0], "simplePrice", x[2], "stampNum", x[1], "totalPrice", (Integer) x[1] * (Double) x[2]));
		}
		return map("name", "寄件邮票", "series", "标准", "condition", "每张抵扣一个包裹的寄件费", "validPeriod", 365, "image", null, "stampList", packs);
	}

	/** The station's stamps as CouponBean: usable ones (enough parcels left for cost, when given) or used/expired ones. */
	List<Map<String, Object>> coupons(Map<String, Object> u, boolean disabled, String cost) {
		List<Map<String, Object>> l = new ArrayList<>();
		String today = StationApi.now().substring(0, 10);
		for (Map<String, Object> s : st.rows("stamps", s -> same(s, "stationId", u.get("stationId")))) {
			boolean off = same(s, "isUse", 1) || String.valueOf(s.get("expireDate")).compareTo(today) < 0;
			if (off != disabled) continue;
			l.add(map("id", s.get("id"), "isUse", s.get("isUse"), "name", s.get("name"), "series", s.get("series"), "condition",
					s.get("condition"), "expireDate", s.get("expireDate"), "image", null));
		}
		return l;
	}
}
