/*
 * Application entry point that sets up process-wide services once at startup. It keeps the
 * application context in a static field for App.getContext and initialises account and token
 * storage. It creates the study notification channel on Android O and above, configures Umeng
 * analytics with automatic page collection, and starts StarrySky playback with GlideLoader and
 * Aria downloads.
 */
package com.veldanix.youth;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.arialyy.aria.core.Aria;
import com.lzx.starrysky.StarrySky;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.veldanix.meten_base.net.Authorization;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.music.GlideLoader;
import com.veldanix.youth.utils.NotificationUtil;

public class App extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the init calls that follow can already use App.getContext().
        sContext = getApplicationContext();
        AccountManger.init(this);
        Authorization.init(this);

        //学习消息的通知通道, PushReceiver 发送的通知都在这个通道上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26; older versions skip this step.
            NotificationUtil.createNotificationChannel(this, NotificationUtil.CHANNEL_ID_STUDY,
                    NotificationUtil.CHANNEL_NAME_STUDY, NotificationManager.IMPORTANCE_DEFAULT);
        }

        //友盟统计: appkey 和渠道取自 AndroidManifest 的 meta-data UMENG_APPKEY / UMENG_CHANNEL
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //音频播放与下载
        StarrySky.init(this, new GlideLoader());
        Aria.init(this);
    }
}
