/*
 * Places one QuestionVersion on a page with its own score and sort index, and parcels all three so
 * that a page can be passed between Android components.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionVersionPage implements Parcelable{
    private QuestionVersion questionVersion;
    /**
     * A double here, unlike QuestionVersion's float score. The two values are separate, and this
     * class does not keep them in sync.
     */
    private double score;
    private int sortIndex;

    public QuestionVersion getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(QuestionVersion questionVersion) {
        this.questionVersion = questionVersion;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested version first, then the score, then sortIndex, and the constructor
        // reads them in the same order. writeParcelable also stores the class name, which is why
        // reading needs QuestionVersion's class loader. A null version round-trips as null.
        dest.writeParcelable(this.questionVersion, flags);
        dest.writeDouble(this.score);
        dest.writeInt(this.sortIndex);
    }

    public QuestionVersionPage() {
    }

    protected QuestionVersionPage(Parcel in) {
        this.questionVersion = in.readParcelable(QuestionVersion.class.getClassLoader());
        this.score = in.readDouble();
        this.sortIndex = in.readInt();
    }

    public static final Parcelable.Creator<QuestionVersionPage> CREATOR = new Parcelable.Creator<QuestionVersionPage>() {
        @Override
        public QuestionVersionPage createFromParcel(Parcel source) {
            return new QuestionVersionPage(source);
        }

        @Override
        public QuestionVersionPage[] newArray(int size) {
            return new QuestionVersionPage[size];
        }
    };
}
