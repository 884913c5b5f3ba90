/*
 * Binds a ConstraintLayout section containing an ImageView, a title TextView, a RecyclerView and a
 * UserChargeVipItemView, plus three further TextViews that bind must also find. Callers either
 * inflate the layout, optionally adding it to a parent, or call bind on a view that already holds
 * it. bind checks all seven children in order and throws, naming the first missing one. The
 * constructor then keeps the image, title, list and item view as fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.view.UserChargeVipItemView;

public final class RecyclerVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UserChargeVipItemView vipItem;

  /**
   * Arguments arrive in bind's lookup order: firstImage becomes icon, firstText title, recycler
   * recyclerView and zoingheVip vipItem, while typeText, valueText and zonheText are only required
   * to exist.
   */
  public RecyclerVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
      @NonNull TextView firstText, @NonNull RecyclerView recycler, @NonNull TextView typeText,
      @NonNull TextView valueText, @NonNull TextView zonheText,
      @NonNull UserChargeVipItemView zoingheVip) {
    this.rootView = rootView;
    this.icon = firstImage;
    this.title = firstText;
    this.recyclerView = recycler;
    this.vipItem = zoingheVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching. Attachment happens below only when asked, and that step needs a non-null
    // parent.
    View root = inflater.inflate(2131558469, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerVipBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // For example, if the title is absent the image lookup succeeds, id is then set to the
      // title's value, and the break leaves that value for the error message.
      id = 2131361935;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131361950;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131361987;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131363190;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = 2131363191;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131363251;
      TextView zonheText = rootView.findViewById(id);
      if (zonheText == null) {
        break missingId;
      }

      id = 2131363388;
      UserChargeVipItemView zoingheVip = rootView.findViewById(id);
      if (zoingheVip == null) {
        break missingId;
      }

      return new RecyclerVipBinding((ConstraintLayout) rootView, firstImage, firstText, recycler,
          typeText, valueText, zonheText, zoingheVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
