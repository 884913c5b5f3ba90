// Stand-in for Fresco's SimpleDraweeView: the real one needs Fresco.initialize (native image
// pipeline), which the app never calls, so its views would throw. This one loads the image with
// Glide, which the app already uses.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends AppCompatImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fresco's XML attributes, such as placeholderImage or roundAsCircle, go unread here, unlike
     * in the real view.
     */
    public void setImageURI(String uriString) {
        Glide.with(this).load(uriString).into(this);
    }
}
