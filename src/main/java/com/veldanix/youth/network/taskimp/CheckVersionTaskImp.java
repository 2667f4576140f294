/*
 * Reads the installed app's versionName and sends it to TokenApi.checkVersion together with a
 * fixed client type string. The resulting call and the listener are handed to the inherited task
 * method, which delivers a CheckAppVersionResult.
 */
package com.veldanix.youth.network.taskimp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.App;
import com.veldanix.youth.model.entity.CheckAppVersionResult;
import com.veldanix.youth.network.api.TokenApi;
import com.veldanix.youth.network.task.CheckVersionTask;

/**
 * Description: 检查版本信息
 */
public class CheckVersionTaskImp extends SingleTaskExecute<TokenApi, CheckAppVersionResult> implements CheckVersionTask {

    public CheckVersionTaskImp() {
        super(TokenApi.class);
    }

    @Override
    public void check(OnResultListener<CheckAppVersionResult> listener) {
        PackageManager manager = App.getContext().getPackageManager();
        String vCode;
        try {
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of the app's own package can fail; the request still goes out, with 1.0.0
            // sent as the version.
            vCode = "1.0.0";
        }
        task(getService().checkVersion(vCode, "Student_App_Android"), listener);
    }
}
