/*
 * Carries an album's banner string, its title and a list of Audio items, and moves them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * three fields in the same order, because a Parcel is read back strictly in the sequence it was
 * written.
 */
package com.veldanix.youth.model.entity.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.Audio;

import java.util.List;

public class ViewAlbum implements Parcelable{
    private String albumBanner;
    private String albumTitle;
    private List<Audio> auditionDtos;

    public String getAlbumBanner() {
        return albumBanner;
    }

    public void setAlbumBanner(String albumBanner) {
        this.albumBanner = albumBanner;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public List<Audio> getAuditionDtos() {
        return auditionDtos;
    }

    public void setAuditionDtos(List<Audio> auditionDtos) {
        this.auditionDtos = auditionDtos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumBanner);
        dest.writeString(this.albumTitle);
        // Writes a length and then each Audio. Audio.CREATOR in the reading constructor rebuilds
        // them, and a list that was null comes back as null.
        dest.writeTypedList(this.auditionDtos);
    }

    public ViewAlbum() {
    }

    protected ViewAlbum(Parcel in) {
        this.albumBanner = in.readString();
        this.albumTitle = in.readString();
        this.auditionDtos = in.createTypedArrayList(Audio.CREATOR);
    }

    /**
     * The Parcelable machinery uses this to rebuild instances through the protected constructor.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<ViewAlbum> CREATOR = new Creator<ViewAlbum>() {
        @Override
        public ViewAlbum createFromParcel(Parcel source) {
            return new ViewAlbum(source);
        }

        @Override
        public ViewAlbum[] newArray(int size) {
            return new ViewAlbum[size];
        }
    };
}
