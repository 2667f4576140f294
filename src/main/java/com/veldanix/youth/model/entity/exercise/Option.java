/*
 * Describes one answer option of a question: a voice URL, display text, a translation and a
 * $$hashKey value, all held as strings. It is Parcelable so that options can travel inside a
 * QuestionVersion, whose Parcel constructor rebuilds lists of them through Option.CREATOR.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  问题选项
 */
public class Option implements Parcelable {
    private String questionVoiceUrl;
    private String questionText;
    private String translation;
    private String $$hashKey;

    public String getQuestionVoiceUrl() {
        return questionVoiceUrl;
    }

    public void setQuestionVoiceUrl(String questionVoiceUrl) {
        this.questionVoiceUrl = questionVoiceUrl;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String get$$hashKey() {
        return $$hashKey;
    }

    public void set$$hashKey(String $$hashKey) {
        this.$$hashKey = $$hashKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in declaration order, and the Parcel constructor reads them
        // in that same order. A new field must be added at the same position on both sides.
        dest.writeString(this.questionVoiceUrl);
        dest.writeString(this.questionText);
        dest.writeString(this.translation);
        dest.writeString(this.$$hashKey);
    }

    public Option() {
    }

    protected Option(Parcel in) {
        this.questionVoiceUrl = in.readString();
        this.questionText = in.readString();
        this.translation = in.readString();
        this.$$hashKey = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
