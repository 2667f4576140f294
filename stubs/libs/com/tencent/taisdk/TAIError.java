// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk), written for this project
// from the app's calls (model/evaluation/*, model/utils/ScoreUtils, model/pager/PagerAnswerHelper,
// ui/exercise/exercise/type/sentence/*): an error (code 0 means none).
package com.tencent.taisdk;

public class TAIError {
    public int code;
    public String desc;

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
