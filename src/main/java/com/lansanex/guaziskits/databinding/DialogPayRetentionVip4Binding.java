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

  public DialogPayRetentionVip4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView payRetetionBgIv, @NonNull ImageView payRetetionCloseIv, @NonNull TextView payRetetionText1, @NonNull TextView payRetetionText2, @NonNull TextView payRetetionText3, @NonNull TextView payRetetionText4, @NonNull TextView payRetetionText5, @NonNull TextView payRetetionText6, @NonNull TextView payRetetionNoPayIv, @NonNull TextView payRetetionPayIv, @NonNull ImageView payRetetionPayTipIv) {
    this.rootView = rootView;
    this.payRetetionBgIv = payRetetionBgIv;
    this.payRetetionCloseIv = payRetetionCloseIv;
    this.payRetetionText1 = payRetetionText1;
    this.payRetetionText2 = payRetetionText2;
    this.payRetetionText3 = payRetetionText3;
    this.payRetetionText4 = payRetetionText4;
    this.payRetetionText5 = payRetetionText5;
    this.payRetetionText6 = payRetetionText6;
    this.payRetetionNoPayIv = payRetetionNoPayIv;
    this.payRetetionPayIv = payRetetionPayIv;
    this.payRetetionPayTipIv = payRetetionPayTipIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayRetentionVip4Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_pay_retention_vip4, null, false));
  }

  @NonNull
  public static DialogPayRetentionVip4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payRetetionBgIv;
      ImageView payRetetionBgIv = rootView.findViewById(id);
      if (payRetetionBgIv == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView payRetetionCloseIv = rootView.findViewById(id);
      if (payRetetionCloseIv == null) {
        break missingId;
      }

      id = R.id.payRetetionText1;
      TextView payRetetionText1 = rootView.findViewById(id);
      if (payRetetionText1 == null) {
        break missingId;
      }

      id = R.id.payRetetionText2;
      TextView payRetetionText2 = rootView.findViewById(id);
      if (payRetetionText2 == null) {
        break missingId;
      }

      id = R.id.payRetetionText3;
      TextView payRetetionText3 = rootView.findViewById(id);
      if (payRetetionText3 == null) {
        break missingId;
      }

      id = R.id.payRetetionText4;
      TextView payRetetionText4 = rootView.findViewById(id);
      if (payRetetionText4 == null) {
        break missingId;
      }

      id = R.id.payRetetionText5;
      TextView payRetetionText5 = rootView.findViewById(id);
      if (payRetetionText5 == null) {
        break missingId;
      }

      id = R.id.payRetetionText6;
      TextView payRetetionText6 = rootView.findViewById(id);
      if (payRetetionText6 == null) {
        break missingId;
      }

      id = R.id.payRetetionNoPayIv;
      TextView payRetetionNoPayIv = rootView.findViewById(id);
      if (payRetetionNoPayIv == null) {
        break missingId;
      }

      id = R.id.payRetetionPayIv;
      TextView payRetetionPayIv = rootView.findViewById(id);
      if (payRetetionPayIv == null) {
        break missingId;
      }

      id = R.id.payRetetionPayTipIv;
      ImageView payRetetionPayTipIv = rootView.findViewById(id);
      if (payRetetionPayTipIv == null) {
        break missingId;
      }

      return new DialogPayRetentionVip4Binding((ConstraintLayout) rootView, payRetetionBgIv, payRetetionCloseIv, payRetetionText1, payRetetionText2, payRetetionText3, payRetetionText4, payRetetionText5, payRetetionText6, payRetetionNoPayIv, payRetetionPayIv, payRetetionPayTipIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
