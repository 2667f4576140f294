/*
 * Mutable holder for one evaluation-progress record: exercise, lesson, current question version,
 * test paper version and level ids, plus an exercise status code. All six fields are primitive
 * ints with plain getters and setters. An unset field therefore reads as 0 rather than null, and
 * callers cannot tell a missing value from a real zero.
 */
package com.veldanix.youth.model.entity.dto;

/**
 *  获取测评进度
 */
public class BusinessEntity {
    private int exerciesId;
    private int lessonId;
    private int currentQuestionVersionId;
    private int testPaperVersionId;
    private int levelId;
    /**
     * The status is kept as a raw int, and no code in this class checks its range.
     */
    private int exerciesStatus;

    public int getExerciesId() {
        return exerciesId;
    }

    public void setExerciesId(int exerciesId) {
        this.exerciesId = exerciesId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getCurrentQuestionVersionId() {
        return currentQuestionVersionId;
    }

    public void setCurrentQuestionVersionId(int currentQuestionVersionId) {
        this.currentQuestionVersionId = currentQuestionVersionId;
    }

    public int getTestPaperVersionId() {
        return testPaperVersionId;
    }

    public void setTestPaperVersionId(int testPaperVersionId) {
        this.testPaperVersionId = testPaperVersionId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getExerciesStatus() {
        return exerciesStatus;
    }

    public void setExerciesStatus(int exerciesStatus) {
        this.exerciesStatus = exerciesStatus;
    }
}
