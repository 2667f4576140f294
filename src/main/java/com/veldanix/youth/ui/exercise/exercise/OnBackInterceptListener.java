/*
 * Single-method callback that answers a back press with a boolean.
 */
package com.veldanix.youth.ui.exercise.exercise;

public interface OnBackInterceptListener {
    boolean backIntercept();
}
