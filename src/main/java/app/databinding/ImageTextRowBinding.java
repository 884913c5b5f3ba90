/*
 * Binds a row layout that has a ConstraintLayout root and five required children, of which three
 * are kept as fields: the icon, the subtitle and the title. There is no inflate method, so the
 * caller inflates the layout and passes its root to bind. bind checks every child, including the
 * two it does not keep, in a fixed order, and it throws a NullPointerException naming the first ID
 * it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class ImageTextRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  // extraIcon and extraText are required views but are not kept.
  public ImageTextRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView subtitleText, @NonNull ImageView extraIcon, @NonNull TextView extraText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because extraIcon and extraText are still checked here, a row layout that lacks either of them
   * fails to bind, even though the binding never exposes those two views.
   */
  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is icon, subtitle, extra icon, extra text, title. A root lacking both
    // row_subtitle and row_title reports row_subtitle.
    missingId: {
      ImageView iconView = (ImageView) rootView.findViewById(R.id.row_icon);
      if (iconView == null) {
        id = R.id.row_icon;
        break missingId;
      }
      TextView subtitleText = (TextView) rootView.findViewById(R.id.row_subtitle);
      if (subtitleText == null) {
        id = R.id.row_subtitle;
        break missingId;
      }
      ImageView extraIcon = (ImageView) rootView.findViewById(R.id.row_extra_icon);
      if (extraIcon == null) {
        id = R.id.row_extra_icon;
        break missingId;
      }
      TextView extraText = (TextView) rootView.findViewById(R.id.row_extra_text);
      if (extraText == null) {
        id = R.id.row_extra_text;
        break missingId;
      }
      TextView titleText = (TextView) rootView.findViewById(R.id.row_title);
      if (titleText == null) {
        id = R.id.row_title;
        break missingId;
      }
      return new ImageTextRowBinding((ConstraintLayout) rootView, iconView, subtitleText,
          extraIcon, extraText, titleText);
    }
    // Runs only after a break, with id holding the first missing ID. That ID is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
