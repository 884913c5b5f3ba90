/*
 * Binds the choose-login layout by passing its ten ids to RequiredViews.find and storing the
 * returned views as fields over a FrameLayout root. Both inflate forms end in bind.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.activity_choose_login; every view's id is its field name.
 */
public final class ActivityChooseLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Kept as a plain View with no cast, so any view type may carry this id; loadingMask is handled
   * the same way.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnWeChat;

  @NonNull
  public final TextView btnDouYin;

  @NonNull
  public final TextView btnKuaiShou;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final View loadingMask;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Slot i is read as the view for the i-th id passed in bind, and each cast must follow that
   * order; for example, v[9] is cast to ProgressBar for R.id.progressBar.
   */
  private ActivityChooseLoginBinding(@NonNull FrameLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.statusBar = v[0];
    this.ivAgree = (ImageView) v[1];
    this.btnLogin = (TextView) v[2];
    this.btnWeChat = (TextView) v[3];
    this.btnDouYin = (TextView) v[4];
    this.btnKuaiShou = (TextView) v[5];
    this.tvUserAgreement = (TextView) v[6];
    this.tvPrivacyPolicy = (TextView) v[7];
    this.loadingMask = v[8];
    this.progressBar = (ProgressBar) v[9];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the root itself for bind; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_choose_login, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseLoginBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.statusBar, R.id.ivAgree, R.id.btnLogin,
        R.id.btnWeChat, R.id.btnDouYin, R.id.btnKuaiShou, R.id.tvUserAgreement,
        R.id.tvPrivacyPolicy, R.id.loadingMask, R.id.progressBar);
    // The root must be a FrameLayout, or this cast throws.
    return new ActivityChooseLoginBinding((FrameLayout) rootView, views);
  }
}
