/*
 * Declares the one teardown hook every presenter implements, onDestroy.
 */
package com.veldanix.meten_base.mvp;

public interface BasePresenter  {
    void onDestroy();
}
