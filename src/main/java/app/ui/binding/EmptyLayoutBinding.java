/*
 * Binds the shared empty-state layout: a RelativeLayout root with a centred LinearLayout and a
 * TextView. The root is exposed three ways, as rootView, as the layout field and through
 * getEmptyView, and all three are the same object, so hiding any of them hides the whole block.
 * bind checks the centre layout before the text, and that order decides which id is named when
 * both are missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutCenterContent;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView textEmpty;

  public EmptyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutCenterContent, @NonNull RelativeLayout layout,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.layoutCenterContent = layoutCenterContent;
    this.layout = layout;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** The view the lists show or hide: the whole empty layout. */
  @NonNull
  public RelativeLayout getEmptyView() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the parent must be non-null for the manual
    // addView.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.layout_center_content;
      LinearLayout layoutCenterContent = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (layoutCenterContent == null) {
        break missingId;
      }

      // No lookup is needed because the layout field is the root itself. This step cannot fail on
      // a missing id, only on a root that is not a RelativeLayout.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.text_empty;
      TextView textEmpty = (TextView) ViewFinder.findChildView(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      return new EmptyLayoutBinding((RelativeLayout) rootView, layoutCenterContent, layout,
          textEmpty);
    }
    // Reached only by a break, after which id holds the child just looked up. For example, it is
    // R.id.text_empty if the centre layout was found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
