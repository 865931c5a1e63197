/*
 * Connects the fragment_mult layout to code through one object holding its RelativeLayout root and
 * seventeen child views. Callers obtain it from inflate, which inflates the layout and optionally
 * attaches it to a parent before handing the root to bind. They can also call bind directly on a
 * root inflated elsewhere. bind resolves the children one id at a time and constructs the object
 * only after all seventeen lookups succeed; otherwise it throws an exception naming the missing
 * id. Each instance's fields never change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.mobile.fakelocation.R;

import util.ViewFinder;

public final class FragmentMultBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the top of the view tree the other fields were found in.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Typed only as TextView, so the cast in bind accepts any TextView subclass placed at this id,
     * such as an EditText.
     */
    @NonNull
    public final TextView editSearch;

    @NonNull
    public final ImageView imageMapType;

    @NonNull
    public final LinearLayout layoutBottom;

    /**
     * layoutHistory, layoutMapType and layoutReset all use ShadowLayout from the com.lihang
     * library; a plain layout at one of those ids would fail its cast in bind.
     */
    @NonNull
    public final ShadowLayout layoutHistory;

    @NonNull
    public final RelativeLayout layoutMap;

    @NonNull
    public final ShadowLayout layoutMapType;

    @NonNull
    public final ShadowLayout layoutReset;

    @NonNull
    public final RelativeLayout layoutSeekbar;

    @NonNull
    public final RelativeLayout layoutTool;

    @NonNull
    public final RelativeLayout layoutType;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SeekBar seekbar;

    @NonNull
    public final TextView textClear;

    @NonNull
    public final TextView textDistance;

    @NonNull
    public final TextView textLatlng;

    @NonNull
    public final TextView textMove;

    @NonNull
    public final TextView textSpeed;

    /**
     * Plain field assignment with no checks; bind is the caller that guarantees every argument is
     * a found view.
     */
    public FragmentMultBinding(@NonNull RelativeLayout rootView, @NonNull TextView editSearch,
            @NonNull ImageView imageMapType, @NonNull LinearLayout layoutBottom,
            @NonNull ShadowLayout layoutHistory, @NonNull RelativeLayout layoutMap,
            @NonNull ShadowLayout layoutMapType, @NonNull ShadowLayout layoutReset,
            @NonNull RelativeLayout layoutSeekbar, @NonNull RelativeLayout layoutTool,
            @NonNull RelativeLayout layoutType, @NonNull ProgressBar progressBar, @NonNull SeekBar seekbar,
            @NonNull TextView textClear, @NonNull TextView textDistance, @NonNull TextView textLatlng,
            @NonNull TextView textMove, @NonNull TextView textSpeed) {
        this.root = rootView;
        this.editSearch = editSearch;
        this.imageMapType = imageMapType;
        this.layoutBottom = layoutBottom;
        this.layoutHistory = layoutHistory;
        this.layoutMap = layoutMap;
        this.layoutMapType = layoutMapType;
        this.layoutReset = layoutReset;
        this.layoutSeekbar = layoutSeekbar;
        this.layoutTool = layoutTool;
        this.layoutType = layoutType;
        this.progressBar = progressBar;
        this.seekbar = seekbar;
        this.textClear = textClear;
        this.textDistance = textDistance;
        this.textLatlng = textLatlng;
        this.textMove = textMove;
        this.textSpeed = textSpeed;
    }

    /**
     * The declared return type narrows the ViewBinding method to RelativeLayout, matching the cast
     * made in bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to add the root to a
     * container.
     */
    @NonNull
    public static FragmentMultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent while passing false keeps layout parameters for that
        // parent but defers adding the view to the check below.
        View rootView = inflater.inflate(R.layout.fragment_mult, parent, false);
        // A true attachToParent with a null parent fails in addView with a NullPointerException,
        // so that combination is not allowed.
        if (attachToParent) {
            parent.addView(rootView);
        }

        // bind runs after any attach, so if a required child is missing, the root has already been
        // added to parent when the exception is thrown.
        return bind(rootView);
    }

    /**
     * Accepts a root from any source, not just inflate, as long as it is a RelativeLayout
     * containing all seventeen required ids.
     */
    @NonNull
    public static FragmentMultBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id = R.id.edit_search;
        // Every lookup follows the same pattern: set id, find and cast, then continue only on a
        // non-null result.
        TextView editSearch = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (editSearch != null) {
            id = R.id.image_map_type;
            ImageView imageMapType = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageMapType != null) {
                id = R.id.layout_bottom;
                LinearLayout layoutBottom = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                if (layoutBottom != null) {
                    id = R.id.layout_history;
                    ShadowLayout layoutHistory = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                    if (layoutHistory != null) {
                        id = R.id.layout_map;
                        RelativeLayout layoutMap = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutMap != null) {
                            id = R.id.layout_map_type;
                            ShadowLayout layoutMapType = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                            if (layoutMapType != null) {
                                id = R.id.layout_reset;
                                ShadowLayout layoutReset = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                                if (layoutReset != null) {
                                    id = R.id.layout_seekbar;
                                    RelativeLayout layoutSeekbar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                    if (layoutSeekbar != null) {
                                        id = R.id.layout_tool;
                                        RelativeLayout layoutTool = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (layoutTool != null) {
                                            id = R.id.layout_type;
                                            RelativeLayout layoutType = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                            if (layoutType != null) {
                                                // Eleventh of seventeen lookups; if it returns null,
                                                // id stays at R.id.progressBar and the error message
                                                // names that entry.
                                                id = R.id.progressBar;
                                                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
                                                if (progressBar != null) {
                                                    id = R.id.seekbar;
                                                    SeekBar seekbar = (SeekBar) ViewFinder.findChildViewById(rootView, id);
                                                    if (seekbar != null) {
                                                        id = R.id.text_clear;
                                                        TextView textClear = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (textClear != null) {
                                                            id = R.id.text_distance;
                                                            TextView textDistance = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                            if (textDistance != null) {
                                                                id = R.id.text_latlng;
                                                                TextView textLatlng = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                if (textLatlng != null) {
                                                                    id = R.id.text_move;
                                                                    TextView textMove = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (textMove != null) {
                                                                        id = R.id.text_speed;
                                                                        TextView textSpeed = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                        if (textSpeed != null) {
                                                                            // All seventeen views have been found; the root cast
                                                                            // is the final requirement, throwing
                                                                            // ClassCastException if the top view is some other
                                                                            // class.
                                                                            return new FragmentMultBinding((RelativeLayout) rootView, editSearch, imageMapType, layoutBottom, layoutHistory, layoutMap, layoutMapType, layoutReset, layoutSeekbar, layoutTool, layoutType, progressBar, seekbar, textClear, textDistance, textLatlng, textMove, textSpeed);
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
        }
        // For example, a layout lacking text_latlng leaves id at R.id.text_latlng, so the name
        // looked up here is that entry's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown exception carries that name, so the failure points at the layout entry rather
        // than at a later null dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
