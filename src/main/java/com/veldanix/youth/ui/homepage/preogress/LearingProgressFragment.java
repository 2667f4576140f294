/*
 * Shows the learner's progress per level as swipeable cards in a ViewPager, each with the level
 * name, a current-level label, a progress bar and a styled finished/total text. The parent
 * fragment's HomapageViewModel pushes the list through LiveData into getSucceed. That method
 * rebuilds mViews and installs a fresh AZPagerAdapter, which serves pages straight from that list.
 * With more than one level, each page takes 90% of the width with a 15dp margin, so the next card
 * peeks in; a single card fills the pager. Tapping a card opens the learning map for its level.
 */
package com.veldanix.youth.ui.homepage.preogress;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.meten_base.widget.ContentViewPager;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.ui.AllContentActivity;
import com.veldanix.youth.ui.homepage.HomapageViewModel;

import java.util.ArrayList;
import java.util.List;

/***
 *  LeaingProgressFragment  学习进度
 */
public class LearingProgressFragment extends BaseFragment implements ProgressContract.View {

    /**
     * Set only through setPresenter; this fragment never builds a presenter or calls get itself.
     */
    private ProgressContract.Presenter mPresenter;
    /**
     * Pages of the pager in list order; the adapter reads this list directly, so position i shows
     * the card for the i-th LearnProgress.
     */
    private List<View> mViews = new ArrayList<>(2);
    private ContentViewPager viewPager;
    private LearingProgressFragment.AZPagerAdapter mAzPagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learing_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HomapageViewModel homapageViewModel = ViewModelProviders.of(getParentFragment()).get(HomapageViewModel.class);
        // Every LiveData emission replaces all cards, and observing with the view lifecycle owner
        // stops updates once the view is gone.
        homapageViewModel.learnProgressMutableLiveData.observe(getViewLifecycleOwner(), learnProgresses -> getSucceed(learnProgresses));

        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void setPresenter(ProgressContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getSucceed(List<LearnProgress> learnProgresses) {
        // Cleared first so a new result replaces the old pages; a null list leaves it empty, and
        // the new adapter then shows no pages.
        mViews.clear();
        if (null != learnProgresses) {
            if (learnProgresses.size() > 1) {
                // A 15dp gap separates cards only when several are shown side by side; a single
                // card gets none.
                viewPager.setPageMargin(DensityUtils.dip2px(getContext(), 15f));
            } else {
                viewPager.setPageMargin(DensityUtils.dip2px(getContext(), 0f));
            }
            for (LearnProgress learnProgress : learnProgresses) {
                mViews.add(updateUi(learnProgress));
            }
        }

        // Installing a new adapter, rather than notifying the old one, makes the pager drop and
        // re-create every page from the rebuilt mViews.
        mAzPagerAdapter = new LearingProgressFragment.AZPagerAdapter();
        viewPager.setAdapter(mAzPagerAdapter);
    }

    private View updateUi(LearnProgress learnProgress) {
        View layout_learn_progress = card(getLayoutInflater(), learnProgress);
        // Opens the learning map for this card's level, passing getDmpLevelId.
        layout_learn_progress.setOnClickListener(v -> AllContentActivity.quickLearningMap(v.getContext(), learnProgress.getDmpLevelId()));
        return layout_learn_progress;
    }

    /**
     * A level's card (layout_learn_progress) bound to its progress; the learning map lists these too.
     */
    static View card(LayoutInflater inflater, LearnProgress learnProgress) {
        View layout_learn_progress = inflater.inflate(R.layout.layout_learn_progress, null);

        TextView tvName = layout_learn_progress.findViewById(R.id.tv_name);
        TextView tvProgress = layout_learn_progress.findViewById(R.id.tv_progress);
        ProgressBar bar = layout_learn_progress.findViewById(R.id.progress);

        TextView tv_current_label = layout_learn_progress.findViewById(R.id.tv_current_label);
        // INVISIBLE rather than GONE keeps the label's space, so cards with and without it share
        // one layout.
        if (learnProgress.isIsCurrentLevel()) {
            tv_current_label.setVisibility(View.VISIBLE);
        } else {
            tv_current_label.setVisibility(View.INVISIBLE);
        }
        tvName.setText(layout_learn_progress.getResources().getString(R.string.my_course, learnProgress.getLevelName()));
        // The bar's maximum is the total class time and its progress is the finished part; e.g. 3
        // finished of 10 fills it to 3/10.
        bar.setMax(learnProgress.getClassTimeTotal());
        bar.setProgress(learnProgress.getClassTimeFinish());

        String progressStr = layout_learn_progress.getResources().getString(R.string.tv_progress, learnProgress.getClassTimeFinish(), learnProgress.getClassTimeTotal());
        // Both spans below cover index 5 to the end of the formatted text, so the first five
        // characters keep normal size and weight; the string must be at least five characters long
        // or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(progressStr);
        // 部分放大
        style.setSpan(new RelativeSizeSpan(1.2f), 5, progressStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 开始和结束之间 包括开始，不包括结束
        // 部分字体加粗
        style.setSpan(new StyleSpan(Typeface.BOLD), 5, progressStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProgress.setText(style);

        return layout_learn_progress;
    }

    @Override
    public void getFailure(String message) {
        // A failure only raises a centered toast, and the pages already shown stay.
        showTaostCenter(message);
    }

    /**
     * Serves pages from the outer mViews by position and uses each view itself as the page key.
     */
    class AZPagerAdapter extends PagerAdapter {

        public AZPagerAdapter() {
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Returns less than 1 only when there are several pages, leaving 10% of the width for
            // the neighbouring card.
            if (mViews.size() > 1) {
                return 0.9f;
            } else {
                return 1;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's own view: mViews may already hold the next result's pages.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns it as the key, which isViewFromObject matches by
            // identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        //Determines whether a page View is associated with a specific key object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
