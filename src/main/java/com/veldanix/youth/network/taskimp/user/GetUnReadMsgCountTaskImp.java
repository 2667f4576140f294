/*
 * Reports, as a single Integer on the main thread, how many messages the current user has with
 * IsRead set to false. The query map is filled once in the constructor and reused by each get(). A
 * map operator reduces the response to its total, so the listener never sees the message list. An
 * unsuccessful response is thrown there as a NetworkError and reaches onError, where
 * ExceptionHandle converts it like any transport error.
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ViewUserMessage;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.GetUnReadMsgCountTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetUnReadMsgCountTaskImp implements GetUnReadMsgCountTask {

     public UserApi mApi = GetRetrofit.getRetrofit().create(UserApi.class);

    private Disposable mDisposable;

    /**
     * A fixed query that every get() call reuses unchanged.
     */
    private Map<String,Object> mParams=new HashMap<>();

    public GetUnReadMsgCountTaskImp(){
        // The user id is captured at construction, so a later change of user needs a new instance.
        mParams.put("UserId", AccountManger.getUserInfo().getId());
        mParams.put("IsRead",false);
        mParams.put("PageArgs.PageIndex",1);
        // Page size 0 is paired with IsCount true; only getTotal() of the response is used, so no
        // rows are read from it.
        mParams.put("PageArgs.PageSize",0);
        mParams.put("PageArgs.IsCount",true);
    }

    @Override
    public void get(final OnResultListener<Integer> listener) {
        mApi.getMessages(mParams)
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseRespond<ViewUserMessage>, Integer>() {
                    @Override
                    public Integer apply(BaseRespond<ViewUserMessage> viewUserMessageBaseRespond) throws Exception {
                        if(viewUserMessageBaseRespond.isSuccessful()){
                           ViewUserMessage messages=viewUserMessageBaseRespond.getData();
                           // The total becomes the count, not the size of any returned list; for
                           // example, a response with total 7 gives onSuccess(7).
                           return messages.getTotal();
                        }else{
                            throw new NetworkError(viewUserMessageBaseRespond.getCode(),viewUserMessageBaseRespond.getMessage());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest get() subscription is kept for cancel().
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if(listener!=null){
                            listener.onSuccess(integer);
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
