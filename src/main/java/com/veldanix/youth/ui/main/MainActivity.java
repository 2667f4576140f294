/*
 * Hosts the app's main screen. A normal launch covers the layout with a start page fragment and
 * refreshes the token, and the three tabs are built only when the start page calls pageFinish. A
 * launch through quickStart skips the start page and builds the tabs at once. pageFinish sends a
 * user who is not logged in to the login screen; otherwise it registers the user id with analytics
 * and push and sets up the tab host. The presenter is created in onCreate and handed back through
 * setPresenter, and back presses go through DoubleClickExitHelper.
 */
package com.veldanix.youth.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.widget.FragmentTabHost2;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.updateplugin.AppUpdateUtils;
import com.veldanix.youth.ui.homepage.HomepageFragment;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.mine.MineFragment;
import com.veldanix.youth.ui.practice.PracticeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainContract.View, StartPageFragment.OnStartPageListener {

    public static final int REQUEST_CODE_PERMISSION = 234;

    private FragmentTabHost2 tabHost;
    /**
     * The image and name arrays are indexed together by getTabView, and positions 0 to 2 match the
     * three tabs added in pageFinish.
     */
    private final int[] mTabImages = {R.drawable.tab_homepage, R.drawable.tab_exercise, R.drawable.tab_mine};
    private final String[] mTabNames = {"课程", "练习", "我的"};

    private MainContract.Presenter mPresenter;
    private DoubleClickExitHelper mDoubleClickExitHelper;

    /**
     * 是否显示启动页面
     */
    public boolean isShowStartPage = true;

    /**
     * Sets the extra to false so onCreate skips the start page and builds the tabs straight away.
     */
    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("isShowStartPage", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter constructor assigns mPresenter through setPresenter, which refreshToken
        // below depends on.
        new MainPresenter(this);
        // The default of true means any intent without this extra shows the start page.
        isShowStartPage = getIntent().getBooleanExtra("isShowStartPage", true);
        if (isShowStartPage) {
            // The start page is put into android.R.id.content, so it covers the layout while the
            // tabs are not built yet.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StartPageFragment()).commit();
            mPresenter.refreshToken();
        } else {
            pageFinish();
        }
        // Runtime permission checks exist only from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.initPermission();
        }
        // The update check runs on every onCreate, whether or not the start page is shown.
        checkUpdata();
    }

    @Override
    public void pageFinish() {
        // Returning here means the exit helper is never created, so onBackPressed does nothing on
        // this activity in that case.
        if (!AccountManger.isLogin()) {
            LoginActivity.quickStart(this);
            return;
        }
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        int userId = AccountManger.getUserInfo().getId();
        //记录用户登录
        MobclickAgent.onProfileSignIn(String.valueOf(userId));
        JPushInterface.setAlias(this, userId, String.valueOf(userId));
        // The activity may have been closed during the start page wait, so the tabs are set up
        // only while it is still alive.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The tab tags "0" to "2" follow the same positions that getTabView uses for the icon and
        // name.
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator(getTabView(0)), HomepageFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getTabView(1)), PracticeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(getTabView(2)), MineFragment.class, null);
    }


    @Override
    public void onBackPressed() {
        // There is no super call, so the default back behaviour never runs; before pageFinish
        // creates the helper, back does nothing.
        if (mDoubleClickExitHelper != null) {
            mDoubleClickExitHelper.evnet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private View getTabView(int position) {
        // Inflated with no parent, so each call returns a new, detached indicator view.
        View view = getLayoutInflater().inflate(R.layout.tabhost_content, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageResource(mTabImages[position]);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(mTabNames[position]);
        return view;
    }


    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        // Collects the permissions that are not yet granted; the request is made only when at
        // least one of the four is missing.
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        if (!toApplyList.isEmpty()) {
            requestPermissions(permissions, 101);
        }
    }

    /**
     * 检测更新
     */
    public void checkUpdata() {
        AppUpdateUtils.updateByWifi();
    }

}
