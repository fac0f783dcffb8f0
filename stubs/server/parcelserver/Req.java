package parcelserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: the route, the path words after it, and the parameters from
 * the query, a form body, a multipart body (fields and files) and the DES-encoded "sendInfo".
 */
public class Req {

	/** One uploaded file of a multipart body. */
	public static class Upload {
		public final String field, fileName;
		public final byte[] data;

		Upload(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final String method;
	/** The route that matched, e.g. "take/login/loginByPassword". */
	public final String route;
	/** The path words after the route, e.g. box/scanBarCode/{barCode}/{stationId}/... */
	public final List<String> args = new ArrayList<>();
	public final Map<String, String> params = new LinkedHashMap<>();
	public final List<Upload> files = new ArrayList<>();

	Req(String method, String route, String rest, String query, String contentType, byte[] body) {
		this.method = method;
		this.route = route;
		for (String w : rest.split("/")) {
			if (!w.isEmpty()) args.add(decode(w));
		}
		form(query);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/")) {
			multipart(contentType, body);
		} else if (body.length > 0 && !type.contains("json")) {
			form(new String(body, StandardCharsets.UTF_8));
		} else if (body.length > 0) {
			putAll(Json.parse(new String(body, StandardCharsets.UTF_8)));
		}
		// The app sends the encoded copy beside the plain fields; the decoded values count.
		String sendInfo = params.get("sendInfo");
		if (sendInfo != null && !sendInfo.isEmpty()) {
			putAll(Json.parse(Des.decrypt(sendInfo)));
		}
	}

	private void putAll(Object json) {
		if (json instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
				params.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
			}
		}
	}

	private void form(String text) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void multipart(String contentType, byte[] body) {
		int b = contentType.toLowerCase().indexOf("boundary=");
		if (b < 0) return;
		String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the next delimiter
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4));
			String name = headerValue(head, "name");
			String fileName = headerValue(head, "filename");
			if (fileName != null) {
				files.add(new Upload(name, fileName, data.toByteArray()));
			} else if (name != null) {
				params.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerValue(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** The parameter, trimmed; null when absent or empty. */
	public String str(String key) {
		String v = params.get(key);
		return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
	}

	/** The parameter as an int (a "12.0" from decoded JSON counts as 12); null when absent or not a number. */
	public Integer integer(String key) {
		String v = str(key);
		if (v == null) return null;
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int num(String key, int otherwise) {
		Integer v = integer(key);
		return v == null ? otherwise : v;
	}
}
