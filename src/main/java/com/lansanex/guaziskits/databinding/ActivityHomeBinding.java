/*
 * Wraps the activity_home layout: inflate builds the view tree, bind looks up six required ids in
 * a fixed order, and the constructor keeps the root, textView, pager and tabLayout. bind records
 * the id being looked up in one local, so any null lookup leaves by a single exit that turns that
 * id into its resource name for the error. Lookups run textView, homeTabGroup, rb_home, rb_mine,
 * rb_treasure, then pager, and the first missing id is the one reported.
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
import com.lansanex.guaziskits.view.HomeTabLayout;
import com.lansanex.guaziskits.view.HomeTabView;
import com.lansanex.guaziskits.view.NonSwipeableViewPager;

/**
 * Binds R.layout.activity_home. bind requires all six ids, including the three tab views rbHome,
 * rbMine and rbTreasure.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * The pager that bind found under R.id.pager, typed as the project's NonSwipeableViewPager.
   */
  @NonNull
  public final NonSwipeableViewPager pager;

  /**
   * Looked up under R.id.homeTabGroup, not under an id named tabLayout.
   */
  @NonNull
  public final HomeTabLayout tabLayout;

  /**
   * Argument order is not field order, since tabLayout and the three tab views come before pager. The
   * three HomeTabView arguments share a type, so swapping them compiles.
   */
  public ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull HomeTabLayout tabLayout, @NonNull HomeTabView rbHome,
      @NonNull HomeTabView rbMine, @NonNull HomeTabView rbTreasure,
      @NonNull NonSwipeableViewPager pager) {
    this.rootView = rootView;
    this.textView = textView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are not applied until the caller adds
    // it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each null check breaks out to the shared error path below. Reaching the return means all six
    // views were found.
    missingId: {
      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.homeTabGroup;
      HomeTabLayout tabLayout = (HomeTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The rb_ ids with underscores map to the camelCase locals rbHome, rbMine and rbTreasure.
      // All three are cast to HomeTabView.
      id = R.id.rb_home;
      HomeTabView rbHome = (HomeTabView) rootView.findViewById(id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rb_mine;
      HomeTabView rbMine = (HomeTabView) rootView.findViewById(id);
      if (rbMine == null) {
        break missingId;
      }

      id = R.id.rb_treasure;
      HomeTabView rbTreasure = (HomeTabView) rootView.findViewById(id);
      if (rbTreasure == null) {
        break missingId;
      }

      id = R.id.pager;
      // The cast needs this element to be a NonSwipeableViewPager. Any other type throws
      // ClassCastException instead of the missing-view error.
      NonSwipeableViewPager pager = (NonSwipeableViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a wrong root type
      // shows up as ClassCastException, not as a missing view.
      return new ActivityHomeBinding((ConstraintLayout) rootView, textView, tabLayout, rbHome,
          rbMine, rbTreasure, pager);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
