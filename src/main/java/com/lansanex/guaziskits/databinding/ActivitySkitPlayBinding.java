/*
 * Inflates or wraps the skit player layout and exposes its ConstraintLayout root with a status-bar
 * spacer, a quit image, a title text and a RecyclerView. Both inflate overloads pass through bind,
 * which builds the binding in one expression straight from four findViewById lookups.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/** Binds R.layout.activity_skit_play (the older player: a paged list of parts under a title row). */
public final class ActivitySkitPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView quitButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySkitPlayBinding(@NonNull ConstraintLayout rootView, @NonNull View statusBarView,
      @NonNull ImageView quitButton, @NonNull TextView titleView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.quitButton = quitButton;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkitPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkitPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_skit_play, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, since parent is
    // dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkitPlayBinding bind(@NonNull View rootView) {
    // findViewById is generic, so each result is typed to the matching constructor parameter
    // without a written cast. Each result goes to the constructor as returned, and a view of the
    // wrong class under an id throws ClassCastException at this call.
    return new ActivitySkitPlayBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.statusBarView), rootView.findViewById(R.id.quitButton),
        rootView.findViewById(R.id.titleView), rootView.findViewById(R.id.recyclerView));
  }
}
