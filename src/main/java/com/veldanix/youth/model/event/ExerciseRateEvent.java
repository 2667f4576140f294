/*
 * Holds an exercise id fixed at construction, plus right and completion rates assigned afterwards.
 */
package com.veldanix.youth.model.event;

public class ExerciseRateEvent {
    public final int exerciseId;
    public float rightRate;
    public float completionRate;

    public ExerciseRateEvent(int id) {
        exerciseId = id;
    }

}
