/*
 * Keeps user data in the private SharedPreferences file "user_info" behind a static instance that
 * init must create before get returns anything but null. Simple values are read with typed
 * defaults. Whole objects are written with Java serialization, Base64-encoded into a string entry,
 * and decoded the same way on read.
 */
package droid.frame.utils.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import droid.frame.utils.android.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class Account {
	private static Account mInstance;
	private SharedPreferences sharedPreferences;
	private Context mContext;

	private Account(Context context) {
		this.mContext = context;
		if (sharedPreferences == null) {
			sharedPreferences = this.mContext.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 最先调用,对数据进行初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Each call replaces the instance, so the last context passed wins.
		mInstance = new Account(context);
	}

	public static Account get() {
		return mInstance;
	}

	/**
	 * Public entry point that delegates to the private overload with this instance's preferences.
	 */
	public <T> T getValue(String key, Class<T> t) {
		if (mContext == null) {
			throw new RuntimeException("请先调用带有context，name参数的构造！");
		}
		return getValue(key, t, sharedPreferences);
	}

	/**
	 * 存储对象
	 * 
	 * @param key
	 * @param value
	 *            要存储的值
	 */
	public void setObject(String key, Object value) {
		ByteArrayOutputStream byteArrayOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			// value must be Serializable; otherwise writeObject throws an IOException, which is
			// printed, and nothing is stored.
			objectOutputStream.writeObject(value);
			// 将其转码
			String objStr = new String(Base64.encode(
					byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, objStr);
			// commit writes to disk before returning.
			editor.commit();
		} catch (IOException ioxx) {
			ioxx.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取对象
	 * 
	 * @param key
	 * @param t
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, Class<T> t) {
		// Returns null for a missing key, and also when decoding or deserializing fails, after
		// printing the stack trace.
		if (sharedPreferences.contains(key)) {
			// 将base64的字符串转成byte数组
			byte[] bytes = Base64.decode(sharedPreferences.getString(key, null),
					Base64.DEFAULT);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					bytes);
			ObjectInputStream objectInputStream = null;
			try {
				objectInputStream = new ObjectInputStream(
						byteArrayInputStream);
				// The cast to T is erased and t is not checked, so a wrong type only fails at the
				// caller's assignment.
				return (T) objectInputStream.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (byteArrayInputStream != null)
						byteArrayInputStream.close();
					if (objectInputStream != null)
						objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private <T> T getValue(String key, Class<T> t, SharedPreferences pref) {
		try {
			// A missing key gives the type's default. For example, getValue("age", Integer.class)
			// with no entry returns 0; the other defaults are "", false, 0L and 0f.
			if (t == Integer.class) {
				return (T) Integer.valueOf(pref.getInt(key, 0));
			} else if (t == String.class) {
				return (T) pref.getString(key, "");
			} else if (t == Boolean.class) {
				return (T) Boolean.valueOf(pref.getBoolean(key, false));
			} else if (t == Long.class) {
				return (T) Long.valueOf(pref.getLong(key, 0));
			} else if (t == Float.class) {
				return (T) Float.valueOf(pref.getFloat(key, 0));
			}
			// 其他类型仅检查能否实例化,以便记录错误
			t.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("system",
					"类型输入错误或者复杂类型无法解析[" + e.getMessage() + "]", null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("system",
					"类型输入错误或者复杂类型无法解析[" + e.getMessage() + "]", null);
		}

		Log.e("system", "无法找到" + key + "对应的值", null);
		return null;
	}
}
