// Stand-in for the old support library's AppBarLayout (android.support.design), which SmartRefreshLayout's AAR
// names (see build-tools/Jetify.java): nothing here uses one; the class only lets SmartRefreshLayout's
// coordinator check load on the JVM.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public int getTotalScrollRange() {
        return 0;
    }
}
