package droid.frame.fragment;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每个Activity一个实例, 记录其中活着的 FrameBaseFragment, 供 HandlerMgr 分发消息
 */
public class FragmentMgr {
	private static final HashMap<String, FragmentMgr> instances = new HashMap<String, FragmentMgr>();

	private final List<FrameBaseFragment> fragments = new ArrayList<FrameBaseFragment>();

	private static String key(FragmentActivity activity) {
		return activity.getClass().getName() + "@" + System.identityHashCode(activity);
	}

	public static synchronized FragmentMgr getInstance(FragmentActivity activity) {
		String key = key(activity);
		FragmentMgr mgr = instances.get(key);
		if (mgr == null) {
			mgr = new FragmentMgr();
			instances.put(key, mgr);
		}
		return mgr;
	}

	/** 所有实例的副本(调用方可以清空它) */
	public static synchronized HashMap<String, FragmentMgr> getAllInstance() {
		return new HashMap<String, FragmentMgr>(instances);
	}

	public synchronized void add(FrameBaseFragment fragment) {
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		}
	}

	public synchronized void remove(FrameBaseFragment fragment) {
		fragments.remove(fragment);
	}

	/** 副本, 遍历时可以增删 */
	public synchronized List<FrameBaseFragment> getAllFragments() {
		return new ArrayList<FrameBaseFragment>(fragments);
	}

	/** Activity 销毁时移除其实例 */
	public void onDestroy(FragmentActivity activity) {
		if (activity == null) {
			return;
		}
		synchronized (FragmentMgr.class) {
			if (activity.isFinishing() || activity.isDestroyed()) {
				instances.remove(key(activity));
			}
		}
	}
}
