/*
 * A two-button confirm dialog built on CommonDialog. setContentLayout inflates a layout and wires
 * its title, content and two buttons, and onClick forwards button taps by id to one
 * OnButtonClickListener as a left or right click. The text setters only write into those views, so
 * they depend on the setContentLayout call in the constructor. Neither button dismisses the dialog
 * itself; the listener receives the dialog to do that.
 */
package com.lansanex.guaziskits.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.lansanex.guaziskits.R;

public class InkeDialogTwoButton extends CommonDialog {
    public OnButtonClickListener listener;
    /**
     * Read at every back-key event, so changing it while the dialog is shown takes effect at once.
     */
    public boolean backKeyBlocked = false;
    public TextView contentView;
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;

    public InkeDialogTwoButton(Context context) {
        super(context);
        setContentLayout(R.layout.view_dialogue_common_two_button);
    }

    public InkeDialogTwoButton(Context context, @LayoutRes int resId) {
        super(context);
        setContentLayout(resId);
    }

    /**
     * Replaces the base setup instead of calling super, so a back press here is never reported to
     * the outside-touch listener.
     */
    @Override
    public void setupWindow(Context context) {
        // 设置是否点击空白处关闭dialog
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When backKeyBlocked, the back key is consumed here; otherwise returning false
                // leaves the key to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()
                        && !backKeyBlocked) { //先判断
                    {
                        dialog.dismiss();
                    }
                }
                // Keys other than back always return false.
                return keyCode == KeyEvent.KEYCODE_BACK && backKeyBlocked;
            }
        });
    }

    /**
     * The layout must contain btn_cancel and btn_confirm, since both lookups are used at once;
     * title_txt and content_txt are only stored. A custom resId passed to the second constructor
     * has to keep the same ids.
     */
    public final void setContentLayout(@LayoutRes int resId) {
        setContentView(resId);
        titleView = findViewById(R.id.title_txt);
        contentView = findViewById(R.id.content_txt);
        leftButton = findViewById(R.id.btn_cancel);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.btn_confirm);
        rightButton.setOnClickListener(this);
    }

    public TextView setContentText(CharSequence content) {
        contentView.setText(content);
        // Returns the content view so callers can style it further.
        return contentView;
    }

    public void setBackKeyBlocked(boolean backKeyBlocked) {
        this.backKeyBlocked = backKeyBlocked;
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }
    public void setLeftButtonTextColor(@ColorInt int color) {
        leftButton.setTextColor(color);
    }
    public void setRightButtonText(String text){
        rightButton.setText(text);
    }
    public void setRightButtonTextColor(@ColorInt int color){
        rightButton.setTextColor(color);
    }
    public void setTitleText(String text){
        // Looks the title up by a literal numeric id on every call instead of using titleView,
        // then makes that view visible.
        TextView title = findViewById(2131363365);
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }
    public void setMessageText(String content){
        // Writes into titleView, which holds title_txt, not into contentView.
        titleView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views, or clicks while no listener is set, do nothing.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onLeftClick(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onRightClick(this);
            }
        }
    }

    public void setOnBtnClickListener(OnButtonClickListener onBtnClickListener) {
        // Replaces any earlier listener; null stops forwarding.
        listener = onBtnClickListener;
    }

    public interface OnButtonClickListener {
        void onRightClick(InkeDialogTwoButton dialog);

        void onLeftClick(InkeDialogTwoButton dialog);
    }
}
