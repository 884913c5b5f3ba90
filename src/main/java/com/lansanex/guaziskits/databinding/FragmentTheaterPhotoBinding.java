/*
 * Gives the theater-photo fragment its root view as a ConstraintLayout. inflate() creates the tree
 * without attaching it, adds it to the parent only when asked, and hands it to bind(); bind()
 * checks the root for null and casts it, with no children to look up.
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
public final class FragmentTheaterPhotoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentTheaterPhotoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheaterPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take the parent's layout params; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(2131558505, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheaterPhotoBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout throws ClassCastException.
    return new FragmentTheaterPhotoBinding((ConstraintLayout) rootView);
  }
}
