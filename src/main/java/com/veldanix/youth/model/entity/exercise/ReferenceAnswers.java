/*
 * Parcelable holder of a single $type string, which is written and read as the only value in the
 * parcel.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

public class ReferenceAnswers implements Parcelable{
    private String $type;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null $type survives the round trip as null, because writeString encodes null
        // distinctly.
        dest.writeString(this.$type);
    }

    public ReferenceAnswers() {
    }

    protected ReferenceAnswers(Parcel in) {
        this.$type = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray allocates an array of
     * nulls.
     */
    public static final Creator<ReferenceAnswers> CREATOR = new Creator<ReferenceAnswers>() {
        @Override
        public ReferenceAnswers createFromParcel(Parcel source) {
            return new ReferenceAnswers(source);
        }

        @Override
        public ReferenceAnswers[] newArray(int size) {
            return new ReferenceAnswers[size];
        }
    };
}
