/*
 * Fetches the banners and the hot audio list in one task call and passes the two halves of the
 * result to the view, always banners first and then audios. On failure only the error message is
 * forwarded. onDestroy clears the view and cancels the task, and every callback checks mView, so a
 * result that arrives after destroy is dropped.
 */
package com.veldanix.youth.ui.practice;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;
import com.veldanix.youth.network.task.GetPracticePageTask;
import com.veldanix.youth.network.taskimp.GetPracticePageTaskImp;

import java.util.List;

public class PracticePresenter implements PracticeContract.Presenter {
    private PracticeContract.View mView;
    private GetPracticePageTask mGetPracticePageTask;

    public PracticePresenter(PracticeContract.View view) {
        mView = view;
        // Registering with the view here means constructing the presenter is all the view has to
        // do.
        mView.setPresenter(this);
        mGetPracticePageTask = new GetPracticePageTaskImp();
    }

    @Override
    public void get() {
        mGetPracticePageTask.get(new OnResultListener<TwoCouple<List<Banner>, List<Audio>>>() {
            @Override
            public void onSuccess(TwoCouple<List<Banner>, List<Audio>> result) {
                if (mView != null) {
                    // The order matters: the view only stores banners on the first call, and the
                    // second call commits the adapter with both lists.
                    mView.getBannerSucceed(result.valueA);
                    mView.getHotAlbumSucceed(result.valueB);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.getFailure(error.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        // Clearing mView first means that even if cancel fails to stop a pending callback, the
        // null checks above skip it.
        mGetPracticePageTask.cancel();
    }
}
