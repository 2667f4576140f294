/*
 * Holds a list of score values as strings, in a field named ScoreData with a capital S.
 */
package com.veldanix.youth.model.entity.exercise;

import java.util.List;

public class ScoreDto {
    private List<String> ScoreData;

    public List<String> getScoreData() {
        return ScoreData;
    }

    public void setScoreData(List<String> scoreData) {
        ScoreData = scoreData;
    }
}
