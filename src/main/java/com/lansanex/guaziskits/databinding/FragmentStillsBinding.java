/*
 * Binds the stills layout: a ConstraintLayout root, a Space held as navBar and the photo
 * RecyclerView. bind() looks both children up in order and stops at the first one not found,
 * throwing with its resource name; inflate() builds the tree and then calls bind(). The
 * constructor is public and does no checking of its own.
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

public final class FragmentStillsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Space navBar;

  @NonNull
  public final RecyclerView photoRecyclerView;

  public FragmentStillsBinding(@NonNull ConstraintLayout rootView, @NonNull Space navBar,
      @NonNull RecyclerView photoRecyclerView) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.photoRecyclerView = photoRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(2131558502, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStillsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // spacer is checked before list, so when both are missing the error names spacer.
    missingId: {
      // The same id is looked up for the spacer by FragmentRewardBinding and
      // FragmentTheaterBinding.
      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363187;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The Space found first is passed as navBar; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentStillsBinding((ConstraintLayout) rootView, spacer, list);
    }
    // id holds whichever lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
