/*
 * Shows one word card exercise: a picture, the word, its translation, a button that plays the
 * word's audio, and a recording flow that hands the word to a presenter for oral evaluation.
 * Arguments are read in onAttach, where the presenter is also built; views are wired in
 * onViewCreated, which ends by playing the word audio. One MediaPlayer is shared by the word audio
 * and by playback of the learner's saved recording, and mPlayCurrentUrl tracks which url it holds.
 * The presenter moves the record area through startEvaluate, waitResult and then evaluateSucceed
 * or evaluateFailure. A score dialog then either submits the answer or resets through redo.
 */
package com.veldanix.youth.ui.exercise.exercise.type.word;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_widget.VoiceLineView;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.Option;
import com.veldanix.youth.model.entity.exercise.QuestionFile;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.Answer;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.ui.exercise.exercise.OnExerciseNextListener;
import com.veldanix.youth.utils.UmengUtils;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class WordCardExerciseFragment extends BaseFragment implements WordExerciseContract.View {
    private ImageView ivWordPic;
    private ImageView ivVoice;
    private TextView tvWord;
    private TextView tvChinese;
    private TextView tvRecordingTime;
    private ProgressBar progressBarUploading;
    private ImageView ivStartRecordingVoice;
    private ImageView ivVoicePlay;
    private VoiceLineView voiceLineView;
    private Button btnNext;
    private ImageView ivStopRecord;
    /**
     * Created on the first startEvaluate and reused afterwards; it is null until then, which is
     * why every stop call checks for null.
     */
    private TimerTaskManager mTimerTaskManager;
    /**
     * Milliseconds of the current recording; the timer task adds 1000 per tick, and startEvaluate
     * resets it to 0.
     */
    private long mRecordingTime = 0;
    /**
     * Formats elapsed milliseconds as minutes and seconds, so 65000 gives "01:05"; with only "mm",
     * whole hours drop out of the result.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    {
        // An elapsed time, not a time of day: in UTC no zone offset is added to it.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private WordExerciseContract.Presenter mPresenter;
    private OnExerciseNextListener mOnExerciseNextListener;
    private View layoutRecord;
    /**
     * The last evaluation result, kept so that the retry action in saveAnswerFailure can submit it
     * again.
     */
    private TAIOralEvaluationRet mResult;

    private QuestionVersionPage mQuestionVersionPage;
    private Exercise mExercise;
    private AnswerSheet mAnswerSheet;
    /**
     * False means review mode: the record area is hidden, and a next button and playback of the
     * saved answer are shown instead.
     */
    private boolean isCanDo;
    /**
     * Voice url of the first score entry in the saved answer; it stays null when there is none,
     * and playVoice then only shows a toast.
     */
    private String myVoiceUrl;
    private MediaPlayer mMediaPlayer;
    private String wordVoiceUrl;
    private View layoutWord;

    /**
     * The keys written here must match the ones onAttach reads back.
     */
    public static WordCardExerciseFragment newInstance(Exercise exercise, QuestionVersionPage questionVersionPage, AnswerSheet answerSheet, boolean isCanDo) {
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        args.putParcelable("question", questionVersionPage);
        args.putParcelable("sheet", answerSheet);
        args.putBoolean("isCanDo", isCanDo);
        WordCardExerciseFragment fragment = new WordCardExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is used as the listener only if it implements OnExerciseNextListener; otherwise
        // the listener stays null and every onNext call is skipped.
        if (context instanceof OnExerciseNextListener) {
            mOnExerciseNextListener = (OnExerciseNextListener) context;
        }
        mExercise = getArguments().getParcelable("exercise");
        mQuestionVersionPage = getArguments().getParcelable("question");
        mAnswerSheet = getArguments().getParcelable("sheet");
        isCanDo = getArguments().getBoolean("isCanDo");
        // The new instance is not stored; mPresenter is assigned only in setPresenter, and clicks,
        // callbacks and onDetach all use it.
        new WordExercisePresenter(this, mExercise, mQuestionVersionPage);
        // A fresh player for each attach; onDetach releases it.
        mMediaPlayer = new MediaPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word_card_exercise, container, false);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // On exit, the view slides up and to the left by its full measured size over 500 ms; an
        // entering fragment gets the default animator.
        if (!enter) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator slideLeft = ObjectAnimator.ofFloat(getView(), View.TRANSLATION_X, 0, -getView().getMeasuredWidth());
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(getView(), View.TRANSLATION_Y, 0, -getView().getMeasuredHeight());
            set.setDuration(500);
            set.setInterpolator(new LinearInterpolator());
            set.play(slideLeft).with(slideUp);

            return set;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    private int getLessonId() {
        // Returns -1 when there is no exercise, for example when analytics events are sent.
        return mExercise == null ? -1 : mExercise.getLessonId();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutWord = view.findViewById(R.id.layout_word);
        ivWordPic = view.findViewById(R.id.iv_cover);
        ivVoice = view.findViewById(R.id.iv_voice);
        tvWord = view.findViewById(R.id.tv_word);
        tvChinese = view.findViewById(R.id.tv_chinese);
        tvRecordingTime = view.findViewById(R.id.tv_recording_time);
        progressBarUploading = view.findViewById(R.id.progress);
        ivStartRecordingVoice = view.findViewById(R.id.ic_voice_record);
        ivVoicePlay = view.findViewById(R.id.iv_play);
        voiceLineView = view.findViewById(R.id.voice_line);
        btnNext = view.findViewById(R.id.btn_next);
        ivStopRecord = view.findViewById(R.id.iv_record_stop);
        layoutRecord = view.findViewById(R.id.layout_3);
        String word = null, chinese = null;
        String url = null;
        // If several picture files are present, the last one wins; with none, url stays null and
        // Glide shows the fallback drawable.
        for (QuestionFile questionFile : mQuestionVersionPage.getQuestionVersion().getQuestionFiles()) {
            if (questionFile.getFileTypes() == QuestionFile.FILE_PIC) {
                url = questionFile.getUrl();
            }
        }
        // Only the last option's text, translation and voice url are kept; with no options all
        // three stay null, so the word is hidden and the voice button is disabled.
        for (Option option : mQuestionVersionPage.getQuestionVersion().getOptions()) {
            word = option.getQuestionText();
            chinese = option.getTranslation();
            wordVoiceUrl = option.getQuestionVoiceUrl();
        }
        Glide.with(ivWordPic)
                .load(url)
                .placeholder(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .into(ivWordPic);
        // An empty word becomes INVISIBLE and keeps its space, while an empty translation below
        // becomes GONE and collapses.
        if (TextUtils.isEmpty(word)) {
            tvWord.setVisibility(View.INVISIBLE);
        } else {
            tvWord.setVisibility(View.VISIBLE);
            tvWord.setText(word);
        }
        if (TextUtils.isEmpty(chinese)) {
            tvChinese.setVisibility(View.GONE);
        } else {
            tvChinese.setVisibility(View.VISIBLE);
            tvChinese.setText(chinese);
        }
        // The voice icon is shown in both cases; without a url it shows the disabled image and
        // ignores clicks.
        if (TextUtils.isEmpty(wordVoiceUrl)) {
            ivVoice.setVisibility(View.VISIBLE);
            ivVoice.setImageResource(R.drawable.ic_voice_disable);
            ivVoice.setClickable(false);
        } else {
            ivVoice.setVisibility(View.VISIBLE);
            ivVoice.setImageResource(R.drawable.ic_voice_3);
            ivVoice.setClickable(true);
            ivVoice.setOnClickListener(v -> {
                playVoice(wordVoiceUrl, true);
                // The button stays disabled until mediaPlayComplete turns it back on.
                ivVoice.setClickable(false);
                UmengUtils.btnHomeworkListen(getActivity(), mQuestionVersionPage.getQuestionVersion().getId(), getLessonId());
            });
        }

        if (!isCanDo) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(v -> {
                if (mOnExerciseNextListener != null) {
                    // Passes null because nothing new was answered in review mode.
                    mOnExerciseNextListener.onNext(null);
                }
            });
            layoutRecord.setVisibility(View.GONE);
            ivVoicePlay.setVisibility(View.VISIBLE);
            if (mAnswerSheet != null && mAnswerSheet.getAnswers() != null) {
                Answer answer = mAnswerSheet.getAnswers();
                if (answer.getScoreData() != null && !answer.getScoreData().isEmpty()) {
                    myVoiceUrl = answer.getScoreData().get(0).getVoiceUrl();
                }
            }
            ivVoicePlay.setOnClickListener(v -> {
                playVoice(myVoiceUrl, false);
                UmengUtils.btnHomeworkPlayback(getActivity(), mQuestionVersionPage.getQuestionVersion().getId(), getLessonId());
            });
        }


        ivStartRecordingVoice.setOnClickListener(v -> {
            // Audio is stopped before recording so it is not picked up by the evaluation; a stopped
            // player must be prepared again, so the next play loads its url anew.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mPlayCurrentUrl = null;
                mediaPlayComplete();
            }
            // Button clicks reach the presenter only through beginEvaluate, which first disables
            // the record button.
            beginEvaluate();
            UmengUtils.btnHomeworkRecord(getActivity(), mQuestionVersionPage.getQuestionVersion().getId(), getLessonId());
        });
        ivStopRecord.setOnClickListener(v -> mPresenter.stopEvaluate());
        //播放题目单词发音
        playVoice(wordVoiceUrl, true);
    }

    /**
     * The url the player currently holds as its data source; null forces a reset and a new prepare
     * on the next play.
     */
    private String mPlayCurrentUrl;
    /**
     * The frame animation on the word icon; mediaPlayComplete stops it.
     */
    private AnimationDrawable mVoiceAnimation;

    /**
     * Plays url and switches the icon to playing state for the word button or the playback button.
     * The same url as last time restarts without re-preparing; a new url, or one whose playback was
     * stopped, resets the player and prepares it asynchronously behind a loading dialog.
     */
    private void playVoice(String url, boolean isWord) {
        if (TextUtils.isEmpty(url)) {
            showToast("音频的播放地址不存在");
            return;
        }
        // The player already holds this url, so start() plays it without a new prepare.
        if (TextUtils.equals(mPlayCurrentUrl, url)) {
            mMediaPlayer.start();
            if (isWord) {
                ivVoice.setImageResource(R.drawable.animation_voice);
                mVoiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
                mVoiceAnimation.start();
            } else {
                ivVoicePlay.setImageLevel(1);
                ivVoicePlay.setClickable(false);
            }
        } else {
            // Stored before preparing, so a second call with the same url while preparing takes
            // the start() branch.
            mPlayCurrentUrl = url;
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(url);
            } catch (IOException e) {
                // If the source cannot be set, the word icon is hidden and nothing is prepared; the
                // url is forgotten so a later play tries it again.
                ivVoice.setVisibility(View.INVISIBLE);
                mPlayCurrentUrl = null;
                return;
            }
            // The prepared listener hides this dialog; mediaPlayComplete hides it too.
            showProgressDialog("加载中...");
            mMediaPlayer.prepareAsync();
            // Both buttons are disabled while preparing, which prevents another reset or
            // prepareAsync on top of the pending one.
            ivVoice.setClickable(false);
            ivVoicePlay.setClickable(false);
            // The listener uses isWord from this call to decide which icon switches to its playing
            // state once preparation ends.
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.start();
                hideProgressDialog();
                if (isWord) {
                    ivVoice.setImageResource(R.drawable.animation_voice);
                    mVoiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
                    mVoiceAnimation.start();
                } else {
                    ivVoicePlay.setImageLevel(1);
                    ivVoicePlay.setClickable(false);
                }
            });
            mMediaPlayer.setOnCompletionListener(mp -> mediaPlayComplete());
        }
    }

    /**
     * Resets both buttons to idle, whichever one was playing; the record click also calls it after
     * stopping playback.
     */
    private void mediaPlayComplete() {
        if (mVoiceAnimation != null) {
            mVoiceAnimation.stop();
        }
        hideProgressDialog();
        ivVoice.clearAnimation();
        ivVoice.setImageResource(R.drawable.ic_voice_3);
        ivVoice.setClickable(true);
        ivVoicePlay.setClickable(true);
        ivVoicePlay.setImageLevel(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnExerciseNextListener = null;
        // The presenter is shut down before the player is released, and the recording timer is
        // stopped last.
        mPresenter.onDestroy();
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (mTimerTaskManager != null) {
            mTimerTaskManager.stopToUpdateProgress();
        }
    }

    public String formatMusicTime(long time) {
        // Negative times clamp to zero, giving "00:00".
        if (time < 0) {
            return simpleDateFormat.format(0);
        }
        return simpleDateFormat.format(time);
    }

    private void beginEvaluate() {
        // Stays disabled through recording; evaluateFailure and redo enable it again.
        ivStartRecordingVoice.setClickable(false);
        // Sends the word as it is shown on screen, not the option field it came from.
        mPresenter.evaluate(tvWord.getText().toString());
    }


    @Override
    public void startEvaluate() {
        ivStartRecordingVoice.setClickable(false);
        ivStopRecord.setClickable(true);
        ivVoice.setClickable(false);
        ivStartRecordingVoice.setVisibility(View.INVISIBLE);
        ivStopRecord.setVisibility(View.VISIBLE);
        tvRecordingTime.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.VISIBLE);
        // Only one timer exists; an existing one is stopped before its task is replaced, so two
        // tasks never tick together.
        if (mTimerTaskManager == null) {
            mTimerTaskManager = new TimerTaskManager();
            mTimerTaskManager.setUpdateProgressTask(() -> {
                mRecordingTime += 1000;
                tvRecordingTime.setText(formatMusicTime(mRecordingTime));
            });
        } else {
            mTimerTaskManager.stopToUpdateProgress();
            mTimerTaskManager.setUpdateProgressTask(() -> {
                mRecordingTime += 1000;
                tvRecordingTime.setText(formatMusicTime(mRecordingTime));
            });
        }
        // Reset just before starting, so the first tick shows "00:01".
        mRecordingTime = 0;
        mTimerTaskManager.startToUpdateProgress();
    }

    @Override
    public void evaluateFailure(String msg) {
        // Puts the record area back in its idle state and shows the presenter's message.
        if (mTimerTaskManager != null) {
            mTimerTaskManager.stopToUpdateProgress();
        }
        hideProgressDialog();
        showTaostCenter(msg);
        tvRecordingTime.setVisibility(View.INVISIBLE);
        ivStopRecord.setVisibility(View.INVISIBLE);
        ivStartRecordingVoice.setVisibility(View.VISIBLE);
        ivStartRecordingVoice.setClickable(true);
        progressBarUploading.setVisibility(View.INVISIBLE);
        voiceLineView.setVisibility(View.GONE);
        ivVoice.setClickable(true);
    }

    @Override
    public void silence() {
        showToast("声音再大一点");
    }

    @Override
    public void volumeChanged(int volume) {
        voiceLineView.setVolume(volume);
    }

    @Override
    public void waitResult() {
        // Recording has ended and the result is pending: the record button is visible but
        // disabled, and the upload spinner is shown.
        if (mTimerTaskManager != null) {
            mTimerTaskManager.stopToUpdateProgress();
        }
        voiceLineView.setVisibility(View.GONE);
        ivStopRecord.setVisibility(View.INVISIBLE);
        ivStopRecord.setClickable(false);
        tvRecordingTime.setVisibility(View.INVISIBLE);
        ivStartRecordingVoice.setVisibility(View.VISIBLE);
        ivStartRecordingVoice.setClickable(false);
        progressBarUploading.setVisibility(View.VISIBLE);
    }

    private void redo() {
        // Called by the dialog's second action; it restores the idle record state without
        // submitting anything.
        tvRecordingTime.setVisibility(View.INVISIBLE);
        ivStopRecord.setVisibility(View.INVISIBLE);
        ivStartRecordingVoice.setVisibility(View.VISIBLE);
        ivStartRecordingVoice.setClickable(true);
        progressBarUploading.setVisibility(View.INVISIBLE);
        voiceLineView.setVisibility(View.GONE);
        ivVoice.setClickable(true);
    }

    @Override
    public void evaluateSucceed(TAIOralEvaluationRet result) {
        this.mResult = result;
        ivVoice.setClickable(true);
        progressBarUploading.setVisibility(View.GONE);
        hideProgressDialog();
        // The dialog's first action submits and the second calls redo; the record button stays
        // disabled unless redo runs.
        WordResultDialog.newInstance(result.suggestedScore)
                .show(getChildFragmentManager(),
                        v -> {
                            showProgressDialog("提交结果中...");
                            // Without an exercise, correct() is called instead of saving an
                            // answer.
                            if (mExercise == null) {
                                mPresenter.correct();
                            } else {
                                mPresenter.saveAnswer(result);
                                if (mExercise != null) {
                                    UmengUtils.btnAnswerSubmit(getActivity(), mExercise.getLessonId(), mExercise.getClassId());
                                }
                            }
                        }, v -> redo());
    }

    @Override
    public void saveAnswerSucceed(AnswerSheet answerSheet) {
        hideProgressDialog();
        if (mOnExerciseNextListener != null) {
            // Hands the saved sheet to the host so it can move on.
            mOnExerciseNextListener.onNext(answerSheet);
        }
    }

    @Override
    public void saveAnswerFailure(String msg) {
        hideProgressDialog();
        // The snackbar stays until its retry action runs, and the retry takes the same branch as
        // evaluateSucceed, using mResult.
        Snackbar snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("重新提交", v -> {
            snackbar.dismiss();
            showProgressDialog("提交中....");
            if (mExercise != null) {
                mPresenter.saveAnswer(mResult);
            } else {
                mPresenter.correct();
            }
        });
        snackbar.show();
    }


    @Override
    public void correctSucceed() {
        hideProgressDialog();
        // Passes null, since correct() returns no sheet.
        if (mOnExerciseNextListener != null) {
            mOnExerciseNextListener.onNext(null);
        }
    }

    @Override
    public void correctFailure(String msg) {
        hideProgressDialog();
        // Unlike a save failure, this shows only a toast and offers no retry.
        showToast(msg);
    }


    @Override
    public void setPresenter(WordExerciseContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
