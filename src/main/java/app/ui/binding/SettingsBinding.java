/*
 * Binds the settings screen layout: a RelativeLayout root and seventeen required child views.
 * These are an appcompat toolbar, five row containers, three seek bars, two switches, a progress
 * bar and five text views. inflate creates the layout and passes its root to bind. bind resolves
 * every child in alphabetical id order and throws on the first one missing, naming it. Only when
 * all are found does bind call the constructor, which stores each view in a final field for the
 * settings code to use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the settings layout
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * The only row typed as RelativeLayout; the other four rows are LinearLayout. Changing the
     * element type in the layout means changing this field, the constructor parameter and the
     * local in bind together.
     */
    @NonNull
    public final RelativeLayout layoutAudio;

    @NonNull
    public final LinearLayout layoutClear;

    @NonNull
    public final LinearLayout layoutDecimals;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final LinearLayout layoutUnit;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SeekBar seekbarAccuracy;

    @NonNull
    public final SeekBar seekbarAltitude;

    @NonNull
    public final SeekBar seekbarRandom;

    /**
     * The platform android.widget.Switch, so the layout must use that widget class.
     */
    @NonNull
    public final Switch switchRandom;

    @NonNull
    public final Switch switchStop;

    @NonNull
    public final TextView textAccuracy;

    @NonNull
    public final TextView textAltitude;

    @NonNull
    public final TextView textRandom;

    @NonNull
    public final TextView textTruncate;

    @NonNull
    public final TextView textUnits;

    /**
     * The appcompat Toolbar, not the platform one. The layout element has to be of that class.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters follow alphabetical id order. Several share a type: four LinearLayout, three
     * SeekBar, two Switch and five TextView. Swapping two of the same type still compiles but
     * silently binds the wrong view, so bind and this signature must change in step.
     */
    public SettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layoutAudio,
            @NonNull LinearLayout layoutClear,
            @NonNull LinearLayout layoutDecimals,
            @NonNull LinearLayout layoutSearch,
            @NonNull LinearLayout layoutUnit,
            @NonNull ProgressBar progressBar,
            @NonNull SeekBar seekbarAccuracy,
            @NonNull SeekBar seekbarAltitude,
            @NonNull SeekBar seekbarRandom,
            @NonNull Switch switchRandom,
            @NonNull Switch switchStop,
            @NonNull TextView textAccuracy,
            @NonNull TextView textAltitude,
            @NonNull TextView textRandom,
            @NonNull TextView textTruncate,
            @NonNull TextView textUnits,
            @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.layoutAudio = layoutAudio;
        this.layoutClear = layoutClear;
        this.layoutDecimals = layoutDecimals;
        this.layoutSearch = layoutSearch;
        this.layoutUnit = layoutUnit;
        this.progressBar = progressBar;
        this.seekbarAccuracy = seekbarAccuracy;
        this.seekbarAltitude = seekbarAltitude;
        this.seekbarRandom = seekbarRandom;
        this.switchRandom = switchRandom;
        this.switchStop = switchStop;
        this.textAccuracy = textAccuracy;
        this.textAltitude = textAltitude;
        this.textRandom = textRandom;
        this.textTruncate = textTruncate;
        this.textUnits = textUnits;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never done by the inflater. The explicit addView below runs only when
        // requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each of the seventeen checks breaks to the throw on a null result. id always holds the
        // most recent lookup, so the message names the first view missing in lookup order.
        missingId: {
            id = R.id.layout_audio;
            RelativeLayout layoutAudio = ViewFinder.find(rootView, id);
            if (layoutAudio == null) {
                break missingId;
            }

            id = R.id.layout_clear;
            LinearLayout layoutClear = ViewFinder.find(rootView, id);
            if (layoutClear == null) {
                break missingId;
            }

            id = R.id.layout_decimals;
            LinearLayout layoutDecimals = ViewFinder.find(rootView, id);
            if (layoutDecimals == null) {
                break missingId;
            }

            id = R.id.layout_search;
            LinearLayout layoutSearch = ViewFinder.find(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.layout_unit;
            LinearLayout layoutUnit = ViewFinder.find(rootView, id);
            if (layoutUnit == null) {
                break missingId;
            }

            // This id is written in camel case, unlike the others, so its constant is
            // R.id.progressBar.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewFinder.find(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.seekbar_accuracy;
            SeekBar seekbarAccuracy = ViewFinder.find(rootView, id);
            if (seekbarAccuracy == null) {
                break missingId;
            }

            id = R.id.seekbar_altitude;
            SeekBar seekbarAltitude = ViewFinder.find(rootView, id);
            if (seekbarAltitude == null) {
                break missingId;
            }

            id = R.id.seekbar_random;
            SeekBar seekbarRandom = ViewFinder.find(rootView, id);
            if (seekbarRandom == null) {
                break missingId;
            }

            id = R.id.switch_random;
            Switch switchRandom = ViewFinder.find(rootView, id);
            if (switchRandom == null) {
                break missingId;
            }

            id = R.id.switch_stop;
            Switch switchStop = ViewFinder.find(rootView, id);
            if (switchStop == null) {
                break missingId;
            }

            id = R.id.text_accuracy;
            TextView textAccuracy = ViewFinder.find(rootView, id);
            if (textAccuracy == null) {
                break missingId;
            }

            id = R.id.text_altitude;
            TextView textAltitude = ViewFinder.find(rootView, id);
            if (textAltitude == null) {
                break missingId;
            }

            id = R.id.text_random;
            TextView textRandom = ViewFinder.find(rootView, id);
            if (textRandom == null) {
                break missingId;
            }

            id = R.id.text_truncate;
            TextView textTruncate = ViewFinder.find(rootView, id);
            if (textTruncate == null) {
                break missingId;
            }

            id = R.id.text_units;
            TextView textUnits = ViewFinder.find(rootView, id);
            if (textUnits == null) {
                break missingId;
            }

            // Last lookup. Only after it succeeds can construction run.
            id = R.id.toolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting to RelativeLayout requires the screen's root element to be a RelativeLayout;
            // any other root throws before a binding exists.
            return new SettingsBinding((RelativeLayout) rootView, layoutAudio, layoutClear,
                    layoutDecimals, layoutSearch, layoutUnit, progressBar, seekbarAccuracy,
                    seekbarAltitude, seekbarRandom, switchRandom, switchStop, textAccuracy,
                    textAltitude, textRandom, textTruncate, textUnits, toolbar);
        }
        // For example, if switch_stop is absent, every lookup before it has passed and the message
        // ends in id/switch_stop.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
