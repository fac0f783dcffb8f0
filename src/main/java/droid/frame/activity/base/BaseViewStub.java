/*
 * Wraps a ViewStub found by id in an activity. The stub is inflated on demand through inflate, and
 * onDestroy hides the inflated layout.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

public class BaseViewStub {
	private View layout;
	private Activity context;
	private ViewStub mViewStub;
	public BaseViewStub(Activity context,int layoutId ) {
		this.context=context;
		// Construct this after the activity's content is set, so that findViewById can find the
		// stub.
		mViewStub=(ViewStub) context.findViewById(layoutId);
	}
	protected View findViewById(int id){
		return context.findViewById(id);
	}
	protected void inflate(){
		layout=mViewStub.inflate();
	}
	public Activity getContext(){
		return context;
	}
	public void onDestroy(){
		// Hiding is skipped when inflate was never called.
		if(layout!=null){
			layout.setVisibility(View.GONE);
		}
	}
	public void setVisibility(){
	}
}
