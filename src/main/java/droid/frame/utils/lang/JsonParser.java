/*
 * Wraps one shared Gson set up with lenient number adapters for int, long, double, float and their
 * boxed forms, plus a number strategy for untyped values. The parse helpers either convert a whole
 * document or first look up one key of a top-level JSON object through getElement. Either way the
 * element then goes through fromElement. Every parse path catches runtime errors and returns null,
 * so a null result covers missing keys, wrong shapes and bad values alike.
 */
package droid.frame.utils.lang;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON 解析(gson): 按字段名把 JSON 填入实体. 解析失败返回null.
 * 数字字段遇到空字符串等无法转换的值时取默认值, 不让整个实体解析失败
 */
public class JsonParser {
	/**
	 * Primitive targets default to 0, and boxed targets to null, when a value is null, empty or
	 * not numeric.
	 */
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(int.class, number('i', 0))
			.registerTypeAdapter(Integer.class, number('i', null))
			.registerTypeAdapter(long.class, number('l', 0L))
			.registerTypeAdapter(Long.class, number('l', null))
			.registerTypeAdapter(double.class, number('d', 0d))
			.registerTypeAdapter(Double.class, number('d', null))
			.registerTypeAdapter(float.class, number('f', 0f))
			.registerTypeAdapter(Float.class, number('f', null))
			// 目标为 Object (如 Map<String, Object>) 时: 整数为 Integer (超出 int 为 Long), 其余为 Double
			.setObjectToNumberStrategy(in -> {
				// Reads the number as text to pick the narrowest type: 5 gives Integer, 3000000000
				// gives Long, and 1.5 fails parseLong and gives Double.
				String s = in.nextString();
				try {
					long l = Long.parseLong(s);
					return l == (int) l ? (Number) Integer.valueOf((int) l) : Long.valueOf(l);
				} catch (NumberFormatException e) {
					return Double.valueOf(s);
				}
			})
			.create();

	/** 宽松的数字: "" / 非数字 取默认值 */
	private static TypeAdapter<Number> number(final char kind, final Number def) {
		return new TypeAdapter<Number>() {
			@Override
			public void write(JsonWriter out, Number value) throws IOException {
				out.value(value);
			}

			@Override
			public Number read(JsonReader in) throws IOException {
				// A JSON null must be consumed with nextNull before returning, or the reader stays
				// on it.
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
					return def;
				}
				if (in.peek() == JsonToken.BOOLEAN) {
					// Booleans map to 1 or 0, so true read into an int field gives 1.
					return convert(kind, in.nextBoolean() ? 1 : 0);
				}
				if (in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.STRING) {
					// Objects and arrays are skipped whole, so the reader stays positioned for the
					// next field.
					in.skipValue();
					return def;
				}
				// nextString accepts both strings and numbers, so "12" and 12 are handled alike,
				// with surrounding spaces trimmed.
				String s = in.nextString().trim();
				if (s.length() == 0) {
					return def;
				}
				try {
					// Long values are parsed directly first so that large integers are not rounded
					// through double; "9007199254740993" stays exact.
					if (kind == 'l') {
						try {
							return Long.parseLong(s);
						} catch (NumberFormatException ignored) {
							// 非整数文本按 double 转换
						}
					}
					// Other kinds go through double and are truncated toward zero: "3.9" into an
					// int gives 3, and "-3.9" gives -3.
					return convert(kind, Double.parseDouble(s));
				} catch (NumberFormatException e) {
					return def;
				}
			}
		};
	}

	private static Number convert(char kind, double d) {
		switch (kind) {
		case 'i':
			// Casting an out-of-range double saturates, so "1e20" read into an int gives
			// Integer.MAX_VALUE.
			return (int) d;
		case 'l':
			return (long) d;
		case 'f':
			return (float) d;
		default:
			// Only kind 'd' reaches here.
			return d;
		}
	}

	public static Gson getGson() {
		return gson;
	}

	/** 整个JSON解析为 clazz */
	public static <T> T parse(String json, Class<T> clazz) {
		try {
			// Malformed JSON and type mismatches surface as runtime exceptions and become null; a
			// null or empty string gives null from Gson.
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 取JSON对象中 key 的值解析为 clazz; 没有该值返回null */
	@SuppressWarnings("unchecked")
	public static <T> T parse(String json, String key, Class<T> clazz) {
		JsonElement element = getElement(json, key);
		if (element == null) {
			return null;
		}
		try {
			// A String target for an object or array returns the raw JSON text instead of failing.
			if (clazz == String.class && !element.isJsonPrimitive()) {
				return (T) element.toString();
			}
			return fromElement(element, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 取 key 的数组解析为列表; 没有该值返回null */
	public static <T> ArrayList<T> parseList(String json, String key, Class<T> clazz) {
		JsonElement element = getElement(json, key);
		if (element == null || !element.isJsonArray()) {
			return null;
		}
		ArrayList<T> list = new ArrayList<T>();
		try {
			for (JsonElement item : element.getAsJsonArray()) {
				// A single bad element discards the whole list.
				list.add(fromElement(item, clazz));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return list;
	}

	/** 取 key 的对象解析为 Map(HashMap), 值为 clazz; 没有该值返回null */
	public static <T> HashMap<String, T> parseMap(String json, String key, Class<T> clazz) {
		JsonElement element = getElement(json, key);
		if (element == null || !element.isJsonObject()) {
			return null;
		}
		HashMap<String, T> map = new HashMap<String, T>();
		try {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				JsonElement value = entry.getValue();
				// JSON null values are kept as null entries; for String targets, object or array
				// values are stored as JSON text, as in parse.
				map.put(entry.getKey(), value.isJsonNull() ? null
						: clazz == String.class && !value.isJsonPrimitive() ? clazz.cast(value.toString())
								: fromElement(value, clazz));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return map;
	}

	/** 取 key 的值: 字符串/数字/布尔为其文本, 对象/数组为JSON文本; 没有该值返回null */
	public static Object get(String json, String key) {
		JsonElement element = getElement(json, key);
		if (element == null) {
			return null;
		}
		// Primitives give their text, so 5 becomes "5" and true becomes "true"; the result is
		// always a String despite the Object return type.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	/** 对象转JSON文本 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	private static <T> T fromElement(JsonElement element, Class<T> clazz) {
		// Only a raw Class is used, so generic element types are not available here.
		Type type = TypeToken.get(clazz).getType();
		return gson.fromJson(element, type);
	}

	private static JsonElement getElement(String json, String key) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement root = com.google.gson.JsonParser.parseString(json);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject obj = root.getAsJsonObject();
			JsonElement element = obj.get(key);
			// A key holding JSON null is treated the same as a missing key.
			return element == null || element.isJsonNull() ? null : element;
		} catch (JsonParseException e) {
			// JsonParseException is itself a RuntimeException, so both branches give null; the
			// JSON must also be an object at top level.
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
