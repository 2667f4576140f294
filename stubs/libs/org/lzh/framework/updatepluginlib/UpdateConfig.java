// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.CheckWorker;
import org.lzh.framework.updatepluginlib.base.DownloadWorker;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

/** The parts of one update check: what to ask, who asks, how to read it, what to show. */
public class UpdateConfig {
    static boolean sLog;

    CheckEntity checkEntity;
    CheckNotifier checkNotifier;
    UpdateStrategy updateStrategy;
    Class<? extends CheckWorker> checkWorker;
    Class<? extends DownloadWorker> downloadWorker;
    UpdateParser updateParser;

    public static UpdateConfig createConfig() {
        return new UpdateConfig();
    }

    public static void LogEnable(boolean enable) {
        sLog = enable;
    }

    public UpdateConfig setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateConfig setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public UpdateConfig setCheckWorker(Class<? extends CheckWorker> checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateConfig setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }
}
