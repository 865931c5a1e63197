/*
 * Binds a screen with a RelativeLayout root holding a toolbar, an EditText inside a LinearLayout,
 * a progress bar and a RecyclerView. inflate only produces the root and delegates to bind. bind
 * resolves the five children in a fixed order, stops at the first absent one and throws with its
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolbar;

  public SearchActivityBinding(@NonNull RelativeLayout rootView, @NonNull EditText editSearch,
      @NonNull LinearLayout layoutSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.layoutSearch = layoutSearch;
    this.progressBar = progressBar;
    this.recycleView = recycleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply without attaching; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Any break inside the labelled block skips the return and falls through to the error below,
    // so every lookup is a single flat check.
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = (EditText) ViewFinder.findChildView(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildView(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a root of the wrong type
      // could raise ClassCastException.
      return new SearchActivityBinding((RelativeLayout) rootView, editSearch, layoutSearch,
          progressBar, recycleView, toolbar);
    }
    // For example, if edit_search and layout_search are found but progressBar is not, id is
    // R.id.progressBar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
