// Stand-in for the old support library's ContextCompat (Google's repository only), for MaterialHeader 2.x
// (refresh-header-material): hands on to AndroidX's.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
