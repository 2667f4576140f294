package com.veldanix.youth.model.updateplugin;

import android.widget.Toast;

import com.veldanix.youth.App;

import org.lzh.framework.updatepluginlib.callback.CheckCallback;
import org.lzh.framework.updatepluginlib.callback.DownloadCallback;

import java.io.File;

/**
 * 更新检查和下载的结果提示: a toast when there is nothing new or when checking or downloading
 * fails; the dialogs of the update plugin cover the rest.
 */
public class MyToast implements CheckCallback, DownloadCallback {

    /**
     * Every message is a short toast on the application context.
     */
    private void toast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noUpdate() {
        toast("已是最新版本");
    }

    @Override
    public void onCheckError(Throwable t) {
        // The cause is dropped; the user sees only a fixed message.
        toast("检查更新失败");
    }

    /**
     * Nothing is shown for download progress or for a finished download.
     */
    @Override
    public void onDownloadProgress(long current, long total) {
    }

    @Override
    public void onDownloadComplete(File file) {
    }

    @Override
    public void onDownloadError(Throwable t) {
        toast("下载更新失败");
    }
}
