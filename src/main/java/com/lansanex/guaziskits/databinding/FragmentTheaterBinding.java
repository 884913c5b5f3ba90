/*
 * Binds the theater layout: an indicator, a spacer and a ViewPager under a LinearLayout root.
 * inflate() builds the tree and calls bind(), which checks the three children in the order spacer,
 * indicator, pager, breaks out on the first one missing and throws with that view's resource name.
 * When all are found it passes them to the constructor, whose argument order differs from the
 * field order.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds a LinearLayout root holding a MagicIndicator, a Space and an androidx.viewpager ViewPager,
 * not a ViewPager2.
 */
public final class FragmentTheaterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor takes spacer before indicator, unlike the field order, so bind() must pass the
   * arguments in this order.
   */
  public FragmentTheaterBinding(@NonNull LinearLayout rootView, @NonNull Space spacer,
      @NonNull MagicIndicator indicator, @NonNull ViewPager viewPager) {
    // Each field is set from the parameter of the same name, so the swapped argument order does
    // not swap the views.
    this.rootView = rootView;
    this.indicator = indicator;
    this.spacer = spacer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTheaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; addView attaches when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(2131558504, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheaterBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131363184;
      // The same spacer id is looked up by FragmentRewardBinding and FragmentStillsBinding;
      // findViewById infers the target type here, so a view of another class under this id throws
      // ClassCastException.
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = 2131363239;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131363240;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new FragmentTheaterBinding((LinearLayout) rootView, space, indicator, viewPager);
    }
    // id still holds the value of the lookup that failed, e.g. the pager's id when spacer and
    // indicator were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
