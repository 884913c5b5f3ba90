/*
 * Adds a tap-to-clear icon at the right end of a text field. The icon is shown only while
 * showClear is set and the field holds text, and it is hidden when focus leaves. A text watcher
 * and focus changes keep the icon in step with the text, and lifting a touch over the icon's area
 * empties the field. showClear starts false and is set through setShowClear or setEnabled.
 */
package com.lansanex.guaziskits.login;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.lansanex.guaziskits.R;

public class PhoneNumberEditText extends AppCompatEditText {
    /**
     * While false, focus and text changes leave the icon alone and touches never clear the field.
     */
    public boolean showClear = false;
    public Drawable mClearDrawable;
    public ClearTextWatcher mClearTextWatcher;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the constructor returns early, so the drawable and the text
        // watcher are never created there.
        if (isInEditMode()) {
            return;
        }

        mClearDrawable = context.getApplicationContext().getResources().getDrawable(R.drawable
                .ic_login_delete);

        mClearTextWatcher = new ClearTextWatcher();
        addTextChangedListener(mClearTextWatcher);
    }

    /**
     * 隐藏“clear”图标
     */
    public void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * 显示“clear”图标
     */
    public void showClearIcon() {
        // An empty field removes the icon even when it is asked to show it, so the clear zone only
        // exists over some text.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mClearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (showClear)
                showClearIcon();
        } else {
            if (showClear) {
                hideClearIcon();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, so the clear check only runs
        // while the icon is actually set.
        if (showClear && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            int eventX = (int) event.getX();
            // The clear zone is the icon width inside the right padding; for example width 600,
            // padding 20 and icon 40 give x >= 540. Lifting a touch there clears the text while
            // the icon is shown.
            int leftX = getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth();
            if (eventX >= leftX) {
                setText("");
            }
        }
        // The touch always goes on to the normal edit-text handling, even after it clears the
        // field.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling also turns showClear on and disabling turns it off, so a later setEnabled
        // overrides an earlier setShowClear.
        setShowClear(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    /**
     * 设置是否显示清除按钮
     *
     * @param showClear {@code true}为显示
     */
    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    /**
     * 设置最大输入字符
     */
    public void setMaxLength(int length) {
        // Replaces every filter already on the field, so setMaxLength(11) leaves the length limit
        // as its only filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static boolean isShowClear(PhoneNumberEditText editText) {
        return editText.showClear;
    }

    public class ClearTextWatcher implements TextWatcher {

        public ClearTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isShowClear(PhoneNumberEditText.this)) {
                // Every edit shows the icon if text remains; afterTextChanged then decides by
                // focus.
                showClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isShowClear(PhoneNumberEditText.this)) {
                // Text that is set while the field has no focus, for example from code, ends with
                // the icon hidden.
                if (hasFocus()) {
                    showClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }
    }
}
