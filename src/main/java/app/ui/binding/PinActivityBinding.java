/*
 * Binds a screen with a LinearLayout root holding a toolbar, an EditText, a save view, a delete
 * label and a progress bar. Both inflate overloads end in bind. bind fetches the five children in
 * a fixed order and throws with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class PinActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, so the cast in bind requires the view under R.id.button_save to be a
   * TextView or a subclass such as Button.
   */
  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final Toolbar toolbar;

  public PinActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonSave,
      @NonNull EditText editText, @NonNull ProgressBar progressBar, @NonNull TextView textDelete,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.editText = editText;
    this.progressBar = progressBar;
    this.textDelete = textDelete;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand; attachToParent true with a null parent is not
    // allowed.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.button_save;
      TextView buttonSave = (TextView) ViewFinder.findChildView(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // A cast failure, for example if edit_text is a plain TextView in the layout, surfaces as
      // ClassCastException, not as the missing-view error.
      EditText editText = (EditText) ViewFinder.findChildView(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildView(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_delete;
      TextView textDelete = (TextView) ViewFinder.findChildView(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PinActivityBinding((LinearLayout) rootView, buttonSave, editText, progressBar,
          textDelete, toolbar);
    }
    // id still holds the last id tried: R.id.text_delete when the first three lookups succeeded
    // and that one failed. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
