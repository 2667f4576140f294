/*
 * Fetches exercise pages for the list view through a task chosen once by type, and tracks which
 * page to ask for next. refresh always requests page one and loadMore requests the tracked page,
 * both with PAGE_SIZE items, and each reports through the matching succeed or failure callback.
 */
package com.veldanix.youth.ui.exercise.list.f;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.network.task.exercise.GetExerciseTask;
import com.veldanix.youth.network.taskimp.exercise.GetCompleteExerciseTask;
import com.veldanix.youth.network.taskimp.exercise.GetUnCompleteExerciseTaskImp;

public class ExerciseListPresenter implements ExerciseListContract.Presenter {

    private ExerciseListContract.View mView;
    private GetExerciseTask mGetExerciseTask;
    /**
     * Next page loadMore will request; it moves only on success. Example: refresh loads page 1 and
     * sets 2, a loadMore loads 2 and sets 3, and a failed loadMore leaves 3 so the retry asks for
     * page 3 again.
     */
    private int index = 1;

    public ExerciseListPresenter(ExerciseListContract.View view, int type) {
        mView = view;
        mView.setPresenter(this);
        // type 1 lists completed exercises
        if (type == 1) {
            mGetExerciseTask = new GetCompleteExerciseTask();
        } else {
            mGetExerciseTask = new GetUnCompleteExerciseTaskImp();
        }
    }

    @Override
    public void refresh() {
        mGetExerciseTask.get(1, ExerciseListContract.PAGE_SIZE, new OnResultListener<ExerciseList>() {
            @Override
            public void onSuccess(ExerciseList exerciseList) {
                index = 2;
                // The null check covers replies that arrive after onDestroy has cleared the view.
                if (mView != null) mView.refreshSucceed(exerciseList.getItems());
            }

            @Override
            public void onFailure(NetworkError e) {
                if (mView != null) mView.refreshFailure(e.getMessage());
            }
        });
    }

    @Override
    public void loadMore() {
        mGetExerciseTask.get(index, ExerciseListContract.PAGE_SIZE, new OnResultListener<ExerciseList>() {
            @Override
            public void onSuccess(ExerciseList exerciseList) {
                index++;
                if (mView != null) mView.loadMoreSucceed(exerciseList.getItems());
            }

            @Override
            public void onFailure(NetworkError e) {
                if (mView != null) mView.loadMoreFailure(e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mGetExerciseTask.cancel();
    }


}
