/*
 * Inflates or wraps a ConstraintLayout screen and exposes its root plus four children as final
 * fields: an agreement row, a confirm text, a CheckedTextView for the agreement and a countdown
 * text. Both inflate overloads go through bind, which checks eight children in a fixed order by
 * numeric resource id and stops at the first one that is absent. Only a complete set reaches the
 * public constructor, which receives all eight children.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.view.SimpleTitleBarView;

/**
 * Keeps four views as fields. The scroll view, title bar, typeNameText and valueText must still
 * exist for bind() to succeed, but are reachable only through the root.
 */
public final class ActivityUnRegisterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View agreementRow;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final CheckedTextView agreementCheck;

  @NonNull
  public final TextView countdownText;

  /**
   * Parameters arrive in bind's lookup order, so countdownText sits between typeNameText and
   * valueText rather than next to the other views that become fields.
   */
  public ActivityUnRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull View agreementRow,
      @NonNull TextView confirmButton, @NonNull CheckedTextView agreementCheck,
      @NonNull ScrollView scrollView, @NonNull SimpleTitleBarView titleBar,
      @NonNull TextView typeNameText, @NonNull TextView countdownText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.agreementRow = agreementRow;
    this.confirmButton = confirmButton;
    this.agreementCheck = agreementCheck;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is inflated without layout params from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is left to addView so it happens once.
    View root = inflater.inflate(2131558444, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131361923;
      View agreementRow = rootView.findViewById(id);
      if (agreementRow == null) {
        break missingId;
      }

      id = 2131361955;
      // findViewById's generic return type is inferred from the declared variable, so each lookup
      // here carries an implicit cast to that type.
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362045;
      // A view of another class under this ID throws ClassCastException instead of the
      // missing-view message.
      CheckedTextView agreementCheck = rootView.findViewById(id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = 2131363147;
      // Each check runs only if every earlier one found its view, so a layout missing both the
      // scroll view and the title bar reports only the scroll view's id.
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363246;
      SimpleTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131363295;
      TextView typeNameText = rootView.findViewById(id);
      if (typeNameText == null) {
        break missingId;
      }

      id = 2131363308;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = 2131363339;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new ActivityUnRegisterBinding((ConstraintLayout) rootView, agreementRow, confirmButton,
          agreementCheck, scrollView, titleBar, typeNameText, countdownText, valueText);
    }
    // id is left at the lookup that returned null; later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers need no throws
    // clause; the message ends with the name from getResourceName, which has the form
    // package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
