/*
 * Gives the path of the log upload folder under the app's cache directory.
 */
package app.lib.core.log.upload.util;

import android.content.Context;

import java.io.File;

public class LogPathUtil {

    private LogPathUtil() {
    }

    /**
     * The folder the log upload writes its archive to (created when missing); none of the
     * uploaded log folders lies in it.
     */
    public static String getLogDir(Context context) {
        File dir = new File(context.getCacheDir(), "log_upload");
        // mkdirs also returns false when the folder exists, so its result is not read.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
