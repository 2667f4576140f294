// Replacement of PictureSelector 2.x (com.luck.picture.lib), written for this project from the app's
// calls (utils/PictureSelectorUtil, PersonDetailsActivity): instead of its own picker screens it opens
// the system's gallery (ACTION_PICK) or camera (MediaStore.ACTION_IMAGE_CAPTURE) for a result, and
// obtainMultipleResult turns that result into the picked picture as a file, compressed when asked.
// The camera writes into <cache>/picture/ through the FileProvider "<package>.pictureFileProvider"
// (declared in the manifest, paths in stubs/res/xml/picture_file_paths.xml).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** Every file the selector makes starts with this. */
    public static final String FILE_PREFIX = "PictureSelector_";

    /** The request last started: its options and, for the camera, the file the photo goes to. */
    static PictureSelectionModel sLastRequest;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored here and the system gallery opens unfiltered, unlike PictureSelector,
     * which shows only media of that kind.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    /**
     * mimeType is ignored here, unlike PictureSelector, which records it for the camera.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /**
     * The picture the result intent of the last request brings (at most one); empty when there is
     * none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (sLastRequest != null) {
            LocalMedia media = sLastRequest.readResult(data);
            if (media != null) result.add(media);
        }
        return result;
    }

    /** Where the selector keeps camera shots and gallery copies: <cache>/picture. */
    public static File getPictureDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }
}
