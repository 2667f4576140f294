/*
 * Reports an item count; LevelPickActivity shows it beside the current level name.
 */
package com.veldanix.youth.ui.common;

//数量变化
public interface OnNumChangeListener {
    void change(int num);
}
