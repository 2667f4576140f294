/*
 * GridView that measures tall enough to show every row at once and stores that height in its own
 * layout params; the constructors only pass through to GridView.
 */
package com.veldanix.meten_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandHeightGridView extends GridView{
    public ExpandHeightGridView(Context context) {
        super(context);
    }

    public ExpandHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 以很大的 AT_MOST 高度重新测量，使所有行都完整显示
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Pins the layout params height to the full content height, so layout params must already
        // be set before measuring.
        lp.height = getMeasuredHeight();
    }
}
