/*
 * Task contract whose get delivers a List of Question to the listener, taking no parameters
 * besides the listener itself.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Question;

import java.util.List;

public interface GetQuestionTask extends BaseTask {

  void get(OnResultListener<List<Question>> listener);

}
