/*
 * Gives a SwipeRefreshLayout the app's theme colour, read from the layout's own resources, for
 * every step of its progress animation.
 */
package com.veldanix.meten_base.utils;

import android.content.res.Resources;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanix.meten_base.R;

/**
 * 主题帮助类
 */

public class ThemeUtils {
    public static void configSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        Resources resources = swipeRefreshLayout.getResources();
        // Passing the same colour four times keeps the spinner one solid colour instead of cycling
        // through colours.
        swipeRefreshLayout.setColorSchemeColors(
                resources.getColor(R.color.theme_color),
                resources.getColor(R.color.theme_color),
                resources.getColor(R.color.theme_color),
                resources.getColor(R.color.theme_color));
    }
}
