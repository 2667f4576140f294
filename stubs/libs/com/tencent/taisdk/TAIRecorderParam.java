// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the recorder's settings.
package com.tencent.taisdk;

public class TAIRecorderParam {
    public int fragSize;
    public boolean fragEnable;
    /** Voice activity detection: report the end of speech after vadInterval ms of silence. */
    public boolean vadEnable;
    public int vadInterval;
}
