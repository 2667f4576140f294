/*
 * Hosts a two-page ViewPager of ExerciseListFragment, with page 0 the unfinished and page 1 the
 * finished exercises, under a row of MyPageTitleView tabs. Tab clicks move the pager, and pager
 * scroll and selection events recolor the tabs, so the two stay in step. The static PAGE_COME_FORM
 * is shared by every caller: the launcher sets it, the two getters derive a per-tab source page id
 * from it, and onDestroy resets it to -1.
 */
package com.veldanix.youth.ui.exercise.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.exercise.list.f.ExerciseListFragment;
import com.veldanix.youth.widget.MyPageTitleView;

/**
 * 作业列表：两个页签，未完成(type 0)和已完成(type 1)，各是一个ExerciseListFragment。
 */
public class ExerciseListActivity extends BaseActivity {

    /**
     * 进入来源页面(统计用)，由启动者在quickStart之后设置，-1表示未知
     */
    public static int PAGE_COME_FORM = -1;

    private static final String[] TITLES = {"未完成", "已完成"};

    /**
     * One view per title, indexed like the pager pages. It is filled in onCreate and read by the
     * page listener and by selectTab.
     */
    private MyPageTitleView[] mTitleViews = new MyPageTitleView[TITLES.length];

    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 从未完成列表进入作业的来源页面id，例如作业列表1020的未完成页签为1021
     */
    public static int getUnCompleteFromPage() {
        // Any value not above 0, including the default -1, gives -1.
        return PAGE_COME_FORM > 0 ? PAGE_COME_FORM + 1 : -1;
    }

    /**
     * 从已完成列表进入作业的来源页面id，例如1020的已完成页签为1022
     */
    public static int getCompleteFromPage() {
        return PAGE_COME_FORM > 0 ? PAGE_COME_FORM + 2 : -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        setBackToolbar();

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With this behavior only the visible page's fragment is resumed, and the other stays
        // started. getItem is asked only for pages the FragmentManager does not already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // 0: 未完成  1: 已完成
                return ExerciseListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });

        LinearLayout layoutTabs = findViewById(R.id.layout_tabs);
        int normal = ContextCompat.getColor(this, R.color.black);
        int selected = ContextCompat.getColor(this, R.color.theme_color);
        for (int i = 0; i < TITLES.length; i++) {
            MyPageTitleView titleView = new MyPageTitleView(this);
            titleView.setText(TITLES[i]);
            titleView.setNormalColor(normal);
            titleView.setSelectedColor(selected);
            final int index = i;
            titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // Zero width with weight 1 gives each tab an equal share of the row.
            layoutTabs.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitleViews[i] = titleView;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动时当前页签渐变为普通色，下一个页签渐变为选中色
                if (position + 1 < mTitleViews.length && positionOffset > 0) {
                    // position is the page on the left of the scroll and positionOffset is the
                    // fraction moved. For example, position 0 at 0.3 fades tab 0 out and tab 1 in
                    // by 0.3. The guard skips the last page, which has no next tab, and the
                    // resting offset of 0.
                    mTitleViews[position].onLeave(position, mTitleViews.length, positionOffset, true);
                    mTitleViews[position + 1].onEnter(position + 1, mTitleViews.length, positionOffset, true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps the colors to their final state once a page settles, after any partial
                // fading.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first page at start raises no onPageSelected, so tab 0 is marked by hand.
        selectTab(0);
    }

    /**
     * Marks the tab at position as selected and every other tab as deselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTitleViews.length; i++) {
            if (i == position) {
                mTitleViews[i].onSelected(i, mTitleViews.length);
            } else {
                mTitleViews[i].onDeselected(i, mTitleViews.length);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the source page, so a later open without a caller-set value reports -1.
        PAGE_COME_FORM = -1;
    }
}
