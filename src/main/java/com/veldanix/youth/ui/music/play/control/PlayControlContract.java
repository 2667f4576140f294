/*
 * Defines the MVP contract for the player control panel: the presenter records how long a song was
 * listened to, and the view is told whether saving that record succeeded or failed.
 */
package com.veldanix.youth.ui.music.play.control;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

public interface PlayControlContract {

    interface View extends BaseView<Presenter> {
        /**
         * 记录成功
         */
        void saveRecordSucceed();

        void saveRecordFailure();
    }

    interface Presenter extends BasePresenter {
        /**
         * 记录播放数据
         * @param sondId 歌曲id
         * @param playTime 播放时长
         */
        void saveListenerRecord(String sondId, int playTime);
    }
}
