/*
 * Holds one lesson-moment post with its sender, message, audio, pictures, class data, like state
 * and attendance lists, filled through setters. It has one derived value: getCreateTime builds a
 * date part from attendStartTime rather than returning the createTime field. Apart from that, the
 * getters return the stored fields unchanged, and nothing here keeps related fields consistent
 * with each other.
 */
package com.veldanix.youth.model.entity.lesson;

import android.text.TextUtils;

import com.veldanix.youth.model.entity.UserInfo;

import java.util.List;

public class LessonMoment {

  private int id;
  private UserInfo sender;
  private String message;
  private int scheduleBindId;
  private String attendStartTime;
  private String attendEndTime;
  private String audioUrl;
  private int audioDuration;
  private int levelId;
  /**
   * The attend and absent counts are set on their own, and nothing ties them to the size of
   * attendStudents.
   */
  private int attendStudentNumber;
  private int absentStudentNumber;
  /**
   * Setting isUserLike does not change likes, so a caller that toggles a like must update both.
   */
  private boolean isUserLike;
  private int likes;

  private int metenClassId;
  private String metenClassName;
  private List<String> pictures;
  private String createTime;

  private List<Lesson> attendLessons;
  private List<UserInfo> attendStudents;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getScheduleBindId() {
    return scheduleBindId;
  }

  public void setScheduleBindId(int scheduleBindId) {
    this.scheduleBindId = scheduleBindId;
  }

  public String getAttendStartTime() {
    return attendStartTime;
  }

  public void setAttendStartTime(String attendStartTime) {
    this.attendStartTime = attendStartTime;
  }

  public String getAttendEndTime() {
    return attendEndTime;
  }

  public void setAttendEndTime(String attendEndTime) {
    this.attendEndTime = attendEndTime;
  }

  public String getAudioUrl() {
    return audioUrl;
  }

  public void setAudioUrl(String audioUrl) {
    this.audioUrl = audioUrl;
  }

  public int getAudioDuration() {
    return audioDuration;
  }

  public void setAudioDuration(int audioDuration) {
    this.audioDuration = audioDuration;
  }

  public int getLevelId() {
    return levelId;
  }

  public void setLevelId(int levelId) {
    this.levelId = levelId;
  }

  /**
   * Returns the first whitespace-separated token of attendStartTime and ignores the createTime
   * field. A null or empty start time gives an empty string. For input "A  B", the regex treats
   * the run of spaces as one separator and returns "A". For input " A", the leading space splits
   * off an empty first element, so the result is "".
   */
  public String getCreateTime() {
    if (TextUtils.isEmpty(attendStartTime)) {
      return "";
    }
    return attendStartTime.split("\\s+")[0];
  }

  /**
   * Stores createTime, but getCreateTime does not read this value.
   */
  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public int getAttendStudentNumber() {
    return attendStudentNumber;
  }

  public void setAttendStudentNumber(int attendStudentNumber) {
    this.attendStudentNumber = attendStudentNumber;
  }

  public int getAbsentStudentNumber() {
    return absentStudentNumber;
  }

  public void setAbsentStudentNumber(int absentStudentNumber) {
    this.absentStudentNumber = absentStudentNumber;
  }

  public boolean isUserLike() {
    return isUserLike;
  }

  public void setUserLike(boolean userLike) {
    isUserLike = userLike;
  }

  public int getLikes() {
    return likes;
  }

  public void setLikes(int likes) {
    this.likes = likes;
  }

  public UserInfo getSender() {
    return sender;
  }

  public void setSender(UserInfo sender) {
    this.sender = sender;
  }

  public int getMetenClassId() {
    return metenClassId;
  }

  public void setMetenClassId(int metenClassId) {
    this.metenClassId = metenClassId;
  }

  public String getMetenClassName() {
    return metenClassName;
  }

  public void setMetenClassName(String metenClassName) {
    this.metenClassName = metenClassName;
  }

  public List<String> getPictures() {
    return pictures;
  }

  public void setPictures(List<String> pictures) {
    this.pictures = pictures;
  }

  public List<Lesson> getAttendLessons() {
    return attendLessons;
  }

  public void setAttendLessons(List<Lesson> attendLessons) {
    this.attendLessons = attendLessons;
  }

  public List<UserInfo> getAttendStudents() {
    return attendStudents;
  }

  public void setAttendStudents(List<UserInfo> attendStudents) {
    this.attendStudents = attendStudents;
  }
}
