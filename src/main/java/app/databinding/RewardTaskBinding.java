package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.reward.RewardTaskLayout;

/**
 * Only bind is offered. The view must already exist, and its root must be a ConstraintLayout.
 */
public final class RewardTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final RewardTaskLayout taskRoot;

  /**
   * Both views are stored exactly as found, and the binding keeps no other state.
   */
  public RewardTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconRight,
      @NonNull RewardTaskLayout taskRoot) {
    this.rootView = rootView;
    this.iconRight = iconRight;
    this.taskRoot = taskRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTaskBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iconRight;
      ImageView iconRight = (ImageView) rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.taskRoot;
      // The cast needs taskRoot to be a RewardTaskLayout. Any other type throws
      // ClassCastException, not the missing-view error.
      RewardTaskLayout taskRoot = (RewardTaskLayout) rootView.findViewById(id);
      if (taskRoot == null) {
        break missingId;
      }

      return new RewardTaskBinding((ConstraintLayout) rootView, iconRight, taskRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
