/*
 * A question type with a display name and an int code, made Parcelable so it can travel in Intents
 * or Bundles.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题型; questionType: 20 单词, 21 句子, 22 音频, 23 视频
 */
public class Question implements Parcelable {
    private String name;
    private int questionType;

    public String getName() {
        return name;
    }

    public int getQuestionType() {
        return questionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.questionType);
    }

    public Question() {
    }

    /**
     * Reads name and then questionType, the order writeToParcel writes them; swapping the two
     * reads would misparse the data.
     */
    protected Question(Parcel in) {
        this.name = in.readString();
        this.questionType = in.readInt();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
