/*
 * Loads the items of one picture book and attaches them to the book object the caller passed in.
 * get() requests the details by the book's id. The first map turns an unsuccessful response into a
 * NetworkError. The second map stores the returned items on that same PictureBook with setItems.
 * The listener then receives that same instance on the main thread, and cancel() disposes the
 * latest subscription.
 */
package com.veldanix.youth.network.taskimp.picturebook;

import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.network.api.PictureBookApi;
import com.veldanix.youth.network.task.picturebook.GetPictureBookDetailsTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetPictureBookDetailsTaskImp implements GetPictureBookDetailsTask {

    public PictureBookApi mApi = GetRetrofit.getRetrofit().create(PictureBookApi.class);

    private Disposable mDisposable;
    @Override
    public void get(final PictureBook pictureBook , final OnResultListener<PictureBook> listener) {
        // pictureBook must not be null, because its id is read before the request is built.
        mApi.getPictureBookDetails(pictureBook.getId())
                .map(listBaseRespond -> {
                    if(listBaseRespond.isSuccessful()){
                        return listBaseRespond.getData();
                    }else{
                        // Throwing inside map ends the stream with onError, so the caller sees
                        // this failure through ExceptionHandle.handleException, just like a
                        // transport error.
                        throw  new NetworkError(listBaseRespond.getCode(),listBaseRespond.getMessage());
                    }
                })
                .map(pictureBookItems -> {
                    // This changes the caller's object: the value passed to onSuccess is the very
                    // instance given to get(), with its items replaced.
                    pictureBook.setItems(pictureBookItems);
                    return pictureBook;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PictureBook>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(PictureBook book) {
                        if (listener != null) {
                            listener.onSuccess(book);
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
