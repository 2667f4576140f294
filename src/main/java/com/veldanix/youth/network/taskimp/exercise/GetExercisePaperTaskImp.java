/*
 * Fetches an exercise paper by id through PaperApi.getExercise, with SingleTaskExecute.task making
 * the call and reporting to the listener; no user id is sent.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.network.api.PaperApi;
import com.veldanix.youth.network.task.exercise.GetExercisePaperTask;

public class GetExercisePaperTaskImp extends SingleTaskExecute<PaperApi, ExercisePaper>
        implements GetExercisePaperTask {
    public GetExercisePaperTaskImp() {
        super(PaperApi.class);
    }
    
    @Override
    public void get(int id, OnResultListener<ExercisePaper> listener) {
        // The same endpoint that DoExercisePrepareTaskImp zips with the answer sheet, here
        // requested on its own.
        task(getService().getExercise(id),
                                          listener
        );
    }
}
