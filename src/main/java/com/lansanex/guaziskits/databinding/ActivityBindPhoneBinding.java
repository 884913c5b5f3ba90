/*
 * Wraps the bind-phone layout. inflate creates the views, and bind collects eight required
 * children under the root, throwing for the first absent id. The constructor keeps the root and
 * six of those views, each in a field whose name differs from its layout id.
 */
package com.lansanex.guaziskits.databinding;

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
 * Typed references to the views of activity_bind_phone. A binding exists only after every required view
 * was found.
 */
public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under R.id.avatar_image.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * Found under R.id.hint_text.
   */
  @NonNull
  public final TextView tvProtocol;

  /**
   * Found under R.id.check_box; as a CheckedTextView it keeps its own checked state.
   */
  @NonNull
  public final CheckedTextView ctvAgreement;

  /**
   * Found under R.id.input_field.
   */
  @NonNull
  public final EditText etPhone;

  /**
   * Found under R.id.spacer; a Space draws nothing and only takes up room.
   */
  @NonNull
  public final Space statusBarView;

  /**
   * Found under R.id.name_text.
   */
  @NonNull
  public final TextView tvGetCaptcha;

  // inputIcon and actionIcon are required views but are not kept.
  public ActivityBindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvProtocol, @NonNull CheckedTextView ctvAgreement, @NonNull EditText etPhone,
      @NonNull ImageView inputIcon, @NonNull ImageView actionIcon, @NonNull Space statusBarView,
      @NonNull TextView tvGetCaptcha) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvProtocol = tvProtocol;
    this.ctvAgreement = ctvAgreement;
    this.etPhone = etPhone;
    this.statusBarView = statusBarView;
    this.tvGetCaptcha = tvGetCaptcha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the form root, which bind expects. The parent is used
    // only to produce layout params before the explicit addView.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }

  /**
   * The first required id missing under rootView ends the lookup and is thrown as a
   * NullPointerException with its resource name. A wrong view type for an id throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Assigned before each break, it carries the missing id to the throw.
    int id;
    missingId: {
      // The lookup order matches the constructor's parameter order, and the first absent id in
      // this sequence is the one reported.
      ImageView ivBack = (ImageView) rootView.findViewById(R.id.avatar_image);
      if (ivBack == null) {
        id = R.id.avatar_image;
        break missingId;
      }
      TextView tvProtocol = (TextView) rootView.findViewById(R.id.hint_text);
      if (tvProtocol == null) {
        id = R.id.hint_text;
        break missingId;
      }
      CheckedTextView ctvAgreement = (CheckedTextView) rootView.findViewById(R.id.check_box);
      if (ctvAgreement == null) {
        id = R.id.check_box;
        break missingId;
      }
      EditText etPhone = (EditText) rootView.findViewById(R.id.input_field);
      if (etPhone == null) {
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
      Space statusBarView = (Space) rootView.findViewById(R.id.spacer);
      if (statusBarView == null) {
        id = R.id.spacer;
        break missingId;
      }
      TextView tvGetCaptcha = (TextView) rootView.findViewById(R.id.name_text);
      if (tvGetCaptcha == null) {
        id = R.id.name_text;
        break missingId;
      }
      // The root has to be a ConstraintLayout, or this cast throws.
      return new ActivityBindPhoneBinding((ConstraintLayout) rootView, ivBack, tvProtocol, ctvAgreement,
          etPhone, inputIcon, actionIcon, statusBarView, tvGetCaptcha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With input_field absent, for example, the message ends in id/input_field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
