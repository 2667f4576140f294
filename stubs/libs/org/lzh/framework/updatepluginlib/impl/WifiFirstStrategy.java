// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

/**
 * On Wi-Fi the package is fetched at once without asking and no progress is shown; on any other
 * network the user is asked first and sees the progress. The package goes to the installer.
 */
public class WifiFirstStrategy extends UpdateStrategy {

    private static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) ActivityManager.get().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return !isWifi();
    }

    @Override
    public boolean isShowDownloadDialog() {
        return !isWifi();
    }

    @Override
    public boolean isAutoInstall() {
        return true;
    }
}
