/*
 * A ListView acts as its own scroll listener to track whether the end of the list is on screen. It
 * creates a single FooterLayout lazily in updateFooter. The stored FooterListener reaches the
 * footer only inside updateFooter, so set it first. When scrolling stops near the end, the footer
 * is shown and onFooterVisible fires.
 */
package droid.frame.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带上拉加载事件的ListView
 */
public class SListView extends ListView implements AbsListView.OnScrollListener {
	private Context context;
	private boolean mLastItemVisible;
	private FooterListener mFooterListener;
	private FooterLayout mFooter;

	public SListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnScrollListener(this);
	}

	public void setFooterListener(FooterListener footerListener) {
		mFooterListener = footerListener;
	}

	public void updateFooter(int current, int total) {
		// For example, current 2 and total 5 shows the footer, while current 5 and total 3, or
		// total 1, hides it; setFooterText still runs on an existing footer either way.
		if (total < current || total <= 1) {
			if (mFooter != null) {
				mFooter.setVisibility(View.GONE);
			}
		} else {
			// The footer is built and added only once and then reused.
			if (mFooter == null) {
				mFooter = new FooterLayout(context);
				addFooterView(mFooter);
			}
			mFooter.setVisibility(View.VISIBLE);
		}

		if (mFooter != null) {
			mFooter.setFooterText(current, total, true);
			mFooter.setFooterListener(mFooterListener);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mFooterListener != null && mLastItemVisible) {
			if (mFooter != null) {
				mFooter.setVisibility(View.VISIBLE);
			}
			if (mFooterListener != null) {
				mFooterListener.onFooterVisible();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mFooterListener != null) {
			// Set whether the Last Item is Visible
			mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
	}

}
