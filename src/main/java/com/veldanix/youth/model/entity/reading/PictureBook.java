/*
 * Holds one picture book's data (its pages as BookPage items, its level and total seconds) and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order. Adding a field therefore means changing both
 * methods at matching positions.
 */
package com.veldanix.youth.model.entity.reading;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldanix.youth.model.entity.Level;

import java.util.List;

public class PictureBook implements Parcelable {

    private int id;
    private int bindingId;
    private String cover;
    private String name;
    private String createTime;
    private String modifyTime;
    /**
     * Written with writeParcelable, so Level must itself be Parcelable; it is read back with
     * Level's own class loader.
     */
    private Level level;
    private int totalSeconds;
    /**
     * May be null. writeTypedList records a null list, and createTypedArrayList restores it as
     * null.
     */
    private List<BookPage> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBindingId() {
        return bindingId;
    }

    public void setBindingId(int bindingId) {
        this.bindingId = bindingId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public List<BookPage> getItems() {
        return items;
    }

    public void setItems(List<BookPage> items) {
        this.items = items;
    }

    /**
     * Treats a null page list as empty. For example, null gives 0 and a list of three pages gives
     * 3.
     */
    public int getPageSize(){
        return items == null ? 0 : items.size();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.bindingId);
        dest.writeString(this.cover);
        dest.writeString(this.name);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeParcelable(this.level, flags);
        dest.writeInt(this.totalSeconds);
        // Pairs with createTypedArrayList(BookPage.CREATOR) in the Parcel constructor, so BookPage
        // must provide a CREATOR.
        dest.writeTypedList(this.items);
    }

    public PictureBook() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value.
     */
    protected PictureBook(Parcel in) {
        this.id = in.readInt();
        this.bindingId = in.readInt();
        this.cover = in.readString();
        this.name = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.level = in.readParcelable(Level.class.getClassLoader());
        this.totalSeconds = in.readInt();
        this.items = in.createTypedArrayList(BookPage.CREATOR);
    }

    /**
     * Android uses this CREATOR to rebuild a PictureBook from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<PictureBook> CREATOR = new Parcelable.Creator<PictureBook>() {
        @Override
        public PictureBook createFromParcel(Parcel source) {
            return new PictureBook(source);
        }

        @Override
        public PictureBook[] newArray(int size) {
            return new PictureBook[size];
        }
    };
}
