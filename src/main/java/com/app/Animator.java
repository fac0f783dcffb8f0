/*
 * Animates a view's layout height through the given values over 250 ms, and hides the view once an
 * animation ending at 0 reaches 0.
 */
package com.app;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import droid.frame.app.Callback;

public class Animator {

	/**
	 * 放大缩小
	 */
	public static void scaleY(final View targetView, final Callback callback,
			final int... values) {
		ValueAnimator va = ValueAnimator.ofInt(values);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int value = Integer.valueOf(animator.getAnimatedValue() + "");
				ViewGroup.LayoutParams params = targetView.getLayoutParams();
				params.height = value;
				targetView.setLayoutParams(params);
				// Only a last value of 0 hides the view; with values 300, 0 the view goes GONE on
				// the final frame.
				if (values[values.length - 1] == 0 && value == 0)
					targetView.setVisibility(View.GONE);
				// The callback, when given, runs on every frame, not only at the end.
				if (callback != null)
					callback.execute();
			}
		});
		va.setTarget(targetView);
		va.setDuration(250);
		va.start();

	}
}
