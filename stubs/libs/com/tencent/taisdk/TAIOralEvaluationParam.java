// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): the request of one evaluation.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String appId;
    public String secretId;
    public String secretKey;
    public String sessionId;
    public long timestamp;
    /** The text to be read aloud. */
    public String refText;
    public int evalMode;
    public int textMode;
    public int storageMode;
    public int workMode;
    public int serverType;
    public int timeout;
    public int retryTimes;
    public double scoreCoeff;
}
