/*
 * Wraps the dialog_guide_developer layout, a RelativeLayout holding three TextViews:
 * text_about_phone, text_cancel and text_confirm. inflate builds the tree and passes it to bind,
 * which looks up the three children in a fixed order. bind either returns a binding holding them
 * with the root or throws a NullPointerException carrying the resource name of the first id not
 * found.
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

public final class GuideDeveloperBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textAboutPhone;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  public GuideDeveloperBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textAboutPhone, @NonNull TextView textCancel,
      @NonNull TextView textConfirm) {
    this.rootView = rootView;
    this.textAboutPhone = textAboutPhone;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideDeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent while
    // the call still returns the inflated view. The addView below then attaches it, and it throws
    // if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dialog_guide_developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideDeveloperBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.text_about_phone;
      TextView textAboutPhone = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textAboutPhone == null) {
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

      return new GuideDeveloperBinding((RelativeLayout) rootView, textAboutPhone, textCancel,
          textConfirm);
    }
    // This line is reached only through a break, so id holds the lookup that failed.
    // getResourceName gives the package:type/entry form, so a missing confirm text is reported by
    // its text_confirm entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
