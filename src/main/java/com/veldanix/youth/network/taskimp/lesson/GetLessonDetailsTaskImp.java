/*
 * Loads one lesson's details for the logged-in student, by lesson id or by exercise id, through
 * getDetails and the inherited task method.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.GetLessonDetailsTask;

import io.reactivex.Observable;

public class GetLessonDetailsTaskImp extends SingleTaskExecute<LessonApi, Lesson> implements GetLessonDetailsTask{

	private int studentId;
	
	public GetLessonDetailsTaskImp() {
		super(LessonApi.class);
		// The id is captured at construction and sent with every request from this instance.
		studentId=AccountManger.getUserInfo().getId();
	}
	@Override
	public void getByLesson(int lessonId, OnResultListener<Lesson> listener) {
		// Only one lookup key is filled: the lesson id goes in the second slot and the exercise
		// slot is null.
		Observable<BaseRespond<Lesson>> observable=getService().getDetails(studentId, lessonId, null);
		task(observable, listener);
	}

	@Override
	public void getByExercise(int exerciseId, OnResultListener<Lesson> listener) {
		// Here the lesson slot is null and the exercise id fills the third slot.
		Observable<BaseRespond<Lesson>> observable=getService().getDetails(studentId, null, exerciseId);
		task(observable, listener);
	}

}
