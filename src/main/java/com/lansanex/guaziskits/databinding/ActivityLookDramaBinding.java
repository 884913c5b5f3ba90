/*
 * Binds a layout given by a literal resource id, rooted at a ConstraintLayout and holding an icon,
 * a title text, a RecyclerView and a Space. bind checks four required ids one after another in a
 * labelled block and builds the binding only after all are found. The first null sends control to
 * the shared exit, which throws NullPointerException with that id's resource name. inflate always
 * routes through bind, so a binding made that way has passed these checks.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Root must be a ConstraintLayout. iconView, itemList and spacer are kept. titleText must exist
 * but is not stored.
 */
public final class ActivityLookDramaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ImageView iconView;

  /**
   * Argument order follows bind's lookup order. The fields are assigned in a different order,
   * which is harmless because the assignments are independent.
   */
  public ActivityLookDramaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull RecyclerView itemList, @NonNull Space spacer) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.spacer = spacer;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout cast in bind.
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityLookDramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLookDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(2131558438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookDramaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The error names the first missing view in this order: iconView, titleText, itemList, spacer.
    missingId: {
      id = 2131362878;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362879;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362880;
      RecyclerView itemList = (RecyclerView) rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      // Uses the same literal id as the spacer lookup in ActivityLoginBinding.
      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all four children are found.
      return new ActivityLookDramaBinding((ConstraintLayout) rootView, iconView, titleText, itemList,
          spacer);
    }
    // id still holds the failed lookup's value, which getResourceName turns into its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
