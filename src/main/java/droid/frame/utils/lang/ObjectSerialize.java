/*
 * Stores objects as JSON files in a serialize folder under the app's files directory, one file per
 * object class and optional key class. read, write and remove all locate the file through getFile,
 * so callers must pass the same class pair to each.
 */
package droid.frame.utils.lang;

import java.io.File;

import droid.frame.App;

/**
 * 对象持久化: 以JSON存为文件, 文件名由对象的类和可选的key类决定
 * (read/write/remove 必须用同一对参数)
 */
public class ObjectSerialize {

	private static File getFile(Class<?> clazz, Class<?> key) {
		File dir = new File(App.getContext().getFilesDir(), "serialize");
		// The name joins the full class name and the key class name with an underscore, so User
		// with key Home gives User_Home.json; a null key leaves only User.json.
		String name = clazz.getName() + (key == null ? "" : "_" + key.getName());
		return new File(dir, name + ".json");
	}

	/** 读取, 没有保存过或失败返回null */
	public static <T> T read(Class<T> clazz, Class<?> key) {
		String json = FileUtils.read(getFile(clazz, key).getAbsolutePath());
		if (json == null) {
			return null;
		}
		return JsonParser.parse(json, clazz);
	}

	/** 保存, null 时删除 */
	public static synchronized void write(Object obj, Class<?> key) {
		if (obj == null) {
			return;
		}
		// The file is named from the runtime class of obj, so a subclass instance is stored under
		// the subclass name and must be read with that class.
		FileUtils.write(getFile(obj.getClass(), key).getAbsolutePath(), JsonParser.toJson(obj));
	}

	public static synchronized void remove(Class<?> clazz, Class<?> key) {
		getFile(clazz, key).delete();
	}
}
