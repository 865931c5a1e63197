/*
 * Binds dialog_map, a RelativeLayout offering two choices, default and satellite, each with an
 * image view, a CardView and a TextView. bind looks up the six children, taking default before
 * satellite within each kind, and returns a binding only if all six are present. Otherwise the
 * NullPointerException names the first absent id. inflate builds the tree and then defers to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class MapDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this id without breaking bind.
   */
  @NonNull
  public final View imageDefault;

  @NonNull
  public final View imageSatellite;

  @NonNull
  public final CardView layoutDefault;

  @NonNull
  public final CardView layoutSatellite;

  @NonNull
  public final TextView textDefault;

  @NonNull
  public final TextView textSatellite;

  public MapDialogBinding(@NonNull RelativeLayout rootView, @NonNull View imageDefault,
      @NonNull View imageSatellite, @NonNull CardView layoutDefault,
      @NonNull CardView layoutSatellite, @NonNull TextView textDefault,
      @NonNull TextView textSatellite) {
    this.rootView = rootView;
    this.imageDefault = imageDefault;
    this.imageSatellite = imageSatellite;
    this.layoutDefault = layoutDefault;
    this.layoutSatellite = layoutSatellite;
    this.textDefault = textDefault;
    this.textSatellite = textSatellite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root. Passing parent still gives the root
    // layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialog_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.image_default;
      // There is no cast here, so unlike the CardView and TextView lookups, this step can fail
      // only on a missing view, never on a wrong type.
      View imageDefault = ViewFinder.findChildViewById(rootView, id);
      if (imageDefault == null) {
        break missingId;
      }

      id = R.id.image_satellite;
      View imageSatellite = ViewFinder.findChildViewById(rootView, id);
      if (imageSatellite == null) {
        break missingId;
      }

      // From here on, each found view is cast to its expected class. A layout_default that exists
      // but is not a CardView throws ClassCastException instead of the missing-view error.
      id = R.id.layout_default;
      CardView layoutDefault = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.layout_satellite;
      CardView layoutSatellite = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (layoutSatellite == null) {
        break missingId;
      }

      id = R.id.text_default;
      TextView textDefault = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textDefault == null) {
        break missingId;
      }

      id = R.id.text_satellite;
      TextView textSatellite = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textSatellite == null) {
        break missingId;
      }

      return new MapDialogBinding((RelativeLayout) rootView, imageDefault, imageSatellite,
          layoutDefault, layoutSatellite, textDefault, textSatellite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
