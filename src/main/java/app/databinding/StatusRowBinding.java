package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Only bind is offered, so the view must already be inflated, with a ConstraintLayout root and all
 * six ids present.
 */
public final class StatusRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView statBottomLeft;

  @NonNull
  public final TextView statBottomRight;

  @NonNull
  public final TextView statTopLeft;

  @NonNull
  public final ImageView statTopRight;

  @NonNull
  public final TextView statusRow;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * The first three arguments are TextView, and statusRow is a TextView too, so any swap among
   * them compiles but misplaces text.
   */
  public StatusRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statBottomLeft, @NonNull TextView statBottomRight,
      @NonNull TextView statTopLeft, @NonNull ImageView statTopRight,
      @NonNull TextView statusRow, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.statBottomLeft = statBottomLeft;
    this.statBottomRight = statBottomRight;
    this.statTopLeft = statTopLeft;
    this.statTopRight = statTopRight;
    this.statusRow = statusRow;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Checks run in constructor order, so when several ids are absent the error names the
      // earliest one, starting from statBottomLeft.
      id = R.id.statBottomLeft;
      TextView statBottomLeft = (TextView) rootView.findViewById(id);
      if (statBottomLeft == null) {
        break missingId;
      }

      id = R.id.statBottomRight;
      TextView statBottomRight = (TextView) rootView.findViewById(id);
      if (statBottomRight == null) {
        break missingId;
      }

      id = R.id.statTopLeft;
      TextView statTopLeft = (TextView) rootView.findViewById(id);
      if (statTopLeft == null) {
        break missingId;
      }

      id = R.id.statTopRight;
      // statTopRight is an ImageView while its stat siblings are TextView. A TextView at this id
      // throws ClassCastException.
      ImageView statTopRight = (ImageView) rootView.findViewById(id);
      if (statTopRight == null) {
        break missingId;
      }

      id = R.id.statusRow;
      TextView statusRow = (TextView) rootView.findViewById(id);
      if (statusRow == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = (LinearLayout) rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      return new StatusRowBinding((ConstraintLayout) rootView, statBottomLeft, statBottomRight,
          statTopLeft, statTopRight, statusRow, textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
