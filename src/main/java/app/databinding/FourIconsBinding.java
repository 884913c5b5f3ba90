/*
 * Binds the four_icons layout: both inflate paths end in bind, which looks up four ImageView
 * children by id and keeps them, with the LinearLayout root, in final fields. If a child is
 * missing, binding stops with an error that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class FourIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  /**
   * Arguments map by position, not by name: imageThree receives iconScan and imageFour receives
   * iconRefresh, so bind's order (back, forward, refresh, scan) puts the refresh view in
   * imageFour.
   */
  public FourIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconBack,
      @NonNull ImageView iconForward, @NonNull ImageView iconRefresh, @NonNull ImageView iconScan) {
    this.rootView = rootView;
    this.imageOne = iconBack;
    this.imageTwo = iconForward;
    this.imageThree = iconScan;
    this.imageFour = iconRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FourIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false makes inflate
    // return the new root rather than parent. Attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.four_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FourIconsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view that was absent, so the code
    // after the block can name it.
    missingId: {
      id = R.id.iconBack;
      ImageView iconBack = (ImageView) rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.iconForward;
      ImageView iconForward = (ImageView) rootView.findViewById(id);
      if (iconForward == null) {
        break missingId;
      }

      id = R.id.iconRefresh;
      ImageView iconRefresh = (ImageView) rootView.findViewById(id);
      if (iconRefresh == null) {
        break missingId;
      }

      id = R.id.iconScan;
      ImageView iconScan = (ImageView) rootView.findViewById(id);
      if (iconScan == null) {
        break missingId;
      }

      return new FourIconsBinding((LinearLayout) rootView, iconBack, iconForward, iconRefresh,
          iconScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
