/*
 * Loads the logged-in student's wrong questions with null as the second argument of
 * getWrongQuestions, and passes the observable and the listener to the inherited task method.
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

public class GetWrongQuestionHistroyTask extends SingleTaskExecute<ExerciseApi, List<WrongQuestion>> implements GetWrongQuestionTask {
	
	public GetWrongQuestionHistroyTask() {
		super(ExerciseApi.class);
	}

	@Override
	public void get(OnResultListener<List<WrongQuestion>> listener) {
		// Sending null where GetWrongQuestionBookTask sends false is the whole difference between
		// the two tasks.
		Observable<BaseRespond<List<WrongQuestion>>> observable=getService().getWrongQuestions(AccountManger.getUserInfo().getId(),null);
		 task(observable, listener);
	}
}
