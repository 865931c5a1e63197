/*
 * Binds the fragment_move layout, a RelativeLayout root with twenty-four required child views.
 * These include three TextView fields named as buttons, two images, several plain and ShadowLayout
 * containers, address, distance, coordinate, time and move labels, and three travel-type labels.
 * The inflate overloads build the tree and hand the root to bind. Bind resolves the children one
 * by one by ID and builds the holder through the twenty-five-argument constructor, or throws
 * naming the first ID it cannot find. All fields are final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class FragmentMoveBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as TextView rather than Button, matching the cast in bind. Changing the widget type in
   * the layout means changing this field, the constructor parameter and the cast together.
   */
  @NonNull
  public final TextView buttonBack;

  @NonNull
  public final TextView buttonClear;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final ImageView imageMapType;

  @NonNull
  public final ImageView imageMark;

  /**
   * A RelativeLayout here, while the same R.id.layout_bottom is a LinearLayout in the block-PIN
   * binding. Each binding casts by its own layout, so a shared ID does not imply a shared type.
   */
  @NonNull
  public final RelativeLayout layoutBottom;

  /**
   * ShadowLayout comes from the com.lihang library. The three fields of this type are looked up
   * and cast in bind just like the platform widgets.
   */
  @NonNull
  public final ShadowLayout layoutHistory;

  @NonNull
  public final RelativeLayout layoutMap;

  @NonNull
  public final ShadowLayout layoutMapType;

  @NonNull
  public final LinearLayout layoutMiddle;

  @NonNull
  public final ShadowLayout layoutReset;

  @NonNull
  public final RelativeLayout layoutTool;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView textAddressEnd;

  @NonNull
  public final TextView textAddressMiddle;

  @NonNull
  public final TextView textAddressStart;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textLatlng;

  @NonNull
  public final TextView textMoveEnd;

  @NonNull
  public final TextView textMoveStart;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTypeCycling;

  @NonNull
  public final TextView textTypeDriving;

  @NonNull
  public final TextView textTypeWalking;

  /**
   * Argument order must match the call at the end of bind. Neighbouring parameters share types,
   * such as the many TextViews, so a swapped pair still compiles and silently binds the wrong
   * view.
   */
  public FragmentMoveBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonBack,
      @NonNull TextView buttonClear, @NonNull TextView buttonStart, @NonNull ImageView imageMapType,
      @NonNull ImageView imageMark, @NonNull RelativeLayout layoutBottom,
      @NonNull ShadowLayout layoutHistory, @NonNull RelativeLayout layoutMap,
      @NonNull ShadowLayout layoutMapType, @NonNull LinearLayout layoutMiddle,
      @NonNull ShadowLayout layoutReset, @NonNull RelativeLayout layoutTool,
      @NonNull LinearLayout layoutTop, @NonNull TextView textAddressEnd,
      @NonNull TextView textAddressMiddle, @NonNull TextView textAddressStart,
      @NonNull TextView textDistance, @NonNull TextView textLatlng, @NonNull TextView textMoveEnd,
      @NonNull TextView textMoveStart, @NonNull TextView textTime,
      @NonNull TextView textTypeCycling, @NonNull TextView textTypeDriving,
      @NonNull TextView textTypeWalking) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonClear = buttonClear;
    this.buttonStart = buttonStart;
    this.imageMapType = imageMapType;
    this.imageMark = imageMark;
    this.layoutBottom = layoutBottom;
    this.layoutHistory = layoutHistory;
    this.layoutMap = layoutMap;
    this.layoutMapType = layoutMapType;
    this.layoutMiddle = layoutMiddle;
    this.layoutReset = layoutReset;
    this.layoutTool = layoutTool;
    this.layoutTop = layoutTop;
    this.textAddressEnd = textAddressEnd;
    this.textAddressMiddle = textAddressMiddle;
    this.textAddressStart = textAddressStart;
    this.textDistance = textDistance;
    this.textLatlng = textLatlng;
    this.textMoveEnd = textMoveEnd;
    this.textMoveStart = textMoveStart;
    this.textTime = textTime;
    this.textTypeCycling = textTypeCycling;
    this.textTypeDriving = textTypeDriving;
    this.textTypeWalking = textTypeWalking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Covariant return: callers get the RelativeLayout already cast by bind, with no cast of their
    // own.
    return rootView;
  }

  @NonNull
  public static FragmentMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is the fragment_move root and not the parent,
    // which bind requires. A given parent still supplies layout params. Attaching happens only
    // after inflation, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the ID names, and each sets id before searching. The
    // first absent view therefore ends the block with id naming it, and later views are not
    // searched.
    missingId: {
      id = R.id.button_back;
      TextView buttonBack = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_clear;
      TextView buttonClear = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_start;
      TextView buttonStart = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.image_map_type;
      ImageView imageMapType = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageMapType == null) {
        break missingId;
      }

      id = R.id.image_mark;
      ImageView imageMark = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageMark == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      // A view that exists under this ID but is not a RelativeLayout raises ClassCastException
      // here, not the missing-view exception.
      RelativeLayout layoutBottom = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_history;
      ShadowLayout layoutHistory = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.layout_map;
      RelativeLayout layoutMap = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layout_map_type;
      ShadowLayout layoutMapType = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutMapType == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      LinearLayout layoutMiddle = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layout_reset;
      ShadowLayout layoutReset = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutReset == null) {
        break missingId;
      }

      id = R.id.layout_tool;
      RelativeLayout layoutTool = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutTool == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.text_address_end;
      TextView textAddressEnd = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textAddressEnd == null) {
        break missingId;
      }

      id = R.id.text_address_middle;
      TextView textAddressMiddle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textAddressMiddle == null) {
        break missingId;
      }

      id = R.id.text_address_start;
      TextView textAddressStart = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textAddressStart == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      // Example: if every view up to text_distance resolves but text_latlng is absent, the break
      // leaves id as R.id.text_latlng. The message then ends with that ID's full resource name.
      id = R.id.text_latlng;
      TextView textLatlng = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textLatlng == null) {
        break missingId;
      }

      id = R.id.text_move_end;
      TextView textMoveEnd = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textMoveEnd == null) {
        break missingId;
      }

      id = R.id.text_move_start;
      TextView textMoveStart = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textMoveStart == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_type_cycling;
      TextView textTypeCycling = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTypeCycling == null) {
        break missingId;
      }

      id = R.id.text_type_driving;
      TextView textTypeDriving = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTypeDriving == null) {
        break missingId;
      }

      // Last lookup. A layout lacking only this view still fails the whole bind, after
      // twenty-three successful searches.
      id = R.id.text_type_walking;
      TextView textTypeWalking = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTypeWalking == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed. The root cast throws ClassCastException
      // if fragment_move's root is not a RelativeLayout.
      return new FragmentMoveBinding((RelativeLayout) rootView, buttonBack, buttonClear,
          buttonStart, imageMapType, imageMark, layoutBottom, layoutHistory, layoutMap, layoutMapType,
          layoutMiddle, layoutReset, layoutTool, layoutTop, textAddressEnd, textAddressMiddle,
          textAddressStart, textDistance, textLatlng, textMoveEnd, textMoveStart, textTime,
          textTypeCycling, textTypeDriving, textTypeWalking);
    }
    // getResourceName gives the package-qualified name of the ID, so the message points to the
    // layout entry. Bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
