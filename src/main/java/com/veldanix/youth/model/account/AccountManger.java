/*
 * Keeps the signed-in user and a list of level ids in static fields, mirrored as strings in the
 * private SharedPreferences file named by SP_NAME. init must run first: it stores the context and
 * then reloads the user from JSON and the level string, and every later read or write goes through
 * that context. Each change is written through with commit, which stores synchronously.
 */
package com.veldanix.youth.model.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldanix.youth.model.entity.Level;
import com.veldanix.youth.model.entity.UserInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 保持用户信息
 */
public class AccountManger {
    /**
     * Current user in memory; null means logged out, which isLogin and getUserId rely on.
     */
    private static UserInfo mUserIno;
    public static String SP_NAME = "account";
    private static Context sContext;
    private static String sLevelDescription;


    public static void init(Context context) {
        // Keeps the application context, so a short-lived context passed in is not held.
        sContext = context.getApplicationContext();
        //初始化用户信息
        String userInfo = getSharedPreferences().getString("userInfo", null);
        if (!TextUtils.isEmpty(userInfo)) {
            mUserIno = new Gson().fromJson(userInfo, UserInfo.class);
        }

        sLevelDescription = getSharedPreferences().getString("levels", null);
    }


    /**
     * Needs a signed-in user, because the phone number is read before clearing; the whole file,
     * levels included, is wiped and only the phone is written back, while sLevelDescription keeps
     * its value in memory.
     */
    public static void logout() {
        String mobile = mUserIno.getMobile();
        mUserIno = null;
        //清除所有缓存
        getSharedPreferences().edit().clear().commit();
        //缓存手机号码
        getSharedPreferences().edit().putString("phoneCache", mobile).commit();
    }

    public static String getCahcePhone() {
        return getSharedPreferences().getString("phoneCache", null);
    }

    public static String getPhone() {
        return mUserIno == null ? null : mUserIno.getMobile();
    }


    public static boolean isLogin() {
        return mUserIno != null;
    }

    /**
     * Throws before init; after init, returns null when logged out.
     */
    public static UserInfo getUserInfo() {
        if (sContext != null) {
            return mUserIno;
        } else {
            throw new NullPointerException("请先调用init()进行初始化");
        }

    }


    /**
     * Returns -1 both before init and when no user is stored, instead of throwing.
     */
    public static int getUserId() {
        if (sContext == null) {
            return -1;
        } else {
            if (mUserIno != null) {
                return mUserIno.getId();
            } else {
                return -1;
            }
        }

    }

    public static void saveEname(String name) {
        mUserIno.setEnName(name);
        saveUserInfo(mUserIno);
    }

    public static String getLevelDescription() {
        return sLevelDescription;
    }

    public static void updateProfile(String url) {
        mUserIno.setProfilePhoto(url);
        saveUserInfo(mUserIno);
    }

    /**
     * Joins ids with commas, so ids 3, 7 and 9 give "3,7,9"; a null or empty list leaves the
     * stored value unchanged.
     */
    public static void saveLevel(List<Level> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Level> iterator = data.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().getId());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        sLevelDescription = builder.toString();
        getSharedPreferences().edit().putString("levels", sLevelDescription).commit();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mUserIno = userInfo;
            String resultString = new Gson().toJson(userInfo);
            getSharedPreferences().edit().putString("userInfo", resultString).commit();
        } else {
            // An empty string, not a removal, marks logout, and init treats it as no user.
            mUserIno = null;
            getSharedPreferences().edit().putString("userInfo", "").commit();
        }

    }

    private static SharedPreferences getSharedPreferences() {
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

}
