/*
 * Bundles a learning-progress list, an exercise list and a lesson list in final fields, so the
 * three can travel together as one value.
 */
package com.veldanix.youth.model;

import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.model.entity.LessonList;

import java.util.List;

/**
 * 集合首页model
 */

public class HomepageGroup {

    public final List<LearnProgress> learnProgress;
    public final ExerciseList exerciseList;
    public final LessonList lessonList;

    /**
     * References are kept as passed, with no copy and no null check.
     */
    public HomepageGroup(List<LearnProgress> learnProgress, ExerciseList exerciseList, LessonList lessonList) {
        this.learnProgress = learnProgress;
        this.exerciseList = exerciseList;
        this.lessonList = lessonList;
    }
}
