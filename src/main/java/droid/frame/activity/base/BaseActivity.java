/*
 * Base activity that removes the window title, builds its own AppTitle in findViewById, and routes
 * activity results to nested fragments. A result whose requestCode carries a fragment index in its
 * upper 16 bits goes to that fragment and, recursively, to all of its child fragments. Any other
 * result goes to the superclass.
 */
package droid.frame.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import droid.frame.activity.title.AppTitle;
import droid.frame.activity.title.TitleMgr;
import droid.frame.utils.android.Log;

import java.util.List;

public class BaseActivity extends FrameBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 默认没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before super.onCreate because window features must be
		// set before content is added.
		super.onCreate(savedInstanceState);
	}
	/**
	 * Lets a subclass run the parent onCreate without the no-title request.
	 */
	protected void onCreateNoSystemBar(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	/** 标题栏 */
	private AppTitle appTitle;

	@Override
	protected void findViewById() {
		appTitle = new TitleMgr(this);
		appTitle.initTitle();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public AppTitle getAppTitle() {
		return appTitle;
	}

	@Override
	public void setAppTitle(AppTitle appTitle) {
		this.appTitle = appTitle;
	}


	@SuppressLint("RestrictedApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final FragmentManager fm=getSupportFragmentManager();
		// The upper 16 bits hold the fragment index plus one, and 0 means the activity itself
		// asked. Example: 0x00020005 gives index 1 and request code 5.
		int index = requestCode >> 16;
		if (index != 0) {
			index--;
			// A missing fragment list or an out-of-range index drops the result with only a debug
			// log.
			if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size()) {
				Log.d("BaseActivity2", "Activity result fragment index out of range: 0x"
						+ Integer.toHexString(requestCode));
				return;
			}
			Fragment frag = fm.getFragments().get(index);
			if (frag == null) {
				Log.d("BaseActivity2", "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
			} else {
				handleResult(frag, requestCode, resultCode, data);
			}
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 把结果分发给Fragment及其子Fragment */
	private void handleResult(Fragment frag, int requestCode, int resultCode,
			Intent data) {
		// The low 16 bits restore the fragment's own request code. Children receive the same code,
		// and null entries are skipped.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}
	}
}
