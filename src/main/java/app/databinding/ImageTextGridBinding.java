/*
 * Holds typed references to the eleven child views of the image_text_grid layout. The grid layout
 * has the same views as the card layout plus an action text, and actionText is looked up third,
 * right after the two icons. The root must be a ConstraintLayout. inflate creates the layout and
 * then defers to bind, and bind is also usable on its own with a root that was inflated elsewhere.
 * bind resolves every child before it builds the binding, so an instance never exists with one of
 * its child fields unset. The first ID it cannot find is reported in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class ImageTextGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPrimary;

  @NonNull
  public final ImageView iconSecondary;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public ImageTextGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconPrimary,
      @NonNull ImageView iconSecondary, @NonNull TextView actionText, @NonNull TextView countText,
      @NonNull ImageView thumbnailImage, @NonNull TextView dateText, @NonNull TextView detailText,
      @NonNull TextView priceText, @NonNull TextView statusText, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.actionText = actionText;
    this.countText = countText;
    this.thumbnailImage = thumbnailImage;
    this.dateText = dateText;
    this.detailText = detailText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextGridBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut has no parent and never attaches, so the caller is left to add the returned
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing the parent keeps the parent's layout
    // parameters, and it leaves attaching to the addView call. With attachToParent true and a null
    // parent, that addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.image_text_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextGridBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run top to bottom, and the first null one stores its ID and leaves the block.
    // For instance, a layout with no action_text reports R.id.action_text even if count_text and
    // later IDs are also absent, because lookups stop at the first failure.
    missingId: {
      ImageView iconPrimary = (ImageView) rootView.findViewById(R.id.icon_primary);
      if (iconPrimary == null) {
        id = R.id.icon_primary;
        break missingId;
      }
      ImageView iconSecondary = (ImageView) rootView.findViewById(R.id.icon_secondary);
      if (iconSecondary == null) {
        id = R.id.icon_secondary;
        break missingId;
      }
      TextView actionText = (TextView) rootView.findViewById(R.id.action_text);
      if (actionText == null) {
        id = R.id.action_text;
        break missingId;
      }
      TextView countText = (TextView) rootView.findViewById(R.id.count_text);
      if (countText == null) {
        id = R.id.count_text;
        break missingId;
      }
      ImageView thumbnailImage = (ImageView) rootView.findViewById(R.id.thumbnail_image);
      if (thumbnailImage == null) {
        id = R.id.thumbnail_image;
        break missingId;
      }
      TextView dateText = (TextView) rootView.findViewById(R.id.date_text);
      if (dateText == null) {
        id = R.id.date_text;
        break missingId;
      }
      TextView detailText = (TextView) rootView.findViewById(R.id.detail_text);
      if (detailText == null) {
        id = R.id.detail_text;
        break missingId;
      }
      TextView priceText = (TextView) rootView.findViewById(R.id.price_text);
      if (priceText == null) {
        id = R.id.price_text;
        break missingId;
      }
      TextView statusText = (TextView) rootView.findViewById(R.id.status_text);
      if (statusText == null) {
        id = R.id.status_text;
        break missingId;
      }
      TextView subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
      if (subtitleText == null) {
        id = R.id.subtitle_text;
        break missingId;
      }
      TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        id = R.id.title_text;
        break missingId;
      }
      // Only reachable after all eleven lookups found a view. A root of any type other than
      // ConstraintLayout fails here with ClassCastException.
      return new ImageTextGridBinding((ConstraintLayout) rootView, iconPrimary, iconSecondary,
          actionText, countText, thumbnailImage, dateText, detailText, priceText, statusText,
          subtitleText, titleText);
    }
    // The numeric ID is turned into its resource name so that the exception message shows a
    // readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
