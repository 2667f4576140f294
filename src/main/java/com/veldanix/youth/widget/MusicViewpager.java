/*
 * A ViewPager whose swiping can be turned off. While the flag is false it neither intercepts nor
 * handles touch events, so the pager does not move under the finger and the events pass on to
 * other views.
 */
package com.veldanix.youth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MusicViewpager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public MusicViewpager(@NonNull Context context) {
        super(context);
    }

    public MusicViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when disabled, super is not consulted at all and false is returned.
        return (isCanScroll) && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (isCanScroll) && super.onTouchEvent(ev);
    }
}
