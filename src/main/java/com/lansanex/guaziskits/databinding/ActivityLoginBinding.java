/*
 * Binds the login activity layout, inflated from a literal layout resource id, to typed fields.
 * bind looks up nine required child ids in a fixed order inside a labelled block. It records each
 * id before its lookup, so the one shared error path can name whichever view was missing first.
 * The public constructor receives all nine views plus the LinearLayout root. inflate always ends
 * in bind, so a binding built that way has passed every check.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.login.CountDownTextView;
import com.lansanex.guaziskits.login.PhoneNumberEditText;

/**
 * Binding whose root is a LinearLayout. bind casts to it, so a root of any other type throws
 * ClassCastException.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root that bind cast to LinearLayout and that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Space spacer;

  /**
   * bind must find all nine child views, but only titleText, closeIcon, iconView and spacer are
   * stored along with rootView.
   */
  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView agreementText,
      @NonNull TextView titleText, @NonNull CountDownTextView countDownText,
      @NonNull PhoneNumberEditText codeInput, @NonNull PhoneNumberEditText phoneInput,
      @NonNull ImageView closeIcon, @NonNull ImageView iconView, @NonNull TextView policyText,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.iconView = iconView;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to the constructor.
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, where true would return parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558437, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup so the error names the first missing view. codeInput and
    // phoneInput are both cast to PhoneNumberEditText, so a view of another type under either id
    // throws ClassCastException.
    missingId: {
      id = 2131361941;
      TextView agreementText = (TextView) rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }

      id = 2131361951;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361990;
      // Must be the login package's CountDownTextView. A plain TextView under this id throws
      // ClassCastException.
      CountDownTextView countDownText = (CountDownTextView) rootView.findViewById(id);
      if (countDownText == null) {
        break missingId;
      }

      id = 2131362107;
      PhoneNumberEditText codeInput = (PhoneNumberEditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = 2131362108;
      PhoneNumberEditText phoneInput = (PhoneNumberEditText) rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131363058;
      // closeIcon and iconView are both ImageView, so swapped ids would still compile and bind
      // without any error.
      ImageView closeIcon = (ImageView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363059;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131363060;
      TextView policyText = (TextView) rootView.findViewById(id);
      if (policyText == null) {
        break missingId;
      }

      id = 2131363184;
      // Must be an android.widget.Space, the last of the nine lookups.
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null. The root cast to LinearLayout comes
      // last.
      return new ActivityLoginBinding((LinearLayout) rootView, agreementText, titleText,
          countDownText, codeInput, phoneInput, closeIcon, iconView, policyText, spacer);
    }
    // id holds the value set just before the failed lookup. For example, if only phoneInput were
    // missing, the five views before it have passed and this names phoneInput's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
