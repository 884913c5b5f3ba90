package app.databinding;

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
 * Binds R.layout.home_tabs. bind requires all six ids, including the three tab views tabBrowser,
 * tabMine and tabServer.
 */
public final class HomeTabsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final HomeTabLayout tabRow;

  /**
   * Argument order is not field order, since tabRow and the three tab views come before pager. The
   * three HomeTabView arguments share a type, so swapping them compiles.
   */
  public HomeTabsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noticeText,
      @NonNull HomeTabLayout tabRow, @NonNull HomeTabView tabBrowser,
      @NonNull HomeTabView tabMine, @NonNull HomeTabView tabServer,
      @NonNull NonSwipeableViewPager pager) {
    this.rootView = rootView;
    this.noticeText = noticeText;
    this.pager = pager;
    this.tabRow = tabRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are not applied until the caller adds
    // it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_tabs, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.noticeText;
      TextView noticeText = (TextView) rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.tabRow;
      HomeTabLayout tabRow = (HomeTabLayout) rootView.findViewById(id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.tabBrowser;
      HomeTabView tabBrowser = (HomeTabView) rootView.findViewById(id);
      if (tabBrowser == null) {
        break missingId;
      }

      id = R.id.tabMine;
      HomeTabView tabMine = (HomeTabView) rootView.findViewById(id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tabServer;
      HomeTabView tabServer = (HomeTabView) rootView.findViewById(id);
      if (tabServer == null) {
        break missingId;
      }

      id = R.id.pager;
      // The cast needs this element to be a NonSwipeableViewPager. Any other type throws
      // ClassCastException instead of the missing-view error.
      NonSwipeableViewPager pager = (NonSwipeableViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new HomeTabsBinding((ConstraintLayout) rootView, noticeText, tabRow, tabBrowser,
          tabMine, tabServer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
