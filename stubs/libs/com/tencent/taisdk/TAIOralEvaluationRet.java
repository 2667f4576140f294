// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the result of one evaluation.
package com.tencent.taisdk;

import java.util.List;

public class TAIOralEvaluationRet {
    public String sessionId;
    /** Where the recording is stored; null here, since nothing is recorded. */
    public String audioUrl;
    /** 0-100. */
    public double suggestedScore;
    /** 0-100. */
    public double pronAccuracy;
    /** 0-1. */
    public double pronFluency;
    /** 0-1: the share of the reference words read. */
    public double pronCompletion;
    public List<TAIOralEvaluationWord> words;
}
