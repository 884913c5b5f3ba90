/*
 * Wraps the story-send layout so callers get its root as a ConstraintLayout through getRoot().
 * inflate() builds the tree and passes it to bind(), which only checks the root for null and casts
 * it, since this layout has no required children.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only its ConstraintLayout root; no child views are bound.
 */
public final class FragmentStorySendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentStorySendBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStorySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; with attachToParent true it must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(2131558503, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStorySendBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast below and leave rootView null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout throws ClassCastException.
    return new FragmentStorySendBinding((ConstraintLayout) rootView);
  }
}
