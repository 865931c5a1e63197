/*
 * Binds dialog_mode2, a RelativeLayout holding a RadioGroup, two RadioButtons (radio_one and
 * radio_two) and a TextView, text_ok. inflate builds the tree and delegates to bind, which fetches
 * the four children in that order and wraps them with the root. Any absent child aborts with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class Mode2DialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Held separately from radioGroup. bind does not check that the buttons belong to the group,
   * only that each lookup by id returns a view.
   */
  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioTwo;

  @NonNull
  public final TextView textOk;

  public Mode2DialogBinding(@NonNull RelativeLayout rootView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioOne, @NonNull RadioButton radioTwo, @NonNull TextView textOk) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.textOk = textOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mode2DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument inflate leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mode2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mode2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mode2DialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.radio_group;
      // The group is looked up first, so if the group and both buttons are missing, the error
      // names radio_group.
      RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_one;
      RadioButton radioOne = (RadioButton) ViewFinder.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      id = R.id.radio_two;
      RadioButton radioTwo = (RadioButton) ViewFinder.findChildViewById(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      id = R.id.text_ok;
      TextView textOk = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textOk == null) {
        break missingId;
      }

      return new Mode2DialogBinding((RelativeLayout) rootView, radioGroup, radioOne, radioTwo,
          textOk);
    }
    // id still holds the failing lookup. For example, a missing text_ok yields a message ending in
    // the entry name text_ok, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
