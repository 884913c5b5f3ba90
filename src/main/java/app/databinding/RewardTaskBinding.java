/*
 * Wraps an already inflated view whose ConstraintLayout root holds an ImageView dailyGoldTopIv and
 * a RewardTaskLayout rewardTask. Only bind is offered, so callers inflate the layout themselves
 * and pass its root in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.reward.RewardTaskLayout;

public final class RewardTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dailyGoldTopIv;

  @NonNull
  public final RewardTaskLayout rewardTask;

  public RewardTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dailyGoldTopIv,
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
  public static RewardTaskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and break out on the first null, leaving id on that view so the thrown
    // error names it.
    missingId: {
      id = R.id.dailyGoldTopIv;
      ImageView dailyGoldTopIv = (ImageView) rootView.findViewById(id);
      if (dailyGoldTopIv == null) {
        break missingId;
      }

      id = R.id.rewardTask;
      // The cast needs rewardTask to be a RewardTaskLayout. Any other type throws
      // ClassCastException, not the missing-view error.
      RewardTaskLayout rewardTask = (RewardTaskLayout) rootView.findViewById(id);
      if (rewardTask == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of another type throws
      // ClassCastException here even when both children were found.
      return new RewardTaskBinding((ConstraintLayout) rootView, dailyGoldTopIv, rewardTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
