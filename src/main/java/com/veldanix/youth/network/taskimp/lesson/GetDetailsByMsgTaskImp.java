/*
 * Loads a lesson moment by id and then the lesson it belongs to, and delivers both as a TwoCouple
 * of lesson and moment. The chain first fetches the moment and rejects a failed or empty response.
 * It then keeps the moment in a per-call holder, requests details for the moment's first attended
 * lesson and unwraps that response. Results and errors reach the listener on the main thread, and
 * the disposable field lets cancel stop the latest chain.
 */
package com.veldanix.youth.network.taskimp.lesson;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.model.entity.lesson.LessonMoment;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.lesson.GetDetailsByMsgTask;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class GetDetailsByMsgTaskImp implements GetDetailsByMsgTask{

	/**
	 * The service comes straight from the shared Retrofit instance, because this class subscribes
	 * its own chain.
	 */
	private LessonApi api= GetRetrofit.getRetrofit().create(LessonApi.class);
	/**
	 * The id is read once and sent with both the moment request and the lesson request.
	 */
	private int userId;
	
	private Disposable mDisposable;
	
	public GetDetailsByMsgTaskImp() {
		userId=AccountManger.getUserInfo().getId();
	}
	
	@Override
	public void get(int momentId, OnResultListener<TwoCouple<Lesson, LessonMoment>> listener) {
		// This holds the moment from the first request so that onNext can pair it with the lesson;
		// each call has its own, so a second call running meanwhile does not overwrite it.
		final LessonMoment[] moment = {null};
		// The third argument is null here, while GetLessonMomentTaskImp may send a lesson id.
		api.getMoment(momentId, userId, null).map(new Function<BaseRespond<LessonMoment>, LessonMoment>() {

			@Override
			public LessonMoment apply(final BaseRespond<LessonMoment> respond) throws Exception {
				// A failed response becomes a NetworkError with the server's code. A successful
				// response with no data becomes a NetworkError with code -2, so the next step
				// never gets a null moment.
				if(!respond.isSuccessful()) {
					throw new NetworkError(respond.getCode(), respond.getMessage());
				}
				if(respond.getData()==null) {
					throw new NetworkError(-2, "找不到该条动态");
				}
				return respond.getData();
			}
		}).flatMap(new Function<LessonMoment, ObservableSource<BaseRespond<Lesson>>>() {

			@Override
			public ObservableSource<BaseRespond<Lesson>> apply(final LessonMoment lessonMoment) throws Exception {
				// The moment is stored before the check below, but onNext only runs after the
				// lesson request succeeds, so the pair always contains this moment.
				moment[0]=lessonMoment;
				// A null or empty attended-lesson list ends the chain with code -2. Otherwise only
				// the first entry is used: a moment attached to lessons 5 and 9 loads lesson 5.
				if(lessonMoment.getAttendLessons()==null||lessonMoment.getAttendLessons().isEmpty()) {
					throw new NetworkError(-2, "不清楚来自于哪个课程");
				}
				return api.getDetails(userId, lessonMoment.getAttendLessons().get(0).getId(), null);
			}
		}).map(respond -> {
			// The lesson response is unwrapped the same way as the moment response, and a failure
			// carries the server's code and message.
			if(!respond.isSuccessful()) {
				throw new NetworkError(respond.getCode(), respond.getMessage());
			}
			return respond.getData();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Lesson>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Each get replaces this reference, so cancel stops only the latest chain.
						mDisposable = d;
					}

					@Override
					public void onNext(Lesson result) {
						if (listener != null) {
							// The lesson comes first in the pair and the moment second.
							listener.onSuccess(new TwoCouple<>(result, moment[0]));
						}
					}

					@Override
					public void onError(Throwable e) {
						if (listener != null) {
							// Every failure above, including the two -2 cases, arrives here
							// through ExceptionHandle.
							listener.onFailure(ExceptionHandle.handleException(e));
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void cancel() {
		// Nothing happens when get has not run or the chain has already ended.
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}

}
