package app.databinding;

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
 * Binds R.layout.web_view_page. All nine ids must be present for bind to succeed, including
 * loadingIcon, loadingText and loadingProgress.
 */
public final class WebViewPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonWebView webView;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView addMoreScan;

  @NonNull
  public final ImageView titleRightIcon;

  @NonNull
  public final TextView scanTitle;

  /**
   * There are ten positional arguments with repeated types. addMoreScan and titleRightIcon are
   * adjacent ImageViews, so swapping them compiles.
   */
  public WebViewPageBinding(@NonNull LinearLayout rootView, @NonNull CommonWebView webView,
      @NonNull ImageView loadingIcon, @NonNull RelativeLayout loadingLayout,
      @NonNull TextView loadingText, @NonNull ProgressBar loadingProgress,
      @NonNull Space bottomSpace, @NonNull ImageView addMoreScan,
      @NonNull ImageView titleRightIcon, @NonNull TextView scanTitle) {
    this.rootView = rootView;
    this.webView = webView;
    this.loadingLayout = loadingLayout;
    this.bottomSpace = bottomSpace;
    this.addMoreScan = addMoreScan;
    this.titleRightIcon = titleRightIcon;
    this.scanTitle = scanTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not applied, so the caller supplies
    // layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_page, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewPageBinding bind(@NonNull View rootView) {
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

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = (RelativeLayout) rootView.findViewById(id);
      if (loadingLayout == null) {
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
      Space bottomSpace = (Space) rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.addMoreScan;
      ImageView addMoreScan = (ImageView) rootView.findViewById(id);
      if (addMoreScan == null) {
        break missingId;
      }

      id = R.id.titleRightIcon;
      ImageView titleRightIcon = (ImageView) rootView.findViewById(id);
      if (titleRightIcon == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TextView scanTitle = (TextView) rootView.findViewById(id);
      if (scanTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new WebViewPageBinding((LinearLayout) rootView, webView, loadingIcon, loadingLayout,
          loadingText, loadingProgress, bottomSpace, addMoreScan, titleRightIcon, scanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
