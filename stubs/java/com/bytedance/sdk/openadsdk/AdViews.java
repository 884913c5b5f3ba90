// Part of the ad SDK stand-in (see TTAdSdk): the plain placeholder an ad shows (a grey block
// labelled 广告, with a close or skip button), reporting when it is on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Supplier;

final class AdViews {
    private AdViews() {
    }

    static FrameLayout block(Context context, String label) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0x55, 0x55, 0x55));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    static TextView corner(FrameLayout root, String label) {
        TextView button = new TextView(root.getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        button.setPadding(16, 8, 16, 8);
        root.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return button;
    }

    /**
     * A closable ad block: the close button goes through the dislike callback, a tap on the block
     * runs onClick, and onShown runs the first time it is on screen.
     */
    static FrameLayout closable(Context context, Supplier<TTAdDislike.DislikeInteractionCallback> dislike,
                                View.OnClickListener onClick, Runnable onShown) {
        FrameLayout root = block(context, "广告");
        // The close button picks the first dislike reason at once and shows no dialog, whereas the
        // real SDK lets the user choose a reason in its dislike dialog.
        corner(root, "×").setOnClickListener(v -> {
            TTAdDislike.DislikeInteractionCallback callback = dislike.get();
            if (callback != null) {
                callback.onShow();
                callback.onSelected(0, "不感兴趣", false);
            }
        });
        root.setOnClickListener(onClick);
        onFirstAttach(root, onShown);
        return root;
    }

    /** Runs onShown the first time the view is attached to a window. */
    static void onFirstAttach(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                TTAdSdk.MAIN.post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
