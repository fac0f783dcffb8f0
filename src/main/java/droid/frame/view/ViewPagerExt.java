/*
 * A ViewPager that can turn off swiping and set its pages from fragments or views. setViewItems
 * can loop the pages by reporting a huge page count and mapping each position back to a view by
 * modulo. It tracks which position last placed each view, so that a stale destroy does not remove
 * a view that is now shown elsewhere.
 */
package droid.frame.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager: 直接设置Fragment页或View页, 可禁止左右滑动
 */
public class ViewPagerExt extends ViewPager {
	private boolean supportScroll = true;

	public ViewPagerExt(Context context) {
		super(context);
	}

	public ViewPagerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否允许左右滑动 */
	public void setSupportScroll(boolean supportScroll) {
		this.supportScroll = supportScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swiping off the pager neither intercepts nor handles touches, so drags no longer
		// turn pages, but children still get their touches.
		return supportScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return supportScroll && super.onTouchEvent(ev);
	}

	/** 以这些Fragment为页 */
	public void setFragmentItems(FragmentManager fm, final Fragment... fragments) {
		setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				// The fragments array is used as given, so the page at position i is the fragment
				// at index i.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
	}

	/**
	 * 以这些View为页
	 * @param loop 是否循环(首尾相接)
	 */
	public void setViewItems(List<? extends View> views, final boolean loop) {
		// The copy keeps later changes to the caller's list from altering the page count.
		final List<View> items = new ArrayList<View>(views);
		// For each view index, this holds the page position that most recently placed that view.
		final int[] owners = new int[items.size()];
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Looping needs more than one view; it then reports Integer.MAX_VALUE pages. One
				// view or loop off gives the real count.
				return loop && items.size() > 1 ? Integer.MAX_VALUE : items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// With 3 views, position 4 shows view 1 and records 4 as its owner.
				View view = items.get(position % items.size());
				owners[position % items.size()] = position;
				// A view can have only one parent, so a reused view is taken off its old parent
				// before it is added.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is removed only if this position still owns it. If view 1 was placed
				// for position 1 and then for 4, a destroy of position 1 leaves it in place.
				if (owners[position % items.size()] == position) {
					container.removeView((View) object);
				}
			}
		});
	}

	/** 页面切换监听, 只需覆盖用到的方法 */
	public class ViewPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
