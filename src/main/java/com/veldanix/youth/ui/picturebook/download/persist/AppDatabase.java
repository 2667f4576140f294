/*
 * Room database at schema version 1 whose only table holds PictureBookD rows, reached through
 * pictureBookDao.
 */
package com.veldanix.youth.ui.picturebook.download.persist;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {PictureBookD.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract PictureBookDao pictureBookDao();
}
