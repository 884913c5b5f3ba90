/*
 * Wraps a LinearLayout root that holds a close icon, a MagicIndicator, a ViewPager and a Space,
 * plus three more views the constructor looks up itself. inflate creates the layout with attaching
 * done by addView, and then calls bind. bind requires four IDs and fails with a
 * NullPointerException on the first one absent. The constructor then fills setTitle, skitName and
 * subscript by calling findViewById on the root, so those three are not checked by bind, and each
 * one is null if no descendant has its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lansanex.guaziskits.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed references to the views of magic_indicator_pager (the older player's choose-part dialog).
 * The indicator and the pager are both held, but nothing here links them to each other.
 */
public final class MagicIndicatorPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final TextView skitName;

  @NonNull
  public final View subscript;

  public MagicIndicatorPagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull Space spacer) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.spacer = spacer;
    // These lookups run inside the constructor, so they also happen when the constructor is called
    // directly rather than through bind.
    this.setTitle = rootView.findViewById(R.id.indicator_set_title);
    this.skitName = rootView.findViewById(R.id.indicator_skit_name);
    this.subscript = rootView.findViewById(R.id.indicator_subscript);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicIndicatorPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and keeps no parent-resolved layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagicIndicatorPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and attaching happens through addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.magic_indicator_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicIndicatorPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view found under indicator_icon is what becomes the cancel field.
      ImageView iconView = (ImageView) rootView.findViewById(R.id.indicator_icon);
      if (iconView == null) {
        id = R.id.indicator_icon;
        break missingId;
      }
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }
      ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }
      Space spacer = (Space) rootView.findViewById(R.id.spacer);
      if (spacer == null) {
        id = R.id.spacer;
        break missingId;
      }
      // Only reached when the icon, indicator, pager and spacer were all found. The root must be a
      // LinearLayout, or the cast throws.
      return new MagicIndicatorPagerBinding((LinearLayout) rootView, iconView, indicator, pager,
          spacer);
    }
    // id holds the first missing ID from the checks above, and it is turned into its resource name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
