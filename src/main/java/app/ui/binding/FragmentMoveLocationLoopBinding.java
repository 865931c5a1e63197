/*
 * Holds typed references to sixteen child views of the fragment_move_location_loop layout plus its
 * root. inflate turns the layout resource into a view tree and passes its root to bind. bind looks
 * up each child by id, in the order of the constructor's parameters, and constructs the binding
 * only when every lookup has returned a view. Because the lookups are nested, the first missing id
 * ends the search and is reported in the thrown exception, so no half-filled binding can be
 * returned. The fields are final and never reassigned.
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

public final class FragmentMoveLocationLoopBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to RelativeLayout, which getRoot hands back to whoever
     * displays the layout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView buttonPause;

    @NonNull
    public final TextView buttonStart;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final RelativeLayout layoutBottom;

    @NonNull
    public final RelativeLayout layoutLoop;

    /**
     * Typed as ShadowLayout from the com.lihang library, so the layout must use that class at this
     * id for the cast in bind to succeed.
     */
    @NonNull
    public final ShadowLayout layoutReset;

    @NonNull
    public final RelativeLayout layoutSeekbar;

    @NonNull
    public final RelativeLayout layoutSpeed;

    @NonNull
    public final RelativeLayout layoutType;

    @NonNull
    public final SeekBar seekbar;

    /**
     * switchSpeed and switchView are separate SwitchCompat widgets with their own ids; bind checks
     * switchSpeed first.
     */
    @NonNull
    public final SwitchCompat switchSpeed;

    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final TextView textDistance;

    @NonNull
    public final TextView textRandom;

    @NonNull
    public final TextView textSpeed;

    @NonNull
    public final TextView textTime;

    /**
     * Assigns each argument to the field of the same name without validation; bind calls it only
     * after every argument has been confirmed non-null.
     */
    public FragmentMoveLocationLoopBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonPause,
            @NonNull TextView buttonStart, @NonNull ImageView imageClose, @NonNull RelativeLayout layoutBottom,
            @NonNull RelativeLayout layoutLoop, @NonNull ShadowLayout layoutReset,
            @NonNull RelativeLayout layoutSeekbar, @NonNull RelativeLayout layoutSpeed,
            @NonNull RelativeLayout layoutType, @NonNull SeekBar seekbar, @NonNull SwitchCompat switchSpeed,
            @NonNull SwitchCompat switchView, @NonNull TextView textDistance, @NonNull TextView textRandom,
            @NonNull TextView textSpeed, @NonNull TextView textTime) {
        // root is stored first and the children follow in the same order as the parameters and the
        // lookups in bind.
        this.root = rootView;
        this.buttonPause = buttonPause;
        this.buttonStart = buttonStart;
        this.imageClose = imageClose;
        this.layoutBottom = layoutBottom;
        this.layoutLoop = layoutLoop;
        this.layoutReset = layoutReset;
        this.layoutSeekbar = layoutSeekbar;
        this.layoutSpeed = layoutSpeed;
        this.layoutType = layoutType;
        this.seekbar = seekbar;
        this.switchSpeed = switchSpeed;
        this.switchView = switchView;
        this.textDistance = textDistance;
        this.textRandom = textRandom;
        this.textSpeed = textSpeed;
        this.textTime = textTime;
    }

    /**
     * Returns root unchanged, so repeated calls give the same view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and attachToParent false; the resulting view is detached and
     * must be added by the caller.
     */
    @NonNull
    public static FragmentMoveLocationLoopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoveLocationLoopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root pick up layout parameters
        // suited to that parent; attaching is done separately below.
        View rootView = inflater.inflate(R.layout.fragment_move_location_loop, parent, false);
        // If attachToParent is true, parent is required: a null parent makes addView throw a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    /**
     * Turns an already inflated root into a binding, or throws if the tree lacks one of the
     * sixteen required ids.
     */
    @NonNull
    public static FragmentMoveLocationLoopBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id = R.id.button_pause;
        // The cast trusts the layout: if the view at button_pause is not a TextView, a
        // ClassCastException is thrown instead of the missing-view error.
        TextView buttonPause = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (buttonPause != null) {
            id = R.id.button_start;
            TextView buttonStart = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (buttonStart != null) {
                id = R.id.image_close;
                ImageView imageClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
                if (imageClose != null) {
                    id = R.id.layout_bottom;
                    RelativeLayout layoutBottom = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                    if (layoutBottom != null) {
                        id = R.id.layout_loop;
                        RelativeLayout layoutLoop = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutLoop != null) {
                            id = R.id.layout_reset;
                            ShadowLayout layoutReset = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                            if (layoutReset != null) {
                                id = R.id.layout_seekbar;
                                RelativeLayout layoutSeekbar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                if (layoutSeekbar != null) {
                                    id = R.id.layout_speed;
                                    RelativeLayout layoutSpeed = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                    if (layoutSpeed != null) {
                                        id = R.id.layout_type;
                                        RelativeLayout layoutType = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (layoutType != null) {
                                            // Lookups continue in constructor-parameter order. By
                                            // here nine views have been found, so a null seekbar
                                            // would leave id at R.id.seekbar for the error
                                            // message.
                                            id = R.id.seekbar;
                                            SeekBar seekbar = (SeekBar) ViewFinder.findChildViewById(rootView, id);
                                            if (seekbar != null) {
                                                id = R.id.switch_speed;
                                                SwitchCompat switchSpeed = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
                                                if (switchSpeed != null) {
                                                    id = R.id.switch_view;
                                                    SwitchCompat switchView = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
                                                    if (switchView != null) {
                                                        id = R.id.text_distance;
                                                        TextView textDistance = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (textDistance != null) {
                                                            id = R.id.text_random;
                                                            TextView textRandom = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                            if (textRandom != null) {
                                                                id = R.id.text_speed;
                                                                TextView textSpeed = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                if (textSpeed != null) {
                                                                    id = R.id.text_time;
                                                                    TextView textTime = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (textTime != null) {
                                                                        // Only reached once textTime, the sixteenth lookup,
                                                                        // is non-null; the root must also really be a
                                                                        // RelativeLayout or the cast here fails.
                                                                        return new FragmentMoveLocationLoopBinding((RelativeLayout) rootView, buttonPause, buttonStart, imageClose, layoutBottom, layoutLoop, layoutReset, layoutSeekbar, layoutSpeed, layoutType, seekbar, switchSpeed, switchView, textDistance, textRandom, textSpeed, textTime);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control falls through to here from whichever check failed; getResourceName turns the
        // stored id back into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers never receive a
        // binding with empty fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
