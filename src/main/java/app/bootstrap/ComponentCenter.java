/*
 * Drives a fixed list of app modules through three start-up phases, attachAll, createAll and
 * readyAll, in declared order, skipping modules whose isEnabled is false. The volatile initialized
 * flag is cleared by attachAll and set by readyAll, so readyAll does its work once per attach.
 * readyAll also registers the modules for system callbacks and, when the flag is on, forwards
 * login and logout to them. exitAll sends the exit hook and then clears the shared view-model
 * store.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quavatro.ingkee.logger.IKLog;
import com.lansanex.guaziskits.AppRecorderComponent;
import com.lansanex.guaziskits.BuglyComponent;
import com.lansanex.guaziskits.UserManager;

import app.exit.ViewModelStoreHolder;

import com.quavatro.ingkee.tracker.utils.CollectionUtils;
import base.config.FeatureFlags;

import java.util.Arrays;
import java.util.List;

/***
 * app组件
 */
public class ComponentCenter {

    public volatile static boolean initialized;
    /**
     * Fixed-size list built once. Its order is the order in which every phase and event reaches
     * the modules, so HttpInit always runs first.
     */
    public static final List<? extends AppComponent> components = Arrays.asList(
            new HttpInit(),
            new ApmInit(),
            new BuglyComponent(),
            new AnalyticsInit(),
            new PushInit(),
            new ActivityTrackingInit(),
            new AppRecorderComponent()
    );

    public static List getComponents() {
        return components;
    }

    public static void attachComponent(Context context, AppComponent component) {
        if (!component.isEnabled()) return;
        component.attachContext(context);
    }

    public static void createComponent(Application application, AppComponent component) {
        if (!component.isEnabled()) return;
        component.onAppCreate(application);
    }

    public static void readyComponent(Application application, AppComponent component) {
        if (!component.isEnabled()) return;
        component.onAppReady(application);
    }

    public static void registerComponentCallbacks(Application application, AppComponent component) {
        if (!component.isEnabled()) return;
        application.registerComponentCallbacks(component);
    }

    /**
     * Uses IKLog once its logger config has been set and otherwise falls back to the platform log,
     * so errors logged before that config exists are still recorded.
     */
    public static void logError(String msg) {
        if (IKLog.getLoggerConfig() != null) {
            IKLog.e(msg);
            return;
        }
        Log.e("<ComponentCenter>", msg);
    }

    public static void attachAll(Context context) {
        // Clearing the flag here lets a later readyAll run again after a fresh attach.
        initialized = false;
        for (AppComponent component : components) {
            // Catching Throwable per module keeps one failing module from stopping the rest; only
            // the class's simple name is logged.
            try {
                attachComponent(context, component);
            } catch (Throwable throwable) {
                logError(String.format("<ComponentCenter> onAppAttach [error occurs] %s", component.getClass().getSimpleName()));
            }
        }
    }

    public static void createAll(Application application) {
        for (AppComponent component : components) {
            try {
                createComponent(application, component);
            } catch (Throwable throwable) {
                logError(String.format("<ComponentCenter> onAppCreate [error occurs] %s", component.getClass().getSimpleName()));
            }
        }
    }

    public static void readyAll(Application application) {
        // Second and later calls return at once until attachAll clears the flag.
        if (initialized) {
            return;
        }
        initialized = true;
        for (AppComponent component : components) {
            try {
                readyComponent(application, component);
            } catch (Throwable throwable) {
                logError(String.format("<ComponentCenter> onAppReady [error occurs] %s", component.getClass().getSimpleName()));
            }
        }
        // This loop has no per-module catch, so a throw here leaves readyAll before the login
        // watcher is added.
        for (AppComponent component : components) {
            registerComponentCallbacks(application, component);
        }
        if (FeatureFlags.isEnabled()) {
            // Login events reach every module, including disabled ones, and each callback first
            // runs the adapter's push subscription work through super.
            UserManager.INSTANCE.addLoginWatcher(new LoginCallbackAdapter() {
                @Override
                public void onLogout() {
                    super.onLogout();
                    for (AppComponent component : (List<AppComponent>) getComponents()) {
                        component.onUserLogout();
                    }
                }

                @Override
                public void onLogin() {
                    super.onLogin();
                    for (AppComponent component : (List<AppComponent>) getComponents()) {
                        component.onUserLogin();
                    }
                }
            });
        }
    }

    /**
     * 通知组件 退出程序了
     */
    public static void exitAll() {
        List<? extends AppComponent> components = ComponentCenter.components;
        if (CollectionUtils.isEmpty(components)) {
            return;
        }
        // Unlike the start-up phases, onExit reaches every module without the isEnabled check or a
        // per-module catch; the store is cleared only after all modules return.
        for (AppComponent component : components) {
            component.onExit();
        }
        ViewModelStoreHolder.clearStore();
    }

}
