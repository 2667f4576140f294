/*
 * Declares a task that submits a File for the profile and reports a Boolean result.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

import java.io.File;

public interface ModifyProfileTask extends BaseTask {

    void modify(File file, OnResultListener<Boolean> listener);
}
