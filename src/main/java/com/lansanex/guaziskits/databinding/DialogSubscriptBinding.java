/*
 * Inflates or wraps a ConstraintLayout dialog layout and exposes a close image, title and content
 * texts and a second image as final fields. Both inflate overloads end in bind, which passes four
 * findViewById results straight into the private constructor in one expression.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/** Binds R.layout.dialog_subscript (the older player's subscribe and remind dialogs). */
public final class DialogSubscriptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeDialogIv;

  @NonNull
  public final TextView dialogTitleTv;

  @NonNull
  public final TextView dialogContentTv;

  @NonNull
  public final ImageView subscriptIv;

  private DialogSubscriptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeDialogIv,
      @NonNull TextView dialogTitleTv, @NonNull TextView dialogContentTv, @NonNull ImageView subscriptIv) {
    this.rootView = rootView;
    this.closeDialogIv = closeDialogIv;
    this.dialogTitleTv = dialogTitleTv;
    this.dialogContentTv = dialogContentTv;
    this.subscriptIv = subscriptIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_subscript, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the root is attached here rather than by
      // the inflater, so it is added once.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptBinding bind(@NonNull View rootView) {
    // findViewById's generic return type takes each parameter's type, so the ImageView and
    // TextView casts are implicit, and a view of another class under an id throws
    // ClassCastException at this call.
    return new DialogSubscriptBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.closeDialogIv), rootView.findViewById(R.id.dialogTitleTv),
        rootView.findViewById(R.id.dialogContentTv), rootView.findViewById(R.id.subscriptIv));
  }
}
