/*
 * Room queries over PictureBookD rows addressed by id, with partial updates for progress and
 * total.
 */
package com.veldanix.youth.ui.picturebook.download.persist;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PictureBookDao {


    @Insert
    void insert(PictureBookD pictureBookD);

    @Delete
    void delete(PictureBookD pictureBookD);

    @Update()
    void update(PictureBookD pictureBookD);


    /**
     * Changes progress only; total and the descriptive columns stay as they are.
     */
    @Query("update PICTUREBOOKD set progress = :progress where id = :id")
    void update(int id, int progress);

    /**
     * Leaves name, times and cover unchanged.
     */
    @Query("update PICTUREBOOKD set progress = :progress , total = :total where id = :id  ")
    void update(int id, int progress, int total);

    @Query("delete FROM PICTUREBOOKD WHERE id = :id")
    void deleteById(int id);

    @Query("select * from  PictureBookD where id = :id ")
    PictureBookD findById(int id);

    @Query("select * from PictureBookD ")
    List<PictureBookD> getAll();


    /**
     * Returns how many rows carry the id; callers treat anything above zero as present.
     */
    @Query("select count(*) from PictureBookD where id = :id")
    int exists(int id);


    /**
     * Any row whose progress is under 100 counts as unfinished, whatever that value stands for in
     * the row.
     */
    @Query("select count(*) from PictureBookD where progress < 100")
    int unCompleteNum();
}
