/*
 * A list footer row shows a status label and reacts to clicks by showing itself, starting the
 * inherited animation hook and notifying its FooterListener. setFooterText derives the footer
 * state from a current and total page count. It first stops the animation and disables clicks.
 * Then it either hides both inner layouts, shows the finished label, or shows a loading or
 * click-to-load label and re-enables clicks. Because of that enabled flag, the click listener only
 * fires while more pages remain.
 */
package droid.frame.view.xlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import droid.frame.libcore.R;

public class FooterLayout extends RotateLoadingLayout {
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final ViewGroup mPullHeaderLayout;
	private final ViewGroup mPullFooterLayout;
	private CharSequence mPullLabel = "正在加载";
	private FooterListener footerListener;

	public FooterLayout(Context context) {
		super(context);
		mPullHeaderLayout = (ViewGroup) findViewById(R.id.pull_header_layout);
		mPullFooterLayout = (ViewGroup) findViewById(R.id.pull_footer_layout);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

		// The image starts hidden, and every branch of setFooterText keeps it invisible.
		mHeaderImage.setVisibility(View.INVISIBLE);
		setOnClickListener(mFooterClick);
	}

	public void setPullLabel(CharSequence pullLabel) {
		this.mPullLabel = pullLabel;
		// mPullLabel is stored even when the text view is missing from the layout.
		if (mHeaderText != null)
			mHeaderText.setText(mPullLabel);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (mSubHeaderText != null) {
			if (TextUtils.isEmpty(label)) {
				mSubHeaderText.setVisibility(View.INVISIBLE);
			} else {
				mSubHeaderText.setText(label);
				// Only set it to Visible if it isn't already
				if (mSubHeaderText.getVisibility() != View.VISIBLE) {
					mSubHeaderText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isEnabled is true only after setFooterText saw total > 1 and current < total, so a
			// finished or hidden footer ignores clicks.
			if (footerListener != null && isEnabled()) {
				setVisibility(View.VISIBLE);
				startAnimation();
				footerListener.onFooterClick();
			}
		}
	};

	public void setFooterListener(FooterListener footerListener) {
		this.footerListener = footerListener;
	}

	public OnClickListener getFooterClickListener() {
		return mFooterClick;
	}

	public void setFooterText(int current, int total, boolean hasMore) {
		stopAnimation();
		setEnabled(false);
		// 是否显示数据列表底部
		if (total <= 1) {
			// For example, total 0 or 1 hides both layouts and leaves the footer disabled.
			mPullHeaderLayout.setVisibility(View.GONE);
			mPullFooterLayout.setVisibility(View.GONE);
		} else {
			mPullHeaderLayout.setVisibility(View.VISIBLE);
			mPullFooterLayout.setVisibility(View.VISIBLE);
			// For example, current 3 and total 3 shows the finished label in the footer layout,
			// hides the header layout and keeps clicks disabled.
			if (current >= total) {
				setPullLabel("数据加载完毕");
				mHeaderImage.setVisibility(View.INVISIBLE);
				mPullHeaderLayout.setVisibility(View.GONE);
			} else {
				mHeaderImage.setVisibility(View.INVISIBLE);
				// SListView always passes true here, so its footer shows the loading label with
				// the sub text and footer layout hidden.
				if (hasMore) {
					setPullLabel("加载中...");
					mSubHeaderText.setVisibility(View.GONE);
					mPullFooterLayout.setVisibility(View.GONE);
				} else {
					setPullLabel("单击加载更多");
				}
				setEnabled(true);
			}
		}
	}

}
