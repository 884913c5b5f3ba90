package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.reward.RewardTaskLayout;

/**
 * Has the same views and checks as RewardTaskBinding. Only bind is offered, so the view must
 * already be inflated with a ConstraintLayout root.
 */
public final class RewardTaskCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final RewardTaskLayout taskRoot;

  public RewardTaskCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconRight,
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
  public static RewardTaskCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // iconRight is checked before taskRoot, so when both are absent the error names iconRight.
      id = R.id.iconRight;
      ImageView iconRight = (ImageView) rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.taskRoot;
      RewardTaskLayout taskRoot = (RewardTaskLayout) rootView.findViewById(id);
      if (taskRoot == null) {
        break missingId;
      }

      // The fields hold references, not copies, so changes made through them show in the bound
      // view.
      return new RewardTaskCardBinding((ConstraintLayout) rootView, iconRight, taskRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
