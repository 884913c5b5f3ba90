// Stand-in for Tencent VasDolly's channel reader (not on Maven Central): reads the channel that
// VasDolly writes at the end of the APK, through the app's own trailer reader.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.footer.TrailerReader;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apk) || !new File(apk).isFile()) return null;
        String channel = TrailerReader.readTrailer(new File(apk));
        return TextUtils.isEmpty(channel) ? null : channel;
    }
}
