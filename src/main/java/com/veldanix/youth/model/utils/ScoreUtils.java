/*
 * Rescales scores from 0–100 to the 0–1 range and compares them with a fixed pass mark on that
 * scale.
 */
package com.veldanix.youth.model.utils;

import com.tencent.taisdk.TAIOralEvaluationPhoneInfo;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

public class ScoreUtils {

    /**
     * 将评测结果中的各项分数统一除以 100，换算成 0-1 的比例小数。
     */
    public static TAIOralEvaluationRet scoreConvert(TAIOralEvaluationRet result) {
        if (result == null) {
            return null;
        }
        // The result is changed in place and the same object is returned, with null word or phone
        // lists skipped. Converting twice divides again, so 85 becomes 0.85 and then 0.0085.
        result.suggestedScore = getFinalScore(result.suggestedScore);
        result.pronAccuracy = getFinalScore(result.pronAccuracy);
        if (result.words != null) {
            for (TAIOralEvaluationWord word : result.words) {
                word.pronAccuracy = getFinalScore(word.pronAccuracy);
                if (word.phoneInfos != null) {
                    for (TAIOralEvaluationPhoneInfo phone : word.phoneInfos) {
                        phone.pronAccuracy = getFinalScore(phone.pronAccuracy);
                    }
                }
            }
        }
        return result;
    }

    /**
     * PASS_SCORE is on the 0–1 scale, so pass a converted score: 0.60 passes and 0.59 fails.
     */
    public static boolean isPass(double score) {
        return !(score < PASS_SCORE);
    }

    public static final double PASS_SCORE = 0.60;

    /**
     * Plain division with no clamping, e.g. 85 gives 0.85; input outside 0–100 stays outside 0–1.
     */
    public static double getFinalScore(double score) {
        return score/100;
    }
}
