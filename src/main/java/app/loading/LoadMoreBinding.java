/*
 * Holds typed references to the views of the loading-more layout. inflate creates the layout and
 * passes it to bind, which looks up the progress bar and the text view by ID and wraps them
 * together with the root. The root must be a LinearLayout, and a missing child makes bind throw.
 */
package app.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cylatia.base.R;

public final class LoadMoreBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView text;

    public LoadMoreBinding(@NonNull LinearLayout rootView,
                            @NonNull ProgressBar progressBar, @NonNull TextView tvLoadMore) {
        this.rootView = rootView;
        this.progress = progressBar;
        this.text = tvLoadMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind receives the layout root itself; when
        // attachToParent is true, parent must be non-null because the view is added to it here.
        View root = inflater.inflate(R.layout.default_loading_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadMoreBinding bind(@NonNull View rootView) {
        int id;
        // Leaving the block by break keeps id set to the lookup that failed, so the exception
        // names that view's resource.
        missingId:
        {
            id = R.id.loadMoreProcess;
            ProgressBar progressBar = rootView.findViewById(id);
            if (((progressBar) == null)) {
                break missingId;
            }

            id = R.id.tvLoadMore;
            TextView tvLoadMore = rootView.findViewById(id);
            if (((tvLoadMore) == null)) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new LoadMoreBinding((LinearLayout) rootView, progressBar, tvLoadMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
