// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*): there is no microphone and no cloud service. It records
// nothing; what it "hears" is the text given to setHeardText (nothing while unset). Once started it
// reports the volume (0 when it hears nothing) and, with voice detection on, the end of speech after
// the recorder's vadInterval; on stop it scores param.refText against the heard text word by word
// and hands the result to the listener. Callbacks arrive on the main looper.
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TAIOralEvaluation {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    /** Length given to each heard word in the result's timings. */
    private static final int WORD_MS = 300;

    private static volatile String sHeardText;

    private TAIOralEvaluationListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEndOfSpeech = () -> {
        if (mListener != null) mListener.onEndOfSpeech();
    };
    private TAIRecorderParam mRecorderParam = new TAIRecorderParam();
    private TAIOralEvaluationParam mParam;
    private boolean mRecording;

    /** What the next evaluations hear (null: nothing). */
    public static void setHeardText(String text) {
        sHeardText = text;
    }

    /** Nothing is recorded, so there are no fragments to size. */
    public void setFragSize(int fragSize) {
    }

    public void setRecorderParam(TAIRecorderParam param) {
        mRecorderParam = param;
    }

    public void setListener(TAIOralEvaluationListener listener) {
        mListener = listener;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        if (mRecording) {
            if (callback != null) callback.onCallback(new TAIError(-1, "正在录音"));
            return;
        }
        mRecording = true;
        mParam = param;
        if (callback != null) callback.onCallback(new TAIError(0, "ok"));
        // The volume is always 60 when the heard text has a word and 0 otherwise; the SDK instead
        // reports the volume measured from the microphone.
        final int volume = words(sHeardText).isEmpty() ? 0 : 60;
        final TAIOralEvaluationListener listener = mListener;
        mHandler.post(() -> {
            if (listener != null) listener.onVolumeChanged(volume);
        });
        if (mRecorderParam.vadEnable) {
            // End of speech always fires vadInterval ms after the start, whatever is "heard"; the
            // SDK fires it only after it detects that much silence in the audio.
            mHandler.postDelayed(mEndOfSpeech, mRecorderParam.vadInterval);
        }
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        if (!mRecording) {
            if (callback != null) callback.onCallback(new TAIError(-1, "没有在录音"));
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mEndOfSpeech);
        if (callback != null) callback.onCallback(new TAIError(0, "ok"));
        final TAIOralEvaluationRet ret = evaluate(mParam, sHeardText);
        // the result belongs to the listener of this recording, even if another is set meanwhile
        final TAIOralEvaluationListener listener = mListener;
        mHandler.post(() -> {
            if (listener != null) {
                listener.onEvaluationData(new TAIOralEvaluationData(), ret, new TAIError(0, "ok"));
            }
        });
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) return words;
        Matcher m = WORD.matcher(text);
        while (m.find()) words.add(m.group());
        return words;
    }

    /**
     * One word per reference word: read (found in the heard text in order, ignoring case and
     * punctuation; accuracy 100) or missing (0). The scores are the share of reference words read.
     */
    static TAIOralEvaluationRet evaluate(TAIOralEvaluationParam param, String heardText) {
        // Only tags 0 (read) and 2 (missing) come out of this scoring, and phoneInfos stays null;
        // the cloud service also reports added and misread words and scores each phone.
        List<String> ref = words(param.refText);
        List<String> heard = words(heardText);
        int n = ref.size(), m = heard.size();
        // longest common subsequence of the two word lists
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = same(ref.get(i), heard.get(j)) ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<TAIOralEvaluationWord> words = new ArrayList<>();
        int i = 0, j = 0, read = 0;
        while (i < n) {
            TAIOralEvaluationWord word = new TAIOralEvaluationWord();
            word.word = ref.get(i);
            if (j < m && same(ref.get(i), heard.get(j))) {
                word.matchTag = 0;
                word.pronAccuracy = 100;
                word.pronFluency = 1;
                word.beginTime = j * WORD_MS;
                word.endTime = (j + 1) * WORD_MS;
                read++;
                i++;
                j++;
            } else if (j < m && lcs[i][j + 1] >= lcs[i + 1][j]) {
                j++; // a heard word that is not in the reference
                continue;
            } else {
                word.matchTag = 2;
                i++;
            }
            words.add(word);
        }
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.words = words;
        ret.pronCompletion = n == 0 ? 0 : (double) read / n;
        ret.pronAccuracy = 100 * ret.pronCompletion;
        ret.pronFluency = m == 0 ? 0 : (double) read / Math.max(m, n);
        ret.suggestedScore = ret.pronAccuracy;
        return ret;
    }

    private static boolean same(String a, String b) {
        return a.toLowerCase(Locale.ROOT).equals(b.toLowerCase(Locale.ROOT));
    }
}
