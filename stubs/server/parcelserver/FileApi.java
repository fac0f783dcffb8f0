package parcelserver;

import static parcelserver.ParcelServer.error;
import static parcelserver.ParcelServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import parcelserver.ParcelServer.Res;

/**
 * File upload (stores each file, answers their URLs joined by commas), the stored files, crash upload
 * (stores the report, answers its file name) and the pages that WebViewActivity opens.
 * Tables: "files" (name as in its URL, fileName, size, data), "crashReports" (fileName, text).
 */
public class FileApi {

	/** The pages the app opens in its WebView, by path, with their titles. */
	static final Map<String, String> PAGES = new LinkedHashMap<>();
	static {
		PAGES.put("guoer-appserv/static/html/cal_terms.html", "用户使用条款");
		PAGES.put("guoer-appserv/static/html/cal_help/index.html", "帮助中心");
		PAGES.put("guoer-appserv/static/html/cal_help/join.html", "驿站开通条款");
		PAGES.put("guoer-appserv/static/html/cal_help/promo.html", "获得推广码");
		PAGES.put("guoer-appserv/static/html/cal_help/stationLevel.html", "驿站开通");
		PAGES.put("guoer-appserv/static/promo/guide.html", "活动规则");
		PAGES.put("guoer-appserv/static/promo/warm.html", "榜单活动预热公告");
		PAGES.put("guoer-appserv/static/html/ranking.html", "奖励规则");
		PAGES.put("take/static/statistics/inform_set.html", "通知设置");
		PAGES.put("take/static/statistics/informList.html", "通知发放记录");
		PAGES.put("take/static/statistics/statistics.html", "派件统计");
		PAGES.put("take/static/statistics/send_statistics.html", "寄件统计");
		PAGES.put("take/static/statistics/employee_detail_statistics.html", "员工详情");
		PAGES.put("take/static/statistics/beShared.html", "统计分享");
	}

	private final ParcelServer server;

	FileApi(ParcelServer server) {
		this.server = server;
		server.route("fileUpload/fileUpload/test", this::upload);
		server.route("fileUpload/fileUpload/product", this::upload);
		server.route("fileUpload/files", req -> {
			Map<String, Object> row = req.args.isEmpty() ? null : server.find("files", "name", req.args.get(0));
			return row == null ? Res.text(404, "text/plain", "no file") : new Res(200, contentType(req.args.get(0)), (byte[]) row.get("data"));
		});
		server.route("guoer-jam/crash/uploadCrash", req -> {
			if (req.files.isEmpty()) return error("没有文件");
			Req.Upload f = req.files.get(0);
			server.insert("crashReports", "fileName", f.fileName, "text", new String(f.data, StandardCharsets.UTF_8));
			// The app deletes its crash file when the answer ends with the file's name.
			return Res.text(200, "text/plain; charset=utf-8", f.fileName);
		});
		server.route("guoer-appserv/static", this::page);
		server.route("take/static", this::page);
	}

	private Res upload(Req req) {
		if (req.files.isEmpty()) return error("没有文件");
		List<String> urls = new ArrayList<>();
		for (Req.Upload f : req.files) {
			String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
			Map<String, Object> row = server.insert("files", "fileName", f.fileName, "size", f.data.length);
			String name = row.get("id") + ext;
			row.put("name", name);
			row.put("data", f.data);
			urls.add(server.baseUrl() + "/fileUpload/files/" + name);
		}
		return ok(String.join(",", urls));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		return "application/octet-stream";
	}

	private Res page(Req req) {
		String path = req.route + "/" + String.join("/", req.args);
		String title = PAGES.get(path);
		if (title == null) return Res.text(404, "text/plain; charset=utf-8", "no page " + path);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(title).append("</title></head><body><h1>").append(title).append("</h1>");
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			html.append("<p>").append(escape(e.getKey())).append(": ").append(escape(e.getValue())).append("</p>");
		}
		return Res.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
