/*
 * A lesson record read through getters, plus a static helper that turns a possibly null name into
 * display text.
 */
package com.veldanix.youth.model.entity.lesson;

import com.veldanix.youth.model.entity.UserInfo;

/**
 * 课程; attendStatus 为 1 表示已出勤, momentId 为该课的课堂动态id
 */
public class Lesson {
    private int id;
    private int momentId;
    private String name;
    private String levelName;
    private String levelLogo;
    private String attendStartTime;
    private int attendStatus;
    /**
     * May be null; LessonViewHolder.bind checks for that before using it.
     */
    private UserInfo teacher;

    public int getId() {
        return id;
    }

    public int getMomentId() {
        return momentId;
    }

    public String getName() {
        return name;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelLogo() {
        return levelLogo;
    }

    public String getAttendStartTime() {
        return attendStartTime;
    }

    public int getAttendStatus() {
        return attendStatus;
    }

    public UserInfo getTeacher() {
        return teacher;
    }

    /**
     * 显示用的课程标题, 没有名称时为空字符串
     */
    public static String getTitle(Lesson lesson) {
        // Example: a lesson whose name is null gives "", while a set name is returned unchanged.
        // The lesson argument itself must not be null.
        return lesson.getName() == null ? "" : lesson.getName();
    }

}
