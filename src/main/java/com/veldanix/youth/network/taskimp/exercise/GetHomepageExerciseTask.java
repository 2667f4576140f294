/*
 * Builds a fixed query for the home page: the first page of two exercises for the current student,
 * with a total count, filtered by the PENDING and DOING statuses. The map is filled once in the
 * constructor, and every get reuses it unchanged.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetHomeExerciseTask;

import java.util.HashMap;
import java.util.Map;

public class GetHomepageExerciseTask extends SingleTaskExecute<ExerciseApi, ExerciseList>
        implements GetHomeExerciseTask {

    private Map<String, Object> mParams = new HashMap<>();

    public GetHomepageExerciseTask() {
        super(ExerciseApi.class);
        // The two status values are combined with +, and the server receives that single result as
        // ExerciseStatus.
        mParams.put("ExerciseStatus",ExerciseStatus.PENDING.value()+
                                             ExerciseStatus.DOING.value());
        mParams.put("PageArgs.PageIndex", 1);
        // Page 1 with size 2 limits the home list to two items, while IsCount true asks for the
        // total.
        mParams.put("PageArgs.PageSize", 2);
        mParams.put("PageArgs.IsCount", true);
        // Captured at construction, so another signed-in user needs a new task instance.
        mParams.put("StudentId", AccountManger.getUserInfo().getId());
    }

    @Override
    public void get(OnResultListener<ExerciseList> listener) {
        task(getService().getExercise(mParams),listener);
    }
}
