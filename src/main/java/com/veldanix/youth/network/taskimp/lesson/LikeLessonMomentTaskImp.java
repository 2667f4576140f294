/*
 * Likes or unlikes a lesson moment for the logged-in student by passing the matching LessonApi
 * observable to the inherited task method, with Object as the result type.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.LikeLessonMomentTask;

public class LikeLessonMomentTaskImp extends SingleTaskExecute<LessonApi, Object> implements LikeLessonMomentTask{

	private int userId;
	
	public LikeLessonMomentTaskImp() {
		super(LessonApi.class);
		// The id is captured at construction and sent with both like and unlike.
		userId=AccountManger.getUserInfo().getId();
	}
	
	@Override
	public void like(int momentId, OnResultListener<Object> listener) {
		task(getService().like(momentId, userId), listener);
	}

	@Override
	public void unlike(int momentId, OnResultListener<Object> listener) {
		// This has the same shape as like, and only the service method differs.
		task(getService().unLike(momentId, userId), listener);
	}

}
