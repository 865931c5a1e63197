/*
 * Holds direct references to the views of the activity_block_pin layout: two buttons, a text
 * field, a bottom row, a progress bar and a text view. Both inflate overloads build the view tree
 * and pass its root to bind. Bind looks up six required children by ID, in a fixed order, and
 * either builds the holder or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class ActivityBlockPinBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonUnlock;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textBlock;

  public ActivityBlockPinBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
      @NonNull Button buttonUnlock, @NonNull EditText editText,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar progressBar,
      @NonNull TextView textBlock) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonUnlock = buttonUnlock;
    this.editText = editText;
    this.layoutBottom = layoutBottom;
    this.progressBar = progressBar;
    this.textBlock = textBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, so the returned view is the
    // layout root rather than the parent. A given parent still supplies the root's layout params.
    // A true flag with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_block_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockPinBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view.
    // Example: if both buttons resolve but edit_text does not, id holds R.id.edit_text when the
    // block is left.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_unlock;
      Button buttonUnlock = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonUnlock == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_block;
      TextView textBlock = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textBlock == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityBlockPinBinding((RelativeLayout) rootView, buttonClose, buttonUnlock,
          editText, layoutBottom, progressBar, textBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
