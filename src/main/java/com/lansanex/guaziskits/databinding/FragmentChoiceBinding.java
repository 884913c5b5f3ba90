/*
 * Inflates or wraps a ConstraintLayout list screen and exposes a nested ConstraintLayout
 * container, a SmartRefreshLayout, a RecyclerView, a Space and an ImageView as final fields.
 * inflate ends in bind, which checks seven ids one at a time and throws NullPointerException
 * naming the first absent one. Only a complete set reaches the public constructor, which also
 * receives the FrameLayout listHeader and the listHeaderImage.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.fragment_choice. bind requires all seven ids, listHeader and listHeaderImage among
 * them, before any field is set.
 */
public final class FragmentChoiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ImageView imageView;

  /**
   * container is a ConstraintLayout like rootView, and imageView and listHeaderImage are both
   * ImageView, so swapped arguments compile.
   */
  public FragmentChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout listHeader, @NonNull ImageView listHeaderImage,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout container,
      @NonNull Space spacer) {
    // Fields are filled from parameters by name, so the mapping to ids runs through bind:
    // container is layoutHost, recyclerView is listRecyclerView, spacer is bottomSpace and
    // imageView is topImage.
    this.rootView = rootView;
    this.container = container;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.spacer = spacer;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. parent only shapes layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.fragment_choice, parent, false);
    // parent must be non-null here, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoiceBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.listHeader;
      // The header views are checked first, so a layout missing the header reports listHeader
      // before any later id is searched.
      FrameLayout listHeader = (FrameLayout) rootView.findViewById(id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listHeaderImage;
      ImageView listHeaderImage = (ImageView) rootView.findViewById(id);
      if (listHeaderImage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The cast needs a SmartRefreshLayout at this id. Any other type throws ClassCastException
      // rather than the missing-view error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topImage;
      // topImage must be an ImageView or a subclass, just as listHeader above must be a
      // FrameLayout or a subclass, or the cast throws ClassCastException.
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // findViewById also matches rootView itself, so container is the root only if the root
      // carries this id.
      id = R.id.layoutHost;
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      // Space here is android.widget.Space, as imported; a layout that puts another Space class
      // under bottomSpace fails this cast with ClassCastException.
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast.
      return new FragmentChoiceBinding((ConstraintLayout) rootView, listHeader, listHeaderImage,
          refreshLayout, recyclerView, imageView, container, spacer);
    }
    // Example: if every view exists except bottomSpace, id is left at R.id.bottomSpace and the
    // message ends with that id's resource name, of the form package:id/bottomSpace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
