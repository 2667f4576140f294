/*
 * Lazy-loading fragment that runs onViewInit once per created view and loadData at most once per
 * view, the first time the fragment is really shown. onResume, setUserVisibleHint and
 * onHiddenChanged each call tryLoad, because any of them can be the last condition to turn true.
 * For example, a ViewPager page may get setUserVisibleHint(true) before its view exists; the later
 * onResume then loads it.
 */
package com.veldanix.meten_base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 懒加载Fragment: 视图创建后调用 onViewInit，第一次对用户可见时调用 loadData。
 * Visible means resumed, not hidden and (for a ViewPager page) the current page.
 */
public class BaseLazyFragment extends BaseFragment {

    /**
     * Set only after onViewInit returns, so loadData never runs before the views are set up.
     */
    private boolean isViewInit = false;
    /**
     * Guard that allows one load per view; reset together with the view.
     */
    private boolean isLoaded = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before isViewInit becomes true, so no tryLoad can trigger loadData during
        // initialisation.
        onViewInit(view, savedInstanceState);
        isViewInit = true;
    }

    protected void onViewInit(View view, Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    private void tryLoad() {
        // All five conditions must hold at once. A resumed page of a ViewPager that is not the
        // current page fails on getUserVisibleHint() and waits for its hint.
        if (isViewInit && !isLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            // Set before loadData runs, so a tryLoad triggered from inside loadData cannot load a
            // second time.
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is initialised again and loads again when shown.
        isViewInit = false;
        isLoaded = false;
    }
}
