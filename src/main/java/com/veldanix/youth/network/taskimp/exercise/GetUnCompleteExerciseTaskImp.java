/*
 * Fetches one page of the logged-in student's exercises whose status is pending or doing. The
 * constructor fills a field map with the status filter and the student id. Each get call adds the
 * page keys to that same map, then passes the getExercise observable and the listener to the
 * inherited task method.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetExerciseTask;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GetUnCompleteExerciseTaskImp extends SingleTaskExecute<ExerciseApi, ExerciseList>implements GetExerciseTask{
	Map<String, Object>mParams=new HashMap<>();
	public GetUnCompleteExerciseTaskImp() {
		super(ExerciseApi.class);
		// Both status values are combined with + into a single ExerciseStatus entry.
		mParams.put("ExerciseStatus", ExerciseStatus.PENDING.value()+ExerciseStatus.DOING.value());
		// The id is read once, so later requests from this instance keep it even if the account
		// changes.
		mParams.put("StudentId", AccountManger.getUserInfo().getId());
		
	}
	@Override
	public void get(int pageNumber, int pageSize, boolean isCount, OnResultListener<ExerciseList> listener) {
		// The map is reused, so these keys replace the previous call's values while the status and
		// student entries stay as set in the constructor.
		mParams.put("PageArgs.PageIndex",pageNumber);
		mParams.put("PageArgs.PageSize",pageSize);
		mParams.put("PageArgs.IsCount",isCount);
		Observable<BaseRespond<ExerciseList>> observable=getService().getExercise(mParams);
		task(observable, listener);
		
	}
	/**
	 * This shortcut sends IsCount as false.
	 */
	@Override
	public void get(int pageNumber, int pageSize, OnResultListener<ExerciseList> listener) {
		get(pageNumber, pageSize,false, listener);
		
	}
	
	
	

}
