/*
 * Inflates or wraps the settings layout and exposes its LinearLayout root plus seven child views
 * as final fields. Both inflate overloads end in bind, which gathers the children through
 * RequiredViews.find in a fixed id order. The private constructor then reads that array by
 * position and casts each entry, so the id list in bind and the indices in the constructor must
 * change together.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.activity_setting; every view's id is its field name.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View heightView;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView userProtocolText;

  @NonNull
  public final TextView uploadLog;

  @NonNull
  public final TextView checkUpdate;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView appVersionText;

  /**
   * v[0] stays a plain View and every later index is cast to TextView, so a view of another class
   * under any of those ids throws ClassCastException here.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.heightView = v[0];
    this.privacyText = (TextView) v[1];
    this.userProtocolText = (TextView) v[2];
    this.uploadLog = (TextView) v[3];
    this.checkUpdate = (TextView) v[4];
    this.logoutText = (TextView) v[5];
    this.appVersionText = (TextView) v[6];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root below means the view is attached at most once, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.heightView, R.id.privacyText,
        R.id.userProtocolText, R.id.uploadLog, R.id.checkUpdate, R.id.logoutText,
        R.id.appVersionText);
    return new ActivitySettingBinding((LinearLayout) rootView, views);
  }
}
