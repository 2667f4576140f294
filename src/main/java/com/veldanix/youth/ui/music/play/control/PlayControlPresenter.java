/*
 * Sends a song's listening time through a network save task. The constructor registers itself with
 * the view through setPresenter, so creating it is enough to connect both sides, and onDestroy
 * drops the view reference again.
 */
package com.veldanix.youth.ui.music.play.control;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.network.task.album.SaveListenerTask;
import com.veldanix.youth.network.taskimp.album.SaveListenerTaskImp;

public class PlayControlPresenter implements PlayControlContract.Presenter {
    public PlayControlContract.View mView;

    private SaveListenerTask mSaveListenerTask;

    public PlayControlPresenter(PlayControlContract.View view) {
        mView = view;
        mView.setPresenter(this);

        mSaveListenerTask = new SaveListenerTaskImp();
    }

    @Override
    public void saveListenerRecord(String sondId, int playTime) {
        //负的播放时长按0处理
        if (playTime < 0) {
            playTime = 0;
        }

        // The song id is parsed with Integer.valueOf, so a null or non-numeric id throws
        // NumberFormatException before any request is made.
        mSaveListenerTask.save(Integer.valueOf(sondId), playTime, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailure(NetworkError error) {
            }
        });

    }

    @Override
    public void onDestroy() {
        // Clearing mView after teardown leaves this presenter holding no reference to the
        // destroyed view.
        mView = null;
    }
}
