// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the audio data a result belongs to (none is recorded here).
package com.tencent.taisdk;

public class TAIOralEvaluationData {
}
