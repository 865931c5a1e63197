/*
 * Gives typed access to the views of the fragment_location layout: a RelativeLayout root and
 * thirty-seven child views, including a FrameLayout map container, five ShadowLayout panels, a
 * schedule switch, two progress indicators and many TextViews. inflate creates the tree and hands
 * its root to bind, which looks up each child by id in one fixed order and builds the binding only
 * when every lookup returns a view. The first null lookup ends the search and becomes a
 * NullPointerException carrying that id's resource name, so a caller either gets every field
 * filled or no binding at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.mobile.fakelocation.R;
import com.mobile.fakelocation.widget.CircularProgressBar;
import util.ViewFinder;

public final class LocationBinding implements ViewBinding {
    /**
     * Same View passed to bind, stored as the RelativeLayout it was cast to; getRoot returns it
     * unchanged.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Bound from circle_progress; a separate view from loadingBar, which is a plain ProgressBar
     * under another id.
     */
    @NonNull
    public final CircularProgressBar progressCircle;

    /**
     * Found under edit_search but typed as TextView, so any TextView subclass with that id passes
     * the cast and callers see only TextView methods.
     */
    @NonNull
    public final TextView searchText;

    /**
     * The ImageView fields from here through targetStartImage are all bound from image_ ids, so a
     * mix-up in constructor order among them would still compile.
     */
    @NonNull
    public final ImageView curStartImage;

    @NonNull
    public final ImageView mapAddImage;

    /**
     * mapAddImage and mapReduceImage come from image_map_add and image_map_reduce; both are
     * required, so a layout lacking either fails bind.
     */
    @NonNull
    public final ImageView mapReduceImage;

    @NonNull
    public final ImageView mapTypeImage;

    @NonNull
    public final ImageView markImage;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final ImageView starImage;

    @NonNull
    public final ImageView stopImage;

    @NonNull
    public final ImageView targetStartImage;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final RelativeLayout downLayout;

    @NonNull
    public final RelativeLayout joystickLayout;

    @NonNull
    public final RelativeLayout mapLayout;

    /**
     * mapContainer is the only FrameLayout here; a view under layout_map_container of another type
     * makes bind throw ClassCastException.
     */
    @NonNull
    public final FrameLayout mapContainer;

    /**
     * ShadowLayout comes from the com.lihang library; five fields use it, and each is cast to it
     * in bind.
     */
    @NonNull
    public final ShadowLayout mapTypeLayout;

    @NonNull
    public final ShadowLayout multipleLayout;

    @NonNull
    public final ShadowLayout resetLayout;

    @NonNull
    public final RelativeLayout scheduleLayout;

    /**
     * scheduleRootLayout and scheduleLayout are two distinct views with separate ids,
     * layout_schedule_root and layout_schedule.
     */
    @NonNull
    public final RelativeLayout scheduleRootLayout;

    @NonNull
    public final ShadowLayout settingsLayout;

    @NonNull
    public final ShadowLayout starLayout;

    @NonNull
    public final RelativeLayout toolLayout;

    /**
     * Bound from the id progressBar, whose name breaks the snake_case pattern of the other ids.
     */
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * Typed as the AppCompat SwitchCompat, so the view under switch_schedule must be that class or
     * a subclass.
     */
    @NonNull
    public final SwitchCompat scheduleSwitch;

    /**
     * The eleven TextViews from here to timeDownText are bound in the same order they are
     * declared.
     */
    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView curAddressText;

    @NonNull
    public final TextView curTitleText;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView latLngText;

    @NonNull
    public final TextView latLngMoveText;

    @NonNull
    public final TextView moveText;

    @NonNull
    public final TextView moveTitleText;

    @NonNull
    public final TextView scheduleTimeText;

    @NonNull
    public final TextView scheduledText;

    /**
     * timeDownText is the last field and matches both the final lookup in bind and the final
     * constructor argument.
     */
    @NonNull
    public final TextView timeDownText;

    /**
     * Thirty-eight arguments are stored without checks; with runs of nine ImageViews and eleven
     * TextViews, a swapped pair still compiles, so the order must match the call in bind exactly.
     */
    public LocationBinding(@NonNull RelativeLayout rootView, @NonNull CircularProgressBar progressCircle,
            @NonNull TextView searchText, @NonNull ImageView curStartImage,
            @NonNull ImageView mapAddImage, @NonNull ImageView mapReduceImage,
            @NonNull ImageView mapTypeImage, @NonNull ImageView markImage,
            @NonNull ImageView playImage, @NonNull ImageView starImage, @NonNull ImageView stopImage,
            @NonNull ImageView targetStartImage, @NonNull RelativeLayout bottomLayout,
            @NonNull RelativeLayout downLayout, @NonNull RelativeLayout joystickLayout,
            @NonNull RelativeLayout mapLayout, @NonNull FrameLayout mapContainer,
            @NonNull ShadowLayout mapTypeLayout, @NonNull ShadowLayout multipleLayout,
            @NonNull ShadowLayout resetLayout, @NonNull RelativeLayout scheduleLayout,
            @NonNull RelativeLayout scheduleRootLayout, @NonNull ShadowLayout settingsLayout,
            @NonNull ShadowLayout starLayout, @NonNull RelativeLayout toolLayout,
            @NonNull ProgressBar loadingBar, @NonNull SwitchCompat scheduleSwitch,
            @NonNull TextView addressText, @NonNull TextView curAddressText,
            @NonNull TextView curTitleText, @NonNull TextView distanceText,
            @NonNull TextView latLngText, @NonNull TextView latLngMoveText,
            @NonNull TextView moveText, @NonNull TextView moveTitleText,
            @NonNull TextView scheduleTimeText, @NonNull TextView scheduledText,
            @NonNull TextView timeDownText) {
        this.rootView = rootView;
        this.progressCircle = progressCircle;
        this.searchText = searchText;
        this.curStartImage = curStartImage;
        this.mapAddImage = mapAddImage;
        this.mapReduceImage = mapReduceImage;
        this.mapTypeImage = mapTypeImage;
        this.markImage = markImage;
        this.playImage = playImage;
        this.starImage = starImage;
        this.stopImage = stopImage;
        this.targetStartImage = targetStartImage;
        this.bottomLayout = bottomLayout;
        this.downLayout = downLayout;
        this.joystickLayout = joystickLayout;
        this.mapLayout = mapLayout;
        this.mapContainer = mapContainer;
        this.mapTypeLayout = mapTypeLayout;
        this.multipleLayout = multipleLayout;
        this.resetLayout = resetLayout;
        this.scheduleLayout = scheduleLayout;
        this.scheduleRootLayout = scheduleRootLayout;
        this.settingsLayout = settingsLayout;
        this.starLayout = starLayout;
        this.toolLayout = toolLayout;
        this.loadingBar = loadingBar;
        this.scheduleSwitch = scheduleSwitch;
        this.addressText = addressText;
        this.curAddressText = curAddressText;
        this.curTitleText = curTitleText;
        this.distanceText = distanceText;
        this.latLngText = latLngText;
        this.latLngMoveText = latLngMoveText;
        this.moveText = moveText;
        this.moveTitleText = moveTitleText;
        this.scheduleTimeText = scheduleTimeText;
        this.scheduledText = scheduledText;
        this.timeDownText = timeDownText;
    }

    /**
     * Covariant override of ViewBinding.getRoot, returning the root as a RelativeLayout so callers
     * need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the result is detached and its root gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's own root, which
        // bind expects; a non-null parent still shapes its layout params.
        View root = inflater.inflate(R.layout.fragment_location, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps bind working on the new root; attachToParent true with a
            // null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // Labelled block: each failed lookup breaks out with id still naming the view not found,
        // so the code after the block reports exactly the first missing id; only a complete pass
        // returns.
        missingId: {
            id = R.id.circle_progress;
            // Checked first, so when several views are missing the error names circle_progress
            // whenever it is among them.
            CircularProgressBar progressCircle = (CircularProgressBar) ViewFinder.findView(rootView, id);
            if (progressCircle == null) {
                break missingId;
            }

            id = R.id.edit_search;
            // A view under edit_search that is not a TextView throws ClassCastException here
            // rather than reaching the null check.
            TextView searchText = (TextView) ViewFinder.findView(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = R.id.image_cur_start;
            ImageView curStartImage = (ImageView) ViewFinder.findView(rootView, id);
            if (curStartImage == null) {
                break missingId;
            }

            id = R.id.image_map_add;
            ImageView mapAddImage = (ImageView) ViewFinder.findView(rootView, id);
            if (mapAddImage == null) {
                break missingId;
            }

            id = R.id.image_map_reduce;
            ImageView mapReduceImage = (ImageView) ViewFinder.findView(rootView, id);
            if (mapReduceImage == null) {
                break missingId;
            }

            id = R.id.image_map_type;
            ImageView mapTypeImage = (ImageView) ViewFinder.findView(rootView, id);
            if (mapTypeImage == null) {
                break missingId;
            }

            id = R.id.image_mark;
            ImageView markImage = (ImageView) ViewFinder.findView(rootView, id);
            if (markImage == null) {
                break missingId;
            }

            id = R.id.image_play;
            ImageView playImage = (ImageView) ViewFinder.findView(rootView, id);
            if (playImage == null) {
                break missingId;
            }

            id = R.id.image_star;
            ImageView starImage = (ImageView) ViewFinder.findView(rootView, id);
            if (starImage == null) {
                break missingId;
            }

            id = R.id.image_stop;
            ImageView stopImage = (ImageView) ViewFinder.findView(rootView, id);
            if (stopImage == null) {
                break missingId;
            }

            id = R.id.image_target_start;
            ImageView targetStartImage = (ImageView) ViewFinder.findView(rootView, id);
            if (targetStartImage == null) {
                break missingId;
            }

            // From here the lookups switch to layout_ ids, whose views use three different
            // classes: RelativeLayout, FrameLayout and ShadowLayout.
            id = R.id.layout_bottom;
            RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layout_down;
            RelativeLayout downLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (downLayout == null) {
                break missingId;
            }

            id = R.id.layout_joystick;
            RelativeLayout joystickLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (joystickLayout == null) {
                break missingId;
            }

            id = R.id.layout_map;
            RelativeLayout mapLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (mapLayout == null) {
                break missingId;
            }

            // Both layout_map and layout_map_container are required; missing either one fails the
            // whole bind.
            id = R.id.layout_map_container;
            FrameLayout mapContainer = (FrameLayout) ViewFinder.findView(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            // The lookup order follows the id names in ascending order, not the field types, so
            // ShadowLayout and RelativeLayout casts alternate here.
            id = R.id.layout_map_type;
            ShadowLayout mapTypeLayout = (ShadowLayout) ViewFinder.findView(rootView, id);
            if (mapTypeLayout == null) {
                break missingId;
            }

            id = R.id.layout_multiple;
            ShadowLayout multipleLayout = (ShadowLayout) ViewFinder.findView(rootView, id);
            if (multipleLayout == null) {
                break missingId;
            }

            id = R.id.layout_reset;
            ShadowLayout resetLayout = (ShadowLayout) ViewFinder.findView(rootView, id);
            if (resetLayout == null) {
                break missingId;
            }

            id = R.id.layout_schedule;
            RelativeLayout scheduleLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (scheduleLayout == null) {
                break missingId;
            }

            id = R.id.layout_schedule_root;
            RelativeLayout scheduleRootLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (scheduleRootLayout == null) {
                break missingId;
            }

            id = R.id.layout_settings;
            ShadowLayout settingsLayout = (ShadowLayout) ViewFinder.findView(rootView, id);
            if (settingsLayout == null) {
                break missingId;
            }

            id = R.id.layout_star;
            ShadowLayout starLayout = (ShadowLayout) ViewFinder.findView(rootView, id);
            if (starLayout == null) {
                break missingId;
            }

            id = R.id.layout_tool;
            RelativeLayout toolLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (toolLayout == null) {
                break missingId;
            }

            // If several ids are missing, ordering decides the report: with progressBar and
            // text_address both absent, the message names progressBar.
            id = R.id.progressBar;
            ProgressBar loadingBar = (ProgressBar) ViewFinder.findView(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.switch_schedule;
            // A plain Switch under this id would fail the cast, since SwitchCompat is a separate
            // AppCompat class.
            SwitchCompat scheduleSwitch = (SwitchCompat) ViewFinder.findView(rootView, id);
            if (scheduleSwitch == null) {
                break missingId;
            }

            // The TextView lookups start here and run through text_time_down; each failure reports
            // its own id.
            id = R.id.text_address;
            TextView addressText = (TextView) ViewFinder.findView(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.text_cur_address;
            TextView curAddressText = (TextView) ViewFinder.findView(rootView, id);
            if (curAddressText == null) {
                break missingId;
            }

            id = R.id.text_cur_title;
            TextView curTitleText = (TextView) ViewFinder.findView(rootView, id);
            if (curTitleText == null) {
                break missingId;
            }

            id = R.id.text_distance;
            TextView distanceText = (TextView) ViewFinder.findView(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            // text_latlng is checked before text_latlng_move, so the shorter id is reported when
            // both are absent.
            id = R.id.text_latlng;
            TextView latLngText = (TextView) ViewFinder.findView(rootView, id);
            if (latLngText == null) {
                break missingId;
            }

            id = R.id.text_latlng_move;
            TextView latLngMoveText = (TextView) ViewFinder.findView(rootView, id);
            if (latLngMoveText == null) {
                break missingId;
            }

            id = R.id.text_move;
            TextView moveText = (TextView) ViewFinder.findView(rootView, id);
            if (moveText == null) {
                break missingId;
            }

            id = R.id.text_move_title;
            TextView moveTitleText = (TextView) ViewFinder.findView(rootView, id);
            if (moveTitleText == null) {
                break missingId;
            }

            id = R.id.text_schedule_time;
            TextView scheduleTimeText = (TextView) ViewFinder.findView(rootView, id);
            if (scheduleTimeText == null) {
                break missingId;
            }

            id = R.id.text_scheduled;
            TextView scheduledText = (TextView) ViewFinder.findView(rootView, id);
            if (scheduledText == null) {
                break missingId;
            }

            // Last lookup; passing it means all thirty-seven children were found and the binding
            // can be built.
            id = R.id.text_time_down;
            TextView timeDownText = (TextView) ViewFinder.findView(rootView, id);
            if (timeDownText == null) {
                break missingId;
            }

            // rootView must itself be a RelativeLayout, or this cast throws ClassCastException
            // after every child lookup has already succeeded.
            return new LocationBinding((RelativeLayout) rootView, progressCircle, searchText,
                    curStartImage, mapAddImage, mapReduceImage, mapTypeImage, markImage, playImage,
                    starImage, stopImage, targetStartImage, bottomLayout, downLayout, joystickLayout,
                    mapLayout, mapContainer, mapTypeLayout, multipleLayout, resetLayout,
                    scheduleLayout, scheduleRootLayout, settingsLayout, starLayout, toolLayout,
                    loadingBar, scheduleSwitch, addressText, curAddressText, curTitleText,
                    distanceText, latLngText, latLngMoveText, moveText, moveTitleText,
                    scheduleTimeText, scheduledText, timeDownText);
        }
        // Runs only after a break; getResourceName expands the int id to package:id/entry, so a
        // missing text_time_down view gives "Missing required view with ID:
        // <package>:id/text_time_down".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, so callers see a missing view as an NPE from
        // bind instead of a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
