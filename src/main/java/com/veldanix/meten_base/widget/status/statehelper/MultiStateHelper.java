/*
 * Supplies StateHelper with this module's fixed layouts for the not-logged-in, error, empty and
 * loading states. The MultiStateView given to the constructor goes straight to StateHelper.
 */
package com.veldanix.meten_base.widget.status.statehelper;

import com.veldanix.meten_base.R;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.StateHelper;

/**
 * 通用的状态布局：加载、错误、未登录和空（带刷新按钮）
 */
public class MultiStateHelper extends StateHelper {

    public MultiStateHelper(MultiStateView multiStateView) {
        super(multiStateView);
    }

    @Override
    protected int getNotLoginRes() {
        return R.layout.layout_not_login;
    }

    @Override
    protected int getErrorRes() {
        return R.layout.layout_error;
    }

    @Override
    protected int getEmptyRes() {
        return R.layout.layout_empty;
    }

    @Override
    protected int getLoadingRes() {
        return R.layout.layout_loading;
    }
}
