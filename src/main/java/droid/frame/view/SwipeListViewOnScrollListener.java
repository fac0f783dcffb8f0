/*
 * Enables the SwipeRefreshLayout only while the list is scrolled fully to the top, so a downward
 * drag inside the list scrolls it instead of refreshing.
 */
package droid.frame.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * 列表滚动到顶部时才允许下拉刷新
 */
public class SwipeListViewOnScrollListener implements AbsListView.OnScrollListener {
	private final SwipeRefreshLayout swipeLayout;

	public SwipeListViewOnScrollListener(SwipeRefreshLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (swipeLayout == null) {
			return;
		}
		boolean top = firstVisibleItem == 0
				&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
		swipeLayout.setEnabled(top);
	}
}
