/*
 * Binds the common webview layout. inflate creates the views, and bind looks up nine required
 * children under a LinearLayout root, throwing a NullPointerException with the first missing id.
 * The constructor keeps the root, the CommonWebView, a RelativeLayout container, a spacer, two
 * images and a status text.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;
import com.lansanex.guaziskits.webview.CommonWebView;

/**
 * Binds R.layout.activity_common_webview. All nine ids must be present for bind to succeed, including
 * loadingIcon, loadingText and loadingProgress.
 */
public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonWebView webView;

  /**
   * Found under R.id.loadingLayout.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Found under R.id.bottomSpace, an id that ActivityChoiceCommonBinding also binds; each bind
   * searches only its own root.
   */
  @NonNull
  public final Space spacer;

  /**
   * Found under R.id.addMoreScan.
   */
  @NonNull
  public final ImageView imageOne;

  /**
   * Found under R.id.titleRightIcon.
   */
  @NonNull
  public final ImageView imageTwo;

  /**
   * Found under R.id.scanTitle.
   */
  @NonNull
  public final TextView statusText;

  /**
   * There are ten positional arguments with repeated types. imageOne and imageTwo are
   * adjacent ImageViews, so swapping them compiles.
   */
  public ActivityCommonWebviewBinding(@NonNull LinearLayout rootView, @NonNull CommonWebView webView,
      @NonNull ImageView loadingIcon, @NonNull RelativeLayout container,
      @NonNull TextView loadingText, @NonNull ProgressBar loadingProgress,
      @NonNull Space spacer, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull TextView statusText) {
    // loadingIcon, loadingText and loadingProgress are passed in but not stored, so callers cannot
    // reach them through this binding.
    this.rootView = rootView;
    this.webView = webView;
    this.container = container;
    this.spacer = spacer;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not applied, so the caller supplies
    // layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the root itself for bind; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // webView is checked first, so a layout missing both it and a later id reports webView.
      id = R.id.webView;
      // The cast needs this element to be a CommonWebView. Any other view type there throws
      // ClassCastException.
      CommonWebView webView = (CommonWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ImageView loadingIcon = (ImageView) rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      // The RelativeLayout stored as container is the view with id loadingLayout.
      id = R.id.loadingLayout;
      RelativeLayout container = (RelativeLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = (TextView) rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = (ProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.addMoreScan;
      ImageView imageOne = (ImageView) rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.titleRightIcon;
      ImageView imageTwo = (ImageView) rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new ActivityCommonWebviewBinding((LinearLayout) rootView, webView, loadingIcon, container,
          loadingText, loadingProgress, spacer, imageOne, imageTwo, statusText);
    }
    // With loadingProgress absent, for example, the message ends in id/loadingProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
