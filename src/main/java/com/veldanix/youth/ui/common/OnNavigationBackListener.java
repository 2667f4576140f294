/*
 * Lets a fragment take the back press; LevelPickActivity then skips its default back.
 */
package com.veldanix.youth.ui.common;

//返回监听
public interface OnNavigationBackListener {
    void onBack();
}
