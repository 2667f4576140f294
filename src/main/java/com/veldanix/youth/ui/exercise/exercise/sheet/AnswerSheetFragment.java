/*
 * Shows a grid of question numbers colored by answer state and lets the user submit the exercise.
 * During an exercise the sheet arrives through the activity-scoped SheetViewModel; in show-only
 * mode it is loaded through the presenter instead. Grid taps and the sheet closing are reported to
 * the host activity when it implements OnAnswerSheetListener. Submitting either commits at once or
 * first asks for confirmation; a successful commit opens the completion dialog and posts an
 * ExerciseStateEvent.
 */
package com.veldanix.youth.ui.exercise.exercise.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.ui.exercise.exercise.SheetViewModel;
import com.veldanix.youth.utils.AppDtaUtils;
import com.veldanix.youth.utils.UmengUtils;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerSheetFragment extends BaseFragment implements AnswerSheetContract.View {
    private GridView gridView;
    private View btnCommit;
    private TextView tvNum, tvRate,tvExerciseName;
    private Exercise mExercise;
    private int mPageId;
    private Adapter mAdapter;
    /**
     * When true, the commit button is hidden because the exercise has already been submitted.
     */
    private boolean isComplete = false;
    /**
     * Show-only mode hides the commit button and loads the sheet through the presenter instead of
     * the shared ViewModel.
     */
    private boolean isOnlyShow = false;
    private AnswerSheetContract.Presenter mPresenter;
    private SheetViewModel mSheetViewModel;
    private ViewAnswerSheet mViewAnswerSheet;
    private MultiStateHelper multiStateHelper;
    private OnAnswerSheetListener mOnAnswerSheetListenr;
    private int exerciseId;

    /**
     * The id is taken from the exercise when one is given; the exercise may be null.
     */
    public static AnswerSheetFragment newInstance(boolean isComplete, @Nullable Exercise exercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putBoolean("isComplete", isComplete);
        AnswerSheetFragment fragment = new AnswerSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No exercise is stored here, so onAttach reads the id from the exerciseId argument.
     */
    public static AnswerSheetFragment newInstanceToShow(int exerciseId) {
        Bundle bundle = new Bundle();
        bundle.putInt("exerciseId", exerciseId);
        bundle.putBoolean("isOnlyShow", true);
        AnswerSheetFragment fragment = new AnswerSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Grid selection and hide notices work only when the host activity implements
        // OnAnswerSheetListener.
        if (context instanceof OnAnswerSheetListener) {
            mOnAnswerSheetListenr = (OnAnswerSheetListener) context;
        }
        mExercise = getArguments().getParcelable("exercise");
        if (mExercise != null) {
            exerciseId = mExercise.getId();
        }else{
            exerciseId = getArguments().getInt("exerciseId");
        }
        mPageId = getArguments().getInt("pageId");
        isComplete = getArguments().getBoolean("isComplete");
        isOnlyShow = getArguments().getBoolean("isOnlyShow",false);
        // The presenter constructor calls setPresenter, which assigns mPresenter. The guard keeps
        // an existing presenter when the fragment is attached again, and attach then rebinds this
        // view, which onDestroy had cleared.
        if (mPresenter == null) {
            new AnswerSheetPresenter(this, exerciseId);
        }
        mPresenter.attach(this);
        // Scoping the ViewModel to the activity lets this fragment see the answers that other
        // fragments in the same activity save through saveAnswerSheet.
        mSheetViewModel = ViewModelProviders.of(getActivity()).get(SheetViewModel.class);
        mSheetViewModel.viewAnswerSheet.observe(this, viewAnswerSheet -> {
            mViewAnswerSheet = viewAnswerSheet;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The observer can fire while no view exists; in that case only the field and the
            // adapter are updated.
            if (getView() != null) {
                updateUi();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        multiStateHelper.showContent();
        tvNum = view.findViewById(R.id.tv_answer_num);
        tvRate = view.findViewById(R.id.tv_complete_rate);
        gridView = view.findViewById(R.id.gridView);
        btnCommit = view.findViewById(R.id.btn_commit);
        tvExerciseName = view.findViewById(R.id.tv_exercise_name);
        // Analytics receive the lesson and class ids, or -1 for both when no exercise object was
        // passed.
        btnCommit.setOnClickListener(v -> {
            commitSheet();
            if (mExercise != null) {
                UmengUtils.btnAnswerSheetSubmit(getActivity(), mExercise.getLessonId(), mExercise.getClassId());
            } else {
                UmengUtils.btnAnswerSheetSubmit(getActivity(), -1, -1);
            }
        });
        mAdapter = new Adapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (mOnAnswerSheetListenr != null) {
                mOnAnswerSheetListenr.select(position);
            }
        });
        if (isComplete) {
            btnCommit.setVisibility(View.GONE);
        } else {
            btnCommit.setVisibility(View.VISIBLE);
        }
        // This check comes after the isComplete branch, so show-only mode hides the button even
        // when isComplete is false. The progress state remains until getSheetSucceed or
        // getSheetFailure is called.
        if (isOnlyShow){
            btnCommit.setVisibility(View.GONE);
            multiStateHelper.showProgress();
            mPresenter.get();
        }
    }

    private void updateUi() {
        if (mViewAnswerSheet == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // The answered count is right plus wrong over the total, for example 6 of 10.
        tvNum.setText(getString(R.string.exercise_sheet_num, mViewAnswerSheet.getRightAnswerCount() + mViewAnswerSheet.getWrongAnswerCount(), mViewAnswerSheet.getTotalQuestionCount()));
        // The accuracy label fills {0} with the value AppDtaUtils.getSheetPercent derives from the
        // sheet's accuracy percent.
        String percent = MessageFormat.format("正确率  {0}%", AppDtaUtils.getSheetPercent(mViewAnswerSheet.getAccuracyPercent()));
        tvRate.setText(percent);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        tvExerciseName.setText(mViewAnswerSheet.getExerciesName());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This nulls the presenter's view and cancels its tasks, so replies that arrive after
        // detaching are dropped. The host is then told the sheet is hidden and the listener
        // reference is released.
        mPresenter.onDestroy();
        if (mOnAnswerSheetListenr != null) {
            mOnAnswerSheetListenr.sheetHide();
        }
        mOnAnswerSheetListenr = null;
    }

    /**
     * 检查是否已经全部完成并提交
     */
    private void commitSheet() {
        // A complete sheet is committed at once; otherwise the commit runs only if the user
        // confirms in CommitAlertDialog. In both paths the progress dialog is shown first and is
        // closed in commitSucceed or commitFailure.
        if (mPresenter.checkComplete(mViewAnswerSheet)) {
            showProgressDialog("交卷中...");
            mPresenter.commit();
        } else {
            CommitAlertDialog.newInstance().setOnConfirmListener(v -> {
                showProgressDialog("交卷中...");
                mPresenter.commit();
            }).show(getFragmentManager(), "alert");
        }

    }

    @Override
    public void getSheetSucceed(ViewAnswerSheet viewAnswerSheet) {
        multiStateHelper.showContent();
        mViewAnswerSheet = viewAnswerSheet;
        updateUi();
    }

    @Override
    public void getSheetFailure(String message) {
        // The retry action in the error state shows progress again and repeats the load.
        multiStateHelper.showErrorState(message,view->{
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

    @Override
    public void commitSucceed() {
        hideProgressDialog();
        CompletePageDialog.newInstance(exerciseId).show(getFragmentManager(), "page");
        ExerciseStateEvent event = new ExerciseStateEvent(exerciseId, ExerciseStatus.FINISH.value());
        // The right rate here is right answers over all questions, unlike the server-side accuracy
        // percent; with no sheet loaded yet it keeps its default.
        if (mViewAnswerSheet != null) {
            // The cast comes before the division, so this is float division: 3 right out of 5
            // gives 0.6.
            event.rightRate = (float) mViewAnswerSheet.getRightAnswerCount() / mViewAnswerSheet.getTotalQuestionCount();
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void commitFailure(String message) {
        hideProgressDialog();
        showTaostCenter(message);
    }

    @Override
    public void setPresenter(AnswerSheetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the total number of questions, not the number of answers, so unanswered
            // questions still get a cell.
            return mViewAnswerSheet == null ? 0 : mViewAnswerSheet.getTotalQuestionCount();
        }

        @Override
        public AnswerSheet getItem(int position) {
            // Assumes a sheet is loaded, which getCount ensures by returning 0 until it is.
            List<AnswerSheet> answerSheets = mViewAnswerSheet.getViewAnswerSheets();
            // no answers saved yet
            if (answerSheets == null) {
                return null;
            }
            for (AnswerSheet answerSheet : answerSheets) {
                // Grid positions start at 0 and sortNum starts at 1, so position 0 shows the
                // answer with sortNum 1. The list is scanned linearly for each cell.
                if (answerSheet.getSortNum() == position + 1) {
                    return answerSheet;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid supplies one and inflates a new cell
            // otherwise.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.textview_sheet, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_num);
            textView.setText(String.valueOf(position + 1));
            AnswerSheet answerSheet = getItem(position);
            // No answer shows the undone style. A subjective question, meaning a flag above 0,
            // gets its own style whatever its result. Any other answer shows correct or error with
            // white text.
            if (answerSheet == null) {
                textView.setBackgroundResource(R.drawable.answer_undo);
                textView.setTextColor(getResources().getColor(android.R.color.black));
            } else if (answerSheet.getIsSubjectiveQuestion() > 0) {
                textView.setBackgroundResource(R.drawable.answer_subjectivet);
                textView.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                if (answerSheet.getResultType() == AnswerSheet.CORRECT) {
                    textView.setBackgroundResource(R.drawable.answer_correct);
                } else {
                    textView.setBackgroundResource(R.drawable.answer_error);
                }
                textView.setTextColor(getResources().getColor(android.R.color.white));
            }

            return convertView;
        }
    }

    public interface OnAnswerSheetListener {
        void select(int position);

        void sheetHide();
    }
}
