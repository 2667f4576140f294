/*
 * Row actions: play standard audio, play own recording, start or stop evaluation; parentId is the
 * row's adapter position.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import com.veldanix.youth.model.entity.exercise.Option;

public interface OnBehaviorListener {

    void playStander(int parentId, Option option);

    void playMyVoice(int parentId, String audioUrl);

    void evaluate(int parentId, Option option, int seconds);

    void stopEvaluate(int parentId);

}
