/*
 * Detects the soft keyboard by watching global layout passes of the activity's content view. It
 * compares the root view's height with the bottom of the window's visible frame. A gap greater
 * than zero is reported as keyboard shown, with the gap as its height. A zero gap is reported as
 * hidden only after a shown event has been seen. The constructor registers the listener, and
 * destroy unregisters it.
 */
package com.veldanix.meten_base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘监听工具类
 */

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "KeyboardChangeListener";
    private View mContentView;  //contentView是activity的最外层布局
    /**
     * Stays false until the first shown event, so layout passes before any keyboard has appeared
     * never report hidden; nothing sets it back to false.
     */
    private boolean isFirstShow; //防止首次安装切换回来时误判
    private KeyBoardListener mKeyBoardListen; //键盘变化回调接口

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        this.mKeyBoardListen = keyBoardListen;
    }

    public KeyboardChangeListener(Activity contextObj) {
        // With a null activity no observer is registered, so onGlobalLayout never runs.
        if (null == contextObj) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        mContentView = this.findContentView(contextObj);
        if (null != mContentView) {
            // Registers at once, so layout passes can fire before setKeyBoardListener. Those
            // events are dropped while the listener is null, but a shown event still sets
            // isFirstShow.
            this.addContentTreeObserver();
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        //获取root在窗体的可视区域
        mContentView.getWindowVisibleDisplayFrame(r);

        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度): measured against the window's root
        //view, in the same coordinates as r, whether the content is below a bar or resized
        int rootInvisibleHeight = mContentView.getRootView().getHeight() - r.bottom;
        int visibleHeight = r.bottom;
        // visibleHeight is only logged.
        Log.d(TAG, "contentHeight: " + mContentView.getHeight() + "---visibleHeight" + visibleHeight);

        //若不可视区域高度大于0，则键盘显示
        if (rootInvisibleHeight > 0) {
            isFirstShow = true;
            if (mKeyBoardListen != null) {
                // For example, a root height of 1920 and a visible bottom of 1100 report shown
                // with a height of 820.
                mKeyBoardListen.onKeyboardChange(true, rootInvisibleHeight);
            }
        } else {
            if (isFirstShow) { // 排除首次安装后切换到应用时误判
                if (mKeyBoardListen != null) {
                    if (mKeyBoardListen != null) {
                        // Hidden is reported again on every later layout pass with no keyboard,
                        // since nothing is cleared after reporting.
                        mKeyBoardListen.onKeyboardChange(false, rootInvisibleHeight);
                    }
                }
            }
        }
    }

    public void destroy() {
        // removeOnGlobalLayoutListener exists only from JELLY_BEAN (API 16), so on older versions
        // the listener stays registered.
        if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 软件键盘变化的回调接口
     */
    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
