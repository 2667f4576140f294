/*
 * AllContentActivity implements this by writing the text into its toolbar title view.
 */
package com.veldanix.youth.ui;

/**
 * 由宿主Activity实现，Fragment切换时通过它改变标题
 */
public interface OnTitleChangeListener {
    void title(String title);
}
