/*
 * Screen height in pixels and dp-to-pixel conversion from the context's display metrics.
 */
package com.pz.util;

import android.content.Context;

public class ScreenUtil {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dp) {
		// Adds 0.5 to round: 3dp at density 1.5 gives 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
