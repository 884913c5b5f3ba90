/*
 * Binds a small layout whose root is a ConstraintLayout and exposes its list and spacer as fields.
 * inflate inflates and optionally attaches the root, then bind finds five required children by id
 * in order, throwing on the first one absent, before calling the constructor. The constructor
 * keeps only the list and the spacer, so the other three views must exist but are not reachable
 * through the binding.
 */
package app.databinding;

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

public final class RecyclerPanelBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final Space spacer;

  public RecyclerPanelBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList,
      @NonNull ImageView badgeIcon, @NonNull Space spacer, @NonNull TextView captionText,
      @NonNull ImageView arrowIcon) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131558500, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is set before its lookup, so after a break id names the missing view; if the list is
    // absent, the block exits at the first check and the message names the list.
    missingId: {
      id = 2131363085;
      RecyclerView itemList = (RecyclerView) rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131363183;
      ImageView badgeIcon = (ImageView) rootView.findViewById(id);
      if (badgeIcon == null) {
        break missingId;
      }

      // Uses the same resource id as the spacer lookup in ContentPanelBinding.
      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363250;
      TextView captionText = (TextView) rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363259;
      ImageView arrowIcon = (ImageView) rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      return new RecyclerPanelBinding2((ConstraintLayout) rootView, itemList, badgeIcon, spacer,
          captionText, arrowIcon);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
