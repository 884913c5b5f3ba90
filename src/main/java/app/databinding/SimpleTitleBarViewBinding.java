/*
 * Binds the title bar's status bar spacer, back icon and title text after its merge layout is
 * inflated into the parent. The parent becomes the root, and the three views are found by id in it
 * right after inflation; no separate bind exists for a parent that is already filled.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.simple_title_bar_view, a merge layout inflated into the title bar itself.
 */
public final class SimpleTitleBarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Space statusBarSpace;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private SimpleTitleBarViewBinding(@NonNull View rootView, @NonNull Space statusBarSpace,
      @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.statusBarSpace = statusBarSpace;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTitleBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.simple_title_bar_view, parent);
    // findViewById searches the whole parent, so these ids must be unique among its children for
    // the fields to reach the views just inflated.
    return new SimpleTitleBarViewBinding(parent, parent.findViewById(R.id.statusBarSpace),
        parent.findViewById(R.id.ivBack), parent.findViewById(R.id.tvTitle));
  }
}
