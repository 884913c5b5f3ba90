// Stand-in for the old support library's CoordinatorLayout (android.support.design), which SmartRefreshLayout's
// AAR names (see build-tools/Jetify.java): nothing here uses one; the class only lets SmartRefreshLayout's
// coordinator check load on the JVM.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
