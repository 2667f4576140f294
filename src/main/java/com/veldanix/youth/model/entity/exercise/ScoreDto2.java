/*
 * Same shape as ScoreDto, but the ScoreData list holds Score objects instead of strings, and the
 * setter assigns the field directly.
 */
package com.veldanix.youth.model.entity.exercise;

import com.veldanix.youth.model.entity.exercise.answer.Score;

import java.util.List;

public class ScoreDto2 {
    private List<Score> ScoreData;

    public List<Score> getScoreData() {
        return ScoreData;
    }

    public void setScoreData(List<Score> scoreData) {
        ScoreData = scoreData;
    }
}
