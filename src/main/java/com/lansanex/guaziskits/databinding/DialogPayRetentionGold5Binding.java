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
 * Retention offer (gold). The close view carries close_image, the id PayRetentionDialog wires.
 */
public final class DialogPayRetentionGold5Binding implements ViewBinding {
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
  public final TextView payRetentionPayIv;

  @NonNull
  public final ImageView payRetentionPayTipIv;

  public DialogPayRetentionGold5Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView payRetentionBgIv, @NonNull ImageView payRetetionCloseIv, @NonNull TextView payRetentionText1, @NonNull TextView payRetentionText2, @NonNull TextView payRetentionText3, @NonNull TextView payRetentionText4, @NonNull TextView payRetentionText5, @NonNull TextView payRetentionText6, @NonNull ImageView payRetentionPriceDownIv, @NonNull TextView payRetentionPayIv, @NonNull ImageView payRetentionPayTipIv) {
    this.rootView = rootView;
    this.payRetentionBgIv = payRetentionBgIv;
    this.payRetetionCloseIv = payRetetionCloseIv;
    this.payRetentionText1 = payRetentionText1;
    this.payRetentionText2 = payRetentionText2;
    this.payRetentionText3 = payRetentionText3;
    this.payRetentionText4 = payRetentionText4;
    this.payRetentionText5 = payRetentionText5;
    this.payRetentionText6 = payRetentionText6;
    this.payRetentionPriceDownIv = payRetentionPriceDownIv;
    this.payRetentionPayIv = payRetentionPayIv;
    this.payRetentionPayTipIv = payRetentionPayTipIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayRetentionGold5Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_pay_retention_gold5, null, false));
  }

  @NonNull
  public static DialogPayRetentionGold5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payRetentionBgIv;
      ImageView payRetentionBgIv = rootView.findViewById(id);
      if (payRetentionBgIv == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView payRetetionCloseIv = rootView.findViewById(id);
      if (payRetetionCloseIv == null) {
        break missingId;
      }

      id = R.id.payRetentionText1;
      TextView payRetentionText1 = rootView.findViewById(id);
      if (payRetentionText1 == null) {
        break missingId;
      }

      id = R.id.payRetentionText2;
      TextView payRetentionText2 = rootView.findViewById(id);
      if (payRetentionText2 == null) {
        break missingId;
      }

      id = R.id.payRetentionText3;
      TextView payRetentionText3 = rootView.findViewById(id);
      if (payRetentionText3 == null) {
        break missingId;
      }

      id = R.id.payRetentionText4;
      TextView payRetentionText4 = rootView.findViewById(id);
      if (payRetentionText4 == null) {
        break missingId;
      }

      id = R.id.payRetentionText5;
      TextView payRetentionText5 = rootView.findViewById(id);
      if (payRetentionText5 == null) {
        break missingId;
      }

      id = R.id.payRetentionText6;
      TextView payRetentionText6 = rootView.findViewById(id);
      if (payRetentionText6 == null) {
        break missingId;
      }

      id = R.id.payRetentionPriceDownIv;
      ImageView payRetentionPriceDownIv = rootView.findViewById(id);
      if (payRetentionPriceDownIv == null) {
        break missingId;
      }

      id = R.id.payRetentionPayIv;
      TextView payRetentionPayIv = rootView.findViewById(id);
      if (payRetentionPayIv == null) {
        break missingId;
      }

      id = R.id.payRetentionPayTipIv;
      ImageView payRetentionPayTipIv = rootView.findViewById(id);
      if (payRetentionPayTipIv == null) {
        break missingId;
      }

      return new DialogPayRetentionGold5Binding((ConstraintLayout) rootView, payRetentionBgIv, payRetetionCloseIv, payRetentionText1, payRetentionText2, payRetentionText3, payRetentionText4, payRetentionText5, payRetentionText6, payRetentionPriceDownIv, payRetentionPayIv, payRetentionPayTipIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
