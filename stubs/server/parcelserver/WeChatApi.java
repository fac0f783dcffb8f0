package parcelserver;

import static parcelserver.ParcelServer.error;
import static parcelserver.ParcelServer.json;
import static parcelserver.ParcelServer.ok;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Map;

/**
 * WeChat sign-in as the app's server (guoer-appserv/getSnsToken) and WeChat's own user info
 * (sns/userinfo) answer it. getSnsToken trades a code that the WeChat stand-in (WXAPIFactory) made for
 * an approved sign-in, once, for a new access token and that account's openid (table "wxTokens":
 * access_token, openid, nickname, headimgurl); the result is WeChat's answer as JSON text.
 * sns/userinfo answers, in WeChat's format (no envelope), the openid, nickname and headimgurl of the
 * account an access token was given for, when the openid asked is that account's; otherwise WeChat's
 * error 40001.
 */
class WeChatApi {

	private final SecureRandom random = new SecureRandom();

	WeChatApi(ParcelServer server) {
		server.route("guoer-appserv/getSnsToken", req -> {
			String[] account = WXAPIFactory.takeCode(req.str("code"));
			if (account == null) return error("微信授权失败");
			Map<String, Object> t = server.insert("wxTokens", "access_token", Long.toHexString(random.nextLong()),
					"openid", account[0], "nickname", account[1], "headimgurl", account[2]);
			return ok(Json.write(CourierApi.map("access_token", t.get("access_token"), "expires_in", 7200, "openid", account[0])));
		});
		server.route("sns/userinfo", req -> {
			Map<String, Object> t = server.find("wxTokens", "access_token", req.str("access_token"));
			if (t == null || !t.get("openid").equals(req.str("openid"))) {
				return json(CourierApi.map("errcode", 40001, "errmsg", "invalid credential"));
			}
			return json(CourierApi.map("openid", t.get("openid"), "nickname", t.get("nickname"), "headimgurl", t.get("headimgurl")));
		});
	}
}
