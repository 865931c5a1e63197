/*
 * Turns the dialog_list_item layout into typed references. The inflate overloads build the view
 * tree and hand its root to bind, which finds the image_checked and text_name children and stores
 * them with the root in final fields. Every path ends in either a complete binding or a
 * NullPointerException, so callers never get a half-filled instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class DialogListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageChecked;

  @NonNull
  public final TextView textName;

  public DialogListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageChecked,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageChecked = imageChecked;
    this.textName = textName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new row rather than the parent, while
    // parent still supplies the row's layout params. Attaching is done by hand afterwards, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.image_checked;
      ImageView imageChecked = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageChecked == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a RelativeLayout; any other type throws
      // ClassCastException here.
      return new DialogListItemBinding((RelativeLayout) rootView, imageChecked, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
