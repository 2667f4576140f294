/*
 * Task contract for saving answers: save takes the Exercise answer-sheet info together with one
 * answered QuestionVersionPage, and the callback receives a List of SaveAnswer.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;

import java.util.List;

public interface SaveAnswerTask extends BaseTask{
	void save(Exercise answerSheetInfo, QuestionVersionPage answeredBody, OnResultListener<List<SaveAnswer>> callback);
}
