/*
 * Commits an exercise by id; its listener is raw, so no result type is declared.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

public interface CommitAnswerTask extends BaseTask{

	void commit(int exerciseId, OnResultListener listener);

}
