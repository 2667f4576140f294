/*
 * Holds scores and timing for one word, with pronunciation accuracy, fluency, a match tag and
 * begin and end times, and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor go through the six fields in the same order: accuracy, word, fluency, tag, end time,
 * then begin time. Each write uses a width that matches its read, doubles as doubles and longs as
 * longs, so that order and those widths must stay paired.
 */
package com.veldanix.youth.model.entity.exercise.answer;

import android.os.Parcel;
import android.os.Parcelable;

public class Word implements Parcelable {

  private double pronAccuracy;
  private String word;
  private double pronFluency;
  private int matchTag;
  private long endTime;
  private long beginTime;

  public double getPronAccuracy() {
    return pronAccuracy;
  }

  public void setPronAccuracy(double pronAccuracy) {
    this.pronAccuracy = pronAccuracy;
  }

  public String getWord() {
    return word;
  }

  public void setWord(String word) {
    this.word = word;
  }

  public double getPronFluency() {
    return pronFluency;
  }

  public void setPronFluency(double pronFluency) {
    this.pronFluency = pronFluency;
  }

  public int getMatchTag() {
    return matchTag;
  }

  public void setMatchTag(int matchTag) {
    this.matchTag = matchTag;
  }

  public long getEndTime() {
    return endTime;
  }

  /**
   * Takes an int that is widened into the long field, so a value set here stays within int range.
   * A value read from a Parcel is read as a full long.
   */
  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  public long getBeginTime() {
    return beginTime;
  }

  /**
   * Like setEndTime, this widens an int into the long field, and the Parcel path reads the whole
   * long.
   */
  public void setBeginTime(int beginTime) {
    this.beginTime = beginTime;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.pronAccuracy);
    dest.writeString(this.word);
    dest.writeDouble(this.pronFluency);
    dest.writeInt(this.matchTag);
    // End time is written before begin time, and the constructor reads them back in that same
    // order.
    dest.writeLong(this.endTime);
    dest.writeLong(this.beginTime);
  }

  public Word() {
  }

  protected Word(Parcel in) {
    this.pronAccuracy = in.readDouble();
    this.word = in.readString();
    this.pronFluency = in.readDouble();
    this.matchTag = in.readInt();
    this.endTime = in.readLong();
    this.beginTime = in.readLong();
  }

  public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
    @Override public Word createFromParcel(Parcel source) {
      return new Word(source);
    }

    @Override public Word[] newArray(int size) {
      return new Word[size];
    }
  };
}
