/*
 * Asks the server through ExerciseApi.redo to redo an exercise for the current user, and passes
 * the returned Exercise to the listener by way of the inherited task helper.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.ExerciseRedoTask;

public class ExerciseRedoTaskImp extends SingleTaskExecute<ExerciseApi, Exercise>
        implements ExerciseRedoTask {
    public ExerciseRedoTaskImp() {
        // The API interface given to the superclass is the type that getService() returns here,
        // since redo is called on it.
        super(ExerciseApi.class);
    }
    
    @Override
    public void redo(int id, OnResultListener<Exercise> listener) {
        // Read on each call, so the id of whoever is signed in at that moment is used.
        int userId = AccountManger.getUserInfo().getId();
        task(getService().redo(userId, id),
                                          listener);
    }
}
