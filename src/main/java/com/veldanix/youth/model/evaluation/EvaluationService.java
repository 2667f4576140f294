/*
 * Single shared instance that runs word or sentence evaluations on the TAI oral evaluation SDK and
 * forwards results to one OnEvaluationResultListener. wordEvaluation and sentenceEvaluation each
 * build a fresh TAIOralEvaluationParam, set a new SDK listener and start recording. SDK callbacks
 * become messages on mHandler, which call whichever listener is current. stop ends recording and
 * signals waiting, and release drops the instance so getInstance builds another. The handler has
 * no timeout of its own, and silence() is never called from here.
 */
package com.veldanix.youth.model.evaluation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldanix.youth.model.utils.ScoreUtils;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.util.UUID;

@Deprecated
public class EvaluationService {
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_START = -1;
    public static final int MSG_VOLUME = 3;
    public static final int MSG_WAITING = 4;
    /**
     * The shared instance; release resets it to null.
     */
    private static EvaluationService single;
    /**
     * Read when each message is handled, not when it is posted. Replacing the listener hands
     * already-queued messages to the new one, and after release they are dropped.
     */
    private OnEvaluationResultListener mOnEvaluationListener;
    private TAIOralEvaluation mTaiOralEvaluation;
    private TAIOralEvaluationParam mParam;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, i.e.
     * the first getInstance caller. That thread must have a Looper, or construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EvaluationService.MSG_VOLUME:
                    int volume = msg.arg1;
                    if (EvaluationService.this.mOnEvaluationListener != null) {
                        EvaluationService.this.mOnEvaluationListener.volumeChanged(volume);
                    }
                    return;
                case EvaluationService.MSG_COMPLETE:
                    // The SDK result passes through ScoreUtils.scoreConvert before reaching
                    // succeed.
                    TAIOralEvaluationRet response = (TAIOralEvaluationRet) msg.obj;
                    if (EvaluationService.this.mOnEvaluationListener != null) {
                        EvaluationService.this.mOnEvaluationListener.succeed(ScoreUtils.scoreConvert(response));
                        return;
                    }
                    return;
                case EvaluationService.MSG_ERROR:
                    String wrongStr = (String) msg.obj;
                    if (EvaluationService.this.mOnEvaluationListener != null) {
                        EvaluationService.this.mOnEvaluationListener.failure(msg.arg1, wrongStr);
                        return;
                    }
                    return;
                case EvaluationService.MSG_WAITING:
                    if (EvaluationService.this.mOnEvaluationListener != null) {
                        EvaluationService.this.mOnEvaluationListener.waitResult();
                        return;
                    }
                    return;
                case EvaluationService.MSG_START:
                    if (EvaluationService.this.mOnEvaluationListener != null) {
                        EvaluationService.this.mOnEvaluationListener.start();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Creates the instance on first use, and again after release has cleared it.
     */
    public static EvaluationService getInstance() {
        if (single == null) {
            single = new EvaluationService();
        }
        return single;
    }

    /**
     * A recording still running is stopped first. After release, getInstance() builds a new
     * instance; a reference still held to this one has a null mTaiOralEvaluation, so calls on it
     * throw.
     */
    public void release() {
        if (this.mTaiOralEvaluation != null && this.mTaiOralEvaluation.isRecording()) {
            this.mTaiOralEvaluation.stopRecordAndEvaluation(null);
        }
        single = null;
        this.mOnEvaluationListener = null;
        this.mTaiOralEvaluation = null;
    }

    /**
     * Creates the SDK object once per instance; the parameters are rebuilt by each evaluation
     * call.
     */
    private EvaluationService() {
        this.mTaiOralEvaluation = new TAIOralEvaluation();
        this.mTaiOralEvaluation.setFragSize(1024);
    }

    /**
     * Word mode uses evalMode 1 and leaves param.timeout at its default.
     */
    public void wordEvaluation(Context context, String text, OnEvaluationResultListener l) {
        // START is posted before the listener is assigned. When called on the handler's thread,
        // the message cannot be handled until this method returns, so the new listener receives
        // start().
        this.mHandler.sendEmptyMessage(MSG_START);
        this.mOnEvaluationListener = l;
        this.mParam = new TAIOralEvaluationParam();
        this.mParam.sessionId = UUID.randomUUID().toString();
        TAIOralEvaluationParam param = this.mParam;
        param.appId = "YOUR_APP_ID";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.context = context;
        param.refText = text;
        param.evalMode = 1;
        param.storageMode = 1;
        param.workMode = 0;
        param.serverType = 0;
        TAIRecorderParam recorderParam = new TAIRecorderParam();
        recorderParam.fragSize = 1024;
        recorderParam.fragEnable = true;
        recorderParam.vadEnable = true;
        // Uses a shorter VAD interval than EvaluateTask's 5000.
        recorderParam.vadInterval = 4000;
        this.mTaiOralEvaluation.setRecorderParam(recorderParam);
        this.mTaiOralEvaluation.setListener(new TAIOralEvaluationListener() {
            public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret, TAIError error) {
                // A successful callback with a null ret posts nothing.
                if (error.code == 0) {
                    if (ret != null) {
                        Message message = new Message();
                        message.what = MSG_COMPLETE;
                        message.obj = ret;
                        EvaluationService.this.mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    message.arg1 = error.code;
                    message.obj = error.desc;
                    EvaluationService.this.mHandler.sendMessage(message);
                }
            }

            public void onVolumeChanged(int volume) {
                Message message = new Message();
                message.arg1 = volume;
                message.what = MSG_VOLUME;
                EvaluationService.this.mHandler.sendMessage(message);
            }

            // At end of speech, word mode signals waiting and stops recording; stop errors are
            // reported through MSG_ERROR.
            public void onEndOfSpeech() {
                EvaluationService.this.mHandler.sendEmptyMessage(MSG_WAITING);
                EvaluationService.this.mTaiOralEvaluation.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                    @Override
                    public void onCallback(TAIError error) {
                        if (error.code != 0) {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            message.arg1 = error.code;
                            message.obj = error.desc;
                            EvaluationService.this.mHandler.sendMessage(message);
                        }
                    }
                });
            }
        });
        // A start failure reaches the listener's failure() with the SDK code and description.
        this.mTaiOralEvaluation.startRecordAndEvaluation(this.mParam, it -> {
            if (it.code != 0) {
                Message message = new Message();
                message.what = MSG_ERROR;
                message.arg1 = it.code;
                message.obj = it.desc;
                this.mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Stops without posting MSG_WAITING; stop errors go only to the given callback, not to the
     * listener.
     */
    public void stopRecord(TAIOralEvaluationCallback callback) {
        this.mTaiOralEvaluation.stopRecordAndEvaluation(callback);
    }

    /**
     * Posts MSG_WAITING even when nothing is recording, so waitResult() is called either way.
     */
    public void stop() {
        this.mHandler.sendEmptyMessage(MSG_WAITING);
        this.mTaiOralEvaluation.stopRecordAndEvaluation(it -> {
            if (it.code != 0) {
                Message message = new Message();
                message.what = MSG_ERROR;
                message.arg1 = it.code;
                message.obj = it.desc;
                this.mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Sentence mode uses evalMode 2 and sets param.timeout from the argument.
     */
    public void sentenceEvaluation(Context context, String text, int timeout, OnEvaluationResultListener l) {
        this.mOnEvaluationListener = l;
        this.mHandler.sendEmptyMessage(MSG_START);
        this.mParam = new TAIOralEvaluationParam();
        this.mParam.sessionId = UUID.randomUUID().toString();
        TAIOralEvaluationParam param = this.mParam;
        param.appId = "YOUR_APP_ID";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        // Values of 1 or less become 2. For example, 0 or -3 give 2, while 5 stays 5.
        if (timeout <= 1) {
            timeout = 2;
        }
        param.timeout = timeout;
        param.context = context;
        param.refText = text;
        param.evalMode = 2;
        param.storageMode = 1;
        param.workMode = 0;
        param.serverType = 0;
        TAIRecorderParam recorderParam = new TAIRecorderParam();
        recorderParam.fragSize = 1024;
        recorderParam.fragEnable = true;
        recorderParam.vadEnable = true;
        recorderParam.vadInterval = 4000;
        this.mTaiOralEvaluation.setRecorderParam(recorderParam);
        // Ends a recording still running with no callback, so any error from that stop is not
        // reported.
        if (this.mTaiOralEvaluation.isRecording()) {
            this.mTaiOralEvaluation.stopRecordAndEvaluation(null);
        }
        this.mTaiOralEvaluation.setListener(new TAIOralEvaluationListener() {
            public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret, TAIError error) {
                if (error.code == 0) {
                    if (ret != null) {
                        Message message = new Message();
                        message.what = MSG_COMPLETE;
                        message.obj = ret;
                        EvaluationService.this.mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    message.arg1 = error.code;
                    message.obj = error.desc;
                    EvaluationService.this.mHandler.sendMessage(message);
                }
            }

            // Empty, so sentence mode sends no volume updates.
            public void onVolumeChanged(int volume) {
            }

            // Unlike word mode, no MSG_WAITING is posted here; waitResult() reaches the listener
            // only through stop().
            public void onEndOfSpeech() {
                EvaluationService.this.mTaiOralEvaluation.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                    @Override
                    public void onCallback(TAIError error) {
                        if (error.code != 0) {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            message.arg1 = error.code;
                            message.obj = error.desc;
                            EvaluationService.this.mHandler.sendMessage(message);
                        }
                    }
                });
            }
        });
        this.mTaiOralEvaluation.startRecordAndEvaluation(this.mParam, it -> {
            if (it.code != 0) {
                Message message = new Message();
                message.what = MSG_ERROR;
                message.arg1 = it.code;
                message.obj = it.desc;
                this.mHandler.sendMessage(message);
            }
        });
    }
}
