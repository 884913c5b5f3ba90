package app.databinding;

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
public final class ScrollTitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final CheckedTextView requiredText;

  @NonNull
  public final TextView typeText;

  public ScrollTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView keywordText, @NonNull CheckedTextView requiredText,
      @NonNull ScrollView scrollView, @NonNull SimpleTitleBarView titleBar,
      @NonNull TextView typeNameText, @NonNull TextView typeText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.divider = divider;
    this.keywordText = keywordText;
    this.requiredText = requiredText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollTitleBarBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ScrollTitleBarBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131361923;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131361955;
      TextView keywordText = rootView.findViewById(id);
      if (keywordText == null) {
        break missingId;
      }

      id = 2131362045;
      // A view of another class under this ID throws ClassCastException instead of the
      // missing-view message.
      CheckedTextView requiredText = rootView.findViewById(id);
      if (requiredText == null) {
        break missingId;
      }

      id = 2131363147;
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
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = 2131363339;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new ScrollTitleBarBinding((ConstraintLayout) rootView, divider, keywordText,
          requiredText, scrollView, titleBar, typeNameText, typeText, valueText);
    }
    // id is left at the lookup that returned null; later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
