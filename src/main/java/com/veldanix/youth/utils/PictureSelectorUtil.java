/*
 * Launches the PictureSelector library's gallery or camera. Both deliver their result to the
 * activity's onActivityResult under PictureConfig.CHOOSE_REQUEST, so one handler there serves
 * both. The gallery path picks a single image, crops it square under a circular dim layer and
 * compresses it into the app cache directory. The camera path crops and compresses too, and allows
 * video recording.
 */
package com.veldanix.youth.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Description: 调用系统相机选择照片
 */
public class PictureSelectorUtil {

    /**
     * 展示相机或者相册
     */
    public static void showPictureSelector(Activity activity) {
        // Four columns, single selection, a camera tile, no GIFs, a fixed 1:1 crop frame with
        // rotate and zoom, quality 60 compression with a minimum size of 100, and compression run
        // synchronously.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(1) // 单选
                .previewImage(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(true)
                .isCamera(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)      //是否显示uCrop工具栏，默认不显示
                .isGif(false)
                .compressSavePath(activity.getCacheDir().getAbsolutePath())
                .freeStyleCropEnabled(false)     //是否拖动
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(60)
                .minimumCompressSize(100)
                .synOrAsy(true)  // 同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 打开相机
     */
    public static void openCamera(Activity activity) {
        // ofAll allows both photos and videos; recording stops at 10 * 60 = 600 seconds. It uses
        // the same request code as the gallery, so results arrive the same way.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofAll())
                .cropCompressQuality(60)
                .minimumCompressSize(100)
                .enableCrop(true)
                .compress(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .circleDimmedLayer(true)
                .recordVideoSecond(10 * 60)//录制时长
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
