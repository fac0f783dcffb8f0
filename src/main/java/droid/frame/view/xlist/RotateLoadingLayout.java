/*
 * A frame inflates the pull_to_refresh layout into itself and exposes its image to subclasses.
 * startAnimation and stopAnimation are empty hooks.
 */
package droid.frame.view.xlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import droid.frame.libcore.R;

@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends FrameLayout {
	protected ImageView mHeaderImage;

	public RotateLoadingLayout(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pull_to_refresh, this);

		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);

		View footer = findViewById(R.id.pull_footer_layout);
		// FooterLayout.setFooterText makes this visible again when total exceeds 1.
		footer.setVisibility(View.GONE);
	}

	public void startAnimation() {
	}

	public void stopAnimation() {
	}

}
