/*
 * Mutable record for saving one answer. It holds the exercise and question version the answer
 * belongs to, the answer text, the student, the result type, the points, whether this is the last
 * question, the creation time, the ordering and the parent question version. It also holds the
 * lesson, the level, the total question count and the question type. It is not Parcelable and has
 * no logic: each field has a plain getter and setter, and primitive fields default to 0 or false
 * when never set.
 */
package com.veldanix.youth.model.entity.exercise;

/**
 *  保存答案
 */
public class SaveAnswer {
    private int id;
    private int exerciesId;
    private int questionVersionId;
    private String answer;
    private int studentId;
    private int resultType;
    /**
     * Points are a double, so fractional values are kept. Nothing in this class limits them to any
     * question's score.
     */
    private double point;
    private boolean isLastQuestion;
    private String createTime;
    private int sortNum;
    /**
     * An int, so a parent id that was never set reads as 0. This class cannot distinguish that
     * from a real id of 0.
     */
    private int parentQuestionVersionId;
    private int lessonId;
    private int levelId;
    private int totalQuestionCount;
    private int questionType;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExerciesId() {
        return exerciesId;
    }

    public void setExerciesId(int exerciesId) {
        this.exerciesId = exerciesId;
    }

    public int getQuestionVersionId() {
        return questionVersionId;
    }

    public void setQuestionVersionId(int questionVersionId) {
        this.questionVersionId = questionVersionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    /**
     * The isIsLastQuestion and setIsLastQuestion pair is the only way to reach this flag, which
     * defaults to false.
     */
    public boolean isIsLastQuestion() {
        return isLastQuestion;
    }

    public void setIsLastQuestion(boolean isLastQuestion) {
        this.isLastQuestion = isLastQuestion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getParentQuestionVersionId() {
        return parentQuestionVersionId;
    }

    public void setParentQuestionVersionId(int parentQuestionVersionId) {
        this.parentQuestionVersionId = parentQuestionVersionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
