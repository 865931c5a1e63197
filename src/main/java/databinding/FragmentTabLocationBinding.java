/*
 * Binds the location tab's 27 child views to typed fields. Unlike the other binding classes here,
 * the lookups run inside the constructor through need, which throws on the first missing ID and
 * names it, so a binding object exists only when every view was found. inflate builds the tree
 * unattached and passes its root to bind, which casts it to RelativeLayout before the constructor
 * runs. Since the fields are final and set once, a binding reflects the tree it was built from,
 * and a newly inflated layout needs a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import com.mobile.fakelocation.widget.CircularProgressBar;

import util.ViewFinder;

/**
 * ViewBinding for the location tab (fragment_location): map container, tool bar, map buttons,
 * addresses, scheduled stop and the start / restore bars.
 */
public final class FragmentTabLocationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final LinearLayout layoutTool;
    @NonNull
    public final TextView layoutSearch;
    @NonNull
    public final ImageView imageStar;
    @NonNull
    public final ImageView imageSettings;
    @NonNull
    public final TextView textJoystickDistance;
    @NonNull
    public final ImageView imageMapType;
    @NonNull
    public final TextView imageMyLocation;
    @NonNull
    public final TextView imageZoomIn;
    @NonNull
    public final TextView imageZoomOut;
    @NonNull
    public final TextView layoutJump;
    @NonNull
    public final TextView layoutJoystick;
    @NonNull
    public final TextView textLatlng;
    @NonNull
    public final TextView textDistance;
    @NonNull
    public final TextView textCurAddress;
    @NonNull
    public final ImageView imageCurStart;
    @NonNull
    public final TextView textTargetAddress;
    @NonNull
    public final ProgressBar progressTargetAddress;
    @NonNull
    public final ImageView imageTargetStart;
    @NonNull
    public final LinearLayout layoutTimerSetting;
    @NonNull
    public final LinearLayout layoutTimer;
    @NonNull
    public final SwitchCompat switchTimer;
    @NonNull
    public final TextView textTimerTime;
    @NonNull
    public final FrameLayout layoutCountdown;
    /**
     * Typed as the custom ring widget, so the layout must use CircularProgressBar under this ID.
     */
    @NonNull
    public final CircularProgressBar timerProgress;
    @NonNull
    public final TextView textCountdown;
    @NonNull
    public final TextView textStart;
    @NonNull
    public final TextView layoutRestore;

    /**
     * The need calls run in field order, so when several IDs are missing, the one reported is the
     * first in this list.
     */
    private FragmentTabLocationBinding(@NonNull RelativeLayout rootView) {
        this.root = rootView;
        // Each assignment casts need's generic result to the field's type, so a view of another
        // class under the ID throws ClassCastException here rather than inside need.
        this.layoutTool = need(rootView, R.id.layout_tool);
        this.layoutSearch = need(rootView, R.id.layout_search);
        this.imageStar = need(rootView, R.id.image_star);
        this.imageSettings = need(rootView, R.id.image_settings);
        this.textJoystickDistance = need(rootView, R.id.text_joystick_distance);
        this.imageMapType = need(rootView, R.id.image_map_type);
        this.imageMyLocation = need(rootView, R.id.image_my_location);
        this.imageZoomIn = need(rootView, R.id.image_zoom_in);
        this.imageZoomOut = need(rootView, R.id.image_zoom_out);
        this.layoutJump = need(rootView, R.id.layout_jump);
        this.layoutJoystick = need(rootView, R.id.layout_joystick);
        this.textLatlng = need(rootView, R.id.text_latlng);
        this.textDistance = need(rootView, R.id.text_distance);
        this.textCurAddress = need(rootView, R.id.text_cur_address);
        this.imageCurStart = need(rootView, R.id.image_cur_start);
        this.textTargetAddress = need(rootView, R.id.text_target_address);
        this.progressTargetAddress = need(rootView, R.id.progress_target_address);
        this.imageTargetStart = need(rootView, R.id.image_target_start);
        this.layoutTimerSetting = need(rootView, R.id.layout_timer_setting);
        this.layoutTimer = need(rootView, R.id.layout_timer);
        this.switchTimer = need(rootView, R.id.switch_timer);
        this.textTimerTime = need(rootView, R.id.text_timer_time);
        this.layoutCountdown = need(rootView, R.id.layout_countdown);
        this.timerProgress = need(rootView, R.id.timer_progress);
        this.textCountdown = need(rootView, R.id.text_countdown);
        this.textStart = need(rootView, R.id.text_start);
        this.layoutRestore = need(rootView, R.id.layout_restore);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTabLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes do not become LayoutParams until some
        // container adds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the root's layout_ attributes
        // become LayoutParams for that parent, while still returning the layout's own root for
        // bind.
        View root = inflater.inflate(R.layout.fragment_location, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabLocationBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of another class fails with
        // ClassCastException before any missing child is reported.
        return new FragmentTabLocationBinding((RelativeLayout) rootView);
    }

    private static <T extends View> T need(View rootView, int id) {
        // T erases to View, so nothing is checked here beyond null; the type check happens where
        // the constructor assigns the result.
        T view = ViewFinder.find(rootView, id);
        if (view == null) {
            // getResourceName gives the package:type/entry form of the ID, so the message names
            // the missing view in readable form.
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return view;
    }
}
