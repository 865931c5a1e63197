/*
 * Binds one home tab item: a LinearLayout root with an ImageView and a TextView. The root is also
 * stored as layout, so bind looks up only the image and the text, in that order. It throws with
 * the resource name of the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class HomeTabItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageTab;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textTab;

  public HomeTabItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageTab,
      @NonNull LinearLayout layout, @NonNull TextView textTab) {
    this.rootView = rootView;
    this.imageTab = imageTab;
    this.layout = layout;
    this.textTab = textTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.image_tab;
      ImageView imageTab = (ImageView) ViewFinder.findChildView(rootView, id);
      if (imageTab == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root of the wrong type is caught only after
      // the image is found. It throws ClassCastException rather than the missing-view error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.text_tab;
      TextView textTab = (TextView) ViewFinder.findChildView(rootView, id);
      if (textTab == null) {
        break missingId;
      }

      // layout fills both the root and the layout parameters, so the two fields hold one object.
      return new HomeTabItemBinding(layout, imageTab, layout, textTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
