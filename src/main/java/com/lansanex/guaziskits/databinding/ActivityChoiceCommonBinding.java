/*
 * Binds the choice-common layout by finding four required children under its root and keeping them
 * with the root. inflate feeds bind, which either returns a full binding or throws a
 * NullPointerException naming the first missing id.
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

import com.lansanex.guaziskits.R;

/**
 * Holds the views of R.layout.activity_choice_common. bind fills every field or throws, so no field is
 * ever null.
 */
public final class ActivityChoiceCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under R.id.addMoreScan.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Found under R.id.bottomSpace.
   */
  @NonNull
  public final Space spacer;

  /**
   * Found under R.id.scanRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under R.id.scanTitle.
   */
  @NonNull
  public final TextView textView;

  /**
   * Parameter order differs from field order because spacer comes before recyclerView and
   * imageView. Positional calls must follow the signature.
   */
  public ActivityChoiceCommonBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull RecyclerView recyclerView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.spacer = spacer;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to resolve against, so the
    // caller supplies layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoiceCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_choice_common, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceCommonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookup order decides which id is reported when several are absent. spacer is checked
    // first.
    missingId: {
      // A new required view needs its id set here before its lookup, and the break then reports it
      // with no further code.
      id = R.id.bottomSpace;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.scanRecyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.addMoreScan;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // This cast requires the layout root itself to be a ConstraintLayout.
      return new ActivityChoiceCommonBinding((ConstraintLayout) rootView, spacer, recyclerView,
          imageView, textView);
    }
    // With scanTitle absent, for example, the message ends in id/scanTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
