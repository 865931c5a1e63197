/*
 * Binds move_location_mark, a LinearLayout root with one ImageView, image_mark. inflate builds the
 * tree and passes the root to bind, which returns a binding holding both views or throws a
 * NullPointerException naming image_mark when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class MoveLocationMarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageMark;

  public MoveLocationMarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageMark) {
    this.rootView = rootView;
    this.imageMark = imageMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveLocationMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoveLocationMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the mark layout itself. Attaching, when asked
    // for, is done by the addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.move_location_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoveLocationMarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.image_mark;
      ImageView imageMark = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageMark == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the lookup succeeds, so a root of another type
      // fails with ClassCastException rather than the missing-view error.
      return new MoveLocationMarkBinding((LinearLayout) rootView, imageMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
