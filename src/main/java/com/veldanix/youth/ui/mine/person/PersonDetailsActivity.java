/*
 * Shows the signed-in user's profile (photo, Chinese and English name, sex) and sends each row to
 * an edit flow. Changing the photo first secures storage and camera permissions through
 * EasyPermissions, then shows a pick dialog. The picked image comes back in onActivityResult and
 * is uploaded by a lazily made ModifyProfileTask. The English name is edited in
 * ModifyEnameFragment, stacked over layout_content: it posts a ModifyEnameEvent that this
 * activity, registered on EventBus from onCreate to onDestroy, applies to the name row, and on
 * detach calls backFromModifyEnam to restore the title.
 */
package com.veldanix.youth.ui.mine.person;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.model.event.ModifyEnameEvent;
import com.veldanix.youth.model.event.ModifyProfileEvent;
import com.veldanix.youth.network.task.user.ModifyProfileTask;
import com.veldanix.youth.network.taskimp.user.ModifyProfileTaskImp;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.mine.person.modify.ModifyEnameFragment;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 个人信息界面
 */
public class PersonDetailsActivity extends BaseActivity implements OnPersonEventListenr, EasyPermissions.PermissionCallbacks {

    private TextView mTitle;
    private ImageView ivProfile;
    private TextView tvCname;
    private TextView tvEname;
    private TextView tvSex;

    /**
     * Created on the first photo upload and reused for later ones.
     */
    private ModifyProfileTask mTask;

    /**
     * Starts this screen with an explicit intent and no extras, so everything shown is read from
     * AccountManger in onCreate.
     */
    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_details);
        // Paired with the unregister in onDestroy, so modifyEname only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);
        //ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action-bar title; the visible title is the separate mTitle view, which the
        // English-name flow switches.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mTitle = findViewById(R.id.tv_title);
        ivProfile = findViewById(R.id.iv_profile);
        tvCname = findViewById(R.id.tv_c_name);
        tvEname = findViewById(R.id.tv_e_name);
        tvSex = findViewById(R.id.tv_sex);


        //初始化个人信息
        UserInfo user = AccountManger.getUserInfo();
        // With no stored user, the rows are left as the layout set them.
        if (user != null) {
            // No request is made for an empty photo URL; for a non-empty one, the default drawable
            // covers loading, failure and a null result.
            if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                Glide.with(this).load(user.getProfilePhoto())
                        .error(R.drawable.profile_default)
                        .placeholder(R.drawable.profile_default)
                        .fallback(R.drawable.profile_default)
                        .circleCrop()
                        .into(ivProfile);
            }

            tvCname.setText(user.getCnName());
            //如果英文名字为空,显示未设置,并且文字变灰,不可点击
            if (TextUtils.isEmpty(user.getEnName())) {
                tvEname.setEnabled(false);
                tvEname.setText("未设置");
            } else {
                tvEname.setEnabled(true);
                tvEname.setText(user.getEnName());
            }

            // Sex code mapping: 1 gives 男, 2 gives 女, and any other value, e.g. 0, stays 未知.
            String sex = "未知";
            if (user.getSex() == 1) {
                sex = "男";
            } else if (user.getSex() == 2) {
                sex = "女";
            }
            tvSex.setText(sex);
        }

        findViewById(R.id.layout_profile).setOnClickListener(v -> {
            //修改头像 点击
            requestPermisson();
        });
        findViewById(R.id.btn_exit_login).setOnClickListener(v -> {
            //退出登录
            exitLogin();
        });
        findViewById(R.id.layout_modify_password).setOnClickListener(v -> {
            //修改密码
            LoginActivity. quickModifyPasswordStart(PersonDetailsActivity.this);
        });

        findViewById(R.id.layout_modify_e_name).setOnClickListener(v -> {
            //修改英文名
            mTitle.setText("修改英文名字");
            // Added with addToBackStack, so a back press from the toolbar or the system pops the
            // fragment instead of closing this activity, and the fragment's detach then calls
            // backFromModifyEnam.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, new ModifyEnameFragment()).addToBackStack(null).commit();
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted for this request code, runs
        // requestPermisson again through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static final int REQUEST_CODE_PERMISSION = 234;

    /**
     * 申请相关权限
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void requestPermisson() {
        // All three must be held before the pick dialog opens; if any one is missing, the whole
        // set is requested.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_CODE_PERMISSION, perms)
                            .setRationale("修改头像，必须取得相关权限，否则不能修改")
                            .setPositiveButtonText("确定")
                            .build());
        } else {
            new ProfilePickDialog().show(getSupportFragmentManager(), "pick");
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //已经取得相关权限; the picker is shown by requestPermisson (@AfterPermissionGranted) once all are held
    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Permanently denied permissions can no longer be asked for in a dialog, so the user is
        // sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 打开权限设置页面
           new AppSettingsDialog.Builder(this).build().show();
        } else {
            showToast("取得相关权限才能修改头像");
        }
    }


    /**
     * 修改英文名成功 后,调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyEname(ModifyEnameEvent event) {
        // Runs on the main thread and undoes the name-missing branch of onCreate: the row shows
        // the new name and becomes enabled again.
        tvEname.setText(event.eNmae);
        tvEname.setEnabled(true);

    }

    /**
     * 修改头像 后,调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled pick or any other request code
        // is ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            //得到选择的照片
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = list.get(0);
            // Uploads the compressed copy when the picker made one, otherwise the original file.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            File file = new File(path);
            if (mTask == null) {
                mTask = new ModifyProfileTaskImp();
            }
            mTask.modify(file, new OnResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    //修改头像成功
                    EventBus.getDefault().post(new ModifyProfileEvent());
                    // The profile event is posted before this check, so other listeners learn of
                    // the new photo even after this screen is destroyed; only the UI work below is
                    // skipped.
                    if (isDestroyed()) {
                        return;
                    }
                    showToast("头像修改成功！");
                    // The photo is reloaded from the stored user's URL, not from the local file
                    // just uploaded.
                    UserInfo user = AccountManger.getUserInfo();
                    if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                        Glide.with(PersonDetailsActivity.this)
                                .load(user.getProfilePhoto())
                                .error(R.drawable.profile_default)
                                .placeholder(R.drawable.profile_default)
                                .fallback(R.drawable.profile_default)
                                .circleCrop()
                                .into(ivProfile);
                    }
                }

                @Override
                public void onFailure(NetworkError error) {
                    // As in onSuccess, the toast is skipped on a destroyed activity.
                    if (isDestroyed()) {
                        return;
                    }
                    showToast(error.getMessage());
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出登录
     */
    private void exitLogin() {

        //关闭音乐播放界面
        PlayMusicActivity.quickFinish(this);

        //退出音乐
        MusicPlayUtils.exit();

        //清除账号数据
        AccountManger.logout();

        //跳转到登陆界面
        LoginActivity.quickStart(this);

        //关闭person界面
        finish();
    }

    /**
     * Called by ModifyEnameFragment from onDetach, restoring the title that the English-name click
     * replaced.
     */
    @Override
    public void backFromModifyEnam() {
        mTitle.setText("个人信息");
    }
}
