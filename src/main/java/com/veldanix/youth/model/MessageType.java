/*
 * Enumerates message kinds, each bound to a numeric code (1001 to 1004, or 1100) that value()
 * returns.
 */
package com.veldanix.youth.model;

public enum MessageType {
    /**
     * 作业提醒
     */
    ExerciesRemind(1001),
    /**
     * 动态提醒
     */
    MomentRemind(1002),
    /**
     * 老师提醒
     */
    TeacherRemind(1003),
    /**
     * 老师通知
     */
    TeacherNotify(1004),
    /**
     * 系统通知
     */
    SystemNotify(1100);

    private int value;

    MessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Looks up a type by exact code; an unknown code such as 1005 returns null, unlike
     * ExerciseStatus.getStatusValue, which falls back to NONE, so callers must check for null.
     */
    public static MessageType getStatusValue(int status) {
        MessageType type=null;
        switch (status) {
            case 1001:
                type=ExerciesRemind;
                break;
            case 1002:
                type=MomentRemind;
                break;
            case 1003:
                type=TeacherRemind;
                break;
            case 1004:
                type=TeacherNotify;
                break;
            case 1100:
                type=SystemNotify;
            default:
                break;
        }
        return type;
    }
}
