/*
 * Binds a ConstraintLayout that holds four TextView children and an ImageView at statusValue. bind
 * looks up all five by id in constructor order and throws, naming the id, if any is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class TextStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView historySubTitleTv;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelFour;

  /**
   * historySubTitleTv and labelOne are both TextView, so swapping them compiles but crosses the
   * labels.
   */
  public TextStatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView historySubTitleTv,
      @NonNull TextView labelOne, @NonNull ImageView statusValue, @NonNull TextView labelTwo,
      @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.historySubTitleTv = historySubTitleTv;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelFour = labelFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // historySubTitleTv is checked first, so when several views are absent the message names it
      // ahead of the labels.
      id = R.id.historySubTitleTv;
      TextView historySubTitleTv = (TextView) rootView.findViewById(id);
      if (historySubTitleTv == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = (TextView) rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      // statusValue must be an ImageView; with a TextView here the cast throws ClassCastException,
      // not the missing-view error.
      id = R.id.statusValue;
      ImageView statusValue = (ImageView) rootView.findViewById(id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = (TextView) rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      // labelFour is the last check; reaching the return means all five lookups returned non-null.
      id = R.id.labelFour;
      TextView labelFour = (TextView) rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so this binding fits only a layout whose top view is
      // of that type.
      return new TextStatsBinding((ConstraintLayout) rootView, historySubTitleTv, labelOne, statusValue,
          labelTwo, labelFour);
    }
    // The name includes package and type, such as one ending in id/labelTwo, which is easier to
    // trace than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so bind never hands back a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
