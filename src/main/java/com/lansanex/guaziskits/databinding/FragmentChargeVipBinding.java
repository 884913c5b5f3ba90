/*
 * Inflates or wraps a FrameLayout that holds one RecyclerView and exposes it as a final field.
 * inflate ends in bind, which gathers the view through RequiredViews.find and passes the resulting
 * array to the private constructor, which reads only index 0.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * VIP tab of the charge centre: the tier list (header and footer are added by the fragment).
 */
public final class FragmentChargeVipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChargeVipBinding(@NonNull FrameLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.recyclerView = (RecyclerView) v[0];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching out of the inflater, so the root is added to parent once, below, and
    // only when attachToParent is true; a null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_charge_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeVipBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.recyclerView);
    return new FragmentChargeVipBinding((FrameLayout) rootView, views);
  }
}
