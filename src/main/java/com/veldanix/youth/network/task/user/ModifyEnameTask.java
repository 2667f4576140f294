/*
 * Declares a task that submits the given enName string and reports a Boolean result.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

public interface ModifyEnameTask extends BaseTask {

    void modify(String enName, OnResultListener<Boolean> listener);
}
