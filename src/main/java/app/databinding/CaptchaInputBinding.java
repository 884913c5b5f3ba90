/*
 * Binds the views of a merge layout. inflate adds the layout's children straight into the given
 * parent and then binds that parent. So getRoot returns the parent, and every view is looked up
 * inside it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.databinding.RequiredViews;

/**
 * Binds the merge layout captcha_input into its parent: the hidden input and the six digit boxes.
 */
public final class CaptchaInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  private CaptchaInputBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The returned views follow the order of the ids passed, which the casts below rely on: index
    // 0 is the input, and 1 to 6 are the boxes.
    View[] v = RequiredViews.find(rootView, R.id.etInput, R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3,
        R.id.tv4, R.id.tv5);
    this.etInput = (EditText) v[0];
    this.tv0 = (TextView) v[1];
    this.tv1 = (TextView) v[2];
    this.tv2 = (TextView) v[3];
    this.tv3 = (TextView) v[4];
    this.tv4 = (TextView) v[5];
    this.tv5 = (TextView) v[6];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A merge layout: parent is required and receives the views. */
  @NonNull
  public static CaptchaInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it must be attached to the parent at inflation.
    inflater.inflate(R.layout.captcha_input, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptchaInputBinding bind(@NonNull View rootView) {
    return new CaptchaInputBinding(rootView);
  }
}
