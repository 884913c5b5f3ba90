/*
 * Inflates or wraps a ConstraintLayout offer dialog and exposes twelve children as final fields: a
 * background image, a close image, six texts, a price-down image, no-pay and pay texts, and a
 * pay-tip image. inflate takes no parent and goes straight to bind. bind collects the children
 * through RequiredViews.find in a fixed id order, and the private constructor reads that array
 * back by index, casting each entry.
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
 * Retention offer (gold, with a no-pay button). The close view carries close_image, the id PayRetentionDialog wires.
 */
public final class DialogPayRetentionGold4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView payRetentionBgIv;

  @NonNull
  public final ImageView payRetetionCloseIv;

  @NonNull
  public final TextView payRetentionText1;

  @NonNull
  public final TextView payRetentionText2;

  @NonNull
  public final TextView payRetentionText3;

  @NonNull
  public final TextView payRetentionText4;

  @NonNull
  public final TextView payRetentionText5;

  @NonNull
  public final TextView payRetentionText6;

  @NonNull
  public final ImageView payRetentionPriceDownIv;

  @NonNull
  public final TextView payRetentionNoPayIv;

  @NonNull
  public final TextView payRetentionPayIv;

  @NonNull
  public final ImageView payRetentionPayTipIv;

  /**
   * Index order mirrors the id list in bind: v[1] is the close_image view, and v[9] and v[10] are
   * the no-pay and pay texts, so inserting an id in bind shifts every later cast.
   */
  private DialogPayRetentionGold4Binding(@NonNull ConstraintLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.payRetentionBgIv = (ImageView) v[0];
    this.payRetetionCloseIv = (ImageView) v[1];
    this.payRetentionText1 = (TextView) v[2];
    this.payRetentionText2 = (TextView) v[3];
    this.payRetentionText3 = (TextView) v[4];
    this.payRetentionText4 = (TextView) v[5];
    this.payRetentionText5 = (TextView) v[6];
    this.payRetentionText6 = (TextView) v[7];
    this.payRetentionPriceDownIv = (ImageView) v[8];
    this.payRetentionNoPayIv = (TextView) v[9];
    this.payRetentionPayIv = (TextView) v[10];
    this.payRetentionPayTipIv = (ImageView) v[11];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayRetentionGold4Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is not
    // attached; only this one-argument form exists, so placing the view is up to the caller.
    return bind(inflater.inflate(R.layout.dialog_pay_retention_gold4, null, false));
  }

  @NonNull
  public static DialogPayRetentionGold4Binding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.payRetentionBgIv, R.id.close_image,
        R.id.payRetentionText1, R.id.payRetentionText2, R.id.payRetentionText3,
        R.id.payRetentionText4, R.id.payRetentionText5, R.id.payRetentionText6,
        R.id.payRetentionPriceDownIv, R.id.payRetentionNoPayIv, R.id.payRetentionPayIv,
        R.id.payRetentionPayTipIv);
    return new DialogPayRetentionGold4Binding((ConstraintLayout) rootView, views);
  }
}
