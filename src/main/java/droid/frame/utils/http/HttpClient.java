/*
 * Sends form POSTs, GETs and multipart uploads over HttpURLConnection with 20-second timeouts and
 * caching off. Each request opens its own connection through open, reads the body through
 * readResponse and disconnects in finally. post and get signal an I/O failure with the shared
 * ERROR_NET value, while the upload methods return null, so callers test for different failure
 * values.
 */
package droid.frame.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import droid.frame.utils.android.Log;

/**
 * Http 请求(HttpURLConnection): 表单POST, GET, 文件上传(multipart/form-data).
 * 返回响应的文本; post/get 在网络失败时返回 -2 (HttpLoader 据此发送失败消息)
 */
public class HttpClient {
	/** 网络失败 */
	public static final Integer ERROR_NET = Integer.valueOf(-2);
	/**
	 * In milliseconds; used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/** 表单POST */
	public Object post(String url, Map<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			// For a status of 400 or higher the error body is returned as text, so HTTP errors are
			// not reported as ERROR_NET.
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// A null map gives an empty body.
			byte[] body = getParamsString(params).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// The reply is read only after the body stream has been closed.
			return readResponse(conn);
		} catch (IOException e) {
			Log.e("http", url, e);
			return ERROR_NET;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** GET, 参数已拼在url中 */
	public Object get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (IOException e) {
			Log.e("http", url, e);
			return ERROR_NET;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 上传一个文件, 失败返回null */
	public static String postFile(String url, File file) {
		// A null file gives no parts, so only the closing boundary is sent.
		return postFiles(url, file == null ? new String[0] : new String[] { file.getAbsolutePath() });
	}

	/** 上传多个文件(每个文件一个part), 返回响应文本, 失败返回null */
	public static String postFiles(String url, String... paths) {
		// The boundary ends with the current milliseconds and is written in the header and before
		// every part.
		String boundary = "----frame" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// i counts only the parts actually written, so fields are named file0, file1 and so
			// on, with no gaps for skipped paths.
			int i = 0;
			for (String path : paths) {
				// Null paths and paths that are not regular files are skipped silently.
				if (path == null) {
					continue;
				}
				File file = new File(path);
				if (!file.isFile()) {
					continue;
				}
				StringBuilder head = new StringBuilder();
				head.append("--").append(boundary).append("\r\n");
				head.append("Content-Disposition: form-data; name=\"file").append(i++)
						.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
				head.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				// CRLF ends the part's content before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The final boundary, with its trailing "--", closes the multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return readResponse(conn);
		} catch (IOException e) {
			Log.e("http:upload", url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 参数编码为 a=1&b=2 (UTF-8), null值不发送 */
	public static String getParamsString(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Entries with a null key or value are dropped, so {a=1, b=null, c="x y"} encodes
				// as a=1&c=x+y.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** 响应文本(错误状态时读错误流) */
	private static String readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// For error statuses the body is on the error stream; getInputStream would throw instead.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		// getErrorStream can return null when the server sent no body, and that case gives "".
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		// The whole body is buffered in memory and decoded as UTF-8 regardless of the response
		// charset.
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
