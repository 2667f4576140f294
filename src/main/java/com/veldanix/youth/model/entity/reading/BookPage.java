/*
 * One picture-book page, holding a picture URL and an audio URL. It is settable and Parcelable, so
 * pages can be handed between Android components. writeToParcel and the Parcel constructor both go
 * picture first, then audio; swapping either one would put each URL into the other's field.
 */
package com.veldanix.youth.model.entity.reading;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绘本的一页: 图片和音频
 */
public class BookPage implements Parcelable {
    private String pictureUrl;
    private String audioUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either URL may be null; writeString and readString carry a null through unchanged.
        dest.writeString(this.pictureUrl);
        dest.writeString(this.audioUrl);
    }

    public BookPage() {
    }

    protected BookPage(Parcel in) {
        this.pictureUrl = in.readString();
        this.audioUrl = in.readString();
    }

    public static final Creator<BookPage> CREATOR = new Creator<BookPage>() {
        @Override
        public BookPage createFromParcel(Parcel source) {
            return new BookPage(source);
        }

        @Override
        public BookPage[] newArray(int size) {
            return new BookPage[size];
        }
    };
}
