/*
 * Maps the picture and audio URLs of each picture book page to files in a per-book folder on
 * external storage, and checks which of those files exist. One lazily created instance owns the
 * root folder and creates it when the instance is built. A book folder is that root plus the book
 * id. A file inside it is named by the URL text from its last slash onward. The existence check
 * drives the completeness test, the total-and-done counts and the list of URLs still to fetch, and
 * an empty URL always counts as present.
 */
package com.veldanix.youth.ui.picturebook.download;

import android.os.Environment;
import android.text.TextUtils;

import com.veldanix.youth.model.entity.reading.BookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureBookCheck {

    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares one root
     * folder.
     */
    private static PictureBookCheck pictureBookCheck;

    /**
     * Root that every book folder sits under; set once in the constructor and never changed.
     */
    private File mSaveFile;

    public static PictureBookCheck getInstance() {
        if (pictureBookCheck == null) {
            pictureBookCheck = new PictureBookCheck();
        }
        return pictureBookCheck;
    }


    private PictureBookCheck() {
        // The root is built under the external storage directory; mkdirs also creates any missing
        // parent folders.
        mSaveFile = new File(Environment.getExternalStorageDirectory() + File.separator + "meten" + File.separator + "youth");
        if (!mSaveFile.exists()) {
            mSaveFile.mkdirs();
        }
    }

    private String getSaveFilePath() {
        return mSaveFile.getAbsolutePath();
    }


    /**
     * 创建保存的文件夹
     *
     * @param bookId
     * @return
     */
    public File getSaveBookAndCreateDir(int bookId) {
        // Same path as getSaveBookDir, but the folder and its parents are created when absent, so
        // files can be written into it right away.
        File file = getSaveBookDir(bookId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 书的保存路径
     *
     * @param bookId
     * @return
     */
    public File getSaveBookDir(int bookId) {
        // Only builds the path; nothing is created, so the folder may not exist yet.
        return new File(mSaveFile, String.valueOf(bookId));
    }


    /**
     * 获取文件名
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        // Keeps the leading slash, so "a/b/p1.jpg" gives "/p1.jpg"; File(parent, child) still
        // places that name directly inside the book folder.
        return url.substring(url.lastIndexOf("/"), url.length());
    }


    /**
     * 获取文件的本地保存路径
     *
     * @param bookId
     * @param url
     * @return
     */
    public File getLocalResourceUrl(int bookId, String url) {
        // No URL means no local file, so callers get null rather than a path.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
       String fileName = getFileName(url);

        return new File(getSaveBookDir(bookId), fileName);
    }


    /**
     * 检查文件是否存在
     *
     * @param bookId
     * @param url
     * @return
     */
    public boolean checkFileExists(int bookId, String url) {
        // An empty URL names nothing to download, so it counts as present; this keeps pages
        // without audio from looking incomplete.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Same name rule as getFileName, so what is checked here matches the path
        // getLocalResourceUrl returns.
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        File file = new File(getSaveBookDir(bookId), fileName);

        if (file.exists()) {
            return true;
        }
        return false;
    }


    /**
     * Empty URLs count as present (checkFileExists), so a page needs only the files it names.
     */
    private boolean checkBooPage(int bookId, BookPage bookPage) {
        // A null page has nothing to fetch and is treated as complete.
        if (bookPage == null) {
            return true;
        }

        if (!checkFileExists(bookId, bookPage.getPictureUrl())) {
            return false;
        }

        if (!checkFileExists(bookId, bookPage.getAudioUrl())) {
            return false;
        }
        return true;
    }


    /**
     * 检测书的资源是否完整
     *
     * @param pictureBook
     * @return
     */
    public boolean checkBookResourceFull(PictureBook pictureBook) {
        // A null book yields false, but a book with no pages yields true because there is nothing
        // to fetch.
        if (pictureBook == null) {
            return false;
        }
        if (pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
            return true;
        }
        for (BookPage bookPage : pictureBook.getItems()) {
            // Stops at the first page with a missing file instead of checking the rest.
            if (!checkBooPage(pictureBook.getId(), bookPage)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取图书的资源总数量
     *
     * @param pictureBook
     * @return
     */
    public int getBookResourceSize(PictureBook pictureBook) {
        // Counts only non-empty URLs; a book with no pages gives 0 instead of null.
        List<String> resource = getBookResource(pictureBook);
        if (resource == null) {
            return 0;
        }
        return resource.size();
    }


    /**
     * 获取书的总资源数量和下载完成数
     *
     * @param pictureBook
     * @return
     */
    public int[] getBookResourceAndComplete(PictureBook pictureBook) {
        List<String> resource = getBookResource(pictureBook);
        // Null when there is nothing to count, which also keeps callers from dividing by zero;
        // three URLs with two files on disk give {3, 2}, total first.
        if (resource == null || resource.isEmpty()) {
            return null;
        }
        int comNum = 0;
        for (String res : resource) {
            if (checkFileExists(pictureBook.getId(), res)) {
                comNum++;
            }
        }
        return new int[]{resource.size(), comNum};
    }


    /**
     * 获取书的资源
     *
     * @param pictureBook
     * @return
     */
    public List<String> getBookResource(PictureBook pictureBook) {
        // A book with no pages gives null rather than an empty list, so callers must check for
        // null.
        if (pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
            return null;
        }
        List<String> resource = new ArrayList<>();

        for (BookPage bookPage : pictureBook.getItems()) {
            // A page adds up to two entries, picture before audio; duplicate URLs are kept and so
            // count twice.
            if (!TextUtils.isEmpty(bookPage.getPictureUrl())) {
                resource.add(bookPage.getPictureUrl());
            }
            if (!TextUtils.isEmpty(bookPage.getAudioUrl())) {
                resource.add(bookPage.getAudioUrl());
            }
        }
        return resource;
    }


    /**
     * 获取书的需要下载的资源
     *
     * @param pictureBook
     * @return
     */
    public List<String> getDownloadResource(PictureBook pictureBook) {
        // Null for a book with no pages, otherwise a list that is empty once every file is on
        // disk.
        if (pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
            return null;
        }
        List<String> resources = new ArrayList<>();
        for (BookPage page : pictureBook.getItems()) {
            // Empty URLs pass checkFileExists and are never listed; a page whose picture is on
            // disk but whose audio is not adds only the audio URL.
            if (!checkFileExists(pictureBook.getId(), page.getPictureUrl())) {
                resources.add(page.getPictureUrl());
            }
            if (!checkFileExists(pictureBook.getId(), page.getAudioUrl())) {
                resources.add(page.getAudioUrl());
            }
        }

        return resources;
    }


}
