/*
 * Lays out exactly two children side by side when they fit across the content width, and otherwise
 * stacks them one above the other, each centred horizontally. onMeasure chooses the arrangement
 * and stores it in the arrange field, and onLayout reads that field, so layout depends on the
 * measure pass before it. The layout-params overrides make every child carry MarginLayoutParams,
 * which both passes cast to and use for margins.
 */
package com.veldanix.youth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordLayout extends ViewGroup {

    public static final int ARRANGE_VERTICAL = 1;
    public static final int ARRANGE_HORIZONTAL = 2;
    /**
     * Written on every two-child measure pass and read by onLayout.
     */
    private int arrange = ARRANGE_HORIZONTAL;

    public WordLayout(Context context) {
        this(context, null);
    }

    public WordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so the layout reports the full offered width
        // even under WRAP_CONTENT.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // ViewGroup's default measure does not measure children, and onLayout then places nothing.
        if (getChildCount() != 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        // measureChild subtracts this layout's padding but not the child's margins, so each child
        // may be measured as wide as the whole content area.
        measureChild(child1, widthMeasureSpec, heightMeasureSpec);
        measureChild(child2, widthMeasureSpec, heightMeasureSpec);
        MarginLayoutParams lp1 = (MarginLayoutParams) child1.getLayoutParams();
        MarginLayoutParams lp2 = (MarginLayoutParams) child2.getLayoutParams();
        int heightSum;
        // Example: content width 300, children 180 and 100, each with 10 margin on both sides,
        // gives 180+20+100+20 = 320 > 300, so the children stack.
        if (child1.getMeasuredWidth() + lp1.leftMargin + lp1.rightMargin +
                child2.getMeasuredWidth() + lp2.leftMargin + lp2.rightMargin > (width - getPaddingLeft() - getPaddingRight())) {
            arrange = ARRANGE_VERTICAL;
            // Stacked: both heights plus all four vertical margins plus vertical padding.
            heightSum = child1.getMeasuredHeight() + lp1.topMargin + lp1.bottomMargin + child2.getMeasuredHeight() + lp2.topMargin + lp2.bottomMargin
                    + getPaddingTop() + getPaddingBottom();
        } else {
            arrange = ARRANGE_HORIZONTAL;

            // Side by side: the taller child including its vertical margins, plus vertical
            // padding.
            heightSum = Math.max(child1.getMeasuredHeight() + lp1.topMargin + lp1.bottomMargin, child2.getMeasuredHeight() + lp2.topMargin + lp2.bottomMargin)
                    + getPaddingBottom() + getPaddingTop();
        }
        setMeasuredDimension(width, heightSum);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Like onMeasure, only the two-child case is placed; other counts leave nothing to lay out.
        if (getChildCount() != 2) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Content width and height inside padding, used for centring below.
        int w = getMeasuredWidth() - paddingLeft - getPaddingRight();
        int h = getMeasuredHeight() - paddingTop - getPaddingBottom();
        int left;
        int top;
        if (arrange == ARRANGE_VERTICAL) {
            View child1 = getChildAt(0);
            View child2 = getChildAt(1);
            MarginLayoutParams lp1 = (MarginLayoutParams) child1.getLayoutParams();
            MarginLayoutParams lp2 = (MarginLayoutParams) child2.getLayoutParams();
            // Horizontal margins are not used in the stacked case, only vertical ones.
            top = paddingTop + lp1.topMargin;
            // Centred in the content width. For example, w 300 and a child 100 wide gives left =
            // 100 + paddingLeft.
            left = (w - child1.getMeasuredWidth()) / 2 + getPaddingLeft();
            child1.layout(left, top, left + child1.getMeasuredWidth(), top + child1.getMeasuredHeight());

            // The second child starts below the first child's bottom margin plus its own top
            // margin.
            top = top + lp1.bottomMargin + child1.getMeasuredHeight() + lp2.topMargin;
            left = (w - child2.getMeasuredWidth()) / 2 + getPaddingLeft();
            child2.layout(left, top, left + child2.getMeasuredWidth(), top + child2.getMeasuredHeight());
        } else {
            View child1 = getChildAt(0);
            View child2 = getChildAt(1);
            MarginLayoutParams lp1 = (MarginLayoutParams) child1.getLayoutParams();
            MarginLayoutParams lp2 = (MarginLayoutParams) child2.getLayoutParams();
            // Only the inner margins between the two children count, not the outer left or right
            // margins.
            int allWidth = child1.getMeasuredWidth() + child2.getMeasuredWidth() + lp1.rightMargin + lp2.leftMargin;
            // The pair starts where child1 alone would be centred in the content area.
            left = (w - child1.getMeasuredWidth()) / 2 + paddingLeft;
            // If the pair would overrun the right edge, it is shifted so that it ends exactly
            // there. Example: w 300, paddingLeft 0, widths 100 and 120, inner margins 10 each:
            // allWidth 240, left 100, 340 > 300, so left becomes 60 and child2 ends at 300.
            if (left + allWidth > w + paddingLeft) {
                left = w - allWidth + paddingLeft;
            }
            // Each child is centred vertically in the content height, counting its own top and
            // bottom margins.
            top = (h - lp1.topMargin - lp1.bottomMargin - child1.getMeasuredHeight()) / 2 + lp1.topMargin + paddingTop;
            child1.layout(left, top, left + child1.getMeasuredWidth(), top + child1.getMeasuredHeight());

            // Next to child1's right edge, plus both inner margins.
            left = left + child1.getMeasuredWidth() + lp1.rightMargin + lp2.leftMargin;
            top = (h - lp2.topMargin - lp2.bottomMargin - child2.getMeasuredHeight()) / 2 + lp2.topMargin + paddingTop;
            child2.layout(left, top, left + child2.getMeasuredWidth(), top + child2.getMeasuredHeight());
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Parsing XML attributes into MarginLayoutParams makes the layout_margin attributes take
        // effect and keeps the casts in measure and layout valid.
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params from another layout are wrapped so that the cast to MarginLayoutParams holds.
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for children added without params, which then get wrap_content and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
