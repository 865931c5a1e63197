/*
 * Binds a layout with a RelativeLayout root holding a FrameLayout container and an ImageView.
 * inflate produces the root and hands it to bind. bind looks up the container and then the image,
 * and throws with the resource name of the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class SearchContainerActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageMore;

  public SearchContainerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imageMore) {
    this.rootView = rootView;
    this.container = container;
    this.imageMore = imageMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchContainerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchContainerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false; the manual addView runs only when the flag is true, and
    // then it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchContainerActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.container;
      // Checked first, so when both views are missing the error names R.id.container.
      FrameLayout container = (FrameLayout) ViewFinder.findChildView(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_more;
      ImageView imageMore = (ImageView) ViewFinder.findChildView(rootView, id);
      if (imageMore == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. Because the root cast comes last, a wrong root
      // type raises ClassCastException only when both children exist.
      return new SearchContainerActivityBinding((RelativeLayout) rootView, container, imageMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
