/*
 * A MagicIndicator tab title that blends its text colour between the normal and selected colours
 * as the pager scrolls, and draws its text in fake bold while its tab is selected. onLeave and
 * onEnter drive the colour blend from the scroll fraction, and onSelected and onDeselected switch
 * the bold on and off.
 */
package com.veldanix.youth.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyPageTitleView extends SimplePagerTitleView {
    public MyPageTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0 gives the selected colour and 1 gives the normal colour. For
        // example, 0.5 gives the midpoint of the two.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The reverse blend: an enterPercent of 1 reaches the selected colour.
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The base class runs first, and the bold flag is then set on the paint.
        super.onSelected(index, totalCount);
        //加粗
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        //取消加粗
        getPaint().setFakeBoldText(false);
    }
}
