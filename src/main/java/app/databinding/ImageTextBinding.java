/*
 * Binds an ImageView and a TextView that a layout adds directly into an existing parent. inflate
 * inflates the layout into the given parent and then runs bind on that parent, so the parent
 * itself becomes the root held by the binding. bind can also be called on any view that already
 * contains both children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView keywordText;

  public ImageTextBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView keywordText) {
    this.rootView = rootView;
    this.icon = icon;
    this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated children are attached straight into it and the
    // binding keeps the parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind is then
    // run on parent to find the icon and text.
    inflater.inflate(2131558449, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362187;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362190;
      TextView keywordText = rootView.findViewById(id);
      if (keywordText == null) {
        break missingId;
      }

      // No cast is needed here, since the root is kept as a plain View.
      return new ImageTextBinding(rootView, icon, keywordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
