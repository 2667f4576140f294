// Replacement of SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout.api),
// written for this project from the app's calls (SentenceFragment): what a load-more listener is handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running load more; the footer goes away. */
    RefreshLayout finishLoadMore(boolean success);
}
