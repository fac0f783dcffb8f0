/*
 * Builds a ViewPager and a row of dots in code, to be configured by chained setters and brought up
 * by start. start installs a new adapter over the current list, makes one dot per item when there
 * are at least two, highlights dot 0 and schedules autoplay. Autoplay is a Runnable on the
 * main-thread handler that moves one page forward and posts itself again while playing and
 * isAutoPlay are true and there are more than one item. Every page change, swiped or automatic,
 * recolors the dots through the page listener.
 */
package com.obsavio.take.weight.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsavio.take.model.BannerBean;
import com.obsavio.take.weight.banner.listener.OnBannerListener;
import com.obsavio.take.weight.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 一个 ViewPager 加一排圆点指示器. 用法:
 * setImageLoader / setBannerList / setDelayTime ... 然后 start(); 自动播放在 startAutoPlay / stopAutoPlay 间进行.
 */
public class Banner extends FrameLayout {

	/** 指示器样式: 0 不显示, 1 圆点 */
	public static final int STYLE_NONE = 0;
	public static final int STYLE_CIRCLE_INDICATOR = 1;
	/** 指示器位置: 5 左, 6 居中, 7 右 */
	public static final int LEFT = 5;
	public static final int CENTER = 6;
	public static final int RIGHT = 7;

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	/**
	 * Bound to the main looper, so the page step runs on the UI thread whichever thread calls
	 * startAutoPlay.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private List<BannerBean> bannerBeanList = new ArrayList<>();
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private int bannerStyle = STYLE_CIRCLE_INDICATOR;
	private int delayTime = 2000;
	private boolean isAutoPlay = true;
	/**
	 * Set by startAutoPlay and cleared by stopAutoPlay; the task checks it, so a run already
	 * queued does nothing after a stop.
	 */
	private boolean playing;

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			int count = bannerBeanList.size();
			if (count > 1 && isAutoPlay && playing) {
				// Wraps after the last page; with 3 items the order is 0, 1, 2, 0.
				int next = (viewPager.getCurrentItem() + 1) % count;
				// The jump back to page 0 is not animated, so the pager does not scroll back
				// across every page; forward steps are animated.
				viewPager.setCurrentItem(next, next != 0);
				// The task posts itself again only inside the check, so the loop ends on its own
				// once any condition fails, and only startAutoPlay starts it again.
				handler.postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(8);
		indicator.setPadding(pad, pad, pad, pad);
		// Added after the pager, so FrameLayout draws the dots on top of the pages, along the
		// bottom.
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setIndicatorGravity(CENTER);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with both swipes and autoplay.
				updateIndicator(position);
			}
		});
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setBannerList(List<BannerBean> list) {
		// null becomes an empty list; a given list is kept rather than copied, and the adapter
		// reads it directly.
		this.bannerBeanList = list == null ? new ArrayList<BannerBean>() : list;
		return this;
	}

	public List<BannerBean> getBannerBeanList() {
		return bannerBeanList;
	}

	public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
		try {
			// Creates the transformer by reflection, so the class needs an accessible no-argument
			// constructor; any failure is printed and the pager keeps its previous transformer.
			viewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public Banner isAutoPlay(boolean isAutoPlay) {
		// A run already queued reads this flag, so false ends the loop at its next step; true
		// takes effect at the next startAutoPlay.
		this.isAutoPlay = isAutoPlay;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		// Milliseconds between page steps, read each time the task posts itself again.
		this.delayTime = delayTime;
		return this;
	}

	/**
	 * Any value other than LEFT or RIGHT centers the dots.
	 */
	public Banner setIndicatorGravity(int type) {
		switch (type) {
		case LEFT:
			indicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
		case RIGHT:
			indicator.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		default:
			indicator.setGravity(Gravity.CENTER);
			break;
		}
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** 按当前设置建立页面与指示器, 并开始自动播放 */
	public Banner start() {
		// A new adapter each time, so the pager picks up the current list and count.
		viewPager.setAdapter(new BannerPagerAdapter());
		// Removes the dots left by an earlier start before building new ones.
		indicator.removeAllViews();
		int count = bannerBeanList.size();
		// A single item or STYLE_NONE leaves the row empty, and updateIndicator then has nothing
		// to color.
		if (bannerStyle == STYLE_CIRCLE_INDICATOR && count > 1) {
			for (int i = 0; i < count; i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
				lp.leftMargin = lp.rightMargin = dp(3);
				indicator.addView(dot, lp);
			}
		}
		updateIndicator(0);
		// startAutoPlay removes any queued task first, so calling start twice does not run two
		// loops.
		startAutoPlay();
		return this;
	}

	public void startAutoPlay() {
		handler.removeCallbacks(task);
		playing = true;
		if (isAutoPlay) {
			handler.postDelayed(task, delayTime);
		}
	}

	public void stopAutoPlay() {
		playing = false;
		handler.removeCallbacks(task);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the queued step when the view leaves the window; playing is left as it is, so
		// autoplay restarts only through startAutoPlay.
		handler.removeCallbacks(task);
	}

	private void updateIndicator(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white; the others are white with alpha 0x88, about half.
			d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is read from the list each time it is asked for.
			return bannerBeanList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The ImageView itself serves as the page key returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BannerBean bean = bannerBeanList.get(position);
			if (imageLoader != null && bean != null) {
				// Uses the URL when it is not empty and otherwise falls back to getImgRes.
				Object path = TextUtils.isEmpty(bean.getImgUrl()) ? (Object) bean.getImgRes() : bean.getImgUrl();
				// Any path other than the Integer 0 goes to the loader; a resource id of 0 leaves
				// the image blank.
				if (!(path instanceof Integer) || (Integer) path != 0) {
					imageLoader.displayImage(getContext(), path, imageView);
				}
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The adapter position equals the item's index in the list.
						listener.OnBannerClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
