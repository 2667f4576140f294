/*
 * Signs a user in through a chain of requests: it fetches and stores an app token, posts the
 * mobile number and encoded password, and stores the returned UserInfo. It then loads the student
 * record and stores the student's current levels. Each step starts only after the previous one
 * emits, and any BaseRespond that reports failure becomes a NetworkError that skips the remaining
 * steps. The listener receives the stored UserInfo on the main thread. Once the user info has been
 * saved, a later failure in the student step is still reported as success.
 */
package com.veldanix.youth.network.taskimp;

import com.google.gson.Gson;
import com.veldanix.meten_base.net.Authorization;
import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.Base64Utils;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.AppToken;
import com.veldanix.youth.model.entity.Level;
import com.veldanix.youth.model.entity.LevelPack;
import com.veldanix.youth.model.entity.Student;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.network.api.LoginApi;
import com.veldanix.youth.network.api.TokenApi;
import com.veldanix.youth.network.task.LoginTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 使用flatMap 依次进行 getToken、login、获取Student，最后返回保存的UserInfo
 */

public class LoginTaskImp2 implements LoginTask {
    private Gson mGson = new Gson();
    /**
     * Overwritten in onSubscribe by each login call, so cancel stops only the most recent chain.
     */
    private Disposable mDisposable;

    private TokenApi mTokenApi = GetRetrofit.getRetrofit().create(TokenApi.class);
    private LoginApi mLoginApi = GetRetrofit.getRetrofit().create(LoginApi.class);

    @Override
    public void login(final String mobile, final String password, final OnResultListener<UserInfo> listener) {
        // One-element array, so the anonymous classes below can set it while the local stays
        // final. It records that the user info step has finished, which onError uses to tell a
        // late failure from a failed login.
        final boolean[] loggedIn = {false};
        Observable.just(Authorization.getTokenParams())
                .map(new Function<Map<String, String>, String>() {
                    @Override
                    public String apply(Map<String, String> stringStringMap) throws Exception {
                        //执行请求
                        Response<ResponseBody> response = mTokenApi.getToken(generateRequestBody(stringStringMap)).execute();
                        // A status outside the 2xx range ends the chain with a NetworkError before
                        // any token is saved.
                        if (!response.isSuccessful()) {
                            throw new NetworkError(response.code(), response.message());
                        } else {
                            return response.body().string();

                        }
                    }
                })
                .map(new Function<String, AppToken>() {
                    @Override
                    public AppToken apply(String resutlt) throws Exception {
                        return mGson.fromJson(resutlt, AppToken.class);
                    }
                })
                //保存Token
                .doOnNext(new Consumer<AppToken>() {
                    @Override
                    public void accept(AppToken appToken) throws Exception {
                        // doOnNext runs before flatMap receives the token, so the token is saved
                        // by the time mLoginApi.login is called.
                        Authorization.saveToken(AppToken.toTokenString(appToken));
                    }
                })
                .flatMap(new Function<AppToken, ObservableSource<BaseRespond<UserInfo>>>() {
                    @Override
                    public ObservableSource<BaseRespond<UserInfo>> apply(AppToken appToken) throws Exception {
                        // The password is sent as Base64 of its UTF-8 bytes under the passWord
                        // key, not as plain text.
                        String passCode = Base64Utils.encode(password.getBytes("utf-8"));
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mobile", mobile);
                        params.put("passWord", passCode);
                        return mLoginApi.login(params);
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseRespond<UserInfo>, UserInfo>() {
                    @Override
                    public UserInfo apply(BaseRespond<UserInfo> userInfoBaseRespond) throws Exception {
                        // A login response that reports failure becomes a NetworkError with the
                        // server's code and message, so nothing is saved and loggedIn stays false.
                        if (!userInfoBaseRespond.isSuccessful()) {
                            throw new NetworkError(userInfoBaseRespond.getCode(), userInfoBaseRespond.getMessage());
                        } else {
                            return userInfoBaseRespond.getData();
                        }
                    }
                })
                .map(new Function<UserInfo, UserInfo>() {
                    @Override
                    public UserInfo apply(UserInfo userInfo) throws Exception {
                        // Saving happens before the flag is set; from this point on, onError
                        // reports success with the stored user info instead of a failure.
                        AccountManger.saveUserInfo(userInfo);
                        loggedIn[0] = true;
                        return userInfo;
                    }
                })
                //获取Student
                .flatMap(new Function<UserInfo, ObservableSource<BaseRespond<Student>>>() {
                    @Override
                    public ObservableSource<BaseRespond<Student>> apply(UserInfo userInfo) throws Exception {
                        // The logged-in user's id is passed as the student id for getStudent.
                        int studentId = userInfo.getId();
                        return mLoginApi.getStudent(studentId, true);
                    }
                })
                .map(new Function<BaseRespond<Student>, Student>() {
                    @Override
                    public Student apply(BaseRespond<Student> studentBaseRespond) throws Exception {
                        // A failed student response ends the chain here; because loggedIn is
                        // already true, onError turns it into onSuccess.
                        if (!studentBaseRespond.isSuccessful()) {
                            throw new NetworkError(studentBaseRespond.getCode(), studentBaseRespond.getMessage());
                        } else {
                            return studentBaseRespond.getData();
                        }
                    }
                })
                .map(new Function<Student, UserInfo>() {
                    @Override
                    public UserInfo apply(Student student) throws Exception {
                        // Only level packs marked current are kept, so three packs with one
                        // current give a one-item list to save. A null or empty level list skips
                        // saveLevel entirely.
                        if (student.getLevels() != null && !student.getLevels().isEmpty()) {
                            List<Level> levels = new ArrayList<Level>(student.getLevels().size());
                            for (LevelPack levelPack : student.getLevels()) {
                                if (levelPack.isCurrent()) {
                                    levels.add(levelPack.getLevel());
                                }
                            }
                            AccountManger.saveLevel(levels);
                        }
                        // The emitted value is the UserInfo read back from AccountManger, not the
                        // Student just fetched.
                        return AccountManger.getUserInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(UserInfo account) {
                        if (listener != null) {
                            listener.onSuccess(account);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Both checks are needed: loggedIn shows the save step ran, and the
                            // null check ensures there is a user info to hand over. Any error
                            // before the save, such as a failed token request or a rejected login,
                            // goes to onFailure.
                            if (AccountManger.getUserInfo() != null && loggedIn[0]) {
                                listener.onSuccess(AccountManger.getUserInfo());
                            } else {
                                listener.onFailure(ExceptionHandle.handleException(e));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds one multipart/form-data part per token parameter under the same key, sending a null
     * value as an empty part.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> stringStringMap) {
        Map<String, RequestBody> result = new HashMap<String, RequestBody>();
        for (String key : stringStringMap.keySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                    stringStringMap.get(key) == null ? "" : stringStringMap.get(key));
            result.put(key, requestBody);
        }
        return result;
    }

    @Override
    public void cancel() {
        // The null and isDisposed checks make cancel do nothing before the first login or on a
        // second call.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
