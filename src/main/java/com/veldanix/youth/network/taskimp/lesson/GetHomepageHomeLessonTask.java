/*
 * Fetches the first two lessons of the logged-in student by filling a request map and passing the
 * getLesson observable and the listener to the inherited task method.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.GetHomeLessonTask;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GetHomepageHomeLessonTask extends SingleTaskExecute<LessonApi, LessonList>implements GetHomeLessonTask{

	private Map<String, Object>mPrams=new HashMap<>();
	
	public GetHomepageHomeLessonTask() {
		super(LessonApi.class);
		// The student id is read once, and the map is kept and reused across get calls.
		mPrams.put("StudentId", AccountManger.getUserInfo().getId());
	}
	@Override
	public void get(OnResultListener<LessonList> listener) {
		// Page index 1 and size 2 are fixed, so every call asks for the same first two lessons,
		// and no IsCount key is sent.
		mPrams.put("PageArgs.PageIndex",1);
		mPrams.put("PageArgs.PageSize", 2);
		Observable<BaseRespond<LessonList>> observable=getService().getLesson(mPrams);
		task(observable, listener);
		
	}

	

}
