/*
 * Configures and runs one spoken-word evaluation per wordEvaluate call and forwards the inherited
 * evaluation callbacks to a single listener. Each call fills the shared mParam with reference text
 * and modes, arms a countdown that stops recording after 10 or 15 seconds, and then calls
 * beginEvaluate. The count field tracks consecutive attempts at the same word. It is reset on a
 * new word, an error or a passing score. A timeout drops the listener, so later callbacks go
 * nowhere until the next wordEvaluate call.
 */
package com.veldanix.youth.model.evaluation;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.veldanix.youth.R;
import com.veldanix.youth.model.utils.ScoreUtils;
import com.veldanix.youth.utils.JsonUtils;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.Arrays;

/**
 * 单词测评
 * {@code WordEvaluateTask}通过{@linkplain WordEvaluateTask#wordEvaluate(String, OnEvaluationResultListener) wordEvaluate()}
 * 实现测评参数的初始化。
 * <p>{@linkplain #KeyWords 关键字}使用原始资源中的评测文本</p>
 */
public class WordEvaluateTask extends EvaluateTask {
    private OnEvaluationResultListener mListener;
    /**
     * A word found in this array is not sent as its own reference text; the text is read from a
     * raw resource instead, with textMode 1.
     */
    private String[] KeyWords = new String[]{"ipal"};
    private CountDownTimer mCountDownTimer;

    public static final int GREEN_PASS_TIME = 3;
    private String myWord;
    private int count;

    public WordEvaluateTask(Context context) {
        super(context);
    }

    /**
     * 测评单词
     *
     * @param word     要测评的单词
     * @param listener 回调
     */
    public void wordEvaluate(String word, OnEvaluationResultListener listener) {
        // Attempts are counted per word: three calls with the same word give count 1, 2 and 3,
        // while a different word restarts the count at 1.
        if (!TextUtils.equals(myWord, word)) {
            myWord = word;
            count = 0;
        }
        count++;
        mListener = listener;
        if (Arrays.asList(KeyWords).contains(word)) {
            mParam.textMode = 1;
            mParam.refText = JsonUtils.getRawData(mContext, R.raw.meten_evaluate);
        } else {
            mParam.textMode = 0;
            mParam.refText = word;
        }
        int maxTime;
        // A single word as counted by statisticsWordCount selects evalMode 0 with a 10-second
        // limit; anything else selects evalMode 1 with 15 seconds.
        if (statisticsWordCount(word) == 1) {
            mParam.evalMode = 0;
            maxTime = 10;
        } else {
            mParam.evalMode = 1;
            maxTime = 15;
        }
        // Cancelling the earlier timer keeps a previous attempt from calling stop() during this
        // one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The interval equals the duration, so the only effect is onFinish after maxTime seconds,
        // which ends recording through the inherited stop().
        mCountDownTimer = new CountDownTimer(maxTime * 1000, maxTime * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        mCountDownTimer.start();
        beginEvaluate();
    }


    /**
     * 静音时不结束测评
     */
    @Override
    protected void silenceStop() {
    }

    @Override
    void start() {
        if (mListener != null) {
            mListener.start();
        }
    }

    @Override
    void error(int errorCode, String errorMsg) {
        // An error restarts the attempt count, so the raised score needs three fresh attempts
        // after it.
        count = 0;
        if (mListener != null) {
            mListener.failure(errorCode, errorMsg);
        }
    }

    @Override
    void volumeChange(int volume) {
        if (mListener != null) {
            mListener.volumeChanged(volume);
        }
    }

    @Override
    void silence() {
        if (mListener != null) {
            mListener.silence();
        }
    }

    @Override
    void waitResult() {
        if (mListener != null) {
            mListener.waitResult();
        }
    }

    @Override
    void complete(TAIOralEvaluationRet result) {
        if (mListener != null) {
            // count is incremented before evaluation starts, so on the third call for one word
            // count is 3 and a failing score is replaced with 0.6f.
            if (count >= GREEN_PASS_TIME && !ScoreUtils.isPass(result.suggestedScore)) {
                result.suggestedScore = 0.6f;
            }
            if (ScoreUtils.isPass(result.suggestedScore)) {
                count = 0;
            }
            mListener.succeed(result);
        }
    }

    @Override
    void timeOut() {
        if (mListener != null) {
            mListener.failure(-1, "获取结果超时");
        }
        // Clearing the listener mutes every later callback until wordEvaluate sets one again.
        mListener = null;
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
