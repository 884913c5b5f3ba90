/*
 * Gives the mine page typed access to its eighteen required children under a ScrollView root.
 * bind() looks them all up through RequiredViews.find, which fails on the first missing id, and
 * the private constructor unpacks the returned array by index. inflate() only builds the view and
 * defers to bind(), so both paths end in the same checks.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.fragment_mine; every view's id is its field name.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ImageView mineAvatarIv;

  @NonNull
  public final ImageView mineVipLogo;

  @NonNull
  public final TextView mineUserNameTv;

  @NonNull
  public final TextView mineUserIdTv;

  @NonNull
  public final TextView mineUserGoldTV;

  @NonNull
  public final View badgeLayout;

  @NonNull
  public final ImageView vipEntryIv;

  @NonNull
  public final View actionLayout;

  @NonNull
  public final View chargeLayout;

  @NonNull
  public final View consumeRecordLayout;

  @NonNull
  public final View goldRecordLayout;

  @NonNull
  public final View bindPhoneLayout;

  @NonNull
  public final TextView boundNameTv;

  @NonNull
  public final View bindHintView;

  @NonNull
  public final TextView customerServiceTv;

  @NonNull
  public final View aboutLayout;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * v holds views in exactly the order of the ids in bind(): for example the sixth id,
   * mineUserGoldTV, comes back as v[5]. Inserting an id in bind() without shifting these indexes
   * would put views in the wrong fields or throw ClassCastException.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.spacer = (Space) v[0];
    this.mineAvatarIv = (ImageView) v[1];
    this.mineVipLogo = (ImageView) v[2];
    this.mineUserNameTv = (TextView) v[3];
    this.mineUserIdTv = (TextView) v[4];
    this.mineUserGoldTV = (TextView) v[5];
    // Fields typed as plain View take whatever view carries the id, so only the cast fields
    // constrain the layout's view types.
    this.badgeLayout = v[6];
    this.vipEntryIv = (ImageView) v[7];
    this.actionLayout = v[8];
    this.chargeLayout = v[9];
    this.consumeRecordLayout = v[10];
    this.goldRecordLayout = v[11];
    this.bindPhoneLayout = v[12];
    this.boundNameTv = (TextView) v[13];
    this.bindHintView = v[14];
    this.customerServiceTv = (TextView) v[15];
    this.aboutLayout = v[16];
    this.frameContainer = (FrameLayout) v[17];
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    View[] views = RequiredViews.find(rootView, R.id.spacer, R.id.mineAvatarIv,
        R.id.mineVipLogo, R.id.mineUserNameTv, R.id.mineUserIdTv, R.id.mineUserGoldTV,
        R.id.badgeLayout, R.id.vipEntryIv, R.id.actionLayout, R.id.chargeLayout,
        R.id.consumeRecordLayout, R.id.goldRecordLayout, R.id.bindPhoneLayout, R.id.boundNameTv,
        R.id.bindHintView, R.id.customerServiceTv, R.id.aboutLayout, R.id.frameContainer);
    // A root that is not a ScrollView throws ClassCastException, after every child was already
    // found.
    return new FragmentMineBinding((ScrollView) rootView, views);
  }
}
