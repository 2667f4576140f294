package com.veldanix.youth.rules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.taisdk.TAIOralEvaluationRet;
import com.veldanix.youth.model.evaluation.EvaluationService;
import com.veldanix.youth.model.evaluation.OnEvaluationResultListener;
import com.veldanix.youth.model.evaluation.SentenceEvaluateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules of the model layer under the jobs (here: sentence evaluation of job 9). */
@RunWith(RobolectricTestRunner.class)
public class NetworkModelRulesTest {

    /** Writes each failure as "code message" and the wait for a result as "wait"; the rest are not expected here. */
    private static OnEvaluationResultListener failures(List<String> out) {
        return new OnEvaluationResultListener() {
            @Override
            public void failure(int code, String message) {
                // The failures are recorded as text so that whole lists can be compared.
                out.add(code + " " + message);
            }

            @Override
            public void silence() {
            }

            @Override
            public void start() {
            }

            @Override
            public void succeed(TAIOralEvaluationRet ret) {
            }

            @Override
            public void volumeChanged(int volume) {
            }

            @Override
            public void waitResult() {
                out.add("wait");
            }
        };
    }

    /** A row with no sentence fails at once, and the failure goes to the listener of that row's call. */
    @Test
    public void emptySentenceFailsToItsOwnListener() {
        SentenceEvaluateTask task = new SentenceEvaluateTask(RuntimeEnvironment.getApplication());
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // An empty string and null must fail alike.
        task.sentenceEvaluate("", failures(first));
        assertEquals(Collections.singletonList("-1 没有评测句子"), first);
        task.sentenceEvaluate(null, failures(second));
        assertEquals(Collections.singletonList("-1 没有评测句子"), second);
        // The second call's failure did not also reach the first listener.
        assertEquals(1, first.size());
    }

    /** An evaluation cancelled or released while recording ends there: no wait, timeout or crash follows. */
    @Test
    public void cancelOrReleaseWhileRecordingEndsTheEvaluation() {
        List<String> out = new ArrayList<>();
        SentenceEvaluateTask task = new SentenceEvaluateTask(RuntimeEnvironment.getApplication());
        task.sentenceEvaluate("Hello world", failures(out));
        // Let the recording start before it is cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        task.cancel();
        // A second evaluation goes through the service, which is then released while it records.
        EvaluationService.getInstance().wordEvaluation(RuntimeEnvironment.getApplication(), "hello", failures(out));
        EvaluationService.getInstance().release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));  // past voice detection and the timeout
        // Neither listener heard a wait or a failure, even after the timeout had passed.
        assertEquals(Collections.emptyList(), out);
    }
}
