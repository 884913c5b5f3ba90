/*
 * Binds the price, original price, VIP label and charge text of a VIP tier row whose merge layout
 * is inflated into the parent. inflate adds the children to the parent and binds against it, so
 * the parent is the root. bind checks the five views in turn and fails on the first one that is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * The VIP tier row's content, merged into the UserChargeVipItemView that inflates it.
 */
public final class UserChargeVipItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvOriginMoney;

  @NonNull
  public final TextView tvVipLabel;

  @NonNull
  public final TextView tvChargeText;

  @NonNull
  public final View layoutOriginMoney;

  private UserChargeVipItemViewBinding(@NonNull View rootView, @NonNull TextView tvPayMoney,
      @NonNull TextView tvOriginMoney, @NonNull TextView tvVipLabel,
      @NonNull TextView tvChargeText, @NonNull View layoutOriginMoney) {
    this.rootView = rootView;
    this.tvPayMoney = tvPayMoney;
    this.tvOriginMoney = tvOriginMoney;
    this.tvVipLabel = tvVipLabel;
    this.tvChargeText = tvChargeText;
    this.layoutOriginMoney = layoutOriginMoney;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChargeVipItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.user_charge_vip_item_view, parent);
    return bind(parent);
  }

  /**
   * The labelled block sends every failed lookup to one shared error path, with id left on the
   * view that was not found.
   */
  @NonNull
  public static UserChargeVipItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPayMoney;
      TextView tvPayMoney = rootView.findViewById(id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tvOriginMoney;
      TextView tvOriginMoney = rootView.findViewById(id);
      if (tvOriginMoney == null) {
        break missingId;
      }

      id = R.id.tvVipLabel;
      TextView tvVipLabel = rootView.findViewById(id);
      if (tvVipLabel == null) {
        break missingId;
      }

      id = R.id.tvChargeText;
      TextView tvChargeText = rootView.findViewById(id);
      if (tvChargeText == null) {
        break missingId;
      }

      id = R.id.layoutOriginMoney;
      // Typed as a plain View, so any widget with this id is accepted.
      View layoutOriginMoney = rootView.findViewById(id);
      if (layoutOriginMoney == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new UserChargeVipItemViewBinding(rootView, tvPayMoney, tvOriginMoney, tvVipLabel,
          tvChargeText, layoutOriginMoney);
    }
    // If tvPayMoney and tvOriginMoney are found but tvVipLabel is not, the break leaves id at
    // R.id.tvVipLabel and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
