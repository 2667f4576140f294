// Replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project
// from the app's calls (SentenceFragment): wraps one content view (a list) and, when the user drags
// up at the end of that list, shows a footer and asks the load-more listener; finishLoadMore hides it.
// With auto load more on, reaching the end while dragging up is enough; off, the footer must be
// pulled out past its own height and released. No pull-down refresh header is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";

    private final TextView mFooter;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private boolean mEnableAutoLoadMore = true;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // The XML attributes are only handed to ViewGroup, and this stub reads none of its own,
        // unlike SmartRefreshLayout, which reads settings such as auto load more from layout
        // attributes.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(0xFF666666);
        mFooter.setBackgroundColor(0xFFEEEEEE);
        mFooter.setText(TEXT_PULL);
        addView(mFooter);
    }

    /** There is no refresh header to turn off. */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // The flag is dropped and the layout never gets a pull-down refresh, while
        // SmartRefreshLayout has pull-down refresh on by default and this call turns it on or off.
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here, whereas SmartRefreshLayout passes it on to its footer,
        // and the footer snaps back at once instead of closing with an animation.
        mLoading = false;
        mFooter.setText(TEXT_PULL);
        scrollTo(0, 0);
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mFooter) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = 0, height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        mFooter.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        // the footer waits just below the bottom edge; scrolling this layout up reveals it
        int height = b - t;
        mFooter.layout(0, height, r - l, height + mFooterHeight);
    }

    private boolean atEnd() {
        View content = getContent();
        return content == null || !content.canScrollVertically(1);
    }

    /** True when this move starts a pull-up at the end of the list. */
    private boolean startsPull(MotionEvent ev) {
        if (mLoadMoreListener == null || mLoading || mDownY - ev.getY() <= mTouchSlop || !atEnd()) {
            return false;
        }
        if (mEnableAutoLoadMore) {
            startLoadMore();
            return false;
        }
        mDragging = true;
        mDownY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startsPull(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startsPull(ev)) return true;
                // half the finger's travel, at most twice the footer
                int pull = (int) Math.min(Math.max(0, mDownY - ev.getY()) / 2, mFooterHeight * 2);
                scrollTo(0, pull);
                mFooter.setText(pull >= mFooterHeight ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getScrollY() >= mFooterHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        scrollTo(0, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startLoadMore() {
        mLoading = true;
        mFooter.setText(TEXT_LOADING);
        scrollTo(0, mFooterHeight);
        mLoadMoreListener.onLoadMore(this);
    }
}
