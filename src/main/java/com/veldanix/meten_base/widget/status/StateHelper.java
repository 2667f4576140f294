/*
 * Abstract helper that drives a MultiStateView through content, loading, empty, error and
 * not-logged-in screens, with subclasses supplying the layout ids. Each show method first stores
 * the state plus its message and listener, then updates the view only if one is attached.
 * setMultiStateView installs the layouts, caches the empty-screen widgets and replays the stored
 * state, so calls may come in either order. The not-logged-in screen has no slot of its own and
 * borrows the error slot.
 */
package com.veldanix.meten_base.widget.status;

import android.view.View;
import android.widget.TextView;

import com.veldanix.meten_base.R;

/**
 * Keeps the last requested state so it can be replayed when the view is attached later; a show
 * method called before that only records it.
 */
public abstract class StateHelper {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    public static final int VIEW_STATE_LOGIN = 4;
    public static final int VIEW_STATE_UNKNOWN = -1;
    /**
     * Starts as UNKNOWN, which setMultiStateView treats like loading, so a helper attached before
     * any show call displays the loading screen.
     */
    private int state = VIEW_STATE_UNKNOWN;
    /**
     * -1 means no override: for example, after setLoadingLayoutResId(r) the layout r is used
     * instead of getLoadingRes().
     */
    private int loadingResId = -1;
    private String errorMsg;
    private String emptyMsg;
    private View.OnClickListener errorListener;
    private View.OnClickListener refreshListener;
    private View.OnClickListener loginListener;
    private TextView btnRefresh;
    TextView emptyTv;
    protected MultiStateView multiStateView;



    public StateHelper() {
    }

    public StateHelper(MultiStateView multiStateView) {
        setMultiStateView(multiStateView);
    }

    public void setMultiStateView(MultiStateView multiStateView) {
        this.multiStateView = multiStateView;
        if(multiStateView.getBackground()==null){
            multiStateView.setBackgroundResource(R.color.bg_color);
        }
        int loadingRes = loadingResId == -1 ? getLoadingRes() : loadingResId;
        multiStateView.setViewForState(loadingRes, VIEW_STATE_LOADING);
        multiStateView.setViewForState(getErrorRes(), VIEW_STATE_ERROR);
        multiStateView.setViewForState(getEmptyRes(), VIEW_STATE_EMPTY);
        // Cached once per attach for showEmpty; both come from the empty layout installed just
        // above.
        emptyTv = multiStateView.getView(VIEW_STATE_EMPTY).findViewById(R.id.tv_empty);
        btnRefresh = multiStateView.getView(VIEW_STATE_EMPTY).findViewById(R.id.btn_refresh);
        switch (state) {
            case VIEW_STATE_CONTENT:
                showContent();
                break;
            case VIEW_STATE_ERROR:
                showErrorState(errorMsg, errorListener);
                break;
            case VIEW_STATE_EMPTY:
                showEmpty(emptyMsg, refreshListener);
                break;
            case VIEW_STATE_LOADING:
                showProgress();
                break;
            case VIEW_STATE_LOGIN:
                showLoginState(loginListener);
                break;
            default:
                showProgress();
                break;
        }
    }

    /**
     * Layout resources supplied by subclasses; the not-logged-in layout is only ever placed in the
     * error slot.
     */
    protected abstract int getNotLoginRes();

    protected abstract int getErrorRes();

    protected abstract int getEmptyRes();

    protected abstract int getLoadingRes();

    /**
     * Applies at once when a view is attached; otherwise it is stored and used by the next
     * setMultiStateView.
     */
    public void setLoadingLayoutResId(int resId) {
        this.loadingResId = resId;
        if (multiStateView != null)
            multiStateView.setViewForState(loadingResId, VIEW_STATE_LOADING);
    }

    /**
     * Returns the last requested state even with no view attached; after showLoginState it is
     * LOGIN though the view shows the error slot.
     */
    public int getSate() {
        return state;
    }

    public void showContent() {
        state = VIEW_STATE_CONTENT;
        if (multiStateView == null) return;
        multiStateView.setViewState(VIEW_STATE_CONTENT);
    }

    public void showEmpty(String emptyMsg) {
        showEmpty(emptyMsg, null);
    }

    /**
     * A null listener hides the refresh button; the message is written after switching state, and
     * both are kept for replay.
     */
    public void showEmpty(String emptyMsg, View.OnClickListener listener) {
        this.refreshListener = listener;
        this.emptyMsg = emptyMsg;
        state = VIEW_STATE_EMPTY;
        if (multiStateView == null) return;
        if (listener != null) {
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setOnClickListener(refreshListener);
        } else {
            btnRefresh.setVisibility(View.GONE);
        }
        multiStateView.setViewState(VIEW_STATE_EMPTY);
        emptyTv.setText(emptyMsg);
    }

    public void showProgress() {
        state = VIEW_STATE_LOADING;
        if (multiStateView == null) return;
        multiStateView.setViewState(VIEW_STATE_LOADING);

    }

    /**
     * The message is not stored, so a replay from setMultiStateView shows the loading screen
     * without it; tv_progress is optional in the layout.
     */
    public void showProgress(String msg) {
        state = VIEW_STATE_LOADING;
        if (multiStateView == null) return;
        multiStateView.setViewState(VIEW_STATE_LOADING);
        View view = multiStateView.getView(VIEW_STATE_LOADING);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        if (tvProgress != null) {
            tvProgress.setText(msg);
        }
    }

    public void showErrorState(String errorMsg, View.OnClickListener listener) {
        this.errorListener = listener;
        state = VIEW_STATE_ERROR;
        this.errorMsg = errorMsg;
        if (multiStateView == null) return;
        // Reinstalls the error layout each time because showLoginState may have replaced the error
        // slot with the not-logged-in layout.
        multiStateView.setViewForState(getErrorRes(), VIEW_STATE_ERROR);
        multiStateView.setViewState(VIEW_STATE_ERROR);
        View errorView = multiStateView.getView(VIEW_STATE_ERROR);
        errorView.findViewById(R.id.btn_error_retry).setOnClickListener(errorListener);
        TextView tvErrorMsg = errorView.findViewById(R.id.tv_text_error);
        tvErrorMsg.setText(errorMsg);
    }

    public void showLoginState(View.OnClickListener listener) {
        this.loginListener = listener;
        state = VIEW_STATE_LOGIN;
        if (multiStateView == null) return;
        // 未登录布局复用错误状态的位置
        multiStateView.setViewForState(getNotLoginRes(), VIEW_STATE_ERROR);
        multiStateView.setViewState(VIEW_STATE_ERROR);
        // The login button's listener is rebound on every call, so the latest listener wins.
        View errorView = multiStateView.getView(VIEW_STATE_ERROR);
        View btnLogin = errorView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(loginListener);
    }

}
