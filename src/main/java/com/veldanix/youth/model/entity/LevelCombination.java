/*
 * Mutable holder of a level and its quantity; until they are set, level is null and quantity is 0.
 */
package com.veldanix.youth.model.entity;

/**
 * 一个级别和该级别下的数量
 */
public class LevelCombination {
    private Level level;
    private int quantity;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
