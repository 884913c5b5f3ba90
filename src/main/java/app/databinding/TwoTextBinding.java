/*
 * Confirms that a ConstraintLayout root holds first_label and second_label text views, and keeps
 * only the root. bind is the only factory from a view. It throws a NullPointerException naming
 * whichever label ID it fails to find first, so a root missing both reports first_label.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  // The child views are required but are not kept.
  public TwoTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView firstLabel = (TextView) rootView.findViewById(R.id.first_label);
      if (firstLabel == null) {
        id = R.id.first_label;
        break missingId;
      }
      TextView secondLabel = (TextView) rootView.findViewById(R.id.second_label);
      if (secondLabel == null) {
        id = R.id.second_label;
        break missingId;
      }
      // Reached only when both labels were found. A root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new TwoTextBinding((ConstraintLayout) rootView, firstLabel, secondLabel);
    }
    // The numeric ID of the missing label is converted to its resource name so the message shows a
    // readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
