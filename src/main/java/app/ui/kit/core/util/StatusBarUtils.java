/*
 * Applies status bar settings to an activity. Fitting to the system bars is set directly on the
 * first child of the content frame. Translucency and dark font go through ImmersionBar, and each
 * call builds and applies a new ImmersionBar instance.
 */
package app.ui.kit.core.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtils {

    /** Lets the first view of the content frame keep clear of the system bars (or not). */
    public static void setFitSystemWindows(Activity activity, boolean fit) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A missing content frame, or one with no children, leaves everything unchanged.
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fit);
        }
    }

    public static void setTranslucentSystemBars(Activity activity) {
        ImmersionBar.with(activity).transparentBar().init();
    }

    public static void setTranslucentStatus(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().init();
    }

    public static void setDarkStatusBar(Activity activity, boolean dark) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init();
    }
}
