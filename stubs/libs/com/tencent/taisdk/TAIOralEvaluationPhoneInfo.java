// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): one phone of a word.
package com.tencent.taisdk;

public class TAIOralEvaluationPhoneInfo {
    /** 0-100. */
    public double pronAccuracy;
}
