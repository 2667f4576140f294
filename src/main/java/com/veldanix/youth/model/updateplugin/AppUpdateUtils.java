/*
 * Starts an app update check against the server's latest-version endpoint and wires the update
 * plugin's parts together. update and updateByWifi differ only in their strategy: the custom one
 * always shows dialogs and installs automatically, while the other is the plugin's Wi-Fi-first
 * strategy. Each builds a GET request with clientType and the installed version code as query
 * parameters and the current token in an authorization header. It then hands that request to the
 * OkHttp check and download workers, the dialog notifier and the response parser. One MyToast
 * object is registered for both the check and the download callbacks.
 */
package com.veldanix.youth.model.updateplugin;

import com.veldanix.meten_base.HttpUrl;
import com.veldanix.meten_base.net.Authorization;
import com.veldanix.youth.App;
import com.veldanix.youth.utils.AppVersionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.impl.WifiFirstStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class AppUpdateUtils {
    /**
     * Relative path; it is appended to the base URL when the request is built.
     */
    public static final String UPDATE_URL = "/api/ApplicationVersion/CheckLatestVersion";

    public static void update() {
        UpdateConfig config = createNewConfig();
        UpdateBuilder instance = UpdateBuilder.create(config);
        MyToast callback = new MyToast();
        instance.setCheckCallback(callback);
        instance.setDownloadCallback(callback);
        // check starts the request, and its outcome arrives through the callbacks set just above.
        instance.check();
    }
    public static void updateByWifi() {
        UpdateConfig config = createWifiConfig();
        UpdateBuilder instance = UpdateBuilder.create(config);
        MyToast callback = new MyToast();
        instance.setCheckCallback(callback);
        instance.setDownloadCallback(callback);
        instance.check();
    }

    private static UpdateConfig createNewConfig() {
        CheckEntity entity = new CheckEntity();
        Map<String, String> param = new HashMap<>();
        param.put("clientType", "6");
        param.put("version", AppVersionUtils.getVersionCode(App.getContext()));
        Map<String, String> header = new HashMap<>();
        header.put("authorization", Authorization.getToken());
        // Logging is switched on through a static call, so it stays on for later checks as well.
        UpdateConfig.LogEnable(true);
        String url = HttpUrl.BASE_URL + UPDATE_URL;
        // The query string follows HashMap iteration order, so with version 100 the suffix is
        // either ?clientType=6&version=100 or ?version=100&clientType=6.
        Iterator<String> keys = param.keySet().iterator();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        while (keys.hasNext()) {
            String next = keys.next();
            builder.append(next);
            builder.append("=");
            builder.append(param.get(next));
            // An ampersand goes only between pairs, so the last pair has none after it.
            if (keys.hasNext()) {
                builder.append("&");
            }
        }
        // The params map is attached too, but OkHttpCheckWorker reads it only for non-GET
        // requests; for GET the query string above carries the values.
        entity.setUrl(url + builder.toString())
                .setMethod("GET")
                .setParams(param)
                .setHeaders(header);
        return UpdateConfig.createConfig()
                .setCheckEntity(entity)
                .setCheckNotifier(new MyUpdateNotifier())
                .setUpdateStrategy(new MyUpdateStrategy())
                .setCheckWorker(OkHttpCheckWorker.class)
                .setDownloadWorker(OkHttpDownloadWorker.class)
                .setUpdateParser(new MyUpdateParser());
    }

    /**
     * Builds the same request as createNewConfig; only the update strategy differs.
     */
    private static UpdateConfig createWifiConfig() {
        CheckEntity entity = new CheckEntity();
        Map<String, String> param = new HashMap<>();
        param.put("clientType", "6");
        param.put("version", AppVersionUtils.getVersionCode(App.getContext()));
        Map<String, String> header = new HashMap<>();
        header.put("authorization", Authorization.getToken());
        UpdateConfig.LogEnable(true);
        String url = HttpUrl.BASE_URL + UPDATE_URL;
        Iterator<String> keys = param.keySet().iterator();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        while (keys.hasNext()) {
            String next = keys.next();
            builder.append(next);
            builder.append("=");
            builder.append(param.get(next));
            if (keys.hasNext()) {
                builder.append("&");
            }
        }
        entity.setUrl(url + builder.toString())
                .setMethod("GET")
                .setParams(param)
                .setHeaders(header);
        return UpdateConfig.createConfig()
                .setCheckEntity(entity)
                .setCheckNotifier(new MyUpdateNotifier())
                .setUpdateStrategy(new WifiFirstStrategy())
                .setCheckWorker(OkHttpCheckWorker.class)
                .setDownloadWorker(OkHttpDownloadWorker.class)
                .setUpdateParser(new MyUpdateParser());
    }
}
