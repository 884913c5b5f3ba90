/*
 * Binds a ConstraintLayout holding two plain views, a constraint Group and four TextViews. bind
 * searches the root for all seven children in a fixed order, stops at the first absent one and
 * throws with its resource name. Otherwise it passes the children to the constructor, which keeps
 * six of the seven as public fields beside the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class GroupTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Group group;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  /**
   * keywordText, typeNameText, typeText and valueText become label1 through label4 in that order,
   * so reordering these same-typed parameters would still compile but put each TextView in a
   * different field.
   */
  public GroupTextBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider2, @NonNull Group group, @NonNull TextView keywordText,
      @NonNull TextView typeNameText, @NonNull TextView typeText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.divider = divider;
    this.group = group;
    this.label1 = keywordText;
    this.label2 = typeNameText;
    this.label3 = typeText;
    this.label4 = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupTextBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // Children are checked in this order, so when several are absent the exception names the
      // earliest one in this sequence.
      id = 2131361905;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362063;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131362166;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = 2131363304;
      TextView keywordText = rootView.findViewById(id);
      if (keywordText == null) {
        break missingId;
      }

      id = 2131363305;
      TextView typeNameText = rootView.findViewById(id);
      if (typeNameText == null) {
        break missingId;
      }

      id = 2131363321;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = 2131363324;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // Reaching here means all seven lookups succeeded; the cast also requires the root to be a
      // ConstraintLayout.
      return new GroupTextBinding((ConstraintLayout) rootView, divider, divider2, group,
          keywordText, typeNameText, typeText, valueText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the ID matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
