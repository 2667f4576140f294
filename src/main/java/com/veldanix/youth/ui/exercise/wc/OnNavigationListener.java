/*
 * Callback a host implements to switch its header back to notebook mode.
 */
package com.veldanix.youth.ui.exercise.wc;

public interface OnNavigationListener {

    void backToNotebook();

}
