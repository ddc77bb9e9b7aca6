/*
 * Reads the display metrics of the context's resources for size and density.
 */
package com.ixtavio.cmn.an.util.screen;

import android.content.Context;

/**
 * Screen size in pixels and the pixel to dp conversion.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the cast rounds to nearest: 300 px at density 2.75 is 109.09, plus 0.5
        // gives 109.59, so the result is 109.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
