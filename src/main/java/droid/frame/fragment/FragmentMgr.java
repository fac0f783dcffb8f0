/*
 * Keeps one registry of FrameBaseFragment instances per activity, keyed by class name plus
 * identity hash so that two instances of the same activity class stay apart. Fragments add
 * themselves in onCreate and remove themselves in onDestroy. Message dispatch reads
 * getAllFragments, which filters out fragments whose FrameBaseActivity is stopped. onDestroy drops
 * the activity's entry only once the activity is finishing or destroyed.
 */
package droid.frame.fragment;

import android.support.v4.app.FragmentActivity;

import droid.frame.activity.base.FrameBaseActivity;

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
		// Duplicate adds are ignored, so a fragment appears at most once in dispatch.
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		}
	}

	public synchronized void remove(FrameBaseFragment fragment) {
		fragments.remove(fragment);
	}

	/**
	 * 副本, 遍历时可以增删; 其 Activity 被别的页面完全遮住(onStop 之后)的 Fragment 不在其中:
	 * 消息是给上面的页面的(例如首页打开的搜索页, 它自己的搜索结果不该再让首页打开一个搜索页)
	 */
	public synchronized List<FrameBaseFragment> getAllFragments() {
		List<FrameBaseFragment> shown = new ArrayList<FrameBaseFragment>();
		for (FrameBaseFragment fragment : fragments) {
			// A fragment that is detached (null activity) or hosted by a non-framework activity
			// has no visibility flag to check, so it is always included.
			if (!(fragment.getActivity() instanceof FrameBaseActivity) || ((FrameBaseActivity) fragment.getActivity()).isVisibleToUser()) {
				shown.add(fragment);
			}
		}
		return shown;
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
