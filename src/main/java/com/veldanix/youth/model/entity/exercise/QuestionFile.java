/*
 * Describes one file attached to a question version: an id, an int file type, a URL, a creation
 * time string and a reference to a QuestionVersion. It is Parcelable. QuestionVersion rebuilds its
 * questionFiles list through this class's CREATOR, and this class in turn nests a whole
 * QuestionVersion when it is parcelled.
 */
package com.veldanix.youth.model.entity.exercise;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  问题文件
 */
public class QuestionFile implements Parcelable {
    private int id;
    private int fileTypes;
    private String url;
    private String createTime;
    private QuestionVersion questionVersion;

    /**
     * Named int codes 0, 1 and 2. Nothing in this class checks fileTypes against them, so any int
     * is stored and parcelled as given.
     */
    public static final int FILE_PIC = 0;
    public static final int FILE_VIDEO = 1;
    public static final int FILE_AUDIO = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(int fileTypes) {
        this.fileTypes = fileTypes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public QuestionVersion getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(QuestionVersion questionVersion) {
        this.questionVersion = questionVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.fileTypes);
        dest.writeString(this.url);
        dest.writeString(this.createTime);
        // writeParcelable records the class name before the data, so the reading side needs
        // QuestionVersion's class loader to find it again. A null questionVersion is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.questionVersion, flags);
    }

    public QuestionFile() {
    }

    protected QuestionFile(Parcel in) {
        this.id = in.readInt();
        this.fileTypes = in.readInt();
        this.url = in.readString();
        this.createTime = in.readString();
        this.questionVersion = in.readParcelable(QuestionVersion.class.getClassLoader());
    }

    public static final Creator<QuestionFile> CREATOR = new Creator<QuestionFile>() {
        @Override
        public QuestionFile createFromParcel(Parcel source) {
            return new QuestionFile(source);
        }

        @Override
        public QuestionFile[] newArray(int size) {
            return new QuestionFile[size];
        }
    };
}
