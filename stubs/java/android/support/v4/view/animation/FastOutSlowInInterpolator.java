// Stand-in for the old support library's FastOutSlowInInterpolator (Google's repository only), for
// MaterialHeader 2.x (refresh-header-material): the same curve, on the platform's PathInterpolator.
package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
