/*
 * Holds one audio item (its listen flag, play position, duration, title, links and a nested Album)
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one field order, ending with the nested Album.
 */
package com.veldanix.youth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.album.Album;

public class HotAudio implements Parcelable {

    /**
     * isListen : 0
     * playDuration : 0
     * id : 22
     * title : 超好听的歌
     * duration : 86374
     * url : 音频地址
     * banner : 图片地址
     * hotAudio : {"id":23,"name":"哈哈哈","bannerUrl":"图片地址"}
     */
    private int isListen;
    private int playDuration;
    private int id;
    private String title;
    private int duration;
    private String url;
    private String banner;
    /**
     * Nested album, parcelled as its own Parcelable; it may be null.
     */
    private Album hotAudio;

    public int getIsListen() {
        return isListen;
    }

    public void setIsListen(int isListen) {
        this.isListen = isListen;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public Album getHotAudio() {
        return hotAudio;
    }

    public void setHotAudio(Album hotAudio) {
        this.hotAudio = hotAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because values are read back
        // by position.
        dest.writeInt(this.isListen);
        dest.writeInt(this.playDuration);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        dest.writeString(this.url);
        dest.writeString(this.banner);
        // Writes the album's class name and then its own parcel data; a null album is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.hotAudio, flags);
    }

    public HotAudio() {
    }

    /**
     * Reads in write order, with the album last.
     */
    protected HotAudio(Parcel in) {
        this.isListen = in.readInt();
        this.playDuration = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.duration = in.readInt();
        this.url = in.readString();
        this.banner = in.readString();
        // Album's class loader lets the stored class name resolve to Album when reading.
        this.hotAudio = in.readParcelable(Album.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android uses to rebuild a HotAudio from a Parcel and to size typed
     * arrays.
     */
    public static final Creator<HotAudio> CREATOR = new Creator<HotAudio>() {
        @Override
        public HotAudio createFromParcel(Parcel source) {
            return new HotAudio(source);
        }

        @Override
        public HotAudio[] newArray(int size) {
            return new HotAudio[size];
        }
    };
}
