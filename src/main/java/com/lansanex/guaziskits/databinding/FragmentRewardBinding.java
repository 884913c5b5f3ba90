/*
 * Binds the reward layout to a ConstraintLayout root, a Space and a RecyclerView. inflate()
 * creates the view tree and defers to bind(), which looks up each child in a fixed order and
 * either builds the binding or throws naming the first id not found. The public constructor does
 * no lookup, so callers using it directly must supply the views themselves.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The reward page: the status-bar spacer and the task list.
 */
public final class FragmentRewardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final RecyclerView rewardGoldRv;

  public FragmentRewardBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull RecyclerView rewardGoldRv) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.rewardGoldRv = rewardGoldRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(2131558501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // spacer is checked before rewardGoldRv, so when both are missing the error names spacer.
    missingId: {
      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363185;
      RecyclerView rewardGoldRv = (RecyclerView) rootView.findViewById(id);
      if (rewardGoldRv == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentRewardBinding((ConstraintLayout) rootView, spacer, rewardGoldRv);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
