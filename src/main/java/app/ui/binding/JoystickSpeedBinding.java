/*
 * Binds dialog_joystick_speed to nine typed child references plus its RelativeLayout root. bind
 * resolves the children one at a time in declaration order and casts each to the type the layout
 * is expected to hold, including the imported Joystick view. The first lookup that comes back null
 * jumps to the shared error path, which names that id. inflate only builds the tree and defers to
 * bind, so both entry points share the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import com.mobile.fakelocation.widget.Joystick;
import util.ViewFinder;

public final class JoystickSpeedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from the id image_bg, not from an id named background; the field names here do not
   * always match their ids.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final ImageView imageClose;

  /**
   * Comes from the id image_drag and is a RelativeLayout despite the image_ prefix.
   */
  @NonNull
  public final RelativeLayout dragLayout;

  @NonNull
  public final ImageView imageLock;

  @NonNull
  public final ImageView imageSet;

  /**
   * Bound from layout_joystick; the cast in bind requires that view to be a Joystick or a subclass
   * of it.
   */
  @NonNull
  public final Joystick joystick;

  @NonNull
  public final RelativeLayout joystickContainer;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * viewRoot and rootLayout are looked up by id, while rootView is the view passed to bind.
   */
  @NonNull
  public final RelativeLayout viewRoot;

  public JoystickSpeedBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout background,
      @NonNull ImageView imageClose, @NonNull RelativeLayout dragLayout,
      @NonNull ImageView imageLock, @NonNull ImageView imageSet, @NonNull Joystick joystick,
      @NonNull RelativeLayout joystickContainer, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout viewRoot) {
    this.rootView = rootView;
    this.background = background;
    this.imageClose = imageClose;
    this.dragLayout = dragLayout;
    this.imageLock = imageLock;
    this.imageSet = imageSet;
    this.joystick = joystick;
    this.joystickContainer = joystickContainer;
    this.rootLayout = rootLayout;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoystickSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoystickSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the dialog root rather than parent.
    View root = inflater.inflate(R.layout.dialog_joystick_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoystickSpeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in this order and the first miss wins. If both image_close and image_lock are
    // absent, id still equals R.id.image_close at the break, so only image_close appears in the
    // message.
    missingId: {
      id = R.id.image_bg;
      RelativeLayout background = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_drag;
      RelativeLayout dragLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.image_lock;
      ImageView imageLock = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.image_set;
      ImageView imageSet = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageSet == null) {
        break missingId;
      }

      id = R.id.layout_joystick;
      // A view with this id but of another class fails with ClassCastException, not with the
      // missing-view NullPointerException.
      Joystick joystick = (Joystick) ViewFinder.findChildViewById(rootView, id);
      if (joystick == null) {
        break missingId;
      }

      id = R.id.layout_joystick_container;
      RelativeLayout joystickContainer =
          (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (joystickContainer == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout rootLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.view_root;
      RelativeLayout viewRoot = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      return new JoystickSpeedBinding((RelativeLayout) rootView, background, imageClose,
          dragLayout, imageLock, imageSet, joystick, joystickContainer, rootLayout, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
