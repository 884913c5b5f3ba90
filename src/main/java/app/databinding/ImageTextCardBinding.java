/*
 * Gives typed access to the ten child views of the image_text_card layout under a ConstraintLayout
 * root, so callers can fill in text and images without repeating ID lookups. An instance comes
 * from inflate, which builds the layout and passes its root to bind, or from bind called on a root
 * that already exists. bind looks up each child by ID in a fixed order and stops at the first one
 * it cannot find, throwing a NullPointerException that names that ID. All fields are final and are
 * set once by the constructor.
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

public final class ImageTextCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPrimary;

  @NonNull
  public final ImageView iconSecondary;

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

  public ImageTextCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconPrimary,
      @NonNull ImageView iconSecondary, @NonNull TextView countText,
      @NonNull ImageView thumbnailImage, @NonNull TextView dateText, @NonNull TextView detailText,
      @NonNull TextView priceText, @NonNull TextView statusText, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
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
  public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_* attributes against,
    // so those XML values are not applied to the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters. Attaching
    // happens through the explicit addView below, which means attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.image_text_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails records its ID and breaks out of this labeled block, which skips the
    // constructor, so the throw after the block is reached only with id assigned. For example, if
    // icon_primary is found but icon_secondary is not, id becomes R.id.icon_secondary and the
    // eight later views are never looked up.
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
      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ImageTextCardBinding((ConstraintLayout) rootView, iconPrimary, iconSecondary,
          countText, thumbnailImage, dateText, detailText, priceText, statusText, subtitleText,
          titleText);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // Reusing the label's name for this String is legal, because Java keeps labels and local
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
