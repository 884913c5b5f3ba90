/*
 * Collects the charge screen's back icon, two tabs and pager from a LinearLayout root by id and
 * exposes them as typed fields. inflate creates the layout and passes it straight to bind.
 */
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

  /**
   * Casts v[0] to ImageView, v[1] and v[2] to TextView and v[3] to ViewPager, in the same order as
   * the ids listed in bind; reordering one without the other mismatches the casts.
   */
  private ActivityChargeBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.backIcon = (ImageView) v[0];
    this.goldTab = (TextView) v[1];
    this.vipTab = (TextView) v[2];
    this.pager = (ViewPager) v[3];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, and no overload takes a parent.
    return bind(inflater.inflate(R.layout.activity_charge, null, false));
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.backIcon, R.id.goldTab, R.id.vipTab,
        R.id.pager);
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityChargeBinding((LinearLayout) rootView, views);
  }
}
