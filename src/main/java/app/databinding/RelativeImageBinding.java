/*
 * Binds a LinearLayout row built from two RelativeLayouts plus several ImageViews and TextViews.
 * inflate builds the layout and optionally adds it to a parent. bind then looks up eleven children
 * in a fixed order and throws with the name of the first one it cannot find. The constructor
 * receives all eleven but keeps seven, under field names that differ from the parameter names.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RelativeImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView textTwo;

  /**
   * The mapping is not positional: addRelative becomes leftLayout, editRelative rightLayout,
   * dropImage imageTwo, bannerImage2 imageOne, bannerText2 textOne, zoinghe textTwo and
   * likeDropImage imageThree. bannerImage1, bannerText1, moreDropImage and zoingheVip are only
   * required to exist.
   */
  public RelativeImageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addRelative, @NonNull RelativeLayout editRelative,
      @NonNull ImageView dropImage, @NonNull ImageView bannerImage1,
      @NonNull TextView bannerText1, @NonNull ImageView bannerImage2,
      @NonNull TextView bannerText2, @NonNull TextView zoinghe,
      @NonNull ImageView likeDropImage, @NonNull ImageView moreDropImage,
      @NonNull TextView zoingheVip) {
    this.rootView = rootView;
    this.leftLayout = addRelative;
    this.rightLayout = editRelative;
    this.imageTwo = dropImage;
    this.imageOne = bannerImage2;
    this.textOne = bannerText2;
    this.textTwo = zoinghe;
    this.imageThree = likeDropImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The addView below attaches
    // the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558474, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeImageBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // The eleven IDs are checked in this order; when several children are missing, only the
      // first in this sequence is reported.
      id = 2131361932;
      RelativeLayout addRelative = rootView.findViewById(id);
      if (addRelative == null) {
        break missingId;
      }

      id = 2131361933;
      RelativeLayout editRelative = rootView.findViewById(id);
      if (editRelative == null) {
        break missingId;
      }

      id = 2131363010;
      ImageView dropImage = rootView.findViewById(id);
      if (dropImage == null) {
        break missingId;
      }

      id = 2131363011;
      ImageView bannerImage1 = rootView.findViewById(id);
      if (bannerImage1 == null) {
        break missingId;
      }

      id = 2131363012;
      TextView bannerText1 = rootView.findViewById(id);
      if (bannerText1 == null) {
        break missingId;
      }

      id = 2131363013;
      ImageView bannerImage2 = rootView.findViewById(id);
      if (bannerImage2 == null) {
        break missingId;
      }

      id = 2131363014;
      TextView bannerText2 = rootView.findViewById(id);
      if (bannerText2 == null) {
        break missingId;
      }

      id = 2131363015;
      TextView zoinghe = rootView.findViewById(id);
      if (zoinghe == null) {
        break missingId;
      }

      id = 2131363016;
      ImageView likeDropImage = rootView.findViewById(id);
      if (likeDropImage == null) {
        break missingId;
      }

      id = 2131363017;
      ImageView moreDropImage = rootView.findViewById(id);
      if (moreDropImage == null) {
        break missingId;
      }

      id = 2131363018;
      TextView zoingheVip = rootView.findViewById(id);
      if (zoingheVip == null) {
        break missingId;
      }

      // This argument order must match the constructor's parameters exactly, since many share a
      // type and a swap would compile but put a different view in a field.
      return new RelativeImageBinding((LinearLayout) rootView, addRelative, editRelative, dropImage,
          bannerImage1, bannerText1, bannerImage2, bannerText2, zoinghe, likeDropImage,
          moreDropImage, zoingheVip);
    }
    // id still holds the value set just before the failed lookup, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
