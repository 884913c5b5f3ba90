package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Typed references to the views of edit_text_form. A binding exists only after every required view
 * was found.
 */
public final class EditTextFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CheckedTextView checkBox;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView nameText;

  // inputIcon and actionIcon are required views but are not kept.
  public EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull TextView hintText, @NonNull CheckedTextView checkBox, @NonNull EditText inputField,
      @NonNull ImageView inputIcon, @NonNull ImageView actionIcon, @NonNull Space spacer,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.hintText = hintText;
    this.checkBox = checkBox;
    this.inputField = inputField;
    this.spacer = spacer;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the form root, which bind expects. The parent is used
    // only to produce layout params before the explicit addView.
    View root = inflater.inflate(R.layout.edit_text_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first required id missing under rootView ends the lookup and is thrown as a
   * NullPointerException with its resource name. A wrong view type for an id throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView avatarImage = (ImageView) rootView.findViewById(R.id.avatar_image);
      if (avatarImage == null) {
        id = R.id.avatar_image;
        break missingId;
      }
      TextView hintText = (TextView) rootView.findViewById(R.id.hint_text);
      if (hintText == null) {
        id = R.id.hint_text;
        break missingId;
      }
      CheckedTextView checkBox = (CheckedTextView) rootView.findViewById(R.id.check_box);
      if (checkBox == null) {
        id = R.id.check_box;
        break missingId;
      }
      EditText inputField = (EditText) rootView.findViewById(R.id.input_field);
      if (inputField == null) {
        id = R.id.input_field;
        break missingId;
      }
      // inputIcon and actionIcon are looked up only to enforce that the layout contains them.
      ImageView inputIcon = (ImageView) rootView.findViewById(R.id.input_icon);
      if (inputIcon == null) {
        id = R.id.input_icon;
        break missingId;
      }
      ImageView actionIcon = (ImageView) rootView.findViewById(R.id.action_icon);
      if (actionIcon == null) {
        id = R.id.action_icon;
        break missingId;
      }
      // findViewById is limited to rootView's own tree, so another layout using the same spacer id
      // does not interfere.
      Space spacer = (Space) rootView.findViewById(R.id.spacer);
      if (spacer == null) {
        id = R.id.spacer;
        break missingId;
      }
      TextView nameText = (TextView) rootView.findViewById(R.id.name_text);
      if (nameText == null) {
        id = R.id.name_text;
        break missingId;
      }
      // The root has to be a ConstraintLayout, or this cast throws.
      return new EditTextFormBinding((ConstraintLayout) rootView, avatarImage, hintText, checkBox,
          inputField, inputIcon, actionIcon, spacer, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
