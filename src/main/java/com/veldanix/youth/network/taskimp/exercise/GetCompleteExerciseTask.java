/*
 * Lists the current student's finished exercises page by page through ExerciseApi.getExercise,
 * using a query map. The constructor fills fixed keys for the student and the FINISH status. Each
 * get adds the paging keys to the same map and hands the request to SingleTaskExecute.task.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.GetExerciseTask;

import java.util.HashMap;
import java.util.Map;

public class GetCompleteExerciseTask extends SingleTaskExecute<ExerciseApi, ExerciseList>
        implements GetExerciseTask {
    
    /**
     * Shared across calls: the paging keys are overwritten on each get, while StudentId and
     * ExerciseStatus stay as set at construction.
     */
    Map<String, Object> mParams = new HashMap<>();
    
    public GetCompleteExerciseTask() {
        super(ExerciseApi.class);
        mParams.put("StudentId",AccountManger.getUserInfo().getId());
        mParams.put("ExerciseStatus", ExerciseStatus.FINISH.value());
    }
    
    /**
     * @param pageIndex
     * @param pageSize
     * @param isCount   默认false不需要查询总记录数量。当明确知道查询的列表大于0
     *                  可不请求总记录数量
     * @param listener
     */
    @Override
    public void get(int pageIndex, int pageSize, boolean isCount,
                    OnResultListener<ExerciseList> listener) {
        // For example, get(2, 20, listener) puts PageIndex 2, PageSize 20 and IsCount false into
        // the map before the request is built.
        mParams.put("PageArgs.PageIndex", pageIndex);
        mParams.put("PageArgs.PageSize", pageSize);
        mParams.put("PageArgs.IsCount", isCount);
    
        task(getService().getExercise(mParams),
                                          listener);
    }
    
    /**
     * Sets isCount to false, so no total count is requested.
     */
    @Override
    public void get(int pageIndex, int pageSize,
                    OnResultListener<ExerciseList> listener) {
        get(pageIndex, pageSize, false, listener);
    }
    
}
