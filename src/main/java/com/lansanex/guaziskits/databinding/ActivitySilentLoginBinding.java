/*
 * Inflates or wraps a ConstraintLayout screen holding a progress bar and a LoginErrorView, and
 * hands both out as final fields. Each inflate path funnels into bind, which looks up the two
 * children one at a time by numeric resource id. It then either builds the binding or throws
 * NullPointerException naming the first id it could not find. The constructor is public, so a
 * caller may also build a binding from views it already holds.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.view.LoginErrorView;

/**
 * Root must be a ConstraintLayout. Both required child views are kept as fields.
 */
public final class ActivitySilentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoginErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters come in bind's lookup order. Fields are assigned by name, so the two orders need
   * not match.
   */
  public ActivitySilentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LoginErrorView errorView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySilentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySilentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(2131558440, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySilentLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // progressBar is checked first, so when both views are missing the error names it. A view of
    // another type under either id throws ClassCastException.
    missingId: {
      id = 2131362875;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362877;
      LoginErrorView errorView = (LoginErrorView) rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast throws ClassCastException
      // if the layout's top view is not a ConstraintLayout.
      return new ActivitySilentLoginBinding((ConstraintLayout) rootView, progressBar, errorView);
    }
    // getResourceName turns the stored numeric id back into its package:type/entry name, so the
    // message shows a readable name rather than the raw number; it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
