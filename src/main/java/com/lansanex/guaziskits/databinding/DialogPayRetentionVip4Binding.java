/*
 * Inflates or wraps a ConstraintLayout offer dialog and exposes eleven children as final fields: a
 * background image, a close image, six texts, no-pay and pay texts and a pay-tip image, with no
 * price-down image. inflate uses no parent and passes the root to bind. bind gathers the children
 * through RequiredViews.find in a fixed id order, and the private constructor reads that order
 * back by index.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Retention offer (VIP, with a no-pay button). The close view carries close_image, the id PayRetentionDialog wires.
 */
public final class DialogPayRetentionVip4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView payRetetionBgIv;

  @NonNull
  public final ImageView payRetetionCloseIv;

  @NonNull
  public final TextView payRetetionText1;

  @NonNull
  public final TextView payRetetionText2;

  @NonNull
  public final TextView payRetetionText3;

  @NonNull
  public final TextView payRetetionText4;

  @NonNull
  public final TextView payRetetionText5;

  @NonNull
  public final TextView payRetetionText6;

  @NonNull
  public final TextView payRetetionNoPayIv;

  @NonNull
  public final TextView payRetetionPayIv;

  @NonNull
  public final ImageView payRetetionPayTipIv;

  /**
   * v[8] is the no-pay text, v[9] the pay text and v[10] the pay-tip image; a TextView cast on an
   * ImageView entry, or the reverse, throws ClassCastException.
   */
  private DialogPayRetentionVip4Binding(@NonNull ConstraintLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.payRetetionBgIv = (ImageView) v[0];
    this.payRetetionCloseIv = (ImageView) v[1];
    this.payRetetionText1 = (TextView) v[2];
    this.payRetetionText2 = (TextView) v[3];
    this.payRetetionText3 = (TextView) v[4];
    this.payRetetionText4 = (TextView) v[5];
    this.payRetetionText5 = (TextView) v[6];
    this.payRetetionText6 = (TextView) v[7];
    this.payRetetionNoPayIv = (TextView) v[8];
    this.payRetetionPayIv = (TextView) v[9];
    this.payRetetionPayTipIv = (ImageView) v[10];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayRetentionVip4Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root without parent layout params and unattached until
    // the caller places it.
    return bind(inflater.inflate(R.layout.dialog_pay_retention_vip4, null, false));
  }

  @NonNull
  public static DialogPayRetentionVip4Binding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.payRetetionBgIv, R.id.close_image,
        R.id.payRetetionText1, R.id.payRetetionText2, R.id.payRetetionText3, R.id.payRetetionText4,
        R.id.payRetetionText5, R.id.payRetetionText6, R.id.payRetetionNoPayIv,
        R.id.payRetetionPayIv, R.id.payRetetionPayTipIv);
    return new DialogPayRetentionVip4Binding((ConstraintLayout) rootView, views);
  }
}
