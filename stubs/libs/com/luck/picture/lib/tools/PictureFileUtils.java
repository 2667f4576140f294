// Replacement of PictureSelector 2.x's PictureFileUtils (com.luck.picture.lib.tools), written for this
// project from the app's calls (ModifyProfileTaskImp).
package com.luck.picture.lib.tools;

import android.content.Context;

import com.luck.picture.lib.PictureSelector;

import java.io.File;

public class PictureFileUtils {

    /** Deletes the files the selector made: camera shots, gallery copies and compressed copies. */
    public static void deleteCacheDirFile(Context context) {
        deleteOwnFiles(PictureSelector.getPictureDir(context));
        deleteOwnFiles(context.getCacheDir());
    }

    private static void deleteOwnFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith(PictureSelector.FILE_PREFIX)) {
                file.delete();
            }
        }
    }
}
