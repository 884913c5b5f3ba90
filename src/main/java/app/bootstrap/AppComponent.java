/*
 * Base class for app modules that hook into start-up, user login and logout, and exit. Every hook
 * is an empty default, so subclasses override only what they need. isEnabled gates the start-up
 * hooks and defaults to the global feature flag.
 */
package app.bootstrap;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import base.config.FeatureFlags;

public abstract class AppComponent implements ComponentCallbacks2 {

    public boolean isEnabled() {
        return FeatureFlags.isEnabled();
    }

    public void attachContext(@NonNull Context context) {
    }

    public void onAppCreate(@NonNull Application application) {
    }

    public void onAppReady(@NonNull Application application) {
    }

    public void onUserLogin() {
    }

    public void onUserLogout() {
    }

    public void onExit() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
