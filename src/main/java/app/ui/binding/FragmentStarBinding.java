/*
 * Binds a screen layout: a RelativeLayout root holding a toolbar, a sort label, a progress bar, a
 * RecyclerView and an included empty-state block. bind looks up five children in a fixed order,
 * stops at the first absent one and reports its resource name. The included block is wrapped in
 * its own EmptyLayoutBinding, so callers reach its views through emptyLayout rather than through
 * this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class FragmentStarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding whose root is the view found under R.id.layout_empty_container.
   */
  @NonNull
  public final EmptyLayoutBinding emptyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView textSort;

  @NonNull
  public final Toolbar toolbar;

  public FragmentStarBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyLayoutBinding emptyLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycleView, @NonNull TextView textSort, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.recycleView = recycleView;
    this.textSort = textSort;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from the parent; the attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.layout_empty_container;
      View layoutEmptyContainer = ViewFinder.findChildView(rootView, id);
      if (layoutEmptyContainer == null) {
        break missingId;
      }
      // The nested bind repeats the lookups inside the included block. A view missing there throws
      // from that call with its own id, not with one of this method's ids.
      EmptyLayoutBinding emptyLayout = EmptyLayoutBinding.bind(layoutEmptyContainer);

      // The progress bar is checked only after the empty block binds fully, so a broken include is
      // reported before any later missing view.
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

      id = R.id.text_sort;
      TextView textSort = (TextView) ViewFinder.findChildView(rootView, id);
      if (textSort == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentStarBinding((RelativeLayout) rootView, emptyLayout, progressBar,
          recycleView, textSort, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
