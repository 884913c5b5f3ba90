/*
 * A base activity that styles the status bar from a StatusBarConfig annotation on the concrete
 * subclass. onCreate reads the annotation into statusBarConfig and applies translucency and the
 * dark status bar. Each setContentView overload then applies the fit-system-windows flag from that
 * same field, so it has effect only once onCreate has run. When the annotation is absent, nothing
 * is changed.
 */
package com.galleza.common.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.kit.core.config.annotation.StatusBarConfig;
import app.ui.kit.core.util.StatusBarUtils;

public class IkCompatActivity extends AppCompatActivity {

    /**
     * Null when the subclass has no annotation; it is read again on every setContentView call.
     */
    public StatusBarConfig statusBarConfig;

    public final void applyFitSystemWindows() {
        StatusBarConfig statusBarConfig = this.statusBarConfig;
        if (statusBarConfig != null) {
            StatusBarUtils.setFitSystemWindows(this, statusBarConfig.fitSystemWindows());
        }
    }

    // Reads the StatusBarConfig annotation of the concrete activity class and applies it.
    public final void applyStatusBarConfig() {
        Class<?> cls = getClass();
        StatusBarConfig annotation = cls.getAnnotation(StatusBarConfig.class);
        this.statusBarConfig = annotation;
        if (annotation != null) {
            StatusBarConfig statusBarConfig = this.statusBarConfig;
            // translucentSystemBars takes precedence over translucentStatus, so at most one of the
            // two is applied.
            if (statusBarConfig.translucentSystemBars()) {
                StatusBarUtils.setTranslucentSystemBars(this);
            } else if (statusBarConfig.translucentStatus()) {
                StatusBarUtils.setTranslucentStatus(this);
            }
            StatusBarUtils.setDarkStatusBar(this, statusBarConfig.darkStatusBar());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        applyStatusBarConfig();
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        applyFitSystemWindows();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyFitSystemWindows();
    }

    @Override
    public void setContentView(View view, @Nullable ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        applyFitSystemWindows();
    }
}
