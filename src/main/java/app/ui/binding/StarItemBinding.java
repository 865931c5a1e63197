/*
 * Binds layout_star_item, a LinearLayout row with an ImageView, image_edit, and two TextViews,
 * text_location and text_name. inflate creates the row and hands it to bind, which finds the three
 * children in that order. bind returns them with the root, or throws a NullPointerException naming
 * the first one missing.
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

public final class StarItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textName;

  public StarItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageEdit,
      @NonNull TextView textLocation, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageEdit = imageEdit;
    this.textLocation = textLocation;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only supplies layout params. The row is added to it separately so
    // that the returned root is the row rather than the parent.
    View root = inflater.inflate(R.layout.layout_star_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.image_edit;
      ImageView imageEdit = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.text_location;
      TextView textLocation = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // textLocation and textName share a type, so their argument order must match the
      // constructor's parameters; the compiler would not catch a swap.
      return new StarItemBinding((LinearLayout) rootView, imageEdit, textLocation, textName);
    }
    // The message uses the last id tried: with image_edit present but text_location absent, it
    // carries text_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
