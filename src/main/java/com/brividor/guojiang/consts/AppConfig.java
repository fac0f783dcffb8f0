/*
 * Holds the server and file-upload URLs and picks the test or production entry from isTest, which
 * is inherited from Config. Each getter passes its choice through server(), which can move it onto
 * another scheme, host and port taken from a JVM property. init() sets the mode and logging.
 */
package com.brividor.guojiang.consts;

import droid.frame.Config;
import droid.frame.utils.android.Log;

public class AppConfig extends Config {

	private static final String SERVER_URL_guoer_test = "http://api-test.parcel.example/guoer-appserv/";// 国二服务器地址测试版
	private static final String SERVER_guoer_URL = "http://api.parcel.example/guoer-appserv/";// 国二服务器地址
	
	private static final String SERVER_URL_test = "https://station.parcel.example/take/";  //国二站点端（站点APP）服务器地址
	
	private static final String SERVER_URL = "https://take.parcel.example/take/";// 取件服务器地址

	 
	public static final String file_url_test = "http://files.parcel.example:8080/fileUpload/fileUpload/test";

	
	public static final String file_url = "http://files.parcel.example:8080/fileUpload/fileUpload/product";
	
	/**
	 * 站点初始密码
	 */
	public static final String initPassword = "";
	
	/**
	 * 百度地图上传位置时间5min
	 */
	private final static int badiuLocBeat = 5 * 60 * 1000;

	public static void init() {
		// This is hard-set to true, so after init every getter returns its test choice; both
		// branches below open logging the same way.
		isTest = true;// 测试版本
		if (isTest) {
			Log.setOpen(true);
		} else {
			Log.setOpen(true);
		}
	}

	/**
	 * 国二服务器地址URL
	 */
	public final static String getGuoErServerUrl() {
		return server(isTest ? SERVER_URL_guoer_test : SERVER_guoer_URL);
	}

	/**
	 * 扫码服务器地址
	 */
	public final static String getStationServerUrl() {
		// Both branches name SERVER_URL_test, so isTest does not change this result.
		return server(isTest ? SERVER_URL_test : SERVER_URL_test);
	}
	
	/**
	 * 取件服务器地址
	 */
	public final static String getTakeUrl() {
		return server(isTest ? SERVER_URL_test : SERVER_URL);
	}

	/**
	 * 文件服务器地址URL
	 */
	public final static String getFileUrl() {
		return server(isTest ? file_url_test : file_url);
	}

	/**
	 * The JVM property parcel.server (e.g. http://127.0.0.1:8089), when set, gives a server URL its
	 * scheme, host and port; the path stays. Unset, the URL stays as given.
	 */
	public static String server(String url) {
		String base = System.getProperty("parcel.server");
		// Trailing slashes come off the base, and the scheme plus host come off the url. A base
		// ending in ":8089/" with a url whose path is "/take/" therefore yields the base up to
		// ":8089" followed by "/take/".
		return base == null || base.isEmpty() ? url : base.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
	}

	/** 是否为测试模式 */
	public static boolean isTestStatus() {
		return isTest;

	}

	/** 百度地图发送至服务器时间 */
	public static int getBadiuLocBeat() {
		return badiuLocBeat;
	}
}
