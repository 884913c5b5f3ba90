package app.databinding;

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
 * Only the root is stored. spacer and list must exist for bind to succeed, but they are reached
 * afterwards only through rootView.
 */
public final class SpaceRecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public SpaceRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceRecyclerBinding inflate(@NonNull LayoutInflater inflater,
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
  public static SpaceRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // spacer is checked before list, so when both are missing the error names spacer.
    missingId: {
      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363185;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new SpaceRecyclerBinding((ConstraintLayout) rootView, spacer, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
