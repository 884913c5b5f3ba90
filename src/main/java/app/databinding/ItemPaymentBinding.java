/*
 * Binds a payment item whose root view is itself the UserChargeVipItemView, so no child has to be
 * looked up by id. bind only checks for null and casts; any root of another type fails at the
 * cast.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.view.UserChargeVipItemView;

/**
 * rootView and jishifuyuVipOne always hold the same UserChargeVipItemView instance.
 */
public final class ItemPaymentBinding implements ViewBinding {
  @NonNull
  public final UserChargeVipItemView rootView;

  @NonNull
  public final UserChargeVipItemView paymentView;

  /**
   * The constructor is public and takes the two views apart, so only bind makes sure both fields
   * hold one object.
   */
  public ItemPaymentBinding(@NonNull UserChargeVipItemView rootView,
      @NonNull UserChargeVipItemView jishifuyuVipOne) {
    this.rootView = rootView;
    this.paymentView = jishifuyuVipOne;
  }

  /**
   * getRoot returns the item view type rather than a plain View.
   */
  @Override
  @NonNull
  public UserChargeVipItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and both fields would be null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the bound item view.
    UserChargeVipItemView jishifuyuVipOne = (UserChargeVipItemView) rootView;

    // Both fields get the same instance; a root of any other type has already thrown
    // ClassCastException at the cast.
    return new ItemPaymentBinding(jishifuyuVipOne, jishifuyuVipOne);
  }
}
