/*
 * Shows a two-item dialog for changing the avatar: the first item opens the picture selector and
 * the second opens the camera, both started on the host activity.
 */
package com.veldanix.youth.ui.mine.person;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldanix.youth.utils.PictureSelectorUtil;

/**
 * 修改头像: 从相册选择或拍照; the picked picture comes back to the host activity's
 * onActivityResult.
 */
public class ProfilePickDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("修改头像")
                .setItems(new String[]{"从相册选择", "拍照"}, (dialog, which) -> {
                    // which is the position of the tapped item, so 0 is 从相册选择 and every other
                    // value is 拍照; the Cancel button passes no listener and just closes the
                    // dialog.
                    if (which == 0) {
                        PictureSelectorUtil.showPictureSelector(requireActivity());
                    } else {
                        PictureSelectorUtil.openCamera(requireActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
