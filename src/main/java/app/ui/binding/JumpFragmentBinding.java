/*
 * Binds the jump screen's layout to typed, non-null fields. inflate creates the view tree and
 * hands it to bind, which looks up each required child by id in a fixed order. The holder is built
 * only when every child is there. A missing child stops the lookup at once and raises an exception
 * naming that id, so a screen never receives a half-filled binding. Callers read the views
 * straight from the public final fields, and pass getRoot to setContentView or return it from
 * onCreateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

/**
 * Holds the views of the fragment_jump layout (the map itself is a child fragment). The
 * constructor is reached only after all twenty children are found.
 */
public final class JumpFragmentBinding implements ViewBinding {
  /**
   * The layout's root, cast to RelativeLayout in bind; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each field is set once in the constructor and never reassigned, and bind guarantees that none
   * of them is null.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imageMapType;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final TextView textMode;

  @NonNull
  public final LinearLayout layoutTimeUnit;

  @NonNull
  public final TextView textTimeUnit;

  @NonNull
  public final TextView imageRepeatAdd;

  @NonNull
  public final TextView imageRepeatReduce;

  @NonNull
  public final EditText editRepeatCount;

  @NonNull
  public final LinearLayout layoutInterval;

  @NonNull
  public final TextView textInterval;

  @NonNull
  public final TextView imageMyLocation;

  @NonNull
  public final TextView textHistory;

  @NonNull
  public final TextView textStartAddress;

  @NonNull
  public final TextView textEndAddress;

  @NonNull
  public final LinearLayout layoutMiddleAddress;

  @NonNull
  public final TextView textMiddleAddress;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textStartMove;

  @NonNull
  public final TextView textUndo;

  /**
   * Performs no lookup or check of its own; bind is the path that makes sure every argument is
   * present.
   */
  public JumpFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView imageMapType, @NonNull LinearLayout layoutSearch,
      @NonNull TextView textMode, @NonNull LinearLayout layoutTimeUnit,
      @NonNull TextView textTimeUnit, @NonNull TextView imageRepeatAdd,
      @NonNull TextView imageRepeatReduce, @NonNull EditText editRepeatCount,
      @NonNull LinearLayout layoutInterval, @NonNull TextView textInterval,
      @NonNull TextView imageMyLocation, @NonNull TextView textHistory,
      @NonNull TextView textStartAddress, @NonNull TextView textEndAddress,
      @NonNull LinearLayout layoutMiddleAddress, @NonNull TextView textMiddleAddress,
      @NonNull TextView textDistance, @NonNull TextView textStartMove,
      @NonNull TextView textUndo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imageMapType = imageMapType;
    this.layoutSearch = layoutSearch;
    this.textMode = textMode;
    this.layoutTimeUnit = layoutTimeUnit;
    this.textTimeUnit = textTimeUnit;
    this.imageRepeatAdd = imageRepeatAdd;
    this.imageRepeatReduce = imageRepeatReduce;
    this.editRepeatCount = editRepeatCount;
    this.layoutInterval = layoutInterval;
    this.textInterval = textInterval;
    this.imageMyLocation = imageMyLocation;
    this.textHistory = textHistory;
    this.textStartAddress = textStartAddress;
    this.textEndAddress = textEndAddress;
    this.layoutMiddleAddress = layoutMiddleAddress;
    this.textMiddleAddress = textMiddleAddress;
    this.textDistance = textDistance;
    this.textStartMove = textStartMove;
    this.textUndo = textUndo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JumpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes cannot be resolved against a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JumpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root gets layout params generated from the
    // parent's type, while bind still receives the root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_jump, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JumpFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A labeled block lets every failed lookup jump to the shared error path below with id already
    // set. Finishing the block always ends in the return, so the code after it runs only on a
    // miss.
    missingId: {
      // Each id is written to id before its lookup, so after a break id holds exactly the view
      // that was not found. For example, if both text_mode and text_undo are missing, the lookups
      // stop at text_mode and the message names it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.image_map_type;
      ImageView imageMapType = ViewFinder.findChildView(rootView, id);
      if (imageMapType == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewFinder.findChildView(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.text_mode;
      TextView textMode = ViewFinder.findChildView(rootView, id);
      if (textMode == null) {
        break missingId;
      }

      id = R.id.layout_time_unit;
      LinearLayout layoutTimeUnit = ViewFinder.findChildView(rootView, id);
      if (layoutTimeUnit == null) {
        break missingId;
      }

      id = R.id.text_time_unit;
      TextView textTimeUnit = ViewFinder.findChildView(rootView, id);
      if (textTimeUnit == null) {
        break missingId;
      }

      id = R.id.image_repeat_add;
      TextView imageRepeatAdd = ViewFinder.findChildView(rootView, id);
      if (imageRepeatAdd == null) {
        break missingId;
      }

      id = R.id.image_repeat_reduce;
      TextView imageRepeatReduce = ViewFinder.findChildView(rootView, id);
      if (imageRepeatReduce == null) {
        break missingId;
      }

      id = R.id.edit_repeat_count;
      EditText editRepeatCount = ViewFinder.findChildView(rootView, id);
      if (editRepeatCount == null) {
        break missingId;
      }

      id = R.id.layout_interval;
      LinearLayout layoutInterval = ViewFinder.findChildView(rootView, id);
      if (layoutInterval == null) {
        break missingId;
      }

      id = R.id.text_interval;
      TextView textInterval = ViewFinder.findChildView(rootView, id);
      if (textInterval == null) {
        break missingId;
      }

      id = R.id.image_my_location;
      TextView imageMyLocation = ViewFinder.findChildView(rootView, id);
      if (imageMyLocation == null) {
        break missingId;
      }

      id = R.id.text_history;
      TextView textHistory = ViewFinder.findChildView(rootView, id);
      if (textHistory == null) {
        break missingId;
      }

      id = R.id.text_start_address;
      TextView textStartAddress = ViewFinder.findChildView(rootView, id);
      if (textStartAddress == null) {
        break missingId;
      }

      id = R.id.text_end_address;
      TextView textEndAddress = ViewFinder.findChildView(rootView, id);
      if (textEndAddress == null) {
        break missingId;
      }

      id = R.id.layout_middle_address;
      LinearLayout layoutMiddleAddress = ViewFinder.findChildView(rootView, id);
      if (layoutMiddleAddress == null) {
        break missingId;
      }

      id = R.id.text_middle_address;
      TextView textMiddleAddress = ViewFinder.findChildView(rootView, id);
      if (textMiddleAddress == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewFinder.findChildView(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_start_move;
      TextView textStartMove = ViewFinder.findChildView(rootView, id);
      if (textStartMove == null) {
        break missingId;
      }

      // This is the last lookup; getting past its check means all twenty children were found.
      id = R.id.text_undo;
      TextView textUndo = ViewFinder.findChildView(rootView, id);
      if (textUndo == null) {
        break missingId;
      }

      // The root is cast without a check, so bind only works on a tree whose root is a
      // RelativeLayout; any other root throws ClassCastException.
      return new JumpFragmentBinding((RelativeLayout) rootView, toolbar, imageMapType, layoutSearch, textMode, layoutTimeUnit,
          textTimeUnit, imageRepeatAdd, imageRepeatReduce, editRepeatCount, layoutInterval,
          textInterval, imageMyLocation, textHistory, textStartAddress, textEndAddress,
          layoutMiddleAddress, textMiddleAddress, textDistance, textStartMove, textUndo);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // shows the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever a required id is absent from the inflated tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
