/*
 * Fetches the answer sheet of one exercise for the current user through
 * ExerciseApi.getAnswerSheet, leaving the request and the delivery to the listener to
 * SingleTaskExecute.task.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetAnswerSheetTask;

public class GetAnswerSheetTaskImp extends SingleTaskExecute<ExerciseApi, ViewAnswerSheet>
        implements GetAnswerSheetTask {
    
    /**
     * Fixed at construction, unlike the tasks in this package that read the user on each call.
     */
    private int userId = AccountManger.getUserInfo().getId();
    
    public GetAnswerSheetTaskImp() {
        super(ExerciseApi.class);
    }
    
    @Override
    public void get(int exerciseId, OnResultListener<ViewAnswerSheet> listener) {
        // userId comes first and exerciseId second in this call.
        task(getService().getAnswerSheet(userId,exerciseId),
                                          listener);
    }
}
