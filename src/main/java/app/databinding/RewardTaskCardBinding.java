/*
 * Holds the two views of a card whose ConstraintLayout root contains an ImageView dailyGoldTopIv
 * and a RewardTaskLayout rewardTask. Callers inflate the layout themselves and hand its root to
 * bind, which finds both children, checks them and builds the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.reward.RewardTaskLayout;

public final class RewardTaskCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dailyGoldTopIv;

  @NonNull
  public final RewardTaskLayout rewardTask;

  public RewardTaskCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dailyGoldTopIv,
      @NonNull RewardTaskLayout rewardTask) {
    this.rootView = rootView;
    this.dailyGoldTopIv = dailyGoldTopIv;
    this.rewardTask = rewardTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTaskCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dailyGoldTopIv is checked before rewardTask, so when both are absent the error names dailyGoldTopIv.
      id = R.id.dailyGoldTopIv;
      ImageView dailyGoldTopIv = (ImageView) rootView.findViewById(id);
      if (dailyGoldTopIv == null) {
        break missingId;
      }

      id = R.id.rewardTask;
      // The cast expects a RewardTaskLayout; a view of another type at this id throws
      // ClassCastException rather than the missing-view error.
      RewardTaskLayout rewardTask = (RewardTaskLayout) rootView.findViewById(id);
      if (rewardTask == null) {
        break missingId;
      }

      return new RewardTaskCardBinding((ConstraintLayout) rootView, dailyGoldTopIv, rewardTask);
    }
    // Reached only by a break, with id holding the missing view; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
