/*
 * Inflates or wraps a LinearLayout header and exposes an icon image, three plain views and a
 * FrameLayout ad container as final fields. Both inflate overloads end in bind, which walks a
 * fixed id array, fails fast on the first absent view and hands the found views to the private
 * constructor by position.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * The 精选 list header (R.layout.choice_banner); the banner pager is looked up by R.id.view_pager.
 */
public final class ChoiceBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View rankView;

  @NonNull
  public final View latestView;

  @NonNull
  public final View categoryView;

  @NonNull
  public final FrameLayout adContainer;

  private ChoiceBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull View rankView, @NonNull View latestView, @NonNull View categoryView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.rankView = rankView;
    this.latestView = latestView;
    this.categoryView = categoryView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choice_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceBannerBinding bind(@NonNull View rootView) {
    // The order of this array fixes the indices read below: index 0 is cast to ImageView, 1 to 3
    // stay plain Views and 4 is cast to FrameLayout, so reordering ids means reordering the
    // constructor call too.
    int[] ids = {R.id.iconView, R.id.rankView, R.id.latestView, R.id.categoryView, R.id.adContainer};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // Only the first missing id is reported; for example, if iconView is found and rankView is
        // not, the loop throws at index 1 and latestView, categoryView and adContainer are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ChoiceBannerBinding((LinearLayout) rootView, (ImageView) views[0], views[1],
        views[2], views[3], (FrameLayout) views[4]);
  }
}
