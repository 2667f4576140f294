/*
 * Parcelable pair of an id and a name, with setters, so it can be passed through a Parcel.
 * writeToParcel writes the id and then the name, and the Parcel constructor must read them back in
 * that same order.
 */
package com.veldanix.youth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public Level() {
    }

    /**
     * Reads the int before the string, matching writeToParcel.
     */
    protected Level(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
