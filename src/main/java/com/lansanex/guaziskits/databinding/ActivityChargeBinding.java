package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lansanex.guaziskits.R;

/**
 * Charge centre: back, the gold and VIP tabs, and the pager holding their pages.
 */
public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView goldTab;

  @NonNull
  public final TextView vipTab;

  @NonNull
  public final ViewPager pager;

  public ActivityChargeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon, @NonNull TextView goldTab, @NonNull TextView vipTab, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.goldTab = goldTab;
    this.vipTab = vipTab;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_charge, null, false));
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.goldTab;
      TextView goldTab = rootView.findViewById(id);
      if (goldTab == null) {
        break missingId;
      }

      id = R.id.vipTab;
      TextView vipTab = rootView.findViewById(id);
      if (vipTab == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityChargeBinding((LinearLayout) rootView, backIcon, goldTab, vipTab, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
