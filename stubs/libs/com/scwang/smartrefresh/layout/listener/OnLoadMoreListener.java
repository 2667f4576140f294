// Replacement of SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener),
// written for this project from the app's calls (SentenceFragment).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
