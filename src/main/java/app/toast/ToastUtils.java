/*
 * Shows toasts from any thread. The text is sent as a message to a handler on the main looper,
 * which shows it 200 ms later through CustomToast, using the stored Application as context. init
 * must be called before the first toast.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cylatia.iktoast.R;

/**
 * Toast 工具类
 *
 */

public class ToastUtils {
    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    /**
     * 全局初始化
     *
     * @param application 应用 application
     */
    public static void init(@NonNull Application application) {
        ToastUtils.application = application;
    }

    public static void show(Context context, String text, int duration) {
        CustomToast customToast = CustomToast.makeText(context, text, duration);
        customToast.setAnimationStyle(R.style.toast);
        customToast.show();
    }

    /**
     * Runs on the main thread. If init was never called, the null context makes CustomToast throw,
     * and the error is printed here instead of crashing the app.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.obj != null) {
                try {
                    show(getApplication(), msg.obj.toString(), 2000);
                } catch (Throwable tb) {
                    tb.printStackTrace();
                }
            }
        }
    };

    public static void show(String text) {
        showDelayed(text);
    }

    public static void showToast(String text) {
        showDelayed(text);
    }

    public static void showDelayed(String text){
        if (!TextUtils.isEmpty(text)) {
            // Any pending toast is dropped, so calls within 200 ms collapse: show("a") followed
            // 100 ms later by show("b") displays only "b". Null or empty text is ignored.
            if (mainHandler.hasMessages(0)) {
                mainHandler.removeMessages(0);
            }
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(0, text), 200);
        }
    }

}
