/*
 * Base fragment that registers with its activity's FragmentMgr from onCreate to onDestroy and
 * builds its view through the findViewById() hook called from onCreateView. Subclasses call
 * setContentView in that hook. The base hook builds a TitleMgr scoped to contentView, so it should
 * run after setContentView; if it is skipped, getAppTitle returns null. onCreateView returns
 * whatever contentView holds afterwards, which is null if nothing was set.
 */
package droid.frame.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import droid.frame.activity.title.AppTitle;
import droid.frame.activity.title.TitleMgr;
import droid.frame.fragmentation.SupportFragment;
import droid.frame.utils.Android;

/**
 * 框架的Fragment基类: onCreateView 中调用 findViewById(), 子类在其中 setContentView 并查找控件;
 * 创建后登记到 FragmentMgr, 其 Activity 可见(未 onStop)时接收 HandlerMgr 的消息
 */
public abstract class FrameBaseFragment extends SupportFragment implements Handler.Callback {
	private View contentView;
	private LayoutInflater inflater;
	private ViewGroup container;
	private AppTitle appTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			FragmentMgr.getInstance(getActivity()).add(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so setContentView inside the hook can inflate against the real container.
		this.inflater = inflater;
		this.container = container;
		findViewById();
		return contentView;
	}

	/** 子类在这里 setContentView 并查找控件 */
	protected void findViewById() {
		appTitle = new TitleMgr(getActivity(), contentView);
		appTitle.initTitle();
	}

	public void setContentView(int layoutId) {
		LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getActivity());
		// attachToRoot is false because the fragment manager attaches the returned view itself;
		// the container only supplies layout params.
		contentView = li.inflate(layoutId, container, false);
	}

	public void setContentView(View view) {
		contentView = view;
	}

	public View getContentView() {
		return contentView;
	}

	public View findViewById(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	/** 显示或隐藏 editText 的输入法 */
	public void setSoftInput(EditText editText, boolean show) {
		if (getActivity() == null) {
			return;
		}
		if (show) {
			Android.showSoftInput(getActivity(), editText);
		} else {
			Android.hideSoftInput(getActivity());
		}
	}

	public AppTitle getAppTitle() {
		return appTitle;
	}

	public FragmentActivity getActivityContext() {
		return getActivity();
	}

	/** HandlerMgr 发来的消息, 返回true表示消息已处理 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null) {
			// Uses the same activity key as onCreate, so it reaches the registry the fragment was
			// added to.
			FragmentMgr.getInstance(getActivity()).remove(this);
		}
	}
}
