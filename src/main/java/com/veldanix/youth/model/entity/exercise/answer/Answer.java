/*
 * Holds one answer's type tag and its list of Score entries, and carries both across Android
 * Parcels. writeToParcel writes the type string and then the list, and the Parcel constructor
 * reads them back in that same order, so the two methods must change together.
 */
package com.veldanix.youth.model.entity.exercise.answer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Answer implements Parcelable {

  private String $type;
  private List<Score> ScoreData;

  public String get$type() {
    return $type;
  }

  public void set$type(String $type) {
    this.$type = $type;
  }

  public List<Score> getScoreData() {
    return ScoreData;
  }

  public void setScoreData(List<Score> scoreData) {
    ScoreData = scoreData;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.$type);
    dest.writeList(this.ScoreData);
  }

  public Answer() {
  }

  protected Answer(Parcel in) {
    this.$type = in.readString();
    // readList appends into an existing list rather than returning one, so an empty list is
    // created first.
    this.ScoreData = new ArrayList<Score>();
    in.readList(this.ScoreData, Score.class.getClassLoader());
  }

  public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
    @Override public Answer createFromParcel(Parcel source) {
      return new Answer(source);
    }

    @Override public Answer[] newArray(int size) {
      return new Answer[size];
    }
  };
}
