package com.veldanix.meten_base.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 多状态View: 布局里的子View是内容（VIEW_STATE_CONTENT），其余状态（加载、错误、空）的View由
 * setViewForState 从布局文件加载，setViewState 只显示当前状态的那一个。
 * The state numbers are those of StateHelper.
 */
public class MultiStateView extends FrameLayout {

    private final SparseArray<View> mStateViews = new SparseArray<>();
    /**
     * Content children hidden by a non-content state, mapped to the visibility they had before.
     */
    private final Map<View, Integer> mHiddenContent = new HashMap<>();
    private int mViewState = StateHelper.VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout as the view of the state, replacing the view the state had before.
     */
    public void setViewForState(int layoutRes, int state) {
        View old = mStateViews.get(state);
        if (old != null) {
            // The state's earlier view is removed, so each state has one view at most.
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mStateViews.put(state, view);
        addView(view);
        // The new view is visible only if its state is the current one.
        view.setVisibility(state == mViewState ? VISIBLE : GONE);
    }

    /**
     * The view of a state; for VIEW_STATE_CONTENT the first child that is no state view.
     */
    public View getView(int state) {
        if (state != StateHelper.VIEW_STATE_CONTENT) {
            return mStateViews.get(state);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Any child that is not a state view counts as content.
            if (!isStateView(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Content children get back the visibility they had when another state hid them.
     */
    public void setViewState(int state) {
        mViewState = state;
        View stateView = mStateViews.get(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                // For a state without a view, every state view is hidden.
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else if (state == StateHelper.VIEW_STATE_CONTENT) {
                // Removed as it is restored, so a later content state leaves alone a child the
                // content itself hid.
                Integer visibility = mHiddenContent.remove(child);
                if (visibility != null) {
                    child.setVisibility(visibility);
                }
            } else if (!mHiddenContent.containsKey(child)) {
                mHiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
    }

    private boolean isStateView(View view) {
        // indexOfValue compares by identity and scans every entry.
        return mStateViews.indexOfValue(view) >= 0;
    }
}
