/*
 * Enumerates exercise states, each tied to an int code that doubles from one to the next (1, 2, 4,
 * 8 and 16), readable through value().
 */
package com.veldanix.youth.model;

public enum ExerciseStatus {
    /**
     * 没有作业
     */
    NONE(1),
    /**
     * 作业未开始答题
     */
    PENDING(2),
    /**
     * 作业未判卷（客观题）
     */
    NOT_CHECK(4),
    /**
     * 作业未提交
     */
    DOING(8),
    /**
     * 作业已完成
     */
    FINISH(16)



     ;

    private int value;

    ExerciseStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Maps a code back by exact match; any other value, such as 3 or 0, yields NONE instead of
     * null or an exception.
     */
    public static ExerciseStatus getStatusValue(int status) {
        switch (status) {
            case 1:
                return NONE;
            case 2:
                return PENDING;
            case 4:
                return NOT_CHECK;
            case 8:
                return DOING;
            case 16:
                return FINISH;
            default:
                break;
        }
        return NONE;
    }
}
