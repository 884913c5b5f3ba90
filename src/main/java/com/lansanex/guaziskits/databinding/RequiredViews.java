/*
 * Looks up each given id under one root and returns the views in argument order, so callers read
 * the result by position.
 */
package com.lansanex.guaziskits.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The views a binding needs, looked up by id in order; a missing one throws, naming its id.
 */
public final class RequiredViews {
  private RequiredViews() {
  }

  @NonNull
  public static View[] find(@NonNull View rootView, @NonNull int... ids) {
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // getResourceName gives the package:type/name form; ids after the first missing one are
        // never looked up.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return views;
  }
}
