// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): what a running evaluation reports.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {

    /** The result of the evaluation (after stop), or an error. */
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret, TAIError error);

    void onVolumeChanged(int volume);

    /** Silence for the recorder's vadInterval. */
    void onEndOfSpeech();
}
