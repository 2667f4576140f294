/*
 * Shows a list of question-and-answer items, loading them through a presenter and switching a
 * multi-state view between progress, content, empty and error. Attaching creates a
 * QuestionPresenter, which hands itself back through setPresenter before the view exists;
 * detaching tells it to cancel and drop the view. The loaded list is kept in the fragment, so a
 * rebuilt view, such as after returning from the feedback screen, shows it without reloading. A
 * button swaps in a FeedbackFragment on the back stack after asking the host activity to change
 * its title.
 */
package com.veldanix.youth.ui.mine.question;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Question;
import com.veldanix.youth.ui.OnTitleChangeListener;
import com.veldanix.youth.ui.mine.feedback.FeedbackFragment;

import java.util.List;

public class QuestionFragment extends BaseFragment implements QuestionContract.View {

    private MultiStateView multiStateView;
    private MultiStateHelper multiStateHelper;
    private RecyclerView recyclerView;

    /**
     * Last list delivered by the presenter; it outlives the view, and null or empty means the next
     * onViewCreated loads again.
     */
    private List<Question> mQuestions;

    private QuestionContract.Presenter mPresenter;
    /**
     * Set only when the host activity implements the listener, so every use checks it for null.
     */
    private OnTitleChangeListener mOnTitleChange;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnTitleChangeListener){
            mOnTitleChange = (OnTitleChangeListener) context;
        }
        // The presenter's constructor calls setPresenter, so mPresenter is set here; onViewCreated
        // calls mPresenter.get() and would fail without it. A new presenter is made on each
        // attach.
        new QuestionPresenter(this);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Exit slides the view left by its measured width; enter slides it in from the right by
        // the screen width, as the new view has not been measured yet.
        if (!enter) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), android.view.View.TRANSLATION_X, 0, -getView().getMeasuredWidth());
            animator.setDuration(400);
            return animator;
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), android.view.View.TRANSLATION_X, getResources().getDisplayMetrics().widthPixels, 0);
            animator.setDuration(400);
            return animator;
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDivider());

        view.findViewById(R.id.btn_feedback).setOnClickListener(v -> {
            if (mOnTitleChange != null){
                mOnTitleChange.title("帮助与反馈");
            }
            // The feedback screen replaces this one inside fragment_content and goes on the back
            // stack, so Back brings this fragment back with its cached list;
            // commitAllowingStateLoss lets the click commit even after state has been saved.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, new FeedbackFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        });

        if (mQuestions == null || mQuestions.isEmpty()) {
            multiStateHelper.showProgress();
            mPresenter.get();
        } else {
            // The cached list is shown directly; the new state helper starts on loading, so
            // switch it to the content.
            multiStateHelper.showContent();
            recyclerView.setAdapter(new QuestionAdapter(mQuestions));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending request and clears the presenter's view reference, so a late result
        // no longer reaches this fragment.
        mPresenter.onDestroy();
    }

    @Override
    public void getSucceed(List<Question> result) {
        // The result is kept even when null or empty, which leaves the next view creation loading
        // again.
        mQuestions = result;
        if (result == null || result.isEmpty()){
            multiStateHelper.showEmpty("没有常见的问题可供选择");
        } else {
            multiStateHelper.showContent();
            recyclerView.setAdapter(new QuestionAdapter(result));
        }
    }

    @Override
    public void getFailure(String msg) {
        // The error view's click handler retries: it goes back to progress and asks the presenter
        // again, so the outcome again arrives through getSucceed or getFailure.
        multiStateHelper.showErrorState(msg, v -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Inner rather than static so it can use the fragment's getLayoutInflater; it binds each
     * question's text to the title view and its answer to the content view.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {

        private List<Question> mQuestions;

        public QuestionAdapter(List<Question> questions) {
            mQuestions = questions;
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = getLayoutInflater().inflate(R.layout.item_question, parent, false);
            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            Question question = mQuestions.get(position);
            holder.tvTitle.setText(question.getQuestion());
            holder.tvContent.setText(question.getAnswer());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of a NullPointerException.
            return mQuestions == null ? 0 : mQuestions.size();
        }
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;

        public QuestionViewHolder(android.view.View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_faq_title);
            tvContent = itemView.findViewById(R.id.tv_faq_content);
        }
    }

    /**
     * Inner because its offsets are converted with the fragment's activity when it is constructed,
     * so it must be created while attached, as it is in onViewCreated.
     */
    class MyItemDivider extends RecyclerView.ItemDecoration {

        private int divider = DensityUtils.dip2px(getActivity(), 30);
        private int firstTop = DensityUtils.dip2px(getActivity(), 25);

        @Override
        public void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
            // Worked example: the first row gets firstTop (from 25) above and divider (from 30)
            // below; every other row gets only divider below. A view with no adapter position (-1)
            // takes the else branch.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = firstTop;
                outRect.bottom = divider;
            } else {
                outRect.bottom = divider;
            }
        }
    }
}
