/*
 * One spoken-evaluation result that can be built through setters and passed between Android
 * components as a Parcelable. It holds an overall score, three pronunciation measures (accuracy,
 * fluency, completion), the recording's URL, a session id and a per-word list. writeToParcel and
 * the Parcel constructor keep one shared field order, which CREATOR relies on to rebuild an
 * instance.
 */
package com.veldanix.youth.model.entity.exercise.answer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一条口语评测结果; index 为句子在题目中的位置
 */
public class Score implements Parcelable {
    private int index;
    private double score;
    private String voiceUrl;
    private double pronAccuracy;
    private double pronFluency;
    private double pronCompletion;
    private String sessionId;
    /**
     * Per-word results; Word must be Parcelable with a CREATOR, because the list is written with
     * writeTypedList and read back with Word.CREATOR.
     */
    private List<Word> words;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public double getPronAccuracy() {
        return pronAccuracy;
    }

    public void setPronAccuracy(double pronAccuracy) {
        this.pronAccuracy = pronAccuracy;
    }

    public double getPronFluency() {
        return pronFluency;
    }

    public void setPronFluency(double pronFluency) {
        this.pronFluency = pronFluency;
    }

    public double getPronCompletion() {
        return pronCompletion;
    }

    public void setPronCompletion(double pronCompletion) {
        this.pronCompletion = pronCompletion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is index, score, voiceUrl, the three pronunciation values, sessionId,
        // then words, and it must match the Parcel constructor exactly. A new field has to be
        // added at the same position in both.
        dest.writeInt(this.index);
        dest.writeDouble(this.score);
        dest.writeString(this.voiceUrl);
        dest.writeDouble(this.pronAccuracy);
        dest.writeDouble(this.pronFluency);
        dest.writeDouble(this.pronCompletion);
        dest.writeString(this.sessionId);
        dest.writeTypedList(this.words);
    }

    public Score() {
    }

    protected Score(Parcel in) {
        this.index = in.readInt();
        this.score = in.readDouble();
        this.voiceUrl = in.readString();
        this.pronAccuracy = in.readDouble();
        this.pronFluency = in.readDouble();
        this.pronCompletion = in.readDouble();
        this.sessionId = in.readString();
        // When a null list was written, createTypedArrayList yields null, so words can be null
        // after unparceling as well as before.
        this.words = in.createTypedArrayList(Word.CREATOR);
    }

    public static final Creator<Score> CREATOR = new Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel source) {
            return new Score(source);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}
