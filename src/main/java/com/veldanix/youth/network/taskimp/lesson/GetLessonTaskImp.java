/*
 * Fetches pages of the logged-in student's lessons. The constructor puts the student id in a field
 * map, and each get adds the page index, page size and count flag before calling getLesson and the
 * inherited task method.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.GetLessonTask;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GetLessonTaskImp extends SingleTaskExecute<LessonApi, LessonList>implements GetLessonTask{
	private Map<String, Object>mPrams=new HashMap<>();
	public GetLessonTaskImp() {
		super(LessonApi.class);
		// The id is fixed at construction, so later account changes do not reach this map.
		mPrams.put("StudentId", AccountManger.getUserInfo().getId());
	}
	/**
	 * This shortcut sends IsCount as false.
	 */
	@Override
	public void get(int pageNumber, int pageSize, OnResultListener<LessonList> listener) {
		get(pageNumber, pageSize, false, listener);
	}

	@Override
	public void get(int pageNumber, int pageSize, boolean isCount, OnResultListener<LessonList> listener) {
		// The same map is reused, so each call overwrites the previous page keys. For example,
		// get(2, 20, listener) after get(1, 20, true, listener) sends index 2 with IsCount false.
		mPrams.put("PageArgs.PageIndex",pageNumber);
		mPrams.put("PageArgs.PageSize", pageSize);
		mPrams.put("PageArgs.IsCount",isCount);
		Observable<BaseRespond<LessonList>> observable=getService().getLesson(mPrams);
		task(observable, listener);
		
	}

	

}
