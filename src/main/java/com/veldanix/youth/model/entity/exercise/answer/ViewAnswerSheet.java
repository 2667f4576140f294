/*
 * Groups a list of AnswerSheet records with summary figures for one exercise. It is a plain holder
 * filled through setters, and unlike AnswerSheet it does not implement Parcelable.
 */
package com.veldanix.youth.model.entity.exercise.answer;

import java.util.List;

public class ViewAnswerSheet {
  /**
   * The right, wrong and total counts are stored as given, and nothing here derives them from
   * viewAnswerSheets or keeps them in step with it.
   */
  private int rightAnswerCount;
  private int wrongAnswerCount;
  /**
   * Kept as text, not a number, and it is not computed from the two counts in this class.
   */
  private String accuracyPercent;
  private int totalQuestionCount;
  private String exerciesName;
  private List<AnswerSheet> viewAnswerSheets;

  public int getRightAnswerCount() {
    return rightAnswerCount;
  }

  public void setRightAnswerCount(int rightAnswerCount) {
    this.rightAnswerCount = rightAnswerCount;
  }

  public int getWrongAnswerCount() {
    return wrongAnswerCount;
  }

  public void setWrongAnswerCount(int wrongAnswerCount) {
    this.wrongAnswerCount = wrongAnswerCount;
  }

  public String getAccuracyPercent() {
    return accuracyPercent;
  }

  public void setAccuracyPercent(String accuracyPercent) {
    this.accuracyPercent = accuracyPercent;
  }

  public int getTotalQuestionCount() {
    return totalQuestionCount;
  }

  public void setTotalQuestionCount(int totalQuestionCount) {
    this.totalQuestionCount = totalQuestionCount;
  }

  public String getExerciesName() {
    return exerciesName;
  }

  public void setExerciesName(String exerciesName) {
    this.exerciesName = exerciesName;
  }

  public List<AnswerSheet> getViewAnswerSheets() {
    return viewAnswerSheets;
  }

  public void setViewAnswerSheets(List<AnswerSheet> viewAnswerSheets) {
    this.viewAnswerSheets = viewAnswerSheets;
  }
}
