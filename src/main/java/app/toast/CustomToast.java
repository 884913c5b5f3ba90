/*
 * Shows a Toast by editing its window parameters directly. initToast reaches into the Toast's
 * internal objects by reflection to get its window LayoutParams, then sets size, gravity, format,
 * type and animation on them; on older platforms it also wraps the internal handler in
 * SafeHandler. show builds the text view once, sets flags that keep the window untouchable and
 * unfocusable, and displays it. setText takes effect only before show first builds the view.
 */
package app.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.cylatia.iktoast.R;

import java.lang.reflect.Field;

/**
 * 自定义 Toast，用于解决各种异常情况。
 *
 */

public class CustomToast {

    public Toast toast;
    public WindowManager.LayoutParams params;
    /**
     * Built lazily by show and reused on every later call.
     */
    public View view;
    public String text = "";
    public Object tnObject;
    public Field paramsField;
    public int anim = android.R.style.Animation_Toast;
    public boolean isLandscape = false;
    public Context context;

    public CustomToast(Context context) {
        // Prefers the application context, so the toast does not hold on to an Activity passed in.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        this.initToast();
    }

    public static CustomToast makeText(Context context, String text, int duration) {
        CustomToast customToast = new CustomToast(context);
        customToast.setDuration(duration);
        customToast.setText(text);
        return customToast;
    }

    public final View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.toast, null);

        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(this.text);

        textView.setGravity(Gravity.CENTER);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);

        return view;
    }

    public final void initToast() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. The value is read once here, so show does not
        // see a rotation that happens after construction.
        isLandscape = this.context.getResources().getConfiguration().orientation == 2;

        tnObject = new Object();
        toast = new Toast(this.context);

        try {
            Field fieldTN = toast.getClass().getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            // If mTN exists, tnObject becomes the Toast's internal object; otherwise it stays a
            // plain Object and the lookup below throws NoSuchFieldException.
            tnObject = fieldTN.get(toast);
            paramsField = tnObject.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            params = (WindowManager.LayoutParams) paramsField.get(tnObject);

            // Before Android O, wrap the TN handler so exceptions thrown while showing are caught
            if (android.os.Build.VERSION.SDK_INT < 26) {
                Field tnNextViewField = tnObject.getClass().getDeclaredField("mHandler");
                tnNextViewField.setAccessible(true);
                Handler apx = (Handler) tnNextViewField.get(tnObject);
                tnNextViewField.set(tnObject, new SafeHandler(apx));
            }
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        // If reflection failed, params is a new object that nothing below passes to the toast, so
        // these settings do not reach its window.
        if (params == null) {
            params = new WindowManager.LayoutParams();
        }
        params.alpha = 1.0f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.packageName = context.getPackageName();
        params.windowAnimations = anim;

        try {
            if (isMeizuMx()) {
                int apx = android.os.Build.VERSION.SDK_INT;
            }
        } catch (Exception ignored) {
        }

        params.y = 0;

    }

    public final boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu")
                && Build.DEVICE.startsWith("mx")
                && Build.PRODUCT.startsWith("meizu_mx");
    }

    public CustomToast setAnimationStyle(int anim) {
        this.anim = anim;
        // Also written into params, since that object is the toast's window parameters when
        // reflection succeeded; show reapplies anim as well.
        params.windowAnimations = this.anim;
        return this;
    }

    public CustomToast setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        // The view is created only once, so text set after the first show is not displayed.
        if (view == null) {
            view = createView();
        }

        if (isLandscape) {
            // In landscape the window is also laid out within the full screen. In both cases it
            // keeps the screen on and lets touches and focus pass through.
            params.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            params.flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Resolves relative gravity for the view's layout direction before the window parameters
        // are used.
        params.gravity = GravityCompat.getAbsoluteGravity(Gravity.CENTER, ViewCompat.getLayoutDirection(view));

        if (toast != null) {
            toast.setView(view);
            // Duration is always LENGTH_SHORT here, whatever value was passed to makeText.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            params.windowAnimations = anim;
            toast.show();
        }
    }

    public CustomToast setDuration(int duration) {
        return this;
    }

    /**
     * Forwards each message to the wrapped handler and only logs anything it throws, so a failure
     * inside the original handler does not propagate to the looper thread.
     */
    public static class SafeHandler extends Handler {

        public Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (Throwable tb) {
                Log.e("ToastUtils", "toast error: " + tb.getMessage());
            }
        }
    }

}
