/*
 * Runs one spoken-evaluation session at a time on the TAI oral evaluation SDK and reports its
 * events to subclass hooks on the main thread. beginEvaluate stops any recording still running,
 * gives mParam a new session id and timestamp, installs an SDK listener and starts recording. Each
 * SDK callback becomes a message on mHandler, whose handleMessage calls start, volumeChange,
 * silence, waitResult, complete, error or timeOut. The timeout is armed only by MSG_WAITING, when
 * recording stops, and is removed by start, complete, error and silence. SentenceEvaluateTask sets
 * refText and evalMode on mParam before it calls beginEvaluate.
 */
package com.veldanix.youth.model.evaluation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldanix.youth.model.utils.ScoreUtils;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EvaluateTask {
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_SILENCE = 5;
    public static final int MSG_START = -1;
    public static final int MSG_TIME_OUT = 6;
    public static final int MSG_VOLUME = 3;
    public static final int MSG_WAITING = 4;
    /**
     * Word-count threshold that SentenceEvaluateTask compares against to choose evalMode.
     */
    public static int SENTENCE_MAX_WORD = 20;
    /**
     * Delay in milliseconds between MSG_WAITING and the MSG_TIME_OUT it schedules.
     */
    public static final int TIME_OUT = 6000;
    /**
     * Bound to the main looper, so every hook runs on the main thread whichever thread the SDK
     * calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Starting a session also drops a timeout left pending from the previous one.
                case EvaluateTask.MSG_START:
                    EvaluateTask.this.start();
                    removeMessages(EvaluateTask.MSG_TIME_OUT);
                    return;
                case 0:
                default:
                    return;
                case EvaluateTask.MSG_COMPLETE:
                    // The SDK result is passed through ScoreUtils.scoreConvert before complete
                    // receives it.
                    TAIOralEvaluationRet ret = (TAIOralEvaluationRet) msg.obj;
                    EvaluateTask.this.complete(ScoreUtils.scoreConvert(ret));
                    removeMessages(EvaluateTask.MSG_TIME_OUT);
                    return;
                case EvaluateTask.MSG_ERROR:
                    String wrongStr = (String) msg.obj;
                    EvaluateTask.this.error(msg.arg1, wrongStr);
                    removeMessages(EvaluateTask.MSG_TIME_OUT);
                    return;
                // Volume updates leave the pending timeout in place.
                case EvaluateTask.MSG_VOLUME:
                    int value = msg.arg1;
                    EvaluateTask.this.volumeChange(value);
                    return;
                case EvaluateTask.MSG_WAITING:
                    EvaluateTask.this.waitResult();
                    // restart the wait for the result once recording has stopped
                    EvaluateTask.this.mHandler.removeMessages(EvaluateTask.MSG_TIME_OUT);
                    EvaluateTask.this.mHandler.sendEmptyMessageDelayed(EvaluateTask.MSG_TIME_OUT, EvaluateTask.TIME_OUT);
                    return;
                // End of speech: tell the listener and cancel the pending timeout.
                case EvaluateTask.MSG_SILENCE:
                    EvaluateTask.this.silence();
                    removeMessages(EvaluateTask.MSG_TIME_OUT);
                    return;
                // Reached only if no start, complete, error or silence message removed the timeout
                // within 6000 ms of the last MSG_WAITING.
                case EvaluateTask.MSG_TIME_OUT:
                    EvaluateTask.this.timeOut();
                    return;
            }
        }
    };
    /**
     * Application context, held for the life of the task.
     */
    protected Context mContext;
    /**
     * One parameter object is reused for every session; beginEvaluate and subclasses overwrite its
     * per-session fields.
     */
    protected TAIOralEvaluationParam mParam;
    protected TAIOralEvaluation mTaiOralEvaluation;

    abstract void complete(TAIOralEvaluationRet ret);

    abstract void error(int code, String message);

    abstract void silence();

    abstract void start();

    abstract void timeOut();

    abstract void volumeChange(int volume);

    abstract void waitResult();

    /**
     * Builds the SDK object and the shared parameters once. sessionId, timestamp, refText and
     * evalMode are filled in per session.
     */
    public EvaluateTask(Context context) {
        this.mContext = context.getApplicationContext();
        this.mTaiOralEvaluation = new TAIOralEvaluation();
        this.mTaiOralEvaluation.setFragSize(1024);
        this.mParam = new TAIOralEvaluationParam();
        TAIOralEvaluationParam param = this.mParam;
        param.appId = "YOUR_APP_ID";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.context = context;
        param.storageMode = 1;
        param.workMode = 0;
        param.serverType = 0;
        param.timeout = 8;
        param.retryTimes = 2;
        param.textMode = 0;
        param.scoreCoeff = 1.0d;
        // Voice activity detection is enabled, which lets the SDK call onEndOfSpeech after a
        // pause.
        TAIRecorderParam recorderParam = new TAIRecorderParam();
        recorderParam.fragSize = 1024;
        recorderParam.fragEnable = true;
        recorderParam.vadEnable = true;
        recorderParam.vadInterval = 5000;
        this.mTaiOralEvaluation.setRecorderParam(recorderParam);
    }

    /**
     * Hook run on end of speech. By default it ends the session through stop(); subclasses may
     * override it to keep recording.
     */
    protected void silenceStop() {
        stop();
    }

    protected final void beginEvaluate() {
        // START is queued before any SDK event, so start() reaches the subclass ahead of volume or
        // result hooks.
        this.mHandler.sendEmptyMessage(MSG_START);
        // A session still recording is stopped before the new one starts; a failure to stop
        // arrives as an error() hook.
        if (this.mTaiOralEvaluation.isRecording()) {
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
        // Each session gets a fresh id and timestamp, so results cannot be confused with an
        // earlier session's.
        this.mParam.sessionId = UUID.randomUUID().toString();
        this.mParam.timestamp = System.currentTimeMillis();
        this.mTaiOralEvaluation.setListener(new TAIOralEvaluationListener() {
            public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret, TAIError error) {
                if (error.code == 0) {
                    // A successful callback with a null ret posts nothing; only a non-null ret
                    // completes the session.
                    if (ret != null) {
                        Message message = new Message();
                        message.what = MSG_COMPLETE;
                        message.obj = ret;
                        EvaluateTask.this.mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    message.arg1 = error.code;
                    message.obj = error.desc;
                    EvaluateTask.this.mHandler.sendMessage(message);
                }
            }

            public void onVolumeChanged(int volume) {
                Message message = new Message();
                message.arg1 = volume;
                message.what = MSG_VOLUME;
                EvaluateTask.this.mHandler.sendMessage(message);
            }

            // SILENCE is posted before silenceStop, so silence() runs first and removes any
            // timeout. With the default silenceStop, the MSG_WAITING that stop() posts then arms a
            // new 6000 ms timeout.
            public void onEndOfSpeech() {
                EvaluateTask.this.mHandler.sendEmptyMessage(MSG_SILENCE);
                EvaluateTask.this.silenceStop();
            }
        });
        // A failure to start goes through MSG_ERROR, so error() is called and any timeout is
        // removed.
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
     * Does nothing when not recording. Otherwise it posts MSG_WAITING, which calls waitResult and
     * arms the timeout, before asking the SDK to stop.
     */
    public final void stop() {
        if (this.mTaiOralEvaluation.isRecording()) {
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
    }

    public void cancel() {
        // Stops, then clears every pending message, including the waiting message stop() posts, a
        // queued result and the timeout, so neither waitResult() nor timeOut() follows a cancel; a
        // result the SDK delivers after the stop still reaches complete().
        stop();
        this.mHandler.removeCallbacksAndMessages(null);
    }

    protected final int statisticsWordCount(String content) {
        // Counts runs of word characters or hyphens, and also each character of three UTF-8 bytes
        // (U+0800 up, such as a Chinese character) as one word; for example "well-known test"
        // gives 2.
        Pattern p = Pattern.compile("(?x) (?: [\\w-]+ | [\\u0800-\\uffff] )");
        Matcher m = p.matcher(content);
        // An empty string finds no match and returns 0.
        int nWords = 0;
        while (m.find()) {
            nWords++;
        }
        return nWords;
    }
}
