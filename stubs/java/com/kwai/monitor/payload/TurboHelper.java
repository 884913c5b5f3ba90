// Stand-in for the Kuaishou ad SDK's channel reader (not served by any registry). Kuaishou's
// packer writes no payload into APKs built here, so there is never a channel to read.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
