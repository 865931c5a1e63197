/*
 * Binds a small marker layout whose LinearLayout root holds a number TextView. The root doubles as
 * the layout field, so only the number needs a lookup, and bind reports its resource name if it is
 * absent.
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

public final class HistoryLocationMarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textNumber;

  public HistoryLocationMarkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.layout = layout;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryLocationMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryLocationMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false; a true flag adds the view by hand and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.history_location_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryLocationMarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast once and reused for both rootView and layout. A root of another type
      // throws ClassCastException before any lookup.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.text_number;
      TextView textNumber = (TextView) ViewFinder.findChildView(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      return new HistoryLocationMarkBinding(layout, layout, textNumber);
    }
    // Only text_number can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
