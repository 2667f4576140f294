/*
 * Fetches level groups through the injected task and passes either the list or the error message
 * to the view. The constructor registers itself with the view. onDestroy clears the view and
 * cancels the task, so results arriving later are dropped by the null checks.
 */
package com.veldanix.youth.ui.common;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LevelCombination;
import com.veldanix.youth.network.task.GetLevelTask;

import java.util.List;

public class LevelPresenter implements LevelContract.Presenter{
    private LevelContract.View mView;
    private GetLevelTask mGetLevelTask;

    public LevelPresenter(LevelContract.View view,GetLevelTask task) {
        this.mView = view;
        this.mView.setPresenter(this);
        mGetLevelTask=task;
    }

    @Override
    public void getLevel() {

        // Results come back asynchronously through this listener, not as a return value.
        mGetLevelTask.get(new OnResultListener<List<LevelCombination>>() {
            @Override
            public void onSuccess(List<LevelCombination> levelCombinations) {
                if (mView!=null){
                    mView.getLevelSucceed(levelCombinations);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView!=null){
                    mView.getLevelFailure(error.getMessage());
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        mView=null;
        if (mGetLevelTask!=null){
            mGetLevelTask.cancel();
        }

    }
}
