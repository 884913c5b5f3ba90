/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated
 * lookups. inflate inflates the layout, optionally attaches it to a parent, and hands the root to
 * bind. bind finds every required child by id in a fixed order, fails on the first one absent, and
 * passes all of them to the constructor. The constructor keeps some of those views as public final
 * fields; the others are only required to exist. getRoot returns the root, which must be a
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * found at bind time even if children are later replaced in the tree.
 */
public final class ContentPanelBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns it, and the cast in bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Group labelGroup;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView tvFeatureItem;

  @NonNull
  public final TextView tvYearlyFreeHint;

  @NonNull
  public final TextView tvYearlyPriceHint;

  @NonNull
  public final ImageView cornerIcon;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView priceText;

  /**
   * Parameters follow the same order as the lookups in bind, but only the views with matching
   * fields are assigned; the remaining arguments are still checked for presence by bind before
   * this runs.
   */
  public ContentPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconView, @NonNull TextView captionText, @NonNull ImageView ivLogo,
      @NonNull TextView detailText, @NonNull TextView footerText,
      @NonNull ConstraintLayout badgeLayout, @NonNull ConstraintLayout innerLayout,
      @NonNull FrameLayout frameContainer, @NonNull Group labelGroup,
      @NonNull ImageView actionIcon, @NonNull LinearLayout actionLayout,
      @NonNull ImageView closeIcon, @NonNull LinearLayout footerLayout, @NonNull TextView hintText,
      @NonNull View vDivider, @NonNull TextView tvFeatureItem, @NonNull TextView tvYearlyFreeHint,
      @NonNull TextView tvYearlyPriceHint, @NonNull ImageView cornerIcon, @NonNull Space spacer,
      @NonNull TextView tvNagText, @NonNull TextView tvClose, @NonNull TextView subtitleText,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.captionText = captionText;
    this.ivLogo = ivLogo;
    this.detailText = detailText;
    this.footerText = footerText;
    this.badgeLayout = badgeLayout;
    this.frameContainer = frameContainer;
    this.labelGroup = labelGroup;
    this.actionLayout = actionLayout;
    this.closeIcon = closeIcon;
    this.tvFeatureItem = tvFeatureItem;
    this.tvYearlyFreeHint = tvYearlyFreeHint;
    this.tvYearlyPriceHint = tvYearlyPriceHint;
    this.cornerIcon = cornerIcon;
    this.spacer = spacer;
    this.priceText = priceText;
  }

  /**
   * Returns the same root instance on every call, namely the view bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent still lets the inflater derive layout params for the root, but attach is false
   * so the returned View is the layout's own root rather than the parent, which is what bind
   * expects. When attachToParent is true, parent must be non-null because addView is then called
   * on it.
   */
  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558498, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding only if every lookup under rootView succeeds. The casts assume each id maps
   * to the expected widget type; a view of another type causes a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed; for
    // example, if the first view is found and the second is not, id keeps the second assignment
    // and the error names that view.
    missingId: {
      id = 2131361891;
      ImageView arrowIcon = (ImageView) rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131361942;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361943;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361944;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131361945;
      TextView captionText = (TextView) rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131361946;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = 2131361947;
      TextView detailText = (TextView) rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131361948;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362013;
      ConstraintLayout badgeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = 2131362014;
      ConstraintLayout innerLayout = (ConstraintLayout) rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = 2131362129;
      FrameLayout frameContainer = (FrameLayout) rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131362169;
      Group labelGroup = (Group) rootView.findViewById(id);
      if (labelGroup == null) {
        break missingId;
      }

      id = 2131362234;
      ImageView actionIcon = (ImageView) rootView.findViewById(id);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131362868;
      LinearLayout actionLayout = (LinearLayout) rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362920;
      ImageView closeIcon = (ImageView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131362921;
      LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362923;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362924;
      // Fetched as a plain View with no cast, so any widget type at this id is accepted.
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = 2131362925;
      TextView tvFeatureItem = (TextView) rootView.findViewById(id);
      if (tvFeatureItem == null) {
        break missingId;
      }

      id = 2131362926;
      TextView tvYearlyFreeHint = (TextView) rootView.findViewById(id);
      if (tvYearlyFreeHint == null) {
        break missingId;
      }

      id = 2131362927;
      TextView tvYearlyPriceHint = (TextView) rootView.findViewById(id);
      if (tvYearlyPriceHint == null) {
        break missingId;
      }

      id = 2131362928;
      ImageView cornerIcon = (ImageView) rootView.findViewById(id);
      if (cornerIcon == null) {
        break missingId;
      }

      id = 2131363184;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363300;
      TextView tvNagText = (TextView) rootView.findViewById(id);
      if (tvNagText == null) {
        break missingId;
      }

      id = 2131363301;
      TextView tvClose = (TextView) rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = 2131363302;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363326;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; the cast of rootView throws if the
      // layout's root is not a ConstraintLayout.
      return new ContentPanelBinding((ConstraintLayout) rootView, arrowIcon, titleText,
          contentLayout, iconView, captionText, ivLogo, detailText, footerText, badgeLayout,
          innerLayout, frameContainer, labelGroup, actionIcon, actionLayout, closeIcon,
          footerLayout, hintText, vDivider, tvFeatureItem, tvYearlyFreeHint, tvYearlyPriceHint,
          cornerIcon, spacer, tvNagText, tvClose, subtitleText, priceText);
    }
    // Turns the numeric id into its resource name so the message identifies the view;
    // getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is named, even when several are missing, and the
    // failure surfaces as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
