package parcelserver;

import static parcelserver.ParcelServer.answer;
import static parcelserver.ParcelServer.error;
import static parcelserver.ParcelServer.ok;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import parcelserver.ParcelServer.Res;

/**
 * Accounts and sessions of both roles, on the station API (take/...):
 * SMS and voice codes, station login by password or code (a first code login registers the station, with the
 * password the registration sends, if any; its user the app gets without a stationId until the station's data
 * has passed the check: see shown()),
 * courier code login (a first one registers the courier), password reset and change, and the
 * session's user info.
 * <p>
 * Tables: "users" (the user records the app reads as UserBean: id, phone, password, userRole, stationId,
 * yiZhan, state, courierAudit, token{phone, token}, ...), "stations" (id, userId, phone, openStatus),
 * "codes" (phone, code, time), "resets" (phone, time: a code verified for a password reset).
 */
public class AccountApi {

	/** A code stays valid this long (ms), until a newer one replaces it. */
	static final long CODE_LIFE = 5 * 60 * 1000;

	/** The open states of a station other than opened (1), as the station home shows them, with their messages. */
	static final Map<Integer, String> OPEN_MESSAGES = new LinkedHashMap<>();
	static {
		OPEN_MESSAGES.put(3002, "驿站开通排队中");
		OPEN_MESSAGES.put(3003, "驿站资料审核中");
		OPEN_MESSAGES.put(3004, "驿站资料审核未通过，请修改");
		OPEN_MESSAGES.put(3005, "驿站审核通过，等待开通");
		OPEN_MESSAGES.put(3007, "驿站资料未填写，请填写后开通");
	}

	private final ParcelServer server;
	private final SecureRandom random = new SecureRandom();

	AccountApi(ParcelServer server) {
		this.server = server;
		// codes
		server.route("take/sendVerifyCodeDesDif", this::sendCode);
		server.route("take/sendVerifyNum", this::sendCode);
		server.route("take/login/sendSoundVerifyCode", this::sendCode);
		server.route("take/sendCodeDesDif", req -> {
			Res bad = sendCodeOrError(req);
			if (bad != null) return bad;
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("newCourier", courier(phone(req)) == null ? 1 : 0);
			return ok(v);
		});
		// station
		server.route("take/login/confirmVerifyCode", this::stationCodeLogin);
		server.route("take/login/loginByPassword", this::stationPasswordLogin);
		server.route("take/stationOpen/queryOpenStatus", req -> {
			Map<String, Object> user = server.session(req);
			return user == null ? ParcelServer.sessionInvalid() : stationAnswer(user);
		});
		// courier
		server.route("take/codeLogin", this::courierCodeLogin);
		// passwords
		server.route("take/login/verifyCode", this::verifyForReset);
		server.route("take/login/findPwd", this::resetPassword);
		server.route("take/editPassword", this::editPassword);
		server.route("take/login/modifyPwd", this::modifyPassword);
		// push token of the session's user
		server.route("take/login/loginPush", req -> {
			Map<String, Object> user = server.session(req);
			if (user == null) return ParcelServer.sessionInvalid();
			user.put("pushToken", req.str("pushToken"));
			return ok(null);
		});
	}

	/** The phone parameter without the spaces that the app's phone fields show ("138 0000 0000"). */
	static String phone(Req req) {
		String phone = req.str("phone");
		return phone == null ? null : phone.replaceAll("\\s", "");
	}

	// ---- codes ----

	private Res sendCode(Req req) {
		Res bad = sendCodeOrError(req);
		return bad != null ? bad : ok(null);
	}

	/** Makes a new 4-digit code for the phone (what an SMS or a voice call would carry); null when sent. */
	private Res sendCodeOrError(Req req) {
		String phone = phone(req);
		if (phone == null || !phone.matches("1\\d{10}")) return error("手机号输入有误");
		Map<String, Object> c = server.find("codes", "phone", phone);
		if (c == null) c = server.insert("codes", "phone", phone);
		c.put("code", String.format("%04d", random.nextInt(10000)));
		c.put("time", System.currentTimeMillis());
		return null;
	}

	private boolean codeMatches(String phone, String code) {
		Map<String, Object> c = server.find("codes", "phone", phone);
		return c != null && code != null && code.equals(c.get("code"))
				&& System.currentTimeMillis() - (Long) c.get("time") < CODE_LIFE;
	}

	// ---- station ----

	private Res stationCodeLogin(Req req) {
		String phone = phone(req);
		if (!codeMatches(phone, req.str("verifyCode"))) return error("验证码错误");
		Map<String, Object> user = stationUser(phone);
		if (user == null) {
			// 首次验证码登录即注册: a station owner with a station not yet opened
			user = server.insert("users", "phone", phone, "password", req.str("password"), "name", null, "nickName", null,
					"userRole", 1, "yiZhan", true, "state", 0);
			Map<String, Object> station = server.insert("stations", "userId", user.get("id"), "phone", phone,
					"name", null, "openStatus", 3007);
			user.put("stationId", station.get("id"));
			// the station's code (couriers scan it: ExpressUserQRCodeFragment) and the picture of it (UserQRCodeFragment)
			user.put("code", "YZ" + (100000 + (Integer) station.get("id")));
			user.put("qrCodeUrl", server.baseUrl() + "/take/qrcode/user/" + user.get("code"));
		}
		return stationLogin(user);
	}

	private Res stationPasswordLogin(Req req) {
		Map<String, Object> user = stationUser(phone(req));
		if (user == null) return error("该手机号尚未注册");
		String password = req.str("password");
		if (user.get("password") == null || !user.get("password").equals(password)) return error("账号或密码错误");
		return stationLogin(user);
	}

	private Res stationLogin(Map<String, Object> user) {
		newToken(user);
		return stationAnswer(user);
	}

	/** The user with the status of the station's opening: 1 when opened, else 3002..3007 with its message. */
	private Res stationAnswer(Map<String, Object> user) {
		Map<String, Object> station = server.find("stations", "id", user.get("stationId"));
		int open = station == null ? 1 : (Integer) station.get("openStatus");
		return OPEN_MESSAGES.containsKey(open) ? answer(open, OPEN_MESSAGES.get(open), shown(server, user)) : ok(shown(server, user));
	}

	/**
	 * The station user as the app gets him: the app takes a user without a stationId for one whose station
	 * is not open yet (the home then asks for the opening state and shows its tip bar; the "mine" menus say
	 * 您的驿站暂未开通), so the stationId is left out until the station's data has passed the check (3005) or
	 * it is opened (1). The stand-in keeps its own link (the record's stationId) for the station's endpoints.
	 */
	static Map<String, Object> shown(ParcelServer server, Map<String, Object> user) {
		Map<String, Object> station = server.find("stations", "id", user.get("stationId"));
		Object open = station == null ? null : station.get("openStatus");
		if (station == null || Integer.valueOf(1).equals(open) || Integer.valueOf(3005).equals(open)) return user;
		Map<String, Object> u = new LinkedHashMap<>(user);
		u.remove("stationId");
		return u;
	}

	private Map<String, Object> stationUser(String phone) {
		for (Map<String, Object> u : server.table("users")) {
			if (Boolean.TRUE.equals(u.get("yiZhan")) && u.get("phone").equals(phone)) return u;
		}
		return null;
	}

	// ---- courier ----

	private Res courierCodeLogin(Req req) {
		String phone = phone(req);
		if (!codeMatches(phone, req.str("code"))) return error("验证码错误");
		Map<String, Object> user = courier(phone);
		if (user == null) {
			// A new courier starts in state 1 (未加盟) with no audit yet.
			Map<String, Object> audit = new LinkedHashMap<>();
			audit.put("auditStatus", 0);
			user = server.insert("users", "phone", phone, "password", null, "name", null, "nickName", null,
					"userRole", 0, "yiZhan", false, "state", 1, "isJam", 1, "courierAudit", audit);
			// his own invite code, and the code of the courier who invited him (newCourierRewardInfo lists them)
			user.put("myCode", "HJ" + (100000 + (Integer) user.get("id")));
			user.put("invitationCode", req.str("invitationCode"));
			user.put("createTime", System.currentTimeMillis());
		}
		newToken(user);
		return ok(user);
	}

	private Map<String, Object> courier(String phone) {
		for (Map<String, Object> u : server.table("users")) {
			if (Boolean.FALSE.equals(u.get("yiZhan")) && u.get("phone").equals(phone)) return u;
		}
		return null;
	}

	private void newToken(Map<String, Object> user) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder hex = new StringBuilder();
		for (byte x : b) hex.append(String.format("%02x", x));
		Map<String, Object> token = new LinkedHashMap<>();
		token.put("phone", user.get("phone"));
		token.put("token", hex.toString());
		user.put("token", token);
	}

	// ---- passwords ----

	/** login/verifyCode: a right code lets login/findPwd set this phone's password within the code's life. */
	private Res verifyForReset(Req req) {
		String phone = phone(req);
		if (!codeMatches(phone, req.str("verifyCode"))) return error("验证码错误");
		Map<String, Object> r = server.find("resets", "phone", phone);
		if (r == null) r = server.insert("resets", "phone", phone);
		r.put("time", System.currentTimeMillis());
		return ok(1);
	}

	private Res resetPassword(Req req) {
		String phone = phone(req);
		Map<String, Object> r = server.find("resets", "phone", phone);
		if (r == null || System.currentTimeMillis() - (Long) r.get("time") > CODE_LIFE) return error("请先验证手机号");
		Map<String, Object> user = stationUser(phone);
		if (user == null) return error("该手机号尚未注册");
		String password = req.str("password");
		if (password == null || password.length() < 6) return error("请输入6-12位密码");
		user.put("password", password);
		server.table("resets").remove(r);
		return ok(null);
	}

	/**
	 * editPassword: with a code (phone, code, password1, password2) it resets the password of the phone's
	 * accounts; else (id, password) it sets the password of user id.
	 */
	private Res editPassword(Req req) {
		if (req.params.containsKey("code")) {
			String phone = phone(req);
			if (!codeMatches(phone, req.str("code"))) return error("验证码错误");
			String p1 = req.str("password1");
			if (p1 == null || p1.length() < 6) return error("请输入6-12位密码");
			if (!p1.equals(req.str("password2"))) return error("两次新密码输入不一致，请重新输入");
			boolean any = false;
			for (Map<String, Object> u : server.table("users")) {
				if (u.get("phone").equals(phone)) {
					u.put("password", p1);
					any = true;
				}
			}
			return any ? ok(null) : error("该手机号尚未注册");
		}
		Map<String, Object> user = server.find("users", "id", req.integer("id"));
		if (user == null) return error("用户不存在");
		String password = req.str("password");
		if (password == null || password.length() < 6) return error("请输入6-12位密码");
		user.put("password", password);
		return ok(null);
	}

	/** login/modifyPwd: the session's user changes the password, giving the old one. */
	private Res modifyPassword(Req req) {
		Map<String, Object> user = server.session(req);
		if (user == null) return ParcelServer.sessionInvalid();
		String password = req.str("password");
		if (user.get("password") == null || !user.get("password").equals(password)) return error("原密码错误");
		String newPassword = req.str("newPassword");
		if (newPassword == null || newPassword.length() < 6) return error("请输入6-12位正确密码");
		user.put("password", newPassword);
		return ok(null);
	}
}
