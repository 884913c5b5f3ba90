/*
 * Binds a ConstraintLayout screen that combines a title bar, two TextViews, a SmartRefreshLayout
 * and a ViewPager2, plus a plain view that bind also requires. inflate creates the layout,
 * attaches it to a parent only on request and hands the root to bind. bind finds the six children
 * in a fixed order and throws, naming the first missing one. The constructor stores five of the
 * children as public fields next to the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lansanex.guaziskits.view.SimpleTitleBarView;

public final class SmartRefreshPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView subscribeButton;

  @NonNull
  public final TextView choosePartText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SimpleTitleBarView titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * divider is accepted so that bind can pass every child it found, but only the other five
   * children become fields.
   */
  public SmartRefreshPagerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView subscribeButton, @NonNull TextView choosePartText,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SimpleTitleBarView titleBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.subscribeButton = subscribeButton;
    this.choosePartText = choosePartText;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartRefreshPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartRefreshPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root the parent's layout params
    // without adding it. addView below does the adding when attachToParent is true, which requires
    // parent to be non-null.
    View root = inflater.inflate(2131558443, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartRefreshPagerBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // Setting id before each findViewById keeps the failing ID available after a break. For
      // instance, if viewPager is missing, id is left at its value after the five earlier lookups
      // succeed.
      id = 2131361913;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131361925;
      TextView subscribeButton = rootView.findViewById(id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = 2131361934;
      TextView choosePartText = rootView.findViewById(id);
      if (choosePartText == null) {
        break missingId;
      }

      id = 2131363081;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131363246;
      SimpleTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131363397;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type fails here
      // with a ClassCastException.
      return new SmartRefreshPagerBinding((ConstraintLayout) rootView, divider, subscribeButton,
          choosePartText, refreshLayout, titleBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
