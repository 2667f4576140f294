/*
 * Declares the MVP pair for the practice page: the presenter loads data through get, and the view
 * receives banners, hot audios or a failure message.
 */
package com.veldanix.youth.ui.practice;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;

import java.util.List;

public interface PracticeContract {

    interface View extends BaseView<PracticeContract.Presenter> {
        void getBannerSucceed(List<Banner> banners);

        void getHotAlbumSucceed(List<Audio> audios);

        void getFailure(String msg);
    }


    interface Presenter extends BasePresenter {
        void get();
    }

}
