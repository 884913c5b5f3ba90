/*
 * Binds the two text views of a merge layout that is inflated straight into its parent. inflate
 * adds the layout's children to the parent and then binds against that parent, so getRoot returns
 * it. bind can also run alone on a parent that already holds these views.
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
 * Binds the merge layout R.layout.login_error_view, inflated into the LoginErrorView itself.
 */
public final class LoginErrorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvUserId;

  private LoginErrorViewBinding(@NonNull View rootView, @NonNull TextView tvErrorCode,
      @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.tvErrorCode = tvErrorCode;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a root, so the parent is required and takes the
    // children directly.
    inflater.inflate(R.layout.login_error_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LoginErrorViewBinding bind(@NonNull View rootView) {
    int id = R.id.tv_error_code;
    TextView tvErrorCode = rootView.findViewById(id);
    if (tvErrorCode != null) {
      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId != null) {
        return new LoginErrorViewBinding(rootView, tvErrorCode, tvUserId);
      }
    }
    // id holds the last id looked up, so the message names the first missing view: if
    // tv_error_code exists but tv_user_id does not, it names tv_user_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
