/*
 * Binds the activity_infra layout, rooted at a LinearLayout, to 13 required child views. bind
 * gives their ids to RequiredViews.find, and the private constructor reads the returned array by
 * position. The text fields are cast to TextView. The switch, edit and restartButton views are
 * kept as plain View with no cast, so any view class is accepted under those ids.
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
 * Binds R.layout.activity_infra; every view's id is its field name. Each value has the view that
 * changes it beside it.
 */
public final class ActivityInfraBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView envText;

  @NonNull
  public final View envSwitch;

  @NonNull
  public final TextView imeiText;

  @NonNull
  public final View imeiEdit;

  @NonNull
  public final TextView oaidText;

  @NonNull
  public final View oaidEdit;

  @NonNull
  public final TextView androidIdText;

  @NonNull
  public final View androidIdEdit;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final View debugSwitch;

  @NonNull
  public final View restartButton;

  @NonNull
  public final TextView ccText;

  @NonNull
  public final View ccEdit;

  /**
   * Slots come in text and control pairs: env at 0 and 1, imei at 2 and 3, oaid at 4 and 5,
   * androidId at 6 and 7, debug at 8 and 9. restartButton alone takes 10, which moves the cc pair
   * to v[11] and v[12].
   */
  private ActivityInfraBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.envText = (TextView) v[0];
    this.envSwitch = v[1];
    this.imeiText = (TextView) v[2];
    this.imeiEdit = v[3];
    this.oaidText = (TextView) v[4];
    this.oaidEdit = v[5];
    this.androidIdText = (TextView) v[6];
    this.androidIdEdit = v[7];
    this.debugText = (TextView) v[8];
    this.debugSwitch = v[9];
    this.restartButton = v[10];
    this.ccText = (TextView) v[11];
    this.ccEdit = v[12];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root is returned. Adding it to parent is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_infra, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfraBinding bind(@NonNull View rootView) {
    // This order must match the constructor's indexes exactly. Inserting an id shifts every later
    // slot.
    View[] views = RequiredViews.find(rootView, R.id.envText, R.id.envSwitch, R.id.imeiText,
        R.id.imeiEdit, R.id.oaidText, R.id.oaidEdit, R.id.androidIdText, R.id.androidIdEdit,
        R.id.debugText, R.id.debugSwitch, R.id.restartButton, R.id.ccText, R.id.ccEdit);
    // bind casts the root to LinearLayout, so a root of any other type throws ClassCastException.
    return new ActivityInfraBinding((LinearLayout) rootView, views);
  }
}
