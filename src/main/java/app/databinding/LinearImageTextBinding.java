/*
 * Checks that a LinearLayout root holds an icon, a title and a subtitle under the entry_* IDs,
 * then keeps only the root. bind is the only way to build an instance from a view. It throws a
 * NullPointerException naming the first of the three IDs it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class LinearImageTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  // The child views are required but are not kept.
  public LinearImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView iconView = (ImageView) rootView.findViewById(R.id.entry_icon);
      if (iconView == null) {
        id = R.id.entry_icon;
        break missingId;
      }
      TextView titleText = (TextView) rootView.findViewById(R.id.entry_title);
      if (titleText == null) {
        id = R.id.entry_title;
        break missingId;
      }
      TextView subtitleText = (TextView) rootView.findViewById(R.id.entry_subtitle);
      if (subtitleText == null) {
        id = R.id.entry_subtitle;
        break missingId;
      }
      // Reached only when all three children exist. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LinearImageTextBinding((LinearLayout) rootView, iconView, titleText,
          subtitleText);
    }
    // getResourceName converts the numeric ID into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
