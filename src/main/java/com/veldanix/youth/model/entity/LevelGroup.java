/*
 * Response wrapper that holds a list of level-and-quantity combinations under items.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

public class LevelGroup {
    private List<LevelCombination> items;

    public List<LevelCombination> getItems() {
        return items;
    }
}
