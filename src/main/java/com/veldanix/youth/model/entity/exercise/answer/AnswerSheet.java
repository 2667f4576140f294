/*
 * Holds one question's answer record for a student and passes it between Android components as a
 * Parcel. The nested Answer travels as a Parcelable, and every other field is a primitive or a
 * string. writeToParcel and the Parcel constructor handle the fields in exactly the same order:
 * Parcel keeps no field names, so adding, removing or reordering a field on one side only would
 * shift every later read. The three constants name result values, but nothing in this class checks
 * resultType against them.
 */
package com.veldanix.youth.model.entity.exercise.answer;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerSheet implements Parcelable {
  public static final int CORRECT = 1;//正确
  public static final int PARTIAL = 2;//部分正确
  public static final int WRONG = 3;//错误

  private Answer answers;
  /**
   * 0:非主观题 1:主观题
   */
  private int isSubjectiveQuestion;
  private int id;
  private int exerciesId;
  private int questionVersionId;
  private String studentId;
  private int resultType;
  private float point;
  private boolean isLastQuestion;
  private String createTime;
  private int sortNum;
  private int parentQuestionVersionId;
  private int questionType;

  public Answer getAnswers() {
    return answers;
  }

  public void setAnswers(Answer answers) {
    this.answers = answers;
  }

  public int getIsSubjectiveQuestion() {
    return isSubjectiveQuestion;
  }

  public void setIsSubjectiveQuestion(int isSubjectiveQuestion) {
    this.isSubjectiveQuestion = isSubjectiveQuestion;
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

  public String getStudentId() {
    return studentId;
  }

  public void setStudentId(String studentId) {
    this.studentId = studentId;
  }

  public int getResultType() {
    return resultType;
  }

  public void setResultType(int resultType) {
    this.resultType = resultType;
  }

  public float getPoint() {
    return point;
  }

  public void setPoint(float point) {
    this.point = point;
  }

  public boolean isLastQuestion() {
    return isLastQuestion;
  }

  public void setLastQuestion(boolean lastQuestion) {
    isLastQuestion = lastQuestion;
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

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Writes the nested Answer together with its class name, so the matching readParcelable call
    // can rebuild it through Answer.CREATOR with Answer's class loader.
    dest.writeParcelable(this.answers, flags);
    dest.writeInt(this.isSubjectiveQuestion);
    dest.writeInt(this.id);
    dest.writeInt(this.exerciesId);
    dest.writeInt(this.questionVersionId);
    dest.writeString(this.studentId);
    dest.writeInt(this.resultType);
    dest.writeFloat(this.point);
    // Parcel has no boolean writer here, so the flag goes out as one byte, 1 or 0, and the
    // constructor treats any nonzero byte as true.
    dest.writeByte(this.isLastQuestion ? (byte) 1 : (byte) 0);
    dest.writeString(this.createTime);
    dest.writeInt(this.sortNum);
    dest.writeInt(this.parentQuestionVersionId);
    dest.writeInt(this.questionType);
  }

  public AnswerSheet() {
  }

  /**
   * Reads the fields back in the order writeToParcel wrote them. The first read, for answers, must
   * pass a class loader that can find Answer, or the nested object cannot be rebuilt.
   */
  protected AnswerSheet(Parcel in) {
    this.answers = in.readParcelable(Answer.class.getClassLoader());
    this.isSubjectiveQuestion = in.readInt();
    this.id = in.readInt();
    this.exerciesId = in.readInt();
    this.questionVersionId = in.readInt();
    this.studentId = in.readString();
    this.resultType = in.readInt();
    this.point = in.readFloat();
    this.isLastQuestion = in.readByte() != 0;
    this.createTime = in.readString();
    this.sortNum = in.readInt();
    this.parentQuestionVersionId = in.readInt();
    this.questionType = in.readInt();
  }

  public static final Parcelable.Creator<AnswerSheet> CREATOR = new Parcelable.Creator<AnswerSheet>() {
    @Override public AnswerSheet createFromParcel(Parcel source) {
      return new AnswerSheet(source);
    }

    @Override public AnswerSheet[] newArray(int size) {
      return new AnswerSheet[size];
    }
  };
}
