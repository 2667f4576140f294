/*
 * Loads the logged-in student's wrong questions by calling getWrongQuestions with the user id and
 * false, then passes the observable and the listener to the inherited task method.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetWrongQuestionTask;

import io.reactivex.Observable;

import java.util.List;

public class GetWrongQuestionBookTask extends SingleTaskExecute<ExerciseApi, List<WrongQuestion>> implements GetWrongQuestionTask {
	
	public GetWrongQuestionBookTask() {
		super(ExerciseApi.class);
	}

	@Override
	public void get(OnResultListener<List<WrongQuestion>> listener) {
		// The id is read from AccountManger on every call. The false flag is the only difference
		// from GetWrongQuestionHistroyTask, which sends null here.
		Observable<BaseRespond<List<WrongQuestion>>> observable=getService().getWrongQuestions(AccountManger.getUserInfo().getId(),false);
		 task(observable, listener);
	}
}
