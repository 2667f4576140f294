/*
 * Shows one page of sentence rows in a RecyclerView, where the learner plays the model audio,
 * records and gets a score for each row, and submits the page with the pull-up "load more"
 * gesture. onAttach creates a SentencePresenter, which registers itself through setPresenter. The
 * adapter's behavior callbacks call into the presenter, and the presenter reports results back
 * through this class's View methods. Playback and recording share one MediaPlayer and one
 * CountDownTimer, so starting either one cancels the other's countdown. The result animation
 * passes the latest row index and score to the adapter when it ends or is cancelled.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.Option;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.utils.ScoreUtils;
import com.veldanix.youth.ui.exercise.exercise.OnBackInterceptListener;
import com.veldanix.youth.ui.exercise.exercise.OnExerciseNextListener;
import com.veldanix.youth.utils.AppAnimationUtils;
import com.veldanix.youth.utils.TipVoicePlay;
import com.veldanix.youth.utils.UmengUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.IOException;

public class SentenceFragment extends BaseFragment implements SentenceContract.View, OnBackInterceptListener {

    private View layoutResult;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private Exercise mExercise;
    private QuestionVersionPage mPage;
    private AnswerSheet mAnswerSheet;
    private boolean isCanDo;
    private SentenceAdapter mAdapter;
    private SentenceContract.Presenter mPresenter;
    private TAIOralEvaluationRet evaluationRet;

    private ImageView ivResult;
    private ObjectAnimator mResultAnimation;

    private OnExerciseNextListener mOnExerciseNextListener;
    private MediaPlayer mMediaPlayer;
    private String audioUrl = null;
    /**
     * 评测倒计时
     */
    private CountDownTimer mCountDownTimer;
    public static final int EVALUATE_MIN_TIME = 3;
    /**
     * Tick interval in milliseconds for both countdowns; a 3-second recording gives about 3000 /
     * 200 = 15 ticks.
     */
    public static final int REFRESH_TIME_INTERVAL = 200;
    /**
     * 评测完成的view位置
     */
    private int index;
    /**
     * Set after a save or a correction succeeds; from then on backIntercept returns false.
     */
    private boolean hasCommitResult = false;

    /**
     * Shows the result overlay while the animation runs. End and cancel both hide it and hand the
     * stored index and evaluationRet to the adapter, so a result is recorded even when its
     * animation is cut short.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            layoutResult.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            layoutResult.setVisibility(View.GONE);

            mAdapter.evaluateSucceed(index, evaluationRet);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            layoutResult.setVisibility(View.GONE);
            mAdapter.evaluateSucceed(index, evaluationRet);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * The keys written here must match the ones onAttach reads back; build the fragment this way
     * so getArguments is set.
     */
    public static SentenceFragment newInstance(Exercise exercise, QuestionVersionPage page, AnswerSheet answerSheet,
                                               boolean canDo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putParcelable("page", page);
        bundle.putParcelable("answerSheet", answerSheet);
        bundle.putBoolean("isCanDo", canDo);

        SentenceFragment sentenceFragment = new SentenceFragment();
        sentenceFragment.setArguments(bundle);
        return sentenceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnExerciseNextListener) {
            mOnExerciseNextListener = (OnExerciseNextListener) context;
        }

        // Reads the arguments here rather than in onCreate, so the presenter built below already
        // has the exercise and page.
        mExercise = getArguments().getParcelable("exercise");
        mPage = getArguments().getParcelable("page");
        mAnswerSheet = getArguments().getParcelable("answerSheet");
        isCanDo = getArguments().getBoolean("isCanDo");

        mMediaPlayer = new MediaPlayer();

        // The constructor calls setPresenter(this), which assigns mPresenter, so the returned
        // object need not be kept; it also reads the view's context, which is available once
        // attached.
        new SentencePresenter(this, mExercise, mPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sentence, container, false);
    }

    /**
     * Returns -1 in correction mode (no exercise), which is only passed on to the analytics calls.
     */
    private int getLessonId() {
        if (mExercise == null)
            return -1;
        return mExercise.getLessonId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The countdown ticks update rows every 200 ms; a zero change duration keeps each update
        // from playing a change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        // init results
        layoutResult = view.findViewById(R.id.layout_result);
        ivResult = view.findViewById(R.id.iv_result);
        layoutResult.setVisibility(View.GONE);

        mAdapter = new SentenceAdapter(getActivity(), isCanDo);
        mAdapter.setData(mPage, mAnswerSheet);
        mRecyclerView.setAdapter(mAdapter);

        // Refresh and auto load-more are off, so only a deliberate pull-up fires the listener
        // below, which acts as the submit button.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Read-only pages just advance with no answer sheet and close the footer as
            // successful.
            if (!isCanDo) { // 不可做，直接跳到下一题
                if (mOnExerciseNextListener != null) {
                    mOnExerciseNextListener.onNext(null);
                    TipVoicePlay.getInstance(getActivity()).playTipAudio();
                }
                refreshLayout.finishLoadMore(true);
                return;
            }


            if (mAdapter.isAllComplete()) {
                // A null exercise means correction mode: the presenter's 60% pass rule decides
                // whether the correction is sent.
                if (mExercise == null) { // 纠正
                    if (mPresenter.checkCorrect(mAdapter.getEvaluateResult())) {
                        showProgressDialog("订正中...");
                        mPresenter.correct();
                    } else {
                        showToast("还未达到订正的标准!");
                        // Closing the footer as failed resets it, so the learner can pull again
                        // after improving scores.
                        mSmartRefreshLayout.finishLoadMore(false);
                    }

                } else { // 做练习
                    showProgressDialog("提交答案中.....");
                    // The footer stays open until saveAnswerSucceed or saveAnswerFailure finishes
                    // it.
                    mPresenter.saveAnswer(mAdapter.getEvaluateResult());
                    if (mExercise != null)
                        UmengUtils.btnAnswerSubmit(getActivity(), mExercise.getLessonId(), mExercise.getClassId());
                }
            } else {
                mSmartRefreshLayout.finishLoadMore(false);
                showToast("需要完成全部的题目,才能提交并进入下一题");
            }
        });

        mAdapter.setOnBehaviorListener(new OnBehaviorListener() {
            @Override
            public void playStander(int position, Option option) {
                playAudio(position, option.getQuestionVoiceUrl(), true);

                UmengUtils.btnHomeworkListen(getActivity(), mPage.getQuestionVersion().getId(), getLessonId());
            }

            @Override
            public void playMyVoice(int postion, String audioUrl) {
                playAudio(postion, audioUrl, false);

                UmengUtils.btnHomeworkPlayback(getActivity(), mPage.getQuestionVersion().getId(), getLessonId());
            }

            @Override
            public void evaluate(int position, Option option, int max) {
                // max is the recording limit in seconds; the presenter passes it back to
                // startEvaluate when the recorder starts.
                mPresenter.beginEvaluate(position, option.getQuestionText(), max);

                UmengUtils.btnHomeworkRecord(getActivity(), mPage.getQuestionVersion().getId(), getLessonId());
            }

            @Override
            public void stopEvaluate(int position) {
                mPresenter.stopEvaluate(position);
            }
        });
    }

    @Override
    public void onDetach() {
        // Stops and releases the player, then drops the presenter's view so late network or
        // evaluation callbacks are ignored.
        super.onDetach();
        mOnExerciseNextListener = null;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;

        mPresenter.onDestroy();

        if (mResultAnimation != null) {
            // Listeners are removed before cancel, so cancelling here does not call into the
            // adapter after detach.
            mResultAnimation.removeAllListeners();
            mResultAnimation.cancel();
        }

        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public boolean backIntercept() {
        if (!isCanDo)
            return false;
        if (mAdapter.isNotDoOne()) { // 是否做了一个题目
            return false;
        }
        if (hasCommitResult) // 判断是否提交了结果
            return false;
        return true;
    }

    @Override
    public void startEvaluate(int index, int max) {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        // Example: max 5 gives a 5000 ms countdown; each tick passes the remaining milliseconds to
        // the row.
        mCountDownTimer = new CountDownTimer(max * 1000, REFRESH_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mAdapter.updateEvaluate(index, (int) millisUntilFinished, false);
            }

            @Override
            public void onFinish() {
                // Time is up: stops the recorder, whose result then arrives through
                // evaluteSucceed, and marks the row's countdown done.
                mPresenter.stopEvaluate(index);
                mAdapter.updateEvaluate(index, 0, true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void waitEvaluateResult() {
        showProgressDialog("等待评测结果...");
    }

    @Override
    public void evaluteSucceed(int index, TAIOralEvaluationRet evaluationRet) {
        hideProgressDialog();
        // A running result animation is cancelled before the fields change, so its cancel
        // callback hands the previous result to its own row.
        if (mResultAnimation != null)
            mResultAnimation.cancel();
        this.index = index;
        this.evaluationRet = evaluationRet;
        // Stops the recording countdown so its onFinish cannot call stopEvaluate again after the
        // result has arrived.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        // ScoreUtils.isPass chooses the praise or retry voice, and image level 1 or 0 for the
        // result icon.
        if (ScoreUtils.isPass(evaluationRet.suggestedScore)) {
            TipVoicePlay.getInstance(getActivity()).playGoogJob();
            ivResult.setImageLevel(1);
        } else {
            TipVoicePlay.getInstance(getActivity()).playTryAgin();
            ivResult.setImageLevel(0);
        }
        if (mResultAnimation == null) {
            // The animator is built once and reused; a repeat result has cancelled the running one
            // above before it restarts.
            mResultAnimation = AppAnimationUtils.startShakeByPropertyAnim(ivResult, 0.8f, 1.2f, 5, 1500);
            mResultAnimation.addListener(mAnimatorListener);
            mResultAnimation.start();
        } else {
            mResultAnimation.start();
        }

    }

    @Override
    public void evaluteFailure(int index, String errorMessage) {
        // Resets the row's countdown to done so it can be recorded again, then shows the error
        // centred.
        hideProgressDialog();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mAdapter.updateEvaluate(index, 0, true);

        showTaostCenter("评测失败:" + errorMessage);
    }

    @Override
    public void silence(int index) {
        // The index is not used; only the learner is prompted.
        showToast("声音再大一点");
    }

    @Override
    public void saveAnswerSucceed(AnswerSheet answerSheet) {
        TipVoicePlay.getInstance(getActivity()).playCompleteAudio();
        hideProgressDialog();
        showToast("提交成功！");
        if (mOnExerciseNextListener != null)
            mOnExerciseNextListener.onNext(answerSheet);
        mSmartRefreshLayout.finishLoadMore(true);
        hasCommitResult = true;
    }

    @Override
    public void saveAnswerFailure(String errorMessage) {
        TipVoicePlay.getInstance(getActivity()).playCompleteAudio();
        hideProgressDialog();
        showToast(errorMessage);
        mSmartRefreshLayout.finishLoadMore(false);
        // The indefinite snackbar stays until retry, which resubmits the adapter's current results
        // through the same save path.
        Snackbar snackbar = Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("重试", v -> {
            snackbar.dismiss();
            showProgressDialog("同步中...");
            mPresenter.saveAnswer(mAdapter.getEvaluateResult());
        });
        snackbar.show();
    }

    @Override
    public void correctSucceed() {
        // Correction has no answer sheet, so the host gets null.
        showToast("更正成功！");
        hideProgressDialog();
        if (mOnExerciseNextListener != null)
            mOnExerciseNextListener.onNext(null);
        mSmartRefreshLayout.finishLoadMore(true);
        hasCommitResult = true;
    }

    @Override
    public void correctFailure(String errorMessage) {
        hideProgressDialog();
        showToast(errorMessage);
        mSmartRefreshLayout.finishLoadMore(false);
        Snackbar snackbar = Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_INDEFINITE);
        // Retry sends the same correction again; success or failure comes back through
        // correctSucceed or correctFailure.
        snackbar.setAction("重试", v -> {
            snackbar.dismiss();
            showProgressDialog("更正中...");
            mPresenter.correct();
        });
        snackbar.show();
    }

    @Override
    public void setPresenter(SentenceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 跟随完成声音播放
     *
     * @param mediaPlayer 声音播放器
     */
    private void voiceCountDown(MediaPlayer mediaPlayer, final int index, final boolean isStander) {
        // Replaces any running countdown. isStander chooses whether the model-audio row state or
        // the recording row state is updated.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        // The duration of the prepared clip in milliseconds; a 4200 ms clip ticks about 21 times
        // at 200 ms.
        mCountDownTimer = new CountDownTimer(mediaPlayer.getDuration(), REFRESH_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isStander)
                    mAdapter.updateStanderVoice(index, (int) millisUntilFinished, false);
                else
                    mAdapter.updateMyVoice(index, (int) millisUntilFinished, false);
            }

            @Override
            public void onFinish() {
                if (isStander)
                    mAdapter.updateStanderVoice(index, 0, true);
                else
                    mAdapter.updateMyVoice(index, 0, true);
            }
        };
        mCountDownTimer.start();

    }

    /**
     * All rows share one player; the cached URL decides whether the clip is rewound or loaded
     * again.
     */
    private void playAudio(int index, String audioUrl, boolean isStander) {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // Same URL as the last one prepared: it only rewinds and starts once the seek completes,
        // with no reload or progress dialog.
        if (TextUtils.equals(this.audioUrl, audioUrl)) {
            mMediaPlayer.seekTo(0);
            // Start is deferred to seek completion so playback begins at zero and not at the
            // previous position.
            mMediaPlayer.setOnSeekCompleteListener(mp -> {
                mMediaPlayer.start();
                voiceCountDown(mp, index, isStander);
            });
        } else {
            // Kept only once prepared (below), so a tap while preparing or after a failed
            // preparation loads the clip again.
            this.audioUrl = null;
            // reset returns the player to its idle state, which setDataSource needs before a new
            // source is set.
            mMediaPlayer.reset();
            showProgressDialog("音频准备中...");
            try {
                mMediaPlayer.setDataSource(audioUrl);
            } catch (IOException e) {
                mAdapter.updateStanderVoice(index, 0, true);
                hideProgressDialog();
                showTaostCenter("音频播放失败");
                // the player has no data source, so it cannot be prepared
                this.audioUrl = null;
                return;
            }
            // Preparation runs asynchronously; the prepared listener below starts playback and
            // hides the dialog.
            mMediaPlayer.prepareAsync();
        }

        // Listeners are set on every call, so they capture this call's index and isStander instead
        // of an earlier row's.
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            this.audioUrl = audioUrl;
            hideProgressDialog();
            mMediaPlayer.start();
            voiceCountDown(mediaPlayer, index, isStander);
        });

        mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            hideProgressDialog();
            mAdapter.updateStanderVoice(index, 0, true);
        });
    }

}
