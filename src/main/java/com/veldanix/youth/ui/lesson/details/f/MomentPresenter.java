/*
 * Carries out the fetch, like and unlike requests for one moment through GetLessonMomentTaskImp
 * and LikeLessonMomentTaskImp, and passes each result or error message to the view. The
 * constructor stores the ids, registers itself with the view and then creates both tasks.
 * onDestroy drops the view reference so that callbacks arriving later are ignored, and cancels the
 * fetch task.
 */
package com.veldanix.youth.ui.lesson.details.f;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.lesson.LessonMoment;
import com.veldanix.youth.network.task.lesson.GetLessonMomentTask;
import com.veldanix.youth.network.task.lesson.LikeLessonMomentTask;
import com.veldanix.youth.network.taskimp.lesson.GetLessonMomentTaskImp;
import com.veldanix.youth.network.taskimp.lesson.LikeLessonMomentTaskImp;

public class MomentPresenter implements DetailsMomentContract.Presenter{

    private int mMomentId;
    private int mLessonId;

    private DetailsMomentContract.View mView;
    private GetLessonMomentTask mGetLessonMomentTask;
    private LikeLessonMomentTask mLikeLessonMomentTask;

    /**
     * view.setPresenter runs before the tasks exist, so the view must not call get, like or unlike
     * from inside setPresenter.
     */
    public MomentPresenter(DetailsMomentContract.View view,int momentId,int lessonId) {
        mMomentId=momentId;
        mLessonId=lessonId;
        mView=view;
        mView.setPresenter(this);

        mGetLessonMomentTask=new GetLessonMomentTaskImp();
        mLikeLessonMomentTask=new LikeLessonMomentTaskImp();

    }

    @Override
    public void get() {
        // Sends both the moment id and the lesson id; the response may be null, which the view
        // shows as the empty state.
        mGetLessonMomentTask.get(mMomentId, mLessonId, new OnResultListener<LessonMoment>() {
            @Override
            public void onSuccess(LessonMoment response) {
                // After onDestroy mView is null, so a response that arrives later is dropped.
                if (mView!=null){
                    mView.getSucceed(response);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView!=null){
                    // Only the error's message text reaches the view.
                    mView.getFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void like() {
        // Like and unlike send only the moment id, and the response body is ignored.
        mLikeLessonMomentTask.like(mMomentId, new OnResultListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (mView!=null){
                    mView.likeSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView!=null){
                    mView.likeFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void unlike() {
        mLikeLessonMomentTask.unlike(mMomentId, new OnResultListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (mView!=null){
                    mView.unlikeSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView!=null){
                    mView.unlikeFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the fetch task is cancelled; a like or unlike request still running will finish,
        // but its callback finds a null view.
        mView=null;
        mGetLessonMomentTask.cancel();
    }
}
