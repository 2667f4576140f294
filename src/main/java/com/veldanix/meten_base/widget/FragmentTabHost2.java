package com.veldanix.meten_base.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab: 每个Tab一个Fragment，切换时隐藏旧的、显示新的（show/hide），所以Fragment只创建一次并保留状态。
 * The layout holds a TabWidget android:id/tabs and a FrameLayout android:id/tabcontent; the
 * fragments go into the container passed to setup.
 */
public class FragmentTabHost2 extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;

    public FragmentTabHost2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before addTab, which uses the context and the fragment manager.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    /**
     * The fragment is created from its class (with args) when its tab is first shown; one that the
     * manager already holds under the tab's tag (after a restore) is taken over.
     */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Tab content is an empty placeholder; the fragment goes into the container given to
        // setup, not into tabcontent.
        tabSpec.setContent(tag -> {
            View view = new View(mContext);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A restored fragment is hidden so that only the selected tab shows. onTabChanged shows it
        // again later.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            mFragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
        // Added to mTabs first: the first addTab makes that tab current and calls onTabChanged,
        // which must find this entry.
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last entry wins.
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // An unknown tag, or the tab already shown, does nothing.
        if (newTab == null || newTab == mLastTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Built through the manager's fragment factory, with its arguments set before it is
            // added.
            newTab.fragment = mFragmentManager.getFragmentFactory()
                    .instantiate(mContext.getClassLoader(), newTab.clss.getName());
            newTab.fragment.setArguments(newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        // The tabs may be built from a timer, after the state was saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * fragment stays null until the tab is first shown, unless a restored one was taken over.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
