/*
 * Turns the about-us layout into typed view references. Both inflate forms hand the root to bind,
 * which checks ten required children in a fixed order and either builds the binding or throws,
 * naming the first missing id. The constructor then keeps the root and seven of those views.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.view.SimpleTitleBarView;

/**
 * Holds typed references to the views of the activity_about_us layout. Built through bind, every
 * kept field is non-null.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * Found under R.id.bar_action_text, an id that differs from this field's name.
   */
  @NonNull
  public final TextView actionText;

  // titleBar, extraTextOne and extraTextTwo are required views but are not kept.
  public ActivityAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull SimpleTitleBarView titleBar,
      @NonNull TextView actionText, @NonNull TextView extraTextOne,
      @NonNull TextView extraTextTwo) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.valueText = valueText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with no parent, so it gets no layout params from a container until
   * someone adds it.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView is called on null.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent build the root's layout params. It also makes
    // inflate return the root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required view is missing the root is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and reports only the first id
   * that is absent. A view with the right id but the wrong type fails its cast with
   * ClassCastException instead.
   */
  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Assigned just before each break, so it is always set when control reaches the throw.
    int id;
    // Each break carries the failing id out of this block to the throw below. Only a complete set
    // of views reaches the return.
    missingId: {
      // The lookups follow the field order, with titleBar checked between valueText and
      // actionText. If first_text and label_text are both absent, first_text is reported.
      TextView firstText = (TextView) rootView.findViewById(R.id.first_text);
      if (firstText == null) {
        id = R.id.first_text;
        break missingId;
      }
      TextView secondText = (TextView) rootView.findViewById(R.id.second_text);
      if (secondText == null) {
        id = R.id.second_text;
        break missingId;
      }
      TextView thirdText = (TextView) rootView.findViewById(R.id.third_text);
      if (thirdText == null) {
        id = R.id.third_text;
        break missingId;
      }
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }
      TextView labelText = (TextView) rootView.findViewById(R.id.label_text);
      if (labelText == null) {
        id = R.id.label_text;
        break missingId;
      }
      TextView valueText = (TextView) rootView.findViewById(R.id.value_text);
      if (valueText == null) {
        id = R.id.value_text;
        break missingId;
      }
      // titleBar is checked even though the binding drops it, so a layout without it still fails
      // here.
      SimpleTitleBarView titleBar = (SimpleTitleBarView) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }
      TextView actionText = (TextView) rootView.findViewById(R.id.bar_action_text);
      if (actionText == null) {
        id = R.id.bar_action_text;
        break missingId;
      }
      // extra_text_one and extra_text_two must also exist, though only the constructor receives
      // them.
      TextView extraTextOne = (TextView) rootView.findViewById(R.id.extra_text_one);
      if (extraTextOne == null) {
        id = R.id.extra_text_one;
        break missingId;
      }
      TextView extraTextTwo = (TextView) rootView.findViewById(R.id.extra_text_two);
      if (extraTextTwo == null) {
        id = R.id.extra_text_two;
        break missingId;
      }
      // rootView itself must be a ConstraintLayout, or this cast throws.
      return new ActivityAboutUsBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, contentLayout, labelText, valueText, titleBar, actionText, extraTextOne,
          extraTextTwo);
    }
    // The resource name has the form package:type/entry, which makes the message readable without
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without label_text, for example, ends here with a message whose name ends in
    // id/label_text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
