// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the application and its resumed activity, where the update dialogs show. It starts
 * watching on first use (UpdateBuilder.check, called from MainActivity.onCreate).
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager sInstance;
    private final Application mApp;
    private WeakReference<Activity> mTop = new WeakReference<>(null);

    public static synchronized ActivityManager get() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new Application (under Robolectric: each test has its own) is watched afresh.
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new ActivityManager(app);
        }
        return sInstance;
    }

    private ActivityManager(Application app) {
        mApp = app;
        mApp.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApp;
    }

    /** The resumed activity, or null. */
    public Activity topActivity() {
        Activity activity = mTop.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTop.get() == activity) {
            mTop = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
