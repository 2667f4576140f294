// Replacement of PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib), written for this
// project from the app's calls (utils/PictureSelectorUtil): the options of one pick and forResult,
// which starts the system's gallery or camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectionModel {

    private final Activity mActivity;
    private final Context mAppContext;
    private final boolean mCamera;
    private File mCameraFile;
    private String mSuffix = ".jpg";
    private boolean mCompress;
    private String mCompressSavePath;
    private int mCompressQuality = 90;
    private int mMinimumCompressSizeKb;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        mCamera = camera;
    }

    /** Suffix of the files made, e.g. ".JPEG". */
    public PictureSelectionModel imageFormat(String suffix) {
        mSuffix = suffix;
        return this;
    }

    /** Re-encode the picture as JPEG when it is larger than minimumCompressSize. */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        mCompressSavePath = path;
        return this;
    }

    /** JPEG quality of the compressed copy (0-100). */
    public PictureSelectionModel cropCompressQuality(int quality) {
        // This quality is used for the compressed copy here, while in PictureSelector it sets the
        // quality of the cropped output.
        mCompressQuality = quality;
        return this;
    }

    /** In KB: smaller pictures are left as they are. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        mMinimumCompressSizeKb = kb;
        return this;
    }

    // Options of the library's own picker, cropper and recorder screens; the system's gallery and
    // camera used here have none of them, so they are taken and left alone.

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    /**
     * Only one picture ever comes back here, even where the library would let several be picked.
     */
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean eggs) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean drag) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /** Opens the system's camera or gallery; the answer comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            mCameraFile = newFile(PictureSelector.getPictureDir(mAppContext));
            Uri output = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".pictureFileProvider", mCameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        PictureSelector.sLastRequest = this;
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** The picture this request brought back, or null. */
    LocalMedia readResult(Intent data) {
        File file;
        if (mCamera) {
            file = mCameraFile;
        } else if (data != null && data.getData() != null) {
            file = copyToCache(data.getData());
        } else {
            return null;
        }
        if (file == null || !file.isFile()) return null;
        LocalMedia media = new LocalMedia(file.getAbsolutePath());
        if (mCompress && file.length() > mMinimumCompressSizeKb * 1024L) {
            compress(file, media);
        }
        return media;
    }

    /** A gallery pick is copied into the cache (a file:// answer is used where it is). */
    private File copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = newFile(PictureSelector.getPictureDir(mAppContext));
        try (InputStream in = mAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private void compress(File file, LocalMedia media) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bitmap == null) return;
        File dir = mCompressSavePath != null ? new File(mCompressSavePath) : PictureSelector.getPictureDir(mAppContext);
        File out = new File(dir, PictureSelector.FILE_PREFIX + System.currentTimeMillis() + "_compress.jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // The picture is re-encoded at its full size, with no scaling down as in the library's
            // own compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, mCompressQuality, stream);
            media.setCompressPath(out.getAbsolutePath());
            media.setCompressed(true);
        } catch (IOException e) {
            out.delete();
        }
    }

    private File newFile(File dir) {
        return new File(dir, PictureSelector.FILE_PREFIX + System.currentTimeMillis() + mSuffix);
    }
}
