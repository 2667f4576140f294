/*
 * Holds one exercise record, with ids, time strings, score and progress figures, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * the fields in the same order and with the same types, because a Parcel holds values by position,
 * not by name. CREATOR is how Android reaches that constructor, and getDescriptionTime picks a
 * display time from the record.
 */
package com.veldanix.youth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Exercise implements Parcelable {

    private String student;
    private String logo;
    private int levelId;
    private int id;
    private String name;
    private int classId;
    private int lessonBindingId;
    private int lessonId;
    private int currentQuestionVersionId;
    private int creatorId;
    private int studentId;
    private int testPaperVersionBindingId;
    private int testPaperVersionId;
    /**
     * score, progress, rightRate and completionRate are doubles and travel as doubles, so changing
     * any of their types means changing both parcel methods.
     */
    private double score;
    private double progress;
    /**
     * Status is kept as a raw int code, and nothing here checks it against known values.
     */
    private int exerciesStatus;
    /**
     * Times are kept as unparsed strings, so their format is whatever was set.
     */
    private String createTime;
    private String startTime;
    private String finishTime;
    private double rightRate;
    private double completionRate;
    private int wrongQuestion;

    /**
     * Prefers createTime, falls back to startTime, and otherwise returns an empty string;
     * TextUtils.isEmpty treats null and "" alike, so a createTime of "" with startTime set returns
     * startTime. The exercise itself must not be null.
     */
    public static String getDescriptionTime(Exercise exercise) {
        String result = "";
        if (!TextUtils.isEmpty(exercise.getCreateTime()))
            result = exercise.getCreateTime();
        else if (!TextUtils.isEmpty(exercise.getStartTime()))
            result = exercise.getStartTime();
        return result;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getLessonBindingId() {
        return lessonBindingId;
    }

    public void setLessonBindingId(int lessonBindingId) {
        this.lessonBindingId = lessonBindingId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getCurrentQuestionVersionId() {
        return currentQuestionVersionId;
    }

    public void setCurrentQuestionVersionId(int currentQuestionVersionId) {
        this.currentQuestionVersionId = currentQuestionVersionId;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTestPaperVersionBindingId() {
        return testPaperVersionBindingId;
    }

    public void setTestPaperVersionBindingId(int testPaperVersionBindingId) {
        this.testPaperVersionBindingId = testPaperVersionBindingId;
    }

    public int getTestPaperVersionId() {
        return testPaperVersionId;
    }

    public void setTestPaperVersionId(int testPaperVersionId) {
        this.testPaperVersionId = testPaperVersionId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getExerciesStatus() {
        return exerciesStatus;
    }

    public void setExerciesStatus(int exerciesStatus) {
        this.exerciesStatus = exerciesStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public double getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(double completionRate) {
        this.completionRate = completionRate;
    }

    public int getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(int wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null, because writeString records null and readString restores it.
        dest.writeString(this.student);
        dest.writeString(this.logo);
        // The read side must follow this exact sequence: a field added, removed or reordered here
        // needs the same change in the Parcel constructor, or every later value is read from the
        // wrong position.
        dest.writeInt(this.levelId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.classId);
        dest.writeInt(this.lessonBindingId);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.currentQuestionVersionId);
        dest.writeInt(this.creatorId);
        dest.writeInt(this.studentId);
        dest.writeInt(this.testPaperVersionBindingId);
        dest.writeInt(this.testPaperVersionId);
        // A double takes 8 bytes and an int takes 4, so a type mismatch between writer and reader
        // also shifts all later reads.
        dest.writeDouble(this.score);
        dest.writeDouble(this.progress);
        dest.writeInt(this.exerciesStatus);
        dest.writeString(this.createTime);
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeDouble(this.rightRate);
        dest.writeDouble(this.completionRate);
        dest.writeInt(this.wrongQuestion);
    }

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public Exercise() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, starting with student, which
     * was the first write.
     */
    protected Exercise(Parcel in) {
        this.student = in.readString();
        this.logo = in.readString();
        this.levelId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.classId = in.readInt();
        this.lessonBindingId = in.readInt();
        this.lessonId = in.readInt();
        this.currentQuestionVersionId = in.readInt();
        this.creatorId = in.readInt();
        this.studentId = in.readInt();
        this.testPaperVersionBindingId = in.readInt();
        this.testPaperVersionId = in.readInt();
        this.score = in.readDouble();
        this.progress = in.readDouble();
        this.exerciesStatus = in.readInt();
        this.createTime = in.readString();
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.rightRate = in.readDouble();
        this.completionRate = in.readDouble();
        this.wrongQuestion = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        // Delegates to the protected constructor, which does the field-by-field reads.
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        // Supplies a typed array of the requested size, with every slot null, for Parcel to fill.
        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
