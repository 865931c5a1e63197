/*
 * Wraps the joystick screen's layout so code can reach its fifteen child views through typed final
 * fields rather than repeated id searches. Creation goes through inflate, which builds the view
 * tree from the layout resource and, if asked, attaches it to a parent, then calls bind. bind
 * resolves every child by id under the root and only then calls the constructor. If any one child
 * is absent, bind throws before a binding exists, so a returned instance has all fields filled.
 * The root must be a RelativeLayout, since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

public final class ActivityJoystickBinding implements ViewBinding {
    /**
     * The same view object that bind received and getRoot returns; every other field is a view
     * found by id from it.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Each field from here down is final and assigned once in the constructor, so a binding keeps
     * pointing at the same views even if the tree is later changed.
     */
    @NonNull
    public final EditText editSpeed;

    @NonNull
    public final RelativeLayout imageBg;

    @NonNull
    public final RelativeLayout imageDrag;

    @NonNull
    public final LinearLayout layoutJoystick;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final RelativeLayout layoutType;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SeekBar seekbarAlpha;

    @NonNull
    public final SeekBar seekbarSize;

    @NonNull
    public final SeekBar seekbarSpeed;

    @NonNull
    public final TextView speedStart;

    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final TextView textUnits;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RelativeLayout viewJoystick;

    /**
     * Takes views in the same order that bind collects them. The parameters are annotated non-null
     * but not checked here, so a direct caller must supply real views.
     */
    public ActivityJoystickBinding(@NonNull RelativeLayout rootView, @NonNull EditText editSpeed,
            @NonNull RelativeLayout imageBg, @NonNull RelativeLayout imageDrag,
            @NonNull LinearLayout layoutJoystick, @NonNull LinearLayout layoutSearch,
            @NonNull RelativeLayout layoutType, @NonNull ProgressBar progressBar,
            @NonNull SeekBar seekbarAlpha, @NonNull SeekBar seekbarSize, @NonNull SeekBar seekbarSpeed,
            @NonNull TextView speedStart, @NonNull SwitchCompat switchView, @NonNull TextView textUnits,
            @NonNull Toolbar toolbar, @NonNull RelativeLayout viewJoystick) {
        this.root = rootView;
        this.editSpeed = editSpeed;
        this.imageBg = imageBg;
        this.imageDrag = imageDrag;
        this.layoutJoystick = layoutJoystick;
        this.layoutSearch = layoutSearch;
        this.layoutType = layoutType;
        this.progressBar = progressBar;
        this.seekbarAlpha = seekbarAlpha;
        this.seekbarSize = seekbarSize;
        this.seekbarSpeed = seekbarSpeed;
        this.speedStart = speedStart;
        this.switchView = switchView;
        this.textUnits = textUnits;
        this.toolbar = toolbar;
        this.viewJoystick = viewJoystick;
    }

    /**
     * Satisfies the ViewBinding contract, typed as RelativeLayout so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating with no parent: the root gets no layout parameters from a parent and
     * stays detached until the caller adds it.
     */
    @NonNull
    public static ActivityJoystickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJoystickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can use it to build layout
        // parameters while the attach stays under this method's control.
        View rootView = inflater.inflate(R.layout.activity_joystick, parent, false);
        // With attachToParent true the parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    /**
     * Fails fast on the first missing child: the nested checks mean later lookups never run once
     * one comes back null.
     */
    @NonNull
    public static ActivityJoystickBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id = R.id.edit_speed;
        // Each cast assumes the view with that id has the declared class; a different widget under
        // the same id raises ClassCastException here rather than later.
        EditText editSpeed = (EditText) ViewFinder.findChildViewById(rootView, id);
        if (editSpeed != null) {
            id = R.id.image_bg;
            RelativeLayout imageBg = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (imageBg != null) {
                id = R.id.image_drag;
                RelativeLayout imageDrag = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                if (imageDrag != null) {
                    id = R.id.layout_joystick;
                    LinearLayout layoutJoystick = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                    if (layoutJoystick != null) {
                        id = R.id.layout_search;
                        LinearLayout layoutSearch = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutSearch != null) {
                            id = R.id.layout_type;
                            RelativeLayout layoutType = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                            if (layoutType != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.seekbar_alpha;
                                    SeekBar seekbarAlpha = (SeekBar) ViewFinder.findChildViewById(rootView, id);
                                    if (seekbarAlpha != null) {
                                        id = R.id.seekbar_size;
                                        SeekBar seekbarSize = (SeekBar) ViewFinder.findChildViewById(rootView, id);
                                        if (seekbarSize != null) {
                                            id = R.id.seekbar_speed;
                                            SeekBar seekbarSpeed = (SeekBar) ViewFinder.findChildViewById(rootView, id);
                                            if (seekbarSpeed != null) {
                                                id = R.id.speed_start;
                                                TextView speedStart = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                if (speedStart != null) {
                                                    id = R.id.switch_view;
                                                    SwitchCompat switchView = (SwitchCompat) ViewFinder.findChildViewById(rootView, id);
                                                    if (switchView != null) {
                                                        id = R.id.text_units;
                                                        TextView textUnits = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (textUnits != null) {
                                                            id = R.id.toolbar;
                                                            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
                                                            if (toolbar != null) {
                                                                id = R.id.view_joystick;
                                                                RelativeLayout viewJoystick = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                                                if (viewJoystick != null) {
                                                                    // Reached only when all fifteen lookups succeeded;
                                                                    // the root cast is the last check and fails if the
                                                                    // layout's top view is not a RelativeLayout.
                                                                    return new ActivityJoystickBinding((RelativeLayout) rootView, editSpeed, imageBg, imageDrag, layoutJoystick, layoutSearch, layoutType, progressBar, seekbarAlpha, seekbarSize, seekbarSpeed, speedStart, switchView, textUnits, toolbar, viewJoystick);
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
        // At this point id names the lookup that failed, since id is reassigned only just before
        // each lookup. For example, it holds R.id.seekbar_size when the first eight views were
        // found but that one was not.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the full resource name, so a crash log shows
        // which layout entry is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
