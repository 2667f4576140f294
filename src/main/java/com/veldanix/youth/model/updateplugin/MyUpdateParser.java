/*
 * Turns the version-check response JSON into the plugin's Update, or returns null when there is
 * nothing to install. Null results from an unsuccessful response, missing data or a reply marked
 * latest. Otherwise updateMode 2 makes the update forced and 0 makes it ignorable, while any other
 * mode, such as 1, is neither. The package URL, MD5, notes, version code and version name are
 * copied over.
 */
package com.veldanix.youth.model.updateplugin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.AppVersion;
import com.veldanix.youth.model.entity.CheckAppVersionResult;

import java.lang.reflect.Type;

import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;

public class MyUpdateParser extends UpdateParser {
    private Gson mGson;

    public MyUpdateParser() {
        mGson = new Gson();
    }

    @Override
    public Update parse(String response) {
        Type type = new TypeToken<BaseRespond<CheckAppVersionResult>>() {
        }.getType();
        BaseRespond<CheckAppVersionResult> respond = mGson.fromJson(response, type);
        if (!respond.isSuccessful() || respond.getData() == null) {
            return null;
        } else if (respond.getData().isLatest()) {
            return null;
        }
        AppVersion appVersion = respond.getData().getLatestVersion();
        final Update update = new Update();
        update.setForced(appVersion.getUpdateMode() == 2);
        update.setIgnore(appVersion.getUpdateMode() == 0);
        update.setMd5(appVersion.getPackageMd5());
        update.setUpdateContent(appVersion.getContent());
        update.setVersionCode(appVersion.getVersionCode());
        update.setVersionName(appVersion.getVersion());
        update.setUpdateUrl(appVersion.getPackageUrl());
        return update;
    }
}
