/*
 * Update strategy that always shows the update prompt and the download progress dialogs and
 * installs the package automatically once it is downloaded.
 */
package com.veldanix.youth.model.updateplugin;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

public class MyUpdateStrategy extends UpdateStrategy {
    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return true;
    }
}
