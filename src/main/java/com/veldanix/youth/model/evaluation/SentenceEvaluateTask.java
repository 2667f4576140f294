package com.veldanix.youth.model.evaluation;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.taisdk.TAIOralEvaluationRet;

/**
 * Evaluates one reference sentence per call through EvaluateTask and forwards each hook to the
 * listener given to that call. sentenceEvaluate picks evalMode from the word count, sets refText
 * and starts the session. End of speech does not stop recording here, so the caller ends it with
 * stop() or cancel().
 */
public class SentenceEvaluateTask extends EvaluateTask {
    private OnEvaluationResultListener mListener;

    public SentenceEvaluateTask(Context context) {
        super(context);
        this.mParam.evalMode = 1;
    }

    public void sentenceEvaluate(String refText, OnEvaluationResultListener listener) {
        this.mListener = listener;
        // An empty or null text reports error -1 right away to this call's listener.
        if (TextUtils.isEmpty(refText)) {
            error(-1, "没有评测句子");
            return;
        }
        // Fewer than SENTENCE_MAX_WORD words selects mode 1, otherwise mode 2. For example, 12
        // words give 1, and 20 or 25 give 2.
        if (statisticsWordCount(refText) < SENTENCE_MAX_WORD) {
            this.mParam.evalMode = 1;
        } else {
            this.mParam.evalMode = 2;
        }
        this.mParam.refText = refText;
        beginEvaluate();
    }

    @Override
    void start() {
        if (this.mListener != null) {
            this.mListener.start();
        }
    }

    @Override
    protected void silenceStop() {
    }

    @Override
    void waitResult() {
        if (this.mListener != null) {
            this.mListener.waitResult();
        }
    }

    @Override
    void silence() {
        if (this.mListener != null) {
            this.mListener.silence();
        }
    }

    @Override
    void volumeChange(int volume) {
        if (this.mListener != null) {
            this.mListener.volumeChanged(volume);
        }
    }

    @Override
    void timeOut() {
        if (this.mListener != null) {
            this.mListener.failure(-1, "获取结果超时");
        }
        this.mListener = null;
    }

    @Override
    void error(int errorCode, String message) {
        if (this.mListener != null) {
            this.mListener.failure(errorCode, message);
        }
    }

    @Override
    void complete(TAIOralEvaluationRet scoreData) {
        if (this.mListener != null) {
            this.mListener.succeed(scoreData);
        }
    }
}
