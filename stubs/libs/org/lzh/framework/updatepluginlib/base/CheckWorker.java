// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.CheckEntity;

/** Fetches the check answer; the builder runs it on a background thread. */
public abstract class CheckWorker {

    protected abstract String check(CheckEntity entity) throws Exception;

    /** Called by UpdateBuilder (another package) to run check(). */
    public final String run(CheckEntity entity) throws Exception {
        return check(entity);
    }
}
