/*
 * Hosts a book list or a video list fragment, chosen by the "from" extra, and lets the user filter
 * it by level. onCreate builds a LevelPresenter with the matching fetch task, shows the list for
 * level -1, hides the level button and requests levels. Fetched levels build a LevelPick popup.
 * Picking a different level replaces the fragment and relabels the button, while fragments report
 * counts through change. Back presses go first to any fragment implementing
 * OnNavigationBackListener.
 */
package com.veldanix.youth.ui.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.LevelCombination;
import com.veldanix.youth.network.taskimp.GetLevelTaskImp;
import com.veldanix.youth.network.taskimp.GetLevelTaskImp2;
import com.veldanix.youth.ui.picturebook.list.BooksFragment;
import com.veldanix.youth.ui.video.VideoListFragment;

import java.util.List;

//绘本、视频级别选择
public class LevelPickActivity extends BaseActivity implements LevelContract.View,OnNumChangeListener {
    /**
     * Values stored under the "from" extra. If the extra is missing, onCreate falls back to the
     * book list.
     */
    public static final int COME_FROM_BOOK = 0;
    public static final int COME_FROM_VIDEO = 1;

    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LevelPickActivity.class);
        intent.putExtra("from", COME_FROM_BOOK);
        context.startActivity(intent);

    }
    public static void quickVideoStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LevelPickActivity.class);
        intent.putExtra("from", COME_FROM_VIDEO);
        context.startActivity(intent);

    }

    private int comeFrom=COME_FROM_BOOK;

    private TextView tvTitle;
    private CheckedTextView cbLevel;
    private View btnLevelPick;
    private LevelPick mLevelPick;
    private LevelContract.Presenter mPresenter;
    private LevelCombination mSelectLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_books);
        comeFrom=getIntent().getIntExtra("from",COME_FROM_BOOK);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {

            finish();
        });

        // The toolbar title is blanked because tv_title carries the visible heading.
        getSupportActionBar().setTitle("");

        tvTitle = findViewById(R.id.tv_title);
        btnLevelPick = findViewById(R.id.btn_level_select);
        cbLevel = findViewById(R.id.cb_level);
        // The click does nothing until levels have loaded and mLevelPick exists. The check state
        // of cbLevel follows whether the popup is open.
        btnLevelPick.setOnClickListener(v -> {
            if (mLevelPick != null) {
                if (mLevelPick.isShow()) {
                    mLevelPick.dismiss();
                    cbLevel.setChecked(false);
                } else {
                    mLevelPick.show(v);
                    cbLevel.setChecked(true);
                }
            }
        });

        if (comeFrom==COME_FROM_BOOK){
            tvTitle.setText("我的书架");
            // The presenter's constructor calls setPresenter on this activity, which is how
            // mPresenter is set before getLevel runs below.
            new LevelPresenter(this,new GetLevelTaskImp());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, BooksFragment.newInstance(-1)).commit();
        }else {
            tvTitle.setText("视频");
            new LevelPresenter(this,new GetLevelTaskImp2());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, VideoListFragment.newInstance(-1)).commit();
        }
        // The button stays hidden until change or a pick calls updateCbLevel, which shows it
        // again.
        btnLevelPick.setVisibility(View.GONE);
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        mPresenter.getLevel();

    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments=getSupportFragmentManager().getFragments();
        boolean flag=true;
        // Every fragment that implements the listener gets onBack. The default back runs only when
        // none does, so such a fragment fully owns the back press.
        for (Fragment fragment:fragments) {
            if (fragment instanceof OnNavigationBackListener){
                flag=false;
                ((OnNavigationBackListener) fragment).onBack();
            }
        }

        if (flag){
            super.onBackPressed();
        }
    }

    @Override
    public void change(int num) {
        btnLevelPick.setVisibility(View.VISIBLE);
        if (mSelectLevel == null) {
            updateCbLevel("全部", num);
        } else {
            updateCbLevel(mSelectLevel.getLevel().getName(), num);
        }
    }

    @Override
    public void getLevelSucceed(List<LevelCombination> levelList) {
        hideProgressDialog();
        // A null or empty result leaves no popup, so the level button then does nothing.
        if (levelList == null || levelList.isEmpty()) {
            mLevelPick = null;
        } else {
            mLevelPick = new LevelPick(this, levelList);
            mLevelPick.setOnLevelPickListener(levelCombination -> {
                // Levels are compared by id, so picking the current level again does nothing. The
                // first pick always applies, even "all" with id -1, which reloads the unfiltered
                // list.
                if (mSelectLevel == null || mSelectLevel.getLevel().getId() != levelCombination.getLevel().getId()) {
                    mSelectLevel = levelCombination;
                    BaseFragment fragment;
                    if (comeFrom==COME_FROM_BOOK){
                        fragment = BooksFragment.newInstance(mSelectLevel.getLevel().getId());
                    }else {
                        fragment = VideoListFragment.newInstance(mSelectLevel.getLevel().getId());
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
                    updateCbLevel(mSelectLevel.getLevel().getName(), mSelectLevel.getQuantity());
                }
            });
            // Whether closed by an outside touch or by a pick, the popup unchecks the level button
            // when dismissed.
            mLevelPick.setOnDismissListener(()->{
                cbLevel.setChecked(false);
            });
        }
    }

    @Override
    public void getLevelFailure(String errorMsg) {
        hideProgressDialog();
        // The bar stays until Retry is tapped. Retry shows a progress dialog, asks again and
        // closes the bar; another failure shows a new bar.
        Snackbar bar = Snackbar.make(findViewById(R.id.layout_content), "获取级别失败，将不能进行级别筛选", Snackbar.LENGTH_INDEFINITE);
        bar.setAction("重试", v -> {
            showProgressDialog("获取级别中....");
            mPresenter.getLevel();
            bar.dismiss();
        });
        bar.show();

    }


    /**
     * Both format strings take the level name first, then the count.
     */
    private void updateCbLevel(String levelName, int num) {
        btnLevelPick.setVisibility(View.VISIBLE);
        String description;
        if (comeFrom==COME_FROM_BOOK){
            description=getResources().getString(R.string.picture_level_description, levelName, num);
        }else{
            description=getResources().getString(R.string.video_level_description, levelName, num);
        }
       cbLevel.setText(description);
    }

    @Override
    public void setPresenter(LevelContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
