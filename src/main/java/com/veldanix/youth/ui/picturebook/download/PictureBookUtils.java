/*
 * Static helpers that read and store a book's download progress through PictureBookDb, working out
 * a percentage from the files on disk when asked to check a book.
 */
package com.veldanix.youth.ui.picturebook.download;

import android.content.Context;

import com.veldanix.youth.model.entity.reading.PictureBook;

/**
 * 绘本工具类
 */
public class PictureBookUtils {

    /**
     * 获取书的下载进度
     * @param context
     * @param pictureBook
     * @return 书的下载进度，0-100之间，如果返回-1就是查询数据错误
     */
    public static int getBookDownloadPercent(Context context, PictureBook pictureBook) {
        // The context is passed as given, since PictureBookDb switches to the application context
        // itself.
        return PictureBookDb.getInstance(context).getBookProgress(pictureBook);
    }


    /**
     * 书下载完成
     * @param context
     * @param pictureBook
     */
    public static void pictureBookDownloadComplete(Context context, PictureBook pictureBook) {
        // Storing 100 takes the book out of the unfinished count used by isUnCompleteTask.
        PictureBookDb.getInstance(context.getApplicationContext()).saveOrUpdate(pictureBook, 100);
    }


    /**
     * 检查书未完的任务
     * @param context
     * @param pictureBook
     */
    public static void checkBookUnComplete(Context context, PictureBook pictureBook) {
        int[] resource = PictureBookCheck.getInstance().getBookResourceAndComplete(pictureBook);
        int progress = 0;
        if (resource != null) {
            // Float division then truncation, so 2 of 3 files gives 66, not 67; a book with no
            // URLs stays at 0.
            progress = (int) ((float) resource[1] / resource[0] * 100f);
        }
        // Only progress changes if a row already exists; the stored total stays as first saved.
        PictureBookDb.getInstance(context.getApplicationContext()).saveOrUpdate(pictureBook, progress);
    }


    /**
     * 查询是否有未完成任务
     * @param context
     * @return
     */
    public static boolean isUnCompleteTask(Context context) {

        return PictureBookDb.getInstance(context.getApplicationContext()).isUnCompleteTask();

    }


}
