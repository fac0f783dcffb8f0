/*
 * Binds the title bar views, which it finds by resource name, and fills the left, middle and right
 * slots from TitleRes values. initTitle must run first: it caches every view and installs the
 * default back button. A view missing from the layout stays null and each setter skips it, so
 * pages without a title bar are left untouched. With a root view, the lookup is confined to that
 * view, as a fragment needs.
 */
package droid.frame.activity.title;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏管理: 标题栏布局的控件
 * app_title_layout, title_left_switcher(title_left_image), title_middle_text,
 * title_right_switcher(title_right_text, title_right_image).
 * 没有标题栏的页面(找不到控件)什么也不做
 */
public class TitleMgr implements AppTitle {
	private final Activity activity;
	private final View root;

	private View leftLayout;
	private ImageView leftImage;
	private TextView middleText;
	private View rightLayout;
	private TextView rightText;
	private ImageView rightImage;

	public TitleMgr(Activity activity) {
		this.activity = activity;
		// A null root makes find() search the whole activity window.
		this.root = null;
	}

	/** Fragment 中: 在 root 内查找标题栏 */
	public TitleMgr(Activity activity, View root) {
		this.activity = activity;
		this.root = root;
	}

	/** 按资源名查找, 布局中没有该id时返回null */
	private View find(String name) {
		if (activity == null) {
			return null;
		}
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		// getIdentifier returns 0 when no id resource has that name.
		if (id == 0) {
			return null;
		}
		return root != null ? root.findViewById(id) : activity.findViewById(id);
	}

	@Override
	public void initTitle() {
		leftLayout = find("title_left_switcher");
		leftImage = (ImageView) find("title_left_image");
		middleText = (TextView) find("title_middle_text");
		rightLayout = find("title_right_switcher");
		rightText = (TextView) find("title_right_text");
		rightImage = (ImageView) find("title_right_image");
		setLeft(getBackTitle());
	}

	/** 默认的返回按钮(默认图片, 点击返回) */
	public TitleRes getBackTitle() {
		// Drawable 0 and a null listener tell setLeft to keep the layout's image and to fall back
		// to onBackPressed.
		return new TitleRes(0, null);
	}

	@Override
	public void setCommonTitle(String title) {
		setCommonTitle(title, null);
	}

	@Override
	public void setCommonTitle(String title, TitleRes right) {
		setTitle(getBackTitle(), new TitleRes(title), right);
	}

	@Override
	public void setTitle(TitleRes left, TitleRes middle, TitleRes right) {
		setLeft(left);
		if (middleText != null) {
			// A null middle or null text blanks the title instead of leaving the old one; an
			// earlier click listener is kept when the new one is null.
			middleText.setText(middle == null || middle.getText() == null ? "" : middle.getText());
			if (middle != null && middle.getClickListener() != null) {
				middleText.setOnClickListener(middle.getClickListener());
			}
		}
		setRight(right);
	}

	@Override
	public void setBackDrawable(int resId) {
		if (leftImage != null) {
			leftImage.setImageResource(resId);
		}
	}

	/** 左边: 图片为0时保持默认图片; 点击事件为null时结束当前页面 */
	private void setLeft(TitleRes left) {
		// Uses the switcher container as the visibility and click target when present, else the
		// bare image.
		View target = leftLayout != null ? leftLayout : leftImage;
		if (target == null) {
			return;
		}
		if (left == null) {
			// INVISIBLE rather than GONE keeps the slot's space in the layout.
			target.setVisibility(View.INVISIBLE);
			return;
		}
		target.setVisibility(View.VISIBLE);
		if (leftImage != null && left.getDrawable() != 0) {
			leftImage.setImageResource(left.getDrawable());
		}
		View.OnClickListener listener = left.getClickListener();
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null) {
						activity.onBackPressed();
					}
				}
			};
		}
		target.setOnClickListener(listener);
		// The image inside the container gets the same listener, so a tap on either one runs it.
		if (leftImage != null && target != leftImage) {
			leftImage.setOnClickListener(listener);
		}
	}

	/** 右边: 文字或图片, null时隐藏 */
	private void setRight(TitleRes right) {
		if (right == null) {
			if (rightLayout != null) {
				rightLayout.setVisibility(View.GONE);
			}
			return;
		}
		if (rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
			// A null listener here clears any earlier click handler on the right slot.
			rightLayout.setOnClickListener(right.getClickListener());
		}
		if (rightText != null) {
			rightText.setVisibility(right.getText() != null ? View.VISIBLE : View.GONE);
			rightText.setText(right.getText());
			rightText.setOnClickListener(right.getClickListener());
		}
		if (rightImage != null) {
			rightImage.setVisibility(right.getDrawable() != 0 ? View.VISIBLE : View.GONE);
			if (right.getDrawable() != 0) {
				rightImage.setImageResource(right.getDrawable());
			}
			rightImage.setOnClickListener(right.getClickListener());
		}
	}
}
