/*
 * Models one version of a question: its text fields, score, sort position, answer options,
 * attached files, a reference answer and child question versions, which can nest to any depth. It
 * is Parcelable, and writeToParcel and the Parcel constructor must stay in lockstep. Both walk the
 * fields in the same order, which differs from the declaration order, and each nested type is
 * rebuilt through its own CREATOR or class loader. QuestionFile and QuestionVersionPage embed
 * instances of this class when they are parcelled.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.exercise.answer.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 *  题目内容
 */

public class QuestionVersion implements Parcelable {
    private int id;
    private Question question;
    private String content;
    private String questionSettings;
    private String createTime;
    private String analysis;
    private String requirement;
    /**
     * Child versions of the same type. Each child carries its own children, so parcelling writes
     * the whole subtree.
     */
    private List<QuestionVersion> questionVersionChildren;
    private List<QuestionFile> questionFiles;
    /**
     * Stored as a float here, while QuestionVersionPage keeps its own score as a double.
     */
    private float score;
    private int sortIndex;
    private List<Option> options;
    private Answer referenceAnswers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionSettings() {
        return questionSettings;
    }

    public void setQuestionSettings(String questionSettings) {
        this.questionSettings = questionSettings;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public List<QuestionVersion> getQuestionVersionChildren() {
        return questionVersionChildren;
    }

    public void setQuestionVersionChildren(List<QuestionVersion> questionVersionChildren) {
        this.questionVersionChildren = questionVersionChildren;
    }

    public List<QuestionFile> getQuestionFiles() {
        return questionFiles;
    }

    public void setQuestionFiles(List<QuestionFile> questionFiles) {
        this.questionFiles = questionFiles;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public Answer getReferenceAnswers() {
        return referenceAnswers;
    }

    public void setReferenceAnswers(Answer referenceAnswers) {
        this.referenceAnswers = referenceAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, question, the five strings, the reference answer, options,
        // children, files, score and sortIndex. The constructor must read exactly this sequence;
        // reordering one side only would shift every later field onto the wrong value.
        dest.writeInt(this.id);
        dest.writeParcelable(this.question, flags);
        dest.writeString(this.content);
        dest.writeString(this.questionSettings);
        dest.writeString(this.createTime);
        dest.writeString(this.analysis);
        dest.writeString(this.requirement);
        // referenceAnswers is declared as Answer, so this compiles only if Answer is Parcelable.
        // The class name is written with the value so that the reader can pick the concrete type.
        dest.writeParcelable(this.referenceAnswers, flags);
        dest.writeTypedList(this.options);
        // Children go through writeList rather than writeTypedList, so each element is written
        // with its class tag. readList in the constructor uses that tag together with
        // QuestionVersion's class loader.
        dest.writeList(this.questionVersionChildren);
        dest.writeTypedList(this.questionFiles);
        dest.writeFloat(this.score);
        dest.writeInt(this.sortIndex);
    }

    public QuestionVersion() {
    }

    protected QuestionVersion(Parcel in) {
        this.id = in.readInt();
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.content = in.readString();
        this.questionSettings = in.readString();
        this.createTime = in.readString();
        this.analysis = in.readString();
        this.requirement = in.readString();
        this.referenceAnswers = in.readParcelable(ReferenceAnswers.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so options and
        // questionFiles may be null after unparcelling.
        this.options = in.createTypedArrayList(Option.CREATOR);
        // A fresh list is created first because readList appends into an existing list. As a
        // result, this constructor never leaves the children field null.
        this.questionVersionChildren = new ArrayList<QuestionVersion>();
        in.readList(this.questionVersionChildren, QuestionVersion.class.getClassLoader());
        this.questionFiles = in.createTypedArrayList(QuestionFile.CREATOR);
        this.score = in.readFloat();
        this.sortIndex = in.readInt();
    }

    public static final Parcelable.Creator<QuestionVersion> CREATOR = new Parcelable.Creator<QuestionVersion>() {
        @Override
        public QuestionVersion createFromParcel(Parcel source) {
            return new QuestionVersion(source);
        }

        @Override
        public QuestionVersion[] newArray(int size) {
            return new QuestionVersion[size];
        }
    };
}
