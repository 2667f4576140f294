/*
 * Saves a batch of answers for the logged-in student. save stamps each answer with the student id
 * taken at construction and posts the list. It then reports either the returned list or a
 * converted error to the listener on the main thread, and keeps the subscription in a field so
 * that cancel can dispose it.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SaveAnswerTaks2Imp implements SaveAnswerTask2 {

	/**
	 * The service is created directly from the shared Retrofit instance, so this class subscribes
	 * and manages its own requests.
	 */
	private ExerciseApi mApi= GetRetrofit.getRetrofit().create(ExerciseApi.class);
	private Disposable disposable;
	
	private int studentId;
	
	/**
	 * The id is read once, so answers saved later by this instance keep it even if the account
	 * changes.
	 */
	public SaveAnswerTaks2Imp() {
		 studentId=AccountManger.getUserInfo().getId();
	}
	@Override
	public void save(List<SaveAnswer>saveAnswers, final OnResultListener<List<SaveAnswer>> listener) {
		// This changes the caller's SaveAnswer objects in place and overwrites any student id they
		// already carry.
		for (SaveAnswer saveAnswer : saveAnswers) {
			saveAnswer.setStudentId(studentId);
		}
		// A response whose isSuccessful is false becomes a NetworkError with the server's code and
		// message, so it reaches onError instead of onNext.
		mApi.saveAnswer(saveAnswers).map(respond -> {
			if(!respond.isSuccessful()) {
				throw new NetworkError(respond.getCode(), respond.getMessage());
			}
			return respond.getData();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<SaveAnswer>>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Each save replaces this reference, so cancel only disposes the most
						// recent request.
						disposable = d;
					}

					@Override
					public void onNext(List<SaveAnswer>  result) {
						if (listener != null) {
							listener.onSuccess(result);
						}
					}

					@Override
					public void onError(Throwable e) {
						if (listener != null) {
							// ExceptionHandle.handleException converts any throwable, including
							// the NetworkError above, into what onFailure takes.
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
		// Nothing happens if save was never called or the request has already ended.
		if (disposable!=null&&!disposable.isDisposed()) {
			disposable.dispose();
		}
	}
}
