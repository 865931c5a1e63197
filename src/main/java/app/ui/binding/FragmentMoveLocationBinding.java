/*
 * Binds the fragment_move_location layout, a RelativeLayout root with fourteen required children.
 * These are pause and start TextViews, a close image, several containers including a ShadowLayout,
 * a SeekBar, a SwitchCompat and four text views. Either inflate overload builds the tree and
 * passes its root to bind. Bind finds each child by ID in a fixed order and constructs the holder,
 * or throws a NullPointerException naming the first ID not found. Fields are final and assigned
 * only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class FragmentMoveLocationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView buttonPause;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final ShadowLayout layoutReset;

  @NonNull
  public final RelativeLayout layoutSeekbar;

  @NonNull
  public final RelativeLayout layoutSpeed;

  @NonNull
  public final RelativeLayout layoutType;

  /**
   * Stored as found. Nothing in this class sets its range, progress or listeners.
   */
  @NonNull
  public final SeekBar seekbar;

  /**
   * Typed as the androidx SwitchCompat, so the layout must use that class or a subclass, or the
   * cast in bind fails.
   */
  @NonNull
  public final SwitchCompat switchSpeed;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textRandom;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTime;

  /**
   * Parameters must stay in the order bind passes them. The several TextView and RelativeLayout
   * parameters of the same type can be swapped without a compile error.
   */
  public FragmentMoveLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonPause, @NonNull TextView buttonStart, @NonNull ImageView imageClose,
      @NonNull RelativeLayout layoutBottom, @NonNull ShadowLayout layoutReset,
      @NonNull RelativeLayout layoutSeekbar, @NonNull RelativeLayout layoutSpeed,
      @NonNull RelativeLayout layoutType, @NonNull SeekBar seekbar,
      @NonNull SwitchCompat switchSpeed, @NonNull TextView textDistance,
      @NonNull TextView textRandom, @NonNull TextView textSpeed, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.buttonPause = buttonPause;
    this.buttonStart = buttonStart;
    this.imageClose = imageClose;
    this.layoutBottom = layoutBottom;
    this.layoutReset = layoutReset;
    this.layoutSeekbar = layoutSeekbar;
    this.layoutSpeed = layoutSpeed;
    this.layoutType = layoutType;
    this.seekbar = seekbar;
    this.switchSpeed = switchSpeed;
    this.textDistance = textDistance;
    this.textRandom = textRandom;
    this.textSpeed = textSpeed;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root already cast to RelativeLayout in bind.
    return rootView;
  }

  @NonNull
  public static FragmentMoveLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind receives the fragment_move_location root rather than the
    // parent, whose layout params still apply. The manual addView attaches only when asked and
    // throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.fragment_move_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveLocationBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the single exit below report whichever view was missing
    // first. Example: if button_pause and button_start resolve but image_close does not, id is
    // R.id.image_close at the break.
    missingId: {
      id = R.id.button_pause;
      TextView buttonPause = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (buttonPause == null) {
        break missingId;
      }

      id = R.id.button_start;
      TextView buttonStart = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_reset;
      ShadowLayout layoutReset = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutReset == null) {
        break missingId;
      }

      id = R.id.layout_seekbar;
      RelativeLayout layoutSeekbar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutSeekbar == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      RelativeLayout layoutSpeed = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_type;
      RelativeLayout layoutType = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // A view under this ID of another type throws ClassCastException rather than the
      // missing-view exception.
      SeekBar seekbar = (SeekBar) ViewFinder.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.switch_speed;
      SwitchCompat switchSpeed = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
      if (switchSpeed == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_random;
      TextView textRandom = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textRandom == null) {
        break missingId;
      }

      id = R.id.text_speed;
      TextView textSpeed = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentMoveLocationBinding((RelativeLayout) rootView, buttonPause, buttonStart,
          imageClose, layoutBottom, layoutReset, layoutSeekbar, layoutSpeed, layoutType, seekbar,
          switchSpeed, textDistance, textRandom, textSpeed, textTime);
    }
    // Turns the numeric ID into its resource name for the message. Bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
