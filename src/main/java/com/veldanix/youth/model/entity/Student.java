/*
 * Student record that exposes only its list of level packs.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

public class Student {
    private List<LevelPack> levels;

    public List<LevelPack> getLevels() {
        return levels;
    }
}
