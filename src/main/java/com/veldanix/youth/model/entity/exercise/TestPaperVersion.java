/*
 * A test paper version: its id and the list of QuestionVersionPage entries it contains.
 */
package com.veldanix.youth.model.entity.exercise;

import java.util.List;

public class TestPaperVersion {
    private int id;
    private List<QuestionVersionPage> questionVersions;

    public int getId() {
        return id;
    }

    public List<QuestionVersionPage> getQuestionVersions() {
        return questionVersions;
    }
}
