// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.lzh.framework.updatepluginlib.callback.CheckCallback;
import org.lzh.framework.updatepluginlib.callback.DownloadCallback;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

import java.io.File;

/**
 * Runs one update check: the CheckWorker on a background thread, the UpdateParser, the
 * UpdateStrategy, the CheckNotifier's dialog on the resumed activity, then the DownloadWorker and
 * the system installer (ACTION_VIEW of the package). Callbacks get their events on the main thread.
 */
public class UpdateBuilder {
    private static final String TAG = "UpdatePlugin";
    private static final String PREFS = "updatepluginlib";
    private static final String KEY_IGNORED = "ignored_version";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UpdateConfig mConfig;
    private CheckCallback mCheckCallback;
    private DownloadCallback mDownloadCallback;

    public static UpdateBuilder create(UpdateConfig config) {
        return new UpdateBuilder(config);
    }

    private UpdateBuilder(UpdateConfig config) {
        mConfig = config;
    }

    public UpdateBuilder setCheckCallback(CheckCallback callback) {
        mCheckCallback = callback;
        return this;
    }

    public UpdateBuilder setDownloadCallback(DownloadCallback callback) {
        mDownloadCallback = callback;
        return this;
    }

    public void check() {
        ActivityManager.get();
        new Thread(() -> {
            try {
                String response = mConfig.checkWorker.newInstance().run(mConfig.checkEntity);
                if (UpdateConfig.sLog) {
                    Log.d(TAG, "check answer: " + response);
                }
                Update update = mConfig.updateParser.parse(response);
                MAIN.post(() -> onChecked(update));
            } catch (Exception e) {
                if (UpdateConfig.sLog) {
                    Log.w(TAG, "check failed", e);
                }
                MAIN.post(() -> {
                    if (mCheckCallback != null) {
                        mCheckCallback.onCheckError(e);
                    }
                });
            }
        }, "update-check").start();
    }

    private SharedPreferences prefs() {
        return ActivityManager.get().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void onChecked(Update update) {
        if (update == null) {
            if (mCheckCallback != null) {
                mCheckCallback.noUpdate();
            }
            return;
        }
        String ignored = prefs().getString(KEY_IGNORED, null);
        if (!update.isForced() && ignored != null && ignored.equals(update.getVersionName())) {
            return;
        }
        Activity activity = ActivityManager.get().topActivity();
        if (!mConfig.updateStrategy.isShowUpdateDialog(update) || mConfig.checkNotifier == null) {
            download(update);
            return;
        }
        if (activity == null) {
            return;
        }
        mConfig.checkNotifier.setUpdate(update, () -> download(update), () -> prefs().edit().putString(KEY_IGNORED, update.getVersionName()).apply());
        Dialog dialog = mConfig.checkNotifier.create(activity);
        if (dialog != null) {
            dialog.show();
        }
    }

    private void download(Update update) {
        Application app = ActivityManager.get().getApplication();
        File cache = new File(new File(app.getCacheDir(), "update"),
                "update_" + update.getVersionName() + ".apk");
        cache.getParentFile().mkdirs();
        Activity activity = ActivityManager.get().topActivity();
        ProgressDialog progress = null;
        if (mConfig.updateStrategy.isShowDownloadDialog() && activity != null) {
            progress = new ProgressDialog(activity);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setTitle("正在下载更新");
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
        }
        final ProgressDialog dialog = progress;
        DownloadCallback inner = new DownloadCallback() {
            @Override
            public void onDownloadProgress(long current, long total) {
                if (dialog != null && total > 0) {
                    dialog.setProgress((int) (current * 100 / total));
                }
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadProgress(current, total);
                }
            }

            @Override
            public void onDownloadComplete(File file) {
                SafeDialogHandle.safeDismissDialog(dialog);
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadComplete(file);
                }
                if (mConfig.updateStrategy.isAutoInstall()) {
                    install(app, file);
                }
            }

            @Override
            public void onDownloadError(Throwable t) {
                SafeDialogHandle.safeDismissDialog(dialog);
                if (UpdateConfig.sLog) {
                    Log.w(TAG, "download failed", t);
                }
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadError(t);
                }
            }
        };
        new Thread(() -> {
            try {
                mConfig.downloadWorker.newInstance().run(update.getUpdateUrl(), cache, inner);
            } catch (ReflectiveOperationException e) {
                MAIN.post(() -> inner.onDownloadError(e));
            }
        }, "update-download").start();
    }

    private static void install(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
