/*
 * Binds activity_launcher, whose FrameLayout root holds one required child, splash_container. bind
 * looks that id up directly and throws NullPointerException naming it when it is absent. Otherwise
 * the root and the child go to the public constructor.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * splashContainer comes from R.id.splash_container. getRoot returns the FrameLayout the binding
 * was built from.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashContainer;

  public ActivityLauncherBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A true attachToParent is handled by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // The generic findViewById infers FrameLayout, so a view of another class under this id throws
    // ClassCastException at this assignment.
    FrameLayout splashContainer = rootView.findViewById(R.id.splash_container);
    if (splashContainer == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.splash_container)));
    }
    // Root cast to FrameLayout happens after the child check, so a missing child is reported
    // first.
    return new ActivityLauncherBinding((FrameLayout) rootView, splashContainer);
  }
}
