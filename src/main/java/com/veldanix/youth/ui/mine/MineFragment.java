/*
 * Fills the Mine tab with a header from the user AccountManger holds, the unread message count,
 * the count of uncorrected wrong questions and the class names. The two counts and the class names
 * each come from their own request. onViewCreated finds the views, wires the row clicks to other
 * screens and builds the three tasks. refresh reruns everything whenever the fragment becomes
 * visible, either resumed while not hidden or unhidden. The requests run side by side, each writes
 * only its own text view, and all three are cancelled in onDestroyView.
 */
package com.veldanix.youth.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.model.entity.ViewClassItem;
import com.veldanix.youth.model.updateplugin.AppUpdateUtils;
import com.veldanix.youth.network.task.exercise.GetWrongQuantityTask;
import com.veldanix.youth.network.task.user.GetClassItemTask;
import com.veldanix.youth.network.task.user.GetUnReadMsgCountTask;
import com.veldanix.youth.network.taskimp.lesson.GetWrongQuantityTaskImp;
import com.veldanix.youth.network.taskimp.user.GetClassItemTaskImp;
import com.veldanix.youth.network.taskimp.user.GetUnReadMsgCountTaskImp;
import com.veldanix.youth.ui.AllContentActivity;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.ui.mine.person.PersonDetailsActivity;
import com.veldanix.youth.ui.music.list.AlbumListActivity;
import com.veldanix.youth.utils.AppVersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: 个人信息、我的班级、消息（未读数）、错题本（错题数）、常见问题与反馈、检查更新。
 * The header, counts and classes are read again each time the tab is shown, so they follow what
 * was changed on the other screens.
 */
public class MineFragment extends BaseFragment {

    private ImageView ivProfile;
    private TextView tvCname;
    private TextView tvEname;
    private TextView tvClassName;
    private TextView tvMsgNum;
    private TextView tvWrongNum;

    private GetUnReadMsgCountTask mUnReadMsgCountTask;
    private GetWrongQuantityTask mWrongQuantityTask;
    private GetClassItemTask mClassItemTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivProfile = view.findViewById(R.id.iv_profile);
        tvCname = view.findViewById(R.id.tv_c_name);
        tvEname = view.findViewById(R.id.tv_e_name);
        tvClassName = view.findViewById(R.id.tv_class_name);
        tvMsgNum = view.findViewById(R.id.tv_msg_num);
        tvWrongNum = view.findViewById(R.id.tv_wrong_num);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        // The version name is shown through the mine_version string.
        tvVersion.setText(getString(R.string.mine_version, AppVersionUtils.getVersionName(getContext())));

        view.findViewById(R.id.layout_profile).setOnClickListener(v -> PersonDetailsActivity.quickStart(getActivity()));
        view.findViewById(R.id.layout_message).setOnClickListener(v -> AllContentActivity.quickMessage(getActivity()));
        view.findViewById(R.id.layout_wrong).setOnClickListener(v -> WrongQuestionsActivity.quickStartMin(getActivity()));
        view.findViewById(R.id.layout_album).setOnClickListener(v -> AlbumListActivity.quickStart(getActivity()));
        view.findViewById(R.id.layout_question).setOnClickListener(v -> AllContentActivity.quickQuestion(getActivity()));
        // The result comes as the update dialog or a toast (MyToast).
        view.findViewById(R.id.layout_update).setOnClickListener(v -> AppUpdateUtils.update());

        // The tasks are built with the view and cancelled with it in onDestroyView, so each view
        // lifetime has its own set.
        mUnReadMsgCountTask = new GetUnReadMsgCountTaskImp();
        mWrongQuantityTask = new GetWrongQuantityTaskImp();
        mClassItemTask = new GetClassItemTaskImp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment switched by show/hide still gets onResume while hidden, and this check keeps
        // the hidden tab from reloading.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs by hide/show runs no lifecycle callbacks, so becoming visible is caught
        // here.
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // After a log out the tab may still be shown for a moment; there is nobody to show.
        UserInfo user = AccountManger.getUserInfo();
        if (user == null) {
            return;
        }
        tvCname.setText(user.getCnName());
        tvEname.setText(user.getEnName());
        // An empty photo skips the load and leaves the image view as it is.
        if (!TextUtils.isEmpty(user.getProfilePhoto())) {
            Glide.with(this).load(user.getProfilePhoto())
                    .error(R.drawable.profile_default)
                    .placeholder(R.drawable.profile_default)
                    .fallback(R.drawable.profile_default)
                    .circleCrop()
                    .into(ivProfile);
        }

        mUnReadMsgCountTask.get(new OnResultListener<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // For example, 3 unread messages give the mine_unread_msg text with 3, while 0
                // leaves the field blank.
                tvMsgNum.setText(count > 0 ? getString(R.string.mine_unread_msg, count) : "");
            }

            @Override
            public void onFailure(NetworkError error) {
                // A failure blanks the count rather than keeping an old one.
                tvMsgNum.setText("");
            }
        });
        // The book holds the wrong questions not corrected yet.
        mWrongQuantityTask.get(false, new OnResultListener<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // Shown even when the count is 0.
                tvWrongNum.setText(getString(R.string.wrong_total_des, count));
            }

            @Override
            public void onFailure(NetworkError error) {
                tvWrongNum.setText("");
            }
        });
        mClassItemTask.get(new OnResultListener<ViewClassItem>() {
            @Override
            public void onSuccess(ViewClassItem result) {
                // The names keep the item order, and null items count as none.
                List<String> names = new ArrayList<>();
                if (result.getItems() != null) {
                    for (ViewClassItem.ClassItem item : result.getItems()) {
                        names.add(item.getName());
                    }
                }
                // Two classes show as two lines, so A and B become A, a newline, then B. No class
                // at all shows 暂无班级.
                tvClassName.setText(names.isEmpty() ? "暂无班级" : TextUtils.join("\n", names));
            }

            @Override
            public void onFailure(NetworkError error) {
                // On failure the error message takes the place of the class names.
                tvClassName.setText(error.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Results arriving after this would touch views that are gone.
        mUnReadMsgCountTask.cancel();
        mWrongQuantityTask.cancel();
        mClassItemTask.cancel();
    }
}
