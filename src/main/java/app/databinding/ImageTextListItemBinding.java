/*
 * Binds the ten child views of the image_text_list_item layout to final typed fields under a
 * ConstraintLayout root. This is the same set as the grid binding minus the thumbnail image. The
 * list item keeps actionText but has no thumbnail, and it uses the same IDs as the card and grid
 * bindings for the views they share. inflate produces the view tree and hands its root to bind.
 * bind either returns a binding with every field found, or throws a NullPointerException naming
 * the first ID that is missing.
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

public final class ImageTextListItemBinding implements ViewBinding {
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

  public ImageTextListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPrimary, @NonNull ImageView iconSecondary,
      @NonNull TextView actionText, @NonNull TextView countText, @NonNull TextView dateText,
      @NonNull TextView detailText, @NonNull TextView priceText, @NonNull TextView statusText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.actionText = actionText;
    this.countText = countText;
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
  public static ImageTextListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, because attachToRoot is fixed at false.
    // When attachToParent is true, the addView below attaches the view and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.image_text_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each branch that breaks out assigns id first, so id is always set when control falls through
    // to the throw after the block. For example, a root missing date_text and title_text reports
    // date_text, since it is checked earlier.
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
      // Runs only after all ten children were found. The root cast throws ClassCastException for a
      // layout whose root is not a ConstraintLayout.
      return new ImageTextListItemBinding((ConstraintLayout) rootView, iconPrimary,
          iconSecondary, actionText, countText, dateText, detailText, priceText, statusText,
          subtitleText, titleText);
    }
    // The message carries the resolved resource name rather than the raw integer, which makes a
    // missing view easy to trace back to its layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
