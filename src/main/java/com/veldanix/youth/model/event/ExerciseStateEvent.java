/*
 * Holds an exercise id and a state fixed at construction, plus right and completion rates assigned
 * later.
 */
package com.veldanix.youth.model.event;

public class ExerciseStateEvent {
    public final int state;
    public final int exerciseId;
    public float rightRate;
    public float completionRate;

    public ExerciseStateEvent(int id, int state) {
        this.state = state;
        exerciseId = id;
    }



}
