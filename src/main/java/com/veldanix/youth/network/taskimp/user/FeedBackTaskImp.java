/*
 * Submits a feedback message from the current student to the user API and reports the outcome on
 * the main thread. feedback() packs the content, contact, client version and creator id into a
 * Feedback object and posts it on the io scheduler. The subscription is kept so that cancel() can
 * dispose it. Success gives onSuccess(true), and an unsuccessful response gives a NetworkError
 * with its code and message. Other errors pass through ExceptionHandle.
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.App;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Feedback;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.FeedBackTask;
import com.veldanix.youth.utils.AppVersionUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedBackTaskImp implements FeedBackTask {

    private UserApi api= GetRetrofit.getRetrofit().create(UserApi.class);

    /**
     * Read once, when the instance is created; a different user logging in later is not seen by
     * this object.
     */
    private int studentId= AccountManger.getUserInfo().getId();

    /**
     * The version name of the running app, also fixed at construction.
     */
    private String version= AppVersionUtils.getVersionName(App.getContext());

    private Disposable mDisposable;
    @Override
    public void feedback(String content, String contact, final OnResultListener<Boolean> listener) {
        // A null contact is replaced by a single space so the field is always set; an empty string
        // passes through unchanged.
        if(contact==null){
            contact=" ";
        }
        Feedback feedback=new Feedback();
        feedback.setClientVersion(version);
        feedback.setContact(contact);
        feedback.setContent(content);
        feedback.setCreatorId(studentId);
        api.feedback(feedback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest feedback() subscription is held, so cancel() stops just
                        // that one.
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond baseRespond) {
                       if(listener!=null){
                           if(baseRespond.isSuccessful()){
                               listener.onSuccess(true);
                           }else{
                               listener.onFailure(new NetworkError(baseRespond.getCode(),baseRespond.getMessage()));
                           }
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null){
                            listener.onFailure(ExceptionHandle.handleException(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancel() {
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
