/*
 * Binds one task row whose root is a ConstraintLayout holding six child views. inflate builds the
 * row unattached, adds it to the parent if asked, and hands the new root to bind. bind casts that
 * root, and the constructor fetches the children by id through RequiredViews.
 */
package app.databinding;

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
import com.lansanex.guaziskits.databinding.RequiredViews;

/**
 * One reward task row of task_view: title with its gold, description, status button and its note.
 */
public final class TaskViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView taskTitleTv;

  @NonNull
  public final ImageView taskTitleGoldIv;

  @NonNull
  public final TextView taskTitleGoldTv;

  @NonNull
  public final TextView taskDescTv;

  @NonNull
  public final TextView taskStatusTv;

  @NonNull
  public final TextView taskStatusDescTv;

  private TaskViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // The casts below index the array in the order the ids are passed, so adding or moving an id
    // means changing the list and the indexes together.
    View[] v = RequiredViews.find(rootView, R.id.taskTitleTv, R.id.taskTitleGoldIv,
        R.id.taskTitleGoldTv, R.id.taskDescTv, R.id.taskStatusTv, R.id.taskStatusDescTv);
    this.taskTitleTv = (TextView) v[0];
    this.taskTitleGoldIv = (ImageView) v[1];
    this.taskTitleGoldTv = (TextView) v[2];
    this.taskDescTv = (TextView) v[3];
    this.taskStatusTv = (TextView) v[4];
    this.taskStatusDescTv = (TextView) v[5];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params for the new root, while attaching
    // is left to attachToParent.
    View root = inflater.inflate(R.layout.task_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskViewBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new TaskViewBinding((ConstraintLayout) rootView);
  }
}
