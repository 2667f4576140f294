/*
 * Supplies the layout resource ids that the StateHelper base class asks for, one for each state of
 * the wrapped MultiStateView, with a home-page-specific layout for the empty state.
 */
package com.veldanix.youth.widget;

import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.StateHelper;
import com.veldanix.youth.R;

public class HomapageMultiStateHelper extends StateHelper {
    /**
     * The view goes straight to the base class, and this subclass keeps no state of its own.
     */
    public HomapageMultiStateHelper(MultiStateView stateView) {
        super(stateView);
    }

    @Override
    protected int getLoadingRes() {
        return R.layout.layout_loading;
    }

    @Override
    protected int getErrorRes() {
        return R.layout.layout_error;
    }

    @Override
    protected int getNotLoginRes() {
        return R.layout.layout_not_login;
    }

    @Override
    protected int getEmptyRes() {
        return R.layout.layout_homepage_empty;
    }
}
