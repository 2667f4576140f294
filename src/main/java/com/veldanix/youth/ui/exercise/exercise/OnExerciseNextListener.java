/*
 * Single-method callback that hands an AnswerSheet to a listener.
 */
package com.veldanix.youth.ui.exercise.exercise;

import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;

public interface OnExerciseNextListener {
     void onNext(AnswerSheet answer);
}
