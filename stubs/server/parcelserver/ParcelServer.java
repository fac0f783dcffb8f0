package parcelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers: the courier API (guoer-appserv/...), the station API (take/...), file
 * upload, crash upload, WeChat sign-in (WeChatApi) and the static pages, on one JDK HttpServer at
 * 127.0.0.1. All state is kept in memory in named tables of records (maps whose keys are the JSON
 * names of the app's beans).
 * Endpoints live in small classes (AccountApi, FileApi, ...) that the constructor creates; each adds its
 * paths with route(path, handler) and answers with ok/error/page. Tests read the tables under
 * synchronized (server).
 *
 * <pre>
 * ParcelServer server = new ParcelServer(0).start();
 * System.setProperty("parcel.server", server.baseUrl());
 * ... server.lastCode("13800000000") ...
 * server.stop();
 * </pre>
 */
public class ParcelServer {

	/** Status values the app's screens test for. */
	public static final int OK = 1, FAIL = 0, SESSION_INVALID = 10000;

	/** One endpoint: reads the request, works on the tables, answers. */
	public interface Handler {
		Res handle(Req req) throws Exception;
	}

	/** An answer: HTTP code, content type and body. */
	public static class Res {
		final int code;
		final String type;
		final byte[] body;

		public Res(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		public static Res text(int code, String type, String body) {
			return new Res(code, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Handler> stationRoutes = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();

	public ParcelServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::exchange);
		referenceData();
		new AccountApi(this);
		new FileApi(this);
		new WeChatApi(this);
		new KangarooApi(this, new StationApi(this));
		new CourierApi(this);
	}

	public ParcelServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** e.g. http://127.0.0.1:41234 — the value for the JVM property parcel.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The last SMS/voice code sent to this phone, or null. */
	public synchronized String lastCode(String phone) {
		Map<String, Object> c = find("codes", "phone", phone);
		return c == null ? null : (String) c.get("code");
	}

	// ---- routing ----

	/** Adds an endpoint at a path such as "take/login"; longer paths that start with it reach it too, their rest in Req.args. */
	public void route(String path, Handler handler) {
		routes.put(trim(path), handler);
	}

	/** An endpoint that answers the sessions of station users on a path whose route() answers everyone else. */
	public void routeStation(String path, Handler handler) {
		stationRoutes.put(trim(path), handler);
		routes.putIfAbsent(trim(path), req -> error("no endpoint " + path));
	}

	private static String trim(String path) {
		return path.replaceAll("^/+|/+$", "");
	}

	private void exchange(HttpExchange ex) throws IOException {
		Res res;
		try {
			String path = trim(ex.getRequestURI().getRawPath());
			String route = path;
			while (!routes.containsKey(route) && route.contains("/")) {
				route = route.substring(0, route.lastIndexOf('/'));
			}
			Handler h = routes.get(route);
			if (h == null) {
				res = Res.text(404, "text/plain; charset=utf-8", "no endpoint " + path);
			} else {
				Req req = new Req(ex.getRequestMethod(), route, path.substring(route.length()),
						ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
				synchronized (this) {
					Map<String, Object> user = stationRoutes.containsKey(route) ? session(req) : null;
					if (user != null && Boolean.TRUE.equals(user.get("yiZhan"))) h = stationRoutes.get(route);
					res = h.handle(req);
				}
			}
		} catch (Exception e) {
			res = error(e.getClass().getSimpleName() + ": " + e.getMessage());
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(res.body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	// ---- answers: the envelope that the app's JSON/ReqResult parse ----

	public static Res answer(int status, String message, Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("message", message);
		m.put("result", result);
		return json(m);
	}

	public static Res ok(Object result) {
		return answer(OK, "成功", result);
	}

	public static Res error(String message) {
		return answer(FAIL, message, null);
	}

	/** One page of a list: pageNum counts from 1, as the screens' page counters do. */
	public static Res page(List<?> all, int pageNum, int pageSize) {
		int size = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
		int totalPage = (all.size() + size - 1) / size;
		int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * size));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", OK);
		m.put("message", "成功");
		m.put("result", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		m.put("pageNum", pageNum);
		m.put("totalPage", totalPage);
		return json(m);
	}

	/** Status 10000: the app ends the session and goes back to the launcher. */
	public static Res sessionInvalid() {
		return answer(SESSION_INVALID, "登录已失效，请重新登录", null);
	}

	public static Res json(Object o) {
		return Res.text(200, "application/json; charset=utf-8", Json.write(o));
	}

	// ---- in-memory tables ----

	/** The named table (created empty on first use). */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first record of the table whose key equals value (compared as text), or null. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> r : table(table)) {
			if (value != null && String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
		}
		return null;
	}

	/** Adds a record built from key/value pairs, with the table's next "id" (1, 2, ...) unless one is given. */
	public synchronized Map<String, Object> insert(String table, Object... keyValues) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", lastIds.merge(table, 1, Integer::sum));
		for (int i = 0; i + 1 < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
		table(table).add(r);
		return r;
	}

	/** The user whose session token the request carries (the app's "token" parameter), or null. */
	public synchronized Map<String, Object> session(Req req) {
		String token = req.str("token");
		for (Map<String, Object> u : table("users")) {
			Object t = u.get("token");
			if (token != null && t instanceof Map && token.equals(((Map<?, ?>) t).get("token"))) return u;
		}
		return null;
	}

	/** Plain reference data: express companies, provinces and the stations' operator (运营方, UserBean.Partner). */
	private void referenceData() {
		insert("partners", "name", "火箭投递北京运营中心", "address", "北京市朝阳区建国路88号", "phone", "01085550000");
		String[][] companies = { { "SF", "顺丰速运" }, { "EMS", "EMS" }, { "ZTO", "中通快递" }, { "YTO", "圆通速递" },
				{ "STO", "申通快递" }, { "YD", "韵达快递" }, { "HTKY", "百世快递" }, { "JD", "京东物流" }, { "YZPY", "邮政包裹" },
				{ "TTKD", "天天快递" } };
		for (String[] c : companies) insert("expressCompanies", "code", c[0], "name", c[1]);
		for (String p : Arrays.asList("北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
				"安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏",
				"陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门")) {
			insert("provinces", "name", p);
		}
		route("take/region/provinceList", req -> {
			List<String> names = new ArrayList<>();
			for (Map<String, Object> p : table("provinces")) names.add((String) p.get("name"));
			return ok(String.join(",", names));
		});
	}
}
