// Replacement of MagicIndicator's SimplePagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles), written for this project from
// the app's calls (widget/MyPageTitleView): a centred one-line tab title in the normal or selected
// colour, with the paging hooks a subclass overrides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class SimplePagerTitleView extends AppCompatTextView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /** The page at index is scrolled away by leavePercent (0..1). */
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /** The page at index is scrolled in by enterPercent (0..1). */
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
