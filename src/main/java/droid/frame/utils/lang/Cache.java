/*
 * Helpers for subclasses that persist objects through ObjectSerialize. One saves an object on a
 * new background thread keyed by class; the other removes the entry stored with a null key.
 */
package droid.frame.utils.lang;

/**
 * 缓存基类: 内存中的数据由子类持有, 这里负责持久化(ObjectSerialize)
 */
public class Cache {

	/** 在后台线程保存 */
	protected static void asyncWrite(final Object obj, final Class<?> key) {
		// A new thread per call, so two saves of the same key may finish in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ObjectSerialize.write(obj, key);
			}
		}).start();
	}

	/** 删除保存的对象(key 为 null 的那份) */
	protected static void remove(Class<?> clazz) {
		ObjectSerialize.remove(clazz, null);
	}
}
