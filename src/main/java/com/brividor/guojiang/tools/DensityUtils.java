package com.brividor.guojiang.tools;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
