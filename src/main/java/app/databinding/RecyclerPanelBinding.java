package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansanex.guaziskits.R;

/**
 * Holds the views of R.layout.recycler_panel. bind fills every field or throws, so no field is
 * ever null.
 */
public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addMoreScan;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final RecyclerView scanRecyclerView;

  @NonNull
  public final TextView scanTitle;

  /**
   * Parameter order differs from field order because bottomSpace comes before scanRecyclerView and
   * addMoreScan. Positional calls must follow the signature.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull RecyclerView scanRecyclerView, @NonNull ImageView addMoreScan,
      @NonNull TextView scanTitle) {
    this.rootView = rootView;
    this.addMoreScan = addMoreScan;
    this.bottomSpace = bottomSpace;
    this.scanRecyclerView = scanRecyclerView;
    this.scanTitle = scanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to resolve against, so the
    // caller supplies layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookup order decides which id is reported when several are absent. bottomSpace is checked
    // first.
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = (Space) rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.scanRecyclerView;
      RecyclerView scanRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (scanRecyclerView == null) {
        break missingId;
      }

      id = R.id.addMoreScan;
      ImageView addMoreScan = (ImageView) rootView.findViewById(id);
      if (addMoreScan == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TextView scanTitle = (TextView) rootView.findViewById(id);
      if (scanTitle == null) {
        break missingId;
      }

      // This cast requires the layout root itself to be a ConstraintLayout.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, bottomSpace, scanRecyclerView,
          addMoreScan, scanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
