/*
 * Binding for a layout whose root is an ImageView. bind looks up R.id.image under the root and
 * throws a NullPointerException naming the id when it is absent. It then casts the root to
 * ImageView, so a root of any other type throws a ClassCastException.
 */
package app.video.client.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/** Binds a `picture` row: the row is the image itself. */
public final class PictureBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView image;

  private PictureBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureBinding bind(@NonNull View rootView) {
    ImageView image = rootView.findViewById(R.id.image);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: image");
    }
    return new PictureBinding((ImageView) rootView, image);
  }
}
