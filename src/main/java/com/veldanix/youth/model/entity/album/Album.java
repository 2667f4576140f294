/*
 * Album data that can be passed between Android components as a Parcelable: an id, a title, a
 * banner, a Level and a list of Audio entries. writeToParcel and the Parcel constructor use one
 * shared order (id, title, banner, level, auditions), because a Parcel is read back by position.
 * CREATOR rebuilds instances from that order.
 */
package com.veldanix.youth.model.entity.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Level;

import java.util.List;

/**
 * 专辑: 封面、标题、级别和其中的音频
 */
public class Album implements Parcelable {
    private int id;
    private String title;
    private String banner;
    private Level level;
    private List<Audio> auditions;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public Level getLevel() {
        return level;
    }

    public List<Audio> getAuditions() {
        return auditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.banner);
        // Level must itself be Parcelable; the constructor reads it back with Level's class
        // loader.
        dest.writeParcelable(this.level, flags);
        dest.writeTypedList(this.auditions);
    }

    public Album() {
    }

    protected Album(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.banner = in.readString();
        this.level = in.readParcelable(Level.class.getClassLoader());
        // When writeTypedList was given a null list, createTypedArrayList returns null, so
        // auditions can still be null after unparceling.
        this.auditions = in.createTypedArrayList(Audio.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
