// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Turns the check answer into an Update, or null when there is none. */
public abstract class UpdateParser {
    public abstract Update parse(String response) throws Exception;
}
