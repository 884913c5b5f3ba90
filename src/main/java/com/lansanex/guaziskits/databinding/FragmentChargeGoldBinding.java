/*
 * Inflates or wraps a LinearLayout holding a title TextView and a RecyclerView and exposes both as
 * final fields. inflate ends in bind, which looks up scannedTitle and then scannedRecyclerView.
 * bind either builds the binding or throws NullPointerException naming the first id it did not
 * find.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.fragment_charge_gold. There is no single-argument inflate, so callers always pass parent
 * and attachToParent.
 */
public final class FragmentChargeGoldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter names differ from the fields: scannedTitle is stored as textView and
   * scannedRecyclerView as recyclerView, which is how the R.id.scannedTitle and
   * R.id.scannedRecyclerView views are reached.
   */
  public FragmentChargeGoldBinding(@NonNull LinearLayout rootView, @NonNull TextView scannedTitle,
      @NonNull RecyclerView scannedRecyclerView) {
    this.rootView = rootView;
    this.textView = scannedTitle;
    this.recyclerView = scannedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. parent, if given, only shapes the layout
    // params.
    View root = inflater.inflate(R.layout.fragment_charge_gold, parent, false);
    // parent must be non-null here, because a null parent with true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeGoldBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.scannedTitle;
      // findViewById searches rootView and its descendants and returns one match, so if ids are
      // duplicated only one view is bound.
      TextView scannedTitle = (TextView) rootView.findViewById(id);
      if (scannedTitle == null) {
        break missingId;
      }

      id = R.id.scannedRecyclerView;
      RecyclerView scannedRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (scannedRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the LinearLayout cast on the root throws
      // ClassCastException if the layout's top view is another type.
      return new FragmentChargeGoldBinding((LinearLayout) rootView, scannedTitle, scannedRecyclerView);
    }
    // id still holds the constant from the failed lookup, so if the title is missing the message
    // names scannedTitle and the RecyclerView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
