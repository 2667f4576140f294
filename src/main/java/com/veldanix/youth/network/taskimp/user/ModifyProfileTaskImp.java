/*
 * Replaces the logged-in user's profile photo with two chained requests and reports one Boolean to
 * the listener on the main thread. modify() uploads the image as a multipart form and takes
 * fileName from the upload response. It then flatMaps into modifyProfile with that name as
 * profilePhoto. Only when the second response succeeds is the local account updated through
 * AccountManger.updateProfile. A failed response at either step is thrown as a NetworkError and
 * reaches onError through ExceptionHandle. One Disposable covers the whole chain, so cancel()
 * stops both requests.
 */
package com.veldanix.youth.network.taskimp.user;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.App;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.ModifyProfileTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ModifyProfileTaskImp implements ModifyProfileTask {

    private UserApi mApi = GetRetrofit.getRetrofit().create(UserApi.class);

    /**
     * Only the latest modify() chain is held here.
     */
    private Disposable mDisposable;

    @Override
    public void modify(File image, final OnResultListener<Boolean> listener) {
        // Carries this call's uploaded file name from the upload step to the final step, which
        // updates the local account only after the server accepts it.
        final String[] saveUrl = {null};
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);//表单类型
        // The content type comes from guessMimeType, so a file with an unrecognised extension is
        // sent as application/octet-stream.
        RequestBody body = RequestBody.create(MediaType.parse(guessMimeType(image.getAbsolutePath())), image);
        // The part is named File, and the full absolute path is given as the part's file name.
        builder.addFormDataPart("File",image.getAbsolutePath(),body);
        mApi.uploadFile(builder.build().parts())
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseRespond<Map<String, String>>, String>() {
                    @Override
                    public String apply(BaseRespond<Map<String, String>> mapBaseRespond) throws Exception {
                        if(mapBaseRespond.isSuccessful()){
                            // RxJava 2 does not allow map to return null, so a missing fileName
                            // key ends the chain in onError rather than reaching flatMap.
                            return mapBaseRespond.getData().get("fileName");
                        }else{
                            throw new NetworkError(mapBaseRespond.getCode(),mapBaseRespond.getMessage());
                        }
                    }
                })
                .flatMap(new Function<String, Observable<BaseRespond>>() {
                    @Override
                    public Observable<BaseRespond> apply(String s) throws Exception {
                        // The PictureFileUtils cache is cleared only after the upload succeeded;
                        // if the upload fails, this step is skipped and the files stay.
                        PictureFileUtils.deleteCacheDirFile(App.getContext());
                        saveUrl[0] = s;
                        int id= AccountManger.getUserInfo().getId();
                        Map<String,String> params=new HashMap<>();
                        params.put("profilePhoto",s);
                        // The second request starts only after the first has produced a file name;
                        // flatMap subscribes to it in place.
                        return mApi.modifyProfile(id,params);
                    }
                })
                .map(new Function<BaseRespond, Boolean>() {
                    @Override
                    public Boolean apply(BaseRespond baseRespond) throws Exception {
                        if(baseRespond.isSuccessful()){
                            // Local account data changes only after the server has accepted the
                            // new photo, so a rejected update leaves the stored profile as it was.
                            AccountManger.updateProfile(saveUrl[0]);
                            return true;
                        }else{
                            throw new NetworkError(baseRespond.getCode(),baseRespond.getMessage());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(Boolean baseRespond) {
                       if(listener!=null){
                           // The value is always true here, because the false path is thrown as an
                           // error before it.
                           listener.onSuccess(true);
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

    /**
     * 根据文件路径获取文件mime类型
     */
    private String guessMimeType(String filePath) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // The path is URL-encoded before the lookup. URLEncoder keeps dots, so the extension
            // survives; for example, a path ending in .png still ends in .png.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(filePath, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The lookup gives null for unknown extensions and also when the catch ran, so both cases
        // fall back to application/octet-stream.
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
