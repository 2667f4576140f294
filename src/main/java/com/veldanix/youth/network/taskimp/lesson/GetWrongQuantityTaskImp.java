/*
 * Requests the count of the logged-in student's wrong questions, filtered by the isChecked flag,
 * and passes the observable and the listener to the inherited task method.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetWrongQuantityTask;

import io.reactivex.Observable;

public class GetWrongQuantityTaskImp extends SingleTaskExecute<ExerciseApi, Integer> implements GetWrongQuantityTask {
	
	public GetWrongQuantityTaskImp() {
		super(ExerciseApi.class);
	}
	@Override
	public void get(boolean isChecked,OnResultListener<Integer> listener) {
		// The user id is read on each call here, whereas most tasks capture it in their
		// constructor.
		Observable<BaseRespond<Integer>> observable=getService().getWrongQuantity(AccountManger.getUserInfo().getId(), isChecked);
		 task(observable, listener);
		
	}

}
