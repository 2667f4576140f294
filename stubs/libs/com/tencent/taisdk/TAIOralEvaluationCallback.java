// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the answer to a start or stop request.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onCallback(TAIError error);
}
