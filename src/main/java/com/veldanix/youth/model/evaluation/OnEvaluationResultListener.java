/*
 * Callbacks through which an evaluation session reports start, volume, silence, waiting, success
 * and failure.
 */
package com.veldanix.youth.model.evaluation;

import com.tencent.taisdk.TAIOralEvaluationRet;

public interface OnEvaluationResultListener {
    void failure(int code, String message);

    void silence();

    void start();

    void succeed(TAIOralEvaluationRet ret);

    void volumeChanged(int volume);

    void waitResult();
}
