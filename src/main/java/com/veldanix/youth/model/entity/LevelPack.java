/*
 * Has getters only; when a value is absent, level is null and current is false.
 */
package com.veldanix.youth.model.entity;

/**
 * 学生的一个级别; current 为当前级别
 */
public class LevelPack {
    private Level level;
    private boolean current;

    public Level getLevel() {
        return level;
    }

    public boolean isCurrent() {
        return current;
    }
}
