// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.util;

import androidx.core.content.FileProvider;

/**
 * Hands the downloaded package to the system installer (content:// URI, API 24+). Manifest:
 * authority "${applicationId}.updatefileprovider", paths @xml/update_file_paths.
 */
public class UpdateInstallProvider extends FileProvider {
}
