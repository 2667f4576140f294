/*
 * Declares callbacks for when an animation starts and when it ends.
 */
package com.veldanix.youth.ui.music.small;

public interface MusicAnimatorListener {
    void onAnimationEnd();

    void onAnimationStart();
}
