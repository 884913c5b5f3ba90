/*
 * Binds a status row laid out in a ConstraintLayout: bind looks up four TextView, one ImageView
 * and one LinearLayout by id, and builds the binding only when all six are present. Fields,
 * constructor parameters and lookups all follow one order (getGoldText1, getGoldText3,
 * rewardTotalGoldTv, rewardTotalGoldIv, getGoldText2, totalGoldLl), so a new view should go at the
 * same spot in all three.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

public final class StatusRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView getGoldText1;

  @NonNull
  public final TextView getGoldText3;

  @NonNull
  public final TextView rewardTotalGoldTv;

  @NonNull
  public final ImageView rewardTotalGoldIv;

  @NonNull
  public final TextView getGoldText2;

  @NonNull
  public final LinearLayout totalGoldLl;

  /**
   * The first three arguments are TextView, and getGoldText2 is a TextView too, so any swap among
   * them compiles but misplaces text.
   */
  public StatusRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView getGoldText1, @NonNull TextView getGoldText3,
      @NonNull TextView rewardTotalGoldTv, @NonNull ImageView rewardTotalGoldIv,
      @NonNull TextView getGoldText2, @NonNull LinearLayout totalGoldLl) {
    this.rootView = rootView;
    this.getGoldText1 = getGoldText1;
    this.getGoldText3 = getGoldText3;
    this.rewardTotalGoldTv = rewardTotalGoldTv;
    this.rewardTotalGoldIv = rewardTotalGoldIv;
    this.getGoldText2 = getGoldText2;
    this.totalGoldLl = totalGoldLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the same object on every call.
    return rootView;
  }

  @NonNull
  public static StatusRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in constructor order, so when several ids are absent the error names the
      // earliest one, starting from getGoldText1.
      id = R.id.getGoldText1;
      TextView getGoldText1 = (TextView) rootView.findViewById(id);
      if (getGoldText1 == null) {
        break missingId;
      }

      // getGoldText3 is looked up before getGoldText2, matching the constructor, so with both
      // absent the message names getGoldText3.
      id = R.id.getGoldText3;
      TextView getGoldText3 = (TextView) rootView.findViewById(id);
      if (getGoldText3 == null) {
        break missingId;
      }

      id = R.id.rewardTotalGoldTv;
      TextView rewardTotalGoldTv = (TextView) rootView.findViewById(id);
      if (rewardTotalGoldTv == null) {
        break missingId;
      }

      id = R.id.rewardTotalGoldIv;
      // rewardTotalGoldIv is an ImageView while its stat siblings are TextView. A TextView at this id
      // throws ClassCastException.
      ImageView rewardTotalGoldIv = (ImageView) rootView.findViewById(id);
      if (rewardTotalGoldIv == null) {
        break missingId;
      }

      id = R.id.getGoldText2;
      TextView getGoldText2 = (TextView) rootView.findViewById(id);
      if (getGoldText2 == null) {
        break missingId;
      }

      id = R.id.totalGoldLl;
      // The lookup is typed LinearLayout; any other view class at totalGoldLl throws
      // ClassCastException before the null check runs.
      LinearLayout totalGoldLl = (LinearLayout) rootView.findViewById(id);
      if (totalGoldLl == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every @NonNull field is filled.
      return new StatusRowBinding((ConstraintLayout) rootView, getGoldText1, getGoldText3,
          rewardTotalGoldTv, rewardTotalGoldIv, getGoldText2, totalGoldLl);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, so
    // getResourceName names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
