/*
 * Loads one lesson moment for the logged-in student, optionally scoped to a lesson, and passes the
 * observable and the listener to the inherited task method.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.lesson.LessonMoment;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.GetLessonMomentTask;

import io.reactivex.Observable;

public class GetLessonMomentTaskImp extends SingleTaskExecute<LessonApi, LessonMoment> implements GetLessonMomentTask{

	private int mUserId;
	
	public GetLessonMomentTaskImp() {
		super(LessonApi.class);
		mUserId=AccountManger.getUserInfo().getId();
	}
	
	@Override
	public void get(int momentId, int reqLessonId, OnResultListener<LessonMoment> listener ) {
		// Only a positive reqLessonId is sent: 0 or -1 become null, while 12 is sent as 12.
		Observable<BaseRespond<LessonMoment>> observable=getService().getMoment(momentId, mUserId, reqLessonId>0?reqLessonId:null);
		task(observable, listener);
	}

}
