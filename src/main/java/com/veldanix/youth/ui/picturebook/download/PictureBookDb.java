/*
 * Keeps one stored row per picture book in a Room database and reads and writes those rows through
 * the DAO. Each row holds the book's name, times, a progress value and a resource total. The
 * single instance builds the database from the application context and permits queries on the main
 * thread, so every call here blocks the caller until it finishes. saveOrUpdate inserts a row the
 * first time a book id is seen and afterwards changes only the numeric columns.
 * checkBookResourceFull recounts files on disk through PictureBookCheck and writes those counts
 * back.
 */
package com.veldanix.youth.ui.picturebook.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.Room;

import com.veldanix.youth.model.entity.reading.BookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.ui.picturebook.download.persist.AppDatabase;
import com.veldanix.youth.ui.picturebook.download.persist.PictureBookD;

import java.util.List;

public class PictureBookDb {

    /**
     * File name Room gives the database on the device.
     */
    public static final String DB_NAME = "meten_app_youth";


    /**
     * Built once in the constructor; every read and write below goes through its DAO.
     */
    private AppDatabase db;

    public static PictureBookDb getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored so the long-lived singleton does not keep a
            // shorter-lived context alive.
            sInstance =
                    new PictureBookDb(context.getApplicationContext());
        }
        return sInstance;
    }

    private static PictureBookDb sInstance;

    private PictureBookDb(Context context) {
        // allowMainThreadQueries lets these blocking queries run on the UI thread; without it Room
        // throws when they do.
        db = Room.databaseBuilder(
                context.getApplicationContext(), AppDatabase.class,
                DB_NAME
        ).allowMainThreadQueries().build();
        // Reads every row at startup only to log the row count and each progress value.
        List<PictureBookD> all = getAll();
        Log.e("lmk", "" + all.size());
        for (PictureBookD bookD : all) {
            Log.e("lmk", "" + bookD.getProgress());
        }
    }


    public List<PictureBookD> getAll() {
        return db.pictureBookDao().getAll();
    }


    /**
     * 获取书的下载进度
     *
     * @param pictureBook
     * @return
     */
    public int getBookProgress(PictureBook pictureBook) {

        if (pictureBook == null) {
            // -1 marks a null book or a book with no stored row, so neither case is confused with
            // a real value of 0.
            return -1;
        }

        PictureBookD pictureBookD = db.pictureBookDao().findById(pictureBook.getId());

        if (pictureBookD == null) {
            return -1;
        }

        return pictureBookD.getProgress();

    }


    public boolean isUnCompleteTask() {
        return db.pictureBookDao().unCompleteNum() > 0;
    }


    public void saveOrUpdate(PictureBook pictureBook, int progress) {

        if (pictureBook == null) {
            return;
        }

        // exists returns a row count, so any value above zero means the id is already stored.
        boolean isExists = db.pictureBookDao().exists(pictureBook.getId()) > 0;

        if (!isExists) {
            // First save copies the book's id, name and times; cover is not set here.
            PictureBookD bookD = new PictureBookD();
            bookD.setCreateTime(pictureBook.getCreateTime());
            bookD.setModifyTime(pictureBook.getModifyTime());
            bookD.setId(pictureBook.getId());
            bookD.setName(pictureBook.getName());
            bookD.setProgress(progress);
            // The total stored on insert is the count of non-empty URLs at that moment.
            bookD.setTotal(PictureBookCheck.getInstance().getBookResourceSize(pictureBook));
            db.pictureBookDao().insert(bookD);
        } else {
            // Later saves change progress only; name, times and total keep their first values, so
            // saving 40 and then 100 leaves the total from the first save.
            db.pictureBookDao().update(pictureBook.getId(), progress);
        }

    }


    public void saveOrUpdate(PictureBook pictureBook, int progress, int total) {

        if (pictureBook == null) {
            return;
        }

        boolean isExists = db.pictureBookDao().exists(pictureBook.getId()) > 0;

        // Same flow as the two-argument form, but the caller supplies the total, and it is written
        // both on insert and on every update.
        if (!isExists) {
            PictureBookD bookD = new PictureBookD();
            bookD.setCreateTime(pictureBook.getCreateTime());
            bookD.setModifyTime(pictureBook.getModifyTime());
            bookD.setId(pictureBook.getId());
            bookD.setName(pictureBook.getName());
            bookD.setProgress(progress);
            bookD.setTotal(total);
            db.pictureBookDao().insert(bookD);
        } else {
            db.pictureBookDao().update(pictureBook.getId(), progress, total);
        }
    }


    /**
     * Writes progress with no existence check; an id without a row changes nothing.
     */
    public void update(int id, int progress) {
        db.pictureBookDao().update(id, progress);
    }


    public int[] checkBookResourceFull(PictureBook pictureBook) {

        if (pictureBook == null) {
            // Null means there was nothing to count, and in that case nothing is stored.
            return null;
        }
        if (pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
            return null;
        }
        int finishedCount = 0;
        int allCount = 0;
        // Only non-empty URLs count, as in getBookResourceSize. So 3 pages with no audio and 2
        // pictures on disk give {2, 3}.
        for (BookPage page : pictureBook.getItems()) {
            // The else-if is needed because an empty URL also passes checkFileExists; without the
            // emptiness test a missing audio would count as a finished file.
            if (!PictureBookCheck.getInstance().checkFileExists(pictureBook.getId(), page.getPictureUrl())) {
                allCount++;
            } else if (!TextUtils.isEmpty(page.getPictureUrl())) {
                finishedCount++;
                allCount++;
            }

            if (!PictureBookCheck.getInstance().checkFileExists(pictureBook.getId(), page.getAudioUrl())) {
                allCount++;
            } else if (!TextUtils.isEmpty(page.getAudioUrl())) {
                finishedCount++;
                allCount++;
            }
        }

        // Stores a file count, not a percentage, in progress; for example {2, 3} stores 2, and
        // that row then counts as unfinished in unCompleteNum.
        saveOrUpdate(pictureBook, finishedCount, allCount);

        // Finished count comes first here, the reverse of
        // PictureBookCheck.getBookResourceAndComplete.
        return new int[]{finishedCount, allCount};
    }

}
