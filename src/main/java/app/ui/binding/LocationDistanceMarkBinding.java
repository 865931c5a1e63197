/*
 * Binds location_distance_mark, whose LinearLayout root holds a TextView named text_number. bind
 * exposes the root twice, as rootView and as container, and looks up text_number as the only
 * required child. inflate builds the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class LocationDistanceMarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than finding a child by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textNumber;

  public LocationDistanceMarkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.container = container;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDistanceMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDistanceMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.location_distance_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDistanceMarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // No id is assigned before this cast. That works because id is read only after a break, and
      // every break follows an assignment. A root that is not a LinearLayout throws
      // ClassCastException here, before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text_number;
      TextView textNumber = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      return new LocationDistanceMarkBinding((LinearLayout) rootView, container, textNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
