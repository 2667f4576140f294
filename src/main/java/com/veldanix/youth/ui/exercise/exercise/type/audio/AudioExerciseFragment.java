/*
 * Shows a single audio question page. A cover image and an audio URL are taken from the question's
 * files into a GSY audio player, and the question text is listed as goal rows. When answering is
 * allowed, the next button stays hidden until playback finishes. It then either saves an answer
 * (with an exercise) or requests a correction (without one) through the presenter. Results come
 * back through the contract's view methods and move on via the host's OnExerciseNextListener. In
 * review mode the button is visible at once and just advances. The shared GSY player follows the
 * fragment's resume, pause, stop and detach.
 */
package com.veldanix.youth.ui.exercise.exercise.type.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionFile;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.ui.exercise.exercise.OnExerciseNextListener;
import com.veldanix.youth.ui.exercise.exercise.type.DoExerciseContract;
import com.veldanix.youth.ui.exercise.exercise.type.DoVideoAudioPlayExercisePresenter;
import com.veldanix.youth.utils.TipVoicePlay;
import com.veldanix.youth.utils.UmengUtils;
import com.veldanix.youth.widget.drawable.GoalDrawable;
import com.veldanix.youth.widget.video.CustomAudioPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Use the {@link AudioExerciseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AudioExerciseFragment extends BaseFragment implements DoExerciseContract.View {


    private OnExerciseNextListener mOnExerciseNextListener;
    private DoExerciseContract.Presenter mPresenter;
    private CustomAudioPlayer audioPlayer;
    private ViewGroup layoutGoal;
    private Button btnNext;
    private Exercise mExercise;
    private QuestionVersionPage mQuestionVersionPage;
    private boolean isCanDo;

    /**
     * Packs the exercise, page and flag into arguments, which onAttach reads back.
     */
    public static AudioExerciseFragment newInstance(
            Exercise exercise,
            QuestionVersionPage question,
            AnswerSheet sheet,
            boolean isCanDo

    ) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putParcelable("exercise", exercise);
        bundle.putBoolean("isCanDo", isCanDo);
        AudioExerciseFragment fragment = new AudioExerciseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public AudioExerciseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_exercise, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host activity implements it; otherwise every advance
        // call is skipped.
        if (context instanceof OnExerciseNextListener) {
            mOnExerciseNextListener = (OnExerciseNextListener) context;
        }
        mExercise = getArguments().getParcelable("exercise");
        mQuestionVersionPage = getArguments().getParcelable("question");
        isCanDo = getArguments().getBoolean("isCanDo");
        // The instance is not kept here because its constructor calls setPresenter, which fills
        // mPresenter.
        new DoVideoAudioPlayExercisePresenter(this, mExercise, mQuestionVersionPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioPlayer = view.findViewById(R.id.audioPlayer);
        layoutGoal = view.findViewById(R.id.layout_goal);
        btnNext = view.findViewById(R.id.btn_next);
        // In answer mode the button appears only after playback ends, from the onAutoComplete
        // callback below.
        if (isCanDo) {
            btnNext.setVisibility(View.GONE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
        btnNext.setOnClickListener(v -> {
            if (isCanDo) {
                // No exercise means the page is being corrected rather than answered.
                if (mExercise == null) {
                    showProgressDialog("更正中...");
                    mPresenter.correct();
                } else {
                    showProgressDialog("提交记录中...");
                    mPresenter.saveAnswer();
                }

                // The submit analytics event fires as soon as the request starts, before its
                // result is known.
                if (mExercise != null) {
                    UmengUtils.btnAnswerSubmit(getActivity(), mExercise.getLessonId(), mExercise.getClassId());
                }

            } else {
                // Review mode: play the tip sound and advance with no answer sheet.
                TipVoicePlay.getInstance(getContext()).playTipAudio();
                if (mOnExerciseNextListener != null) {
                    mOnExerciseNextListener.onNext(null);
                }
            }
        });

        String cover = null, audioUrl = null;
        // A later file of the same type overwrites an earlier one, so the last picture and last
        // audio win; video files are ignored, and a missing type leaves its value null.
        for (QuestionFile file : mQuestionVersionPage.getQuestionVersion().getQuestionFiles()) {

            switch (file.getFileTypes()) {
                case QuestionFile.FILE_PIC:
                    cover = file.getUrl();
                    break;
                case QuestionFile.FILE_VIDEO:
                    break;
                case QuestionFile.FILE_AUDIO:
                    audioUrl = file.getUrl();
                    break;
            }

        }


        ImageView coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover goes into a separate ImageView that the player shows as its thumbnail.
        Glide.with(coverView).load(cover).into(coverView);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(coverView)
                .setUrl(audioUrl)
                .setIsTouchWiget(true)
                .setShowFullAnimation(false)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(mGsySampleCallBack)
                .setRotateViewAuto(false)
                .build(audioPlayer);

        String content = mQuestionVersionPage.getQuestionVersion().getContent();

        dealContent(content);

    }

    /**
     * Rebuilds the goal list from scratch. The text is split on LF or CRLF and blank or
     * whitespace-only lines are skipped. For example, "Listen\r\n\r\n  \nRepeat" yields two rows,
     * "Listen" and "Repeat". Each row uses the same GoalDrawable as its left icon with a 9 dp gap.
     */
    private void dealContent(String content) {
        layoutGoal.removeAllViews();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] texts = content.split("\\r?\\n");
        GoalDrawable goalDrawable = new GoalDrawable(getActivity());
        for (String text : texts) {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                continue;
            }
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.textview_goal, layoutGoal, false);
            textView.setText(text);
            textView.setCompoundDrawables(goalDrawable, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(textView.getContext(), 9));
            layoutGoal.addView(textView);
        }
    }

    /**
     * Only onAutoComplete adds behaviour; every other override just passes through to the base
     * callback.
     */
    private GSYSampleCallBack mGsySampleCallBack = new GSYSampleCallBack() {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            super.onClickStartIcon(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            // In review mode the button is already visible, so this only matters in answer mode.
            btnNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
        }


    };

    @Override
    public void onDetach() {
        super.onDetach();
        mOnExerciseNextListener = null;
        // Releases the presenter, which cancels its requests and drops this view, and stops all
        // GSY players.
        mPresenter.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping pauses playback as well, in the same way as onPause.
        GSYVideoManager.onPause();
    }

    @Override
    public void saveSucceed(AnswerSheet answer) {
        hideProgressDialog();
        // The saved sheet is handed to the host so it can move to the next page.
        TipVoicePlay.getInstance(getContext()).playTipAudio();
        if (mOnExerciseNextListener != null) {
            mOnExerciseNextListener.onNext(answer);
        }
    }

    @Override
    public void saveFailure(String msg) {
        hideProgressDialog();
        showTaostCenter(msg);
    }

    @Override
    public void correctSucceed() {
        TipVoicePlay.getInstance(getContext()).playTipAudio();
        hideProgressDialog();
        showToast("更正成功");
        if (mOnExerciseNextListener != null) {
            // A correction produces no sheet, so the host advances with null.
            mOnExerciseNextListener.onNext(null);
        }
    }

    @Override
    public void correctFailure(String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void setPresenter(DoExerciseContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
