/*
 * Gives the keep-drama fragment typed access to its views. inflate() builds the layout and hands
 * the root to bind(), which fetches nine required children through RequiredViews.find and passes
 * them to the constructor as one array. The constructor reads that array by position, so the order
 * of ids in bind() and the index used for each field must stay in step. Included bars and cards
 * are wrapped by included() so callers reach them through getRoot(). A missing view fails in
 * bind() before any field is set.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.fragment_keep_drama. The bars and cards are included layouts; each is held as a
 * binding whose root is the included view (its own views are looked up by id).
 */
public final class FragmentKeepDramaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Space topSpacer;

  @NonNull
  public final ViewBinding historyTitleBar;

  @NonNull
  public final ViewBinding historyCard1;

  @NonNull
  public final ViewBinding historyCard2;

  @NonNull
  public final ViewBinding historyCard3;

  @NonNull
  public final View lookDramaButton;

  @NonNull
  public final ViewBinding subscriptionEmptyBar;

  @NonNull
  public final RecyclerView subscriptionList;

  @NonNull
  public final FrameLayout bannerContainer;

  private FragmentKeepDramaBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // Index 0 is the first id passed in bind(), R.id.topSpacer; adding or reordering an id there
    // shifts every later index here.
    this.topSpacer = (Space) views[0];
    this.historyTitleBar = included(views[1]);
    this.historyCard1 = included(views[2]);
    this.historyCard2 = included(views[3]);
    this.historyCard3 = included(views[4]);
    this.lookDramaButton = views[5];
    this.subscriptionEmptyBar = included(views[6]);
    this.subscriptionList = (RecyclerView) views[7];
    this.bannerContainer = (FrameLayout) views[8];
  }

  private static ViewBinding included(View root) {
    // ViewBinding has getRoot() as its only method, so the lambda serves as a binding that just
    // returns the included view.
    return () -> root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeepDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root the parent's layout params while
    // keeping it as the return value; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_keep_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeepDramaBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.topSpacer, R.id.historyTitleBar,
        R.id.historyCard1, R.id.historyCard2, R.id.historyCard3, R.id.lookDramaButton,
        R.id.subscriptionEmptyBar, R.id.subscriptionList, R.id.bannerContainer);
    return new FragmentKeepDramaBinding((LinearLayout) rootView, views);
  }
}
