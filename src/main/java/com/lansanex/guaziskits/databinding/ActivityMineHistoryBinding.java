/*
 * Binds a layout given by a literal resource id to a ConstraintLayout root holding a RecyclerView,
 * a SimpleTitleBarView and a TextView. bind looks up the three ids in order inside a labelled
 * block. The first that returns null leaves the block, and its id becomes the resource name in a
 * NullPointerException. inflate always ends in bind, so a binding made that way exists only when
 * all three views were found with the right types.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.view.SimpleTitleBarView;

/**
 * Root must be a ConstraintLayout. All three required child views are kept as fields.
 */
public final class ActivityMineHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SimpleTitleBarView titleBar;

  /**
   * This class never changes the visibility or text of this view or of itemList.
   */
  @NonNull
  public final TextView emptyText;

  public ActivityMineHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList,
      @NonNull SimpleTitleBarView titleBar, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.titleBar = titleBar;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to the constructor.
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityMineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, where true would return parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558439, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The error names the first missing view in this order: itemList, titleBar, emptyText. A
    // titleBar id on a view that is not a SimpleTitleBarView throws ClassCastException.
    missingId: {
      id = 2131362922;
      RecyclerView itemList = (RecyclerView) rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131363246;
      SimpleTitleBarView titleBar = (SimpleTitleBarView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131363312;
      TextView emptyText = (TextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityMineHistoryBinding((ConstraintLayout) rootView, itemList, titleBar, emptyText);
    }
    // id holds the value set just before the failed lookup, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
