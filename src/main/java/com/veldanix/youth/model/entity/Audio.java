/*
 * Parcelable audio or video item, so it can be passed through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order and types, so a new field goes in at the same
 * position in both.
 */
package com.veldanix.youth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.album.Album;

/**
 * 一条音频(或视频); album 是它所在的专辑, 可以为空
 */
public class Audio implements Parcelable {
    private int id;
    private String title;
    private int duration;
    private int playDuration;
    private String url;
    private String banner;
    private Album album;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public String getUrl() {
        return url;
    }

    public String getBanner() {
        return banner;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        dest.writeInt(this.playDuration);
        dest.writeString(this.url);
        dest.writeString(this.banner);
        // writeParcelable records the class name followed by the contents, or a null marker, so a
        // null album comes back as null.
        dest.writeParcelable(this.album, flags);
    }

    /**
     * Empty constructor; only id and album can be set afterwards through setters.
     */
    public Audio() {
    }

    protected Audio(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.duration = in.readInt();
        this.playDuration = in.readInt();
        this.url = in.readString();
        this.banner = in.readString();
        // Album's class loader lets readParcelable find the Album class it recorded.
        this.album = in.readParcelable(Album.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
