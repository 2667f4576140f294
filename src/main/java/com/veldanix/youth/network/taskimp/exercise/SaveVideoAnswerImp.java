/*
 * Builds and posts answers for the logged-in student. The first save turns an exercise and one
 * question page into a single SaveAnswer; its answer field is a Gson JSON array of the page's
 * reference answers and a score object. It hands that answer to the list save, which stamps each
 * item with the student id, posts the batch and delivers the server's list or a converted error on
 * the main thread. cancel disposes only the latest subscription.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.google.gson.Gson;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionVersion;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.entity.exercise.ScoreDto;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存答案
 */
public class SaveVideoAnswerImp implements SaveAnswerTask{

	/**
	 * The service comes straight from the shared Retrofit instance, and this class subscribes
	 * itself.
	 */
	private ExerciseApi mApi=GetRetrofit.getRetrofit().create(ExerciseApi.class);
	private Disposable disposable;
	
	private int studentId;
	
	public SaveVideoAnswerImp() {
		 studentId=AccountManger.getUserInfo().getId();
	}
	
	/**
	 * page must carry a QuestionVersion holding a Question, since both are dereferenced directly.
	 */
	public void save(Exercise mExercise, QuestionVersionPage page,OnResultListener<List<SaveAnswer>> listener) {
		SaveAnswer saveAnswer=new SaveAnswer();
		QuestionVersion questionVersion=page.getQuestionVersion();
		// The ids come from the exercise, while the question data and sort index come from the
		// page.
		saveAnswer.setExerciesId(mExercise.getId());
		saveAnswer.setLessonId(mExercise.getLessonId());
		saveAnswer.setLevelId(mExercise.getLevelId());
		saveAnswer.setQuestionVersionId(questionVersion.getId());
		saveAnswer.setQuestionType(questionVersion.getQuestion().getQuestionType());
		saveAnswer.setSortNum(page.getSortIndex());
		
		//组装答案数据
		List<Object> answerList=new ArrayList<>(2);
		// Element 0 of the array is the reference answers object, serialized by Gson as it is.
		answerList.add(page.getQuestionVersion().getReferenceAnswers());
		
		// Element 1 is a ScoreDto whose score data list holds exactly one entry.
		ScoreDto scoreDto=new ScoreDto();
		List<String>scoreData=new ArrayList<>();
		scoreData.add("");
		scoreDto.setScoreData(scoreData);
		
		answerList.add(scoreDto);
		
		//答案
		saveAnswer.setAnswer(new Gson().toJson(answerList));
		// The list save sets this again, so the id read at construction is what gets sent.
		saveAnswer.setStudentId(studentId);
		List<SaveAnswer> saveAnswerList=new ArrayList<>();
		saveAnswerList.add(saveAnswer);
		// Wrapping the single answer in a list reuses the batch pipeline below.
		save(saveAnswerList, listener);//调用保存答案
	}

	/**
	 * This is the same pipeline as SaveAnswerTaks2Imp.save: stamp the student id, post, turn
	 * failures into NetworkError, and deliver on the main thread.
	 */
	public void save(List<SaveAnswer>saveAnswers, final OnResultListener<List<SaveAnswer>> listener) {
		for (SaveAnswer saveAnswer : saveAnswers) {
			saveAnswer.setStudentId(studentId);
		}
		// Unsuccessful responses become NetworkError, so they reach onError with the server's code
		// and message.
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
						// Each save overwrites this, so cancel only reaches the latest request.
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
		// Nothing happens when no save has started or the request has already finished.
		if (disposable!=null&&!disposable.isDisposed()) {
			disposable.dispose();
		}
		
	}


}
