package com.app.city.util;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cities and districts by GB/T 2260 code, read from the asset city.json: an object that maps a
 * parent code to an object of {child code: name} ("340000" gives the cities of Anhui, "340100"
 * the districts of Hefei). The lists go to the handler as message 2 (cities) and 3 (districts).
 */
public class CityUtils {
	private static JSONObject areas;
	private final Context context;
	private final Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.handler = handler;
	}

	public void initCities(String provinceId) {
		handler.obtainMessage(2, children(provinceId)).sendToTarget();
	}

	public void initDistricts(String cityId) {
		handler.obtainMessage(3, children(cityId)).sendToTarget();
	}

	/**
	 * The areas under parentId in the asset's order; empty when the code is unknown.
	 */
	private ArrayList<Area> children(String parentId) {
		ArrayList<Area> list = new ArrayList<>();
		JSONObject all = load(context);
		JSONObject map = all == null ? null : all.optJSONObject(parentId);
		if (map != null) {
			Iterator<String> keys = map.keys();
			while (keys.hasNext()) {
				String id = keys.next();
				list.add(new Area(id, map.optString(id)));
			}
		}
		return list;
	}

	private static synchronized JSONObject load(Context context) {
		if (areas == null) {
			try {
				InputStream in = context.getAssets().open("city.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				areas = new JSONObject(out.toString("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return areas;
	}

	/**
	 * 城市或地区：编码和名称
	 */
	public static class Area {
		private final String id;
		private final String name;

		public Area(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
