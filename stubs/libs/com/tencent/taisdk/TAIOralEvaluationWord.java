// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the score of one word of the reference text.
package com.tencent.taisdk;

import java.util.List;

public class TAIOralEvaluationWord {
    public String word;
    /** 0-100. */
    public double pronAccuracy;
    /** 0-1. */
    public double pronFluency;
    /** 0 read, 1 added, 2 missing, 3 misread. */
    public int matchTag;
    /** ms from the start of the recording. */
    public int beginTime;
    public int endTime;
    public List<TAIOralEvaluationPhoneInfo> phoneInfos;
}
