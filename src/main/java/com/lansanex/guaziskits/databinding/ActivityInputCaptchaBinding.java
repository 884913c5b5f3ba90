/*
 * Binds activity_input_captcha: bind resolves five required ids through RequiredViews.find, and
 * the private constructor casts each array slot to its field type under a LinearLayout root. The
 * root is cast in bind and each child in the constructor, so a view of the wrong class throws
 * ClassCastException instead of the missing-view error.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.view.CaptchaInputLayout;

/**
 * Binds R.layout.activity_input_captcha; every view's id is its field name.
 */
public final class ActivityInputCaptchaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Space topSpacer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView tipText;

  /**
   * Must be the project's CaptchaInputLayout, read from slot v[3].
   */
  @NonNull
  public final CaptchaInputLayout captchaInput;

  @NonNull
  public final TextView resendText;

  private ActivityInputCaptchaBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.topSpacer = (Space) v[0];
    this.backIcon = (ImageView) v[1];
    this.tipText = (TextView) v[2];
    this.captchaInput = (CaptchaInputLayout) v[3];
    this.resendText = (TextView) v[4];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_input_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputCaptchaBinding bind(@NonNull View rootView) {
    // The order here fixes the slots v[0] to v[4] that the constructor reads. Reordering the ids
    // without the indexes assigns views to the wrong fields.
    View[] views = RequiredViews.find(rootView, R.id.topSpacer, R.id.backIcon, R.id.tipText,
        R.id.captchaInput, R.id.resendText);
    return new ActivityInputCaptchaBinding((LinearLayout) rootView, views);
  }
}
