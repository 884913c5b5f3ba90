/*
 * A centered, wrap-content dialog base that reports outside taps and back presses to one listener,
 * and that refuses to show or dismiss around a finishing activity. The constructor calls
 * setupWindow, which subclasses may override, to size the window and install the back-key handler.
 * Touches go through onTouchEvent, which tests them against the decor view bounds. The listener
 * gets 0 for an outside touch and 1 for the back key.
 */
package com.lansanex.guaziskits.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.lansanex.guaziskits.R;

public class CommonDialog extends Dialog implements View.OnClickListener{
    /**
     * Null by default, and both places that use it check for null first.
     */
    public OnOutsideTouchListener outsideTouchListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.MainStyle_dialog);
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own field initializers.
        setupWindow(context);
    }

    public void setupWindow(Context context) {
        // 设置是否点击空白处关闭dialog
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
        if(context instanceof Activity){
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 ignores the auto-repeated events of a held key. Returning
                // false leaves the event to the dialog's default handling after the dismiss.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    if (null!=getOutsideTouchListener(CommonDialog.this)){
                        getOutsideTouchListener(CommonDialog.this).onOutsideTouch(1);
                    }
                    if(isShowing()){ //先判断
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 判断点击的作用范围是否在对话框之外
     */
    public boolean isTouchOutside(Context context, MotionEvent event) {
        if (getWindow() == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Anything beyond the decor view's edges by more than the window touch slop counts as
        // outside; with slop 8 and width 300, x = -9 or x = 309 is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void dismiss() {
        // Returns early when the dialog is not showing or when its context is a finishing
        // activity; otherwise any exception from the framework dismiss is logged and not rethrown.
        if (!isShowing()){
            return;
        }
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()){
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isTouchOutside(getContext(), e)) {
            if (outsideTouchListener != null) {
                outsideTouchListener.onOutsideTouch(0);
            }
        }
        // The event still reaches the base handler, which can cancel the dialog because
        // cancel-on-touch-outside was enabled.
        return super.onTouchEvent(e);
    }

    @CallSuper
    @Override
    public void show() {
        // Does nothing when the context is an activity that is finishing or destroyed; a context
        // that is not an activity always shows.
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing()
                || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        super.show();
    }

    public static OnOutsideTouchListener getOutsideTouchListener(CommonDialog dialog) {
        return dialog.outsideTouchListener;
    }

    public interface OnOutsideTouchListener{
        void onOutsideTouch(int keycode);
    }
}
