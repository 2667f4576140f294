/*
 * Holds one level's learning progress: two level ids, a name, a current-level flag, and finished
 * and total counts for exercises and class times.
 */
package com.veldanix.youth.model.entity;

public class LearnProgress {
    /**
     * mtsLevelId : 62
     * dmpLevelId : 1084
     * levelName : 六级
     * isCurrentLevel : true
     * exerciesTotal : 26
     * exerciesFinish : 13
     * classTimeTotal : 48
     * classTimeFinish : 21
     */
    private int mtsLevelId;
    /**
     * Second level id, kept next to mtsLevelId; the two are set and read independently.
     */
    private int dmpLevelId;
    private String levelName;
    /**
     * Read through isIsCurrentLevel and set through setIsCurrentLevel.
     */
    private boolean isCurrentLevel;
    /**
     * Counts are plain ints with no checks, so a finished count above its total, or a negative
     * value, is kept as given.
     */
    private int exerciesTotal;
    /**
     * Any ratio is left to callers: 13 finished of 26 gives 0.5, but a total of 0 must be guarded
     * against before dividing.
     */
    private int exerciesFinish;
    private int classTimeTotal;
    private int classTimeFinish;

    public int getMtsLevelId() {
        return mtsLevelId;
    }

    public void setMtsLevelId(int mtsLevelId) {
        this.mtsLevelId = mtsLevelId;
    }

    public int getDmpLevelId() {
        return dmpLevelId;
    }

    public void setDmpLevelId(int dmpLevelId) {
        this.dmpLevelId = dmpLevelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isIsCurrentLevel() {
        return isCurrentLevel;
    }

    public void setIsCurrentLevel(boolean isCurrentLevel) {
        this.isCurrentLevel = isCurrentLevel;
    }

    public int getExerciesTotal() {
        return exerciesTotal;
    }

    public void setExerciesTotal(int exerciesTotal) {
        this.exerciesTotal = exerciesTotal;
    }

    public int getExerciesFinish() {
        return exerciesFinish;
    }

    public void setExerciesFinish(int exerciesFinish) {
        this.exerciesFinish = exerciesFinish;
    }

    public int getClassTimeTotal() {
        return classTimeTotal;
    }

    public void setClassTimeTotal(int classTimeTotal) {
        this.classTimeTotal = classTimeTotal;
    }

    public int getClassTimeFinish() {
        return classTimeFinish;
    }

    public void setClassTimeFinish(int classTimeFinish) {
        this.classTimeFinish = classTimeFinish;
    }
}
