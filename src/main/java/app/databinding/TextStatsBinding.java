package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Only bind is offered, so the root must already be inflated and must be a ConstraintLayout, or
 * the cast on return throws ClassCastException.
 */
public final class TextStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView carValue;

  @NonNull
  public final TextView downValue;

  @NonNull
  public final TextView upValue;

  @NonNull
  public final TextView vipValue;

  /**
   * carValue and downValue are both TextView, so swapping them compiles but crosses the labels.
   */
  public TextStatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView carValue,
      @NonNull TextView downValue, @NonNull ImageView statusValue, @NonNull TextView upValue,
      @NonNull TextView vipValue) {
    this.rootView = rootView;
    this.carValue = carValue;
    this.downValue = downValue;
    this.upValue = upValue;
    this.vipValue = vipValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStatsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.carValue;
      TextView carValue = (TextView) rootView.findViewById(id);
      if (carValue == null) {
        break missingId;
      }

      id = R.id.downValue;
      TextView downValue = (TextView) rootView.findViewById(id);
      if (downValue == null) {
        break missingId;
      }

      // statusValue must exist in the layout too. If it is absent, bind throws even when the other
      // four are found.
      id = R.id.statusValue;
      ImageView statusValue = (ImageView) rootView.findViewById(id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.upValue;
      TextView upValue = (TextView) rootView.findViewById(id);
      if (upValue == null) {
        break missingId;
      }

      id = R.id.vipValue;
      TextView vipValue = (TextView) rootView.findViewById(id);
      if (vipValue == null) {
        break missingId;
      }

      return new TextStatsBinding((ConstraintLayout) rootView, carValue, downValue, statusValue,
          upValue, vipValue);
    }
    // The name includes package and type, such as one ending in id/upValue, which is easier to
    // trace than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
