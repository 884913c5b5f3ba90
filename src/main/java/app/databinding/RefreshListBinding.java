package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.refresh_list. bind requires all seven ids, listHeader and listHeaderImage among
 * them, before any field is set.
 */
public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutHost;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView topImage;

  /**
   * layoutHost is a ConstraintLayout like rootView, and topImage and listHeaderImage are both
   * ImageView, so swapped arguments compile.
   */
  public RefreshListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout listHeader, @NonNull ImageView listHeaderImage,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView listRecyclerView,
      @NonNull ImageView topImage, @NonNull ConstraintLayout layoutHost,
      @NonNull Space bottomSpace) {
    this.rootView = rootView;
    this.layoutHost = layoutHost;
    this.refreshLayout = refreshLayout;
    this.listRecyclerView = listRecyclerView;
    this.bottomSpace = bottomSpace;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. parent only shapes layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    // parent must be non-null here, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.listHeader;
      FrameLayout listHeader = (FrameLayout) rootView.findViewById(id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listHeaderImage;
      ImageView listHeaderImage = (ImageView) rootView.findViewById(id);
      if (listHeaderImage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The cast needs a SmartRefreshLayout at this id. Any other type throws ClassCastException
      // rather than the missing-view error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      RecyclerView listRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = (ImageView) rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // findViewById also matches rootView itself, so layoutHost is the root only if the root
      // carries this id.
      id = R.id.layoutHost;
      ConstraintLayout layoutHost = (ConstraintLayout) rootView.findViewById(id);
      if (layoutHost == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      Space bottomSpace = (Space) rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast.
      return new RefreshListBinding((ConstraintLayout) rootView, listHeader, listHeaderImage,
          refreshLayout, listRecyclerView, topImage, layoutHost, bottomSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
