/*
 * Wraps dialog_guide_mock_location, whose RelativeLayout root holds the TextViews
 * text_app_not_found, text_cancel and text_confirm. The static inflate methods build the view tree
 * and pass its root to bind, which resolves the three children in that order. A binding is built
 * only once all three are found; otherwise the first absent id is reported through a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class GuideMockLocationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textAppNotFound;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  public GuideMockLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textAppNotFound, @NonNull TextView textCancel,
      @NonNull TextView textConfirm) {
    this.rootView = rootView;
    this.textAppNotFound = textAppNotFound;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideMockLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_* attributes are not applied, because LayoutInflater
    // needs a container to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideMockLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attachment is done separately so that the
    // returned root is the inflated view, not parent.
    View root = inflater.inflate(R.layout.dialog_guide_mock_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideMockLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.text_app_not_found;
      TextView textAppNotFound = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textAppNotFound == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      TextView textCancel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_confirm;
      TextView textConfirm = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order. Swapping two of the same-typed TextViews
      // here would compile but bind the wrong views.
      return new GuideMockLocationBinding((RelativeLayout) rootView, textAppNotFound, textCancel,
          textConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
