/*
 * Shows one video exercise page: a video player with a cover image, a list of goal lines taken
 * from the question content, and a next button. newInstance packs the arguments, and onAttach
 * reads them back and builds the presenter before onViewCreated wires up the player, the
 * full-screen button and the next button. When the question can be answered, the button sends a
 * save or a correction through the presenter, and its saveSucceed or correctSucceed callback
 * advances the host through OnExerciseNextListener; otherwise the button plays a tip sound and
 * advances at once. Landscape full screen is undone when playback ends, when full screen is quit,
 * or when back is pressed, and lifecycle events are forwarded to the shared GSYVideoManager.
 */
package com.veldanix.youth.ui.exercise.exercise.type.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.veldanix.youth.ui.exercise.exercise.OnBackInterceptListener;
import com.veldanix.youth.ui.exercise.exercise.OnExerciseNextListener;
import com.veldanix.youth.ui.exercise.exercise.type.DoExerciseContract;
import com.veldanix.youth.ui.exercise.exercise.type.DoVideoAudioPlayExercisePresenter;
import com.veldanix.youth.utils.TipVoicePlay;
import com.veldanix.youth.utils.UmengUtils;
import com.veldanix.youth.widget.drawable.GoalDrawable;
import com.veldanix.youth.widget.video.CustomVideoPlayer2;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class VideoExerciseFragment extends BaseFragment implements DoExerciseContract.View, OnBackInterceptListener {
    private CustomVideoPlayer2 videoPlayer;
    private ViewGroup layoutGoal;
    /**
     * Set only when the host activity implements the interface and cleared in onDetach, so every
     * use checks for null first.
     */
    private OnExerciseNextListener mOnExerciseNextListener;
    private DoExerciseContract.Presenter mPresenter;
    private Exercise exercise;
    private QuestionVersionPage mQuestionVersionPage;
    private OrientationUtils mOrientationUtils;
    private Button btnDoNext;
    //当为false的时候 说明 该questionVersion 为答案title
    private boolean isCanDo;

    /**
     * The keys "exercise", "question" and "isCanDo" must match the ones onAttach reads back.
     */
    public static VideoExerciseFragment newInstance(Exercise exercise, QuestionVersionPage versionPage, AnswerSheet answerSheet, boolean isCanDo) {
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        args.putParcelable("question", versionPage);
        args.putBoolean("isCanDo", isCanDo);
        VideoExerciseFragment fragment = new VideoExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_exercise, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnExerciseNextListener) {
            mOnExerciseNextListener = (OnExerciseNextListener) context;
        }
        // Arguments are read here, so the fields are ready before onViewCreated; a fragment built
        // without newInstance has no arguments and would fail on these calls.
        exercise = getArguments().getParcelable("exercise");
        mQuestionVersionPage = getArguments().getParcelable("question");
        isCanDo = getArguments().getBoolean("isCanDo");
        // The presenter object is not kept here; mPresenter is only filled by setPresenter, and
        // both the button click and onDetach depend on it being set by then.
        new DoVideoAudioPlayExercisePresenter(this, exercise, mQuestionVersionPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPlayer = view.findViewById(R.id.videoPlayer);
        layoutGoal = view.findViewById(R.id.layout_goal);
        btnDoNext = view.findViewById(R.id.btn_next);
        btnDoNext.setVisibility(View.GONE);
        // When isCanDo is true, a null exercise means a correction and anything else means saving
        // the answer; the progress dialog stays up until a presenter callback hides it.
        btnDoNext.setOnClickListener(v -> {
            if (isCanDo) {
                if (exercise == null)/*表示他不是做题而是订正*/ {
                    showProgressDialog("更正中...");
                    mPresenter.correct();
                } else {
                    showProgressDialog("保存答案中...");
                    mPresenter.saveAnswer();
                }
                // Analytics are sent only when an exercise exists, so corrections report nothing.
                if (exercise != null) {
                    UmengUtils.btnAnswerSubmit(getActivity(), exercise.getLessonId(), exercise.getClassId());
                }
            } else {
                //提示声音
                TipVoicePlay.getInstance(getContext()).playTipAudio();
                if (mOnExerciseNextListener != null) {
                    mOnExerciseNextListener.onNext(null);
                }
            }
        });
        String videoUrl = null;
        String coverUrl = null;
        // A later file of the same type overwrites an earlier one, so the last picture and the
        // last video win; if there is none, that URL stays null.
        for (QuestionFile questionFile : mQuestionVersionPage.getQuestionVersion().getQuestionFiles()) {
            // 0 为封面图片, 1 为视频
            switch (questionFile.getFileTypes()) {
                case QuestionFile.FILE_PIC:
                    coverUrl = questionFile.getUrl();
                    break;
                case QuestionFile.FILE_VIDEO:
                    videoUrl = questionFile.getUrl();
                    break;
            }
        }
        // The cover is built in code and handed to the player as its thumbnail; FIT_XY stretches
        // it to the player's bounds.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView)
                .load(coverUrl)
                .into(imageView);
        // Automatic rotation is turned off here, and OrientationUtils is disabled below, so the
        // screen turns only through the full-screen button.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(videoUrl)
                .setIsTouchWiget(true)
                .setShowFullAnimation(false)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(mGsySampleCallBack)
                .setRotateViewAuto(false)
                .build(videoPlayer);
        //初始化方向控件
        mOrientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        //初始化不打开外部的旋转
        mOrientationUtils.setEnable(false);
        //需要进入全屏模式。
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不使用根据传感器旋转 所以按照方向判断
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏是 横屏回到竖屏
                    mOrientationUtils.setIsLand(1);
                } else {
                    //竖屏到横屏
                    mOrientationUtils.setIsLand(0);
                    videoPlayer.startWindowFullscreen(getActivity(), true, true);
                }
                mOrientationUtils.resolveByClick();
            }
        });
        // Each non-blank line of the question content becomes a goal row above the button.
        dealContent(mQuestionVersionPage.getQuestionVersion().getContent());
        //如果是只是答案 那么就不显示 保存和订正按钮
        if (isCanDo) {
            btnDoNext.setVisibility(View.GONE);
        } else {
            btnDoNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits on "\n" or "\r\n" and skips blank lines, so "Listen\r\n\r\n  \nRepeat" gives two
     * rows, "Listen" and "Repeat"; the rows keep their untrimmed text. Old rows are removed first,
     * so a second call replaces the list rather than adding to it.
     */
    private void dealContent(String content) {
        layoutGoal.removeAllViews();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] cons = content.split("\\r?\\n");
        // One drawable instance is shared as the left icon of every row.
        GoalDrawable goalDrawable = new GoalDrawable(getActivity());
        for (String con : cons) {
            if (TextUtils.isEmpty(con) || TextUtils.isEmpty(con.trim())) {
                continue;
            }
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_goal, layoutGoal, false);
            textView.setText(con);
            textView.setCompoundDrawables(goalDrawable, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(textView.getContext(), 9));
            layoutGoal.addView(textView);
        }
    }


    /**
     * Most overrides only pass through to the base class; only onAutoComplete and onQuitFullscreen
     * add behaviour.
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
            // Finishing the video is what reveals the button on pages that can be answered.
            btnDoNext.setVisibility(View.VISIBLE);
            //播放完之后 整体横屏全屏播放结束后返回
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                GSYVideoManager.backFromWindowFull(getActivity());
            }
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            // Leaving full screen while still in landscape brings the activity back to portrait as
            // well.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                GSYVideoManager.backFromWindowFull(getActivity());
            }
        }
    };

    @Override
    public boolean backIntercept() {
        // Returns true to consume back while in landscape, after returning to portrait; in
        // portrait it returns false, so the host handles back as usual.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            GSYVideoManager.backFromWindowFull(getActivity());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared before the presenter is destroyed, so a late callback cannot
        // advance a host that has gone.
        mOnExerciseNextListener = null;
        mPresenter.onDestroy();
        //最后销毁
        mOrientationUtils.releaseListener();
        // This releases every video held by the shared manager, not only this fragment's player.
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
        // Pausing again on stop covers the case where the fragment stops without a matching
        // onPause having paused playback.
        GSYVideoManager.onPause();
    }

    @Override
    public void saveSucceed(AnswerSheet answerSheet) {
        //提示声音
        TipVoicePlay.getInstance(getContext()).playTipAudio();
        hideProgressDialog();
        if (mOnExerciseNextListener != null) {
            mOnExerciseNextListener.onNext(answerSheet);
        }
    }

    @Override
    public void saveFailure(String error) {
        hideProgressDialog();
        showTaostCenter(error);
    }

    @Override
    public void correctSucceed() {
        hideProgressDialog();
        if (mOnExerciseNextListener != null) {
            mOnExerciseNextListener.onNext(null);
        }
    }

    @Override
    public void correctFailure(String error) {
        hideProgressDialog();
        showToast(error);
    }

    @Override
    public void setPresenter(DoExerciseContract.Presenter presenter) {
        // This is the only place mPresenter is set.
        mPresenter = presenter;
    }
}
