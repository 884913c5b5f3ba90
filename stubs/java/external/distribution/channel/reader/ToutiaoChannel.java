// Stand-in for the Toutiao (Bytedance) split-package channel reader (not served by any registry).
// Its packer writes no channel into APKs built here, so there is never one to read.
package external.distribution.channel.reader;

import android.content.Context;

public class ToutiaoChannel {
    public static String getChannel(Context context) {
        return null;
    }
}
