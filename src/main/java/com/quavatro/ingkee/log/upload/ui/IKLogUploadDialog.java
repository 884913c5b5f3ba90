/*
 * Builds its whole layout in code, with no XML: a vertical white panel holding a selectable
 * message, a grey status line and a hidden close button. setMessage and setStatus replace the two
 * texts at any time. showComplete reveals the button, which dismisses the dialog when tapped.
 */
package com.quavatro.ingkee.log.upload.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The log upload's progress window: a message, a status line and, once complete, a close button.
 */
public class IKLogUploadDialog extends Dialog {

    private final TextView messageView;
    private final TextView statusView;
    private final Button closeButton;

    public IKLogUploadDialog(Context context) {
        super(context);
        // 20dp is converted to pixels for the current screen, for example 40 px at density 2, and
        // used as padding on all sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The message is selectable, so its text can be copied from the dialog.
        messageView.setTextIsSelectable(true);
        statusView = new TextView(context);
        statusView.setTextColor(Color.DKGRAY);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        // The button is GONE rather than INVISIBLE, so it takes no room until showComplete.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> dismiss());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.addView(messageView);
        root.addView(statusView);
        root.addView(closeButton);
        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setStatus(String status) {
        statusView.setText(status);
    }

    public void showComplete() {
        closeButton.setVisibility(View.VISIBLE);
    }
}
