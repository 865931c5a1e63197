/*
 * Connects the fragment_jump_loop view tree to typed fields for its controls and status texts. The
 * inflate overloads create the tree and hand it to bind, which checks ten required children before
 * calling the constructor. The constructor then resolves two optional views by searching from
 * root, so a binding built directly through the constructor also gets them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.mobile.fakelocation.R;
import util.ViewFinder;

/**
 * Binds fragment_jump_loop: start and pause buttons, a close image, a bottom RelativeLayout,
 * ShadowLayouts for cooldown and reset, the cooldown row and text, and frequency and mode texts.
 * All ten must be present; the progress text and the mode row are found by id.
 */
public final class FragmentJumpLoopBinding implements ViewBinding {
    /**
     * This is the root of the inflated tree; bind requires it to be a RelativeLayout, and the two
     * optional lookups search from it.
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
    public final ShadowLayout layoutIce;
    @NonNull
    public final RelativeLayout layoutIceOpen;
    @NonNull
    public final ShadowLayout layoutReset;
    @NonNull
    public final TextView textCooldown;
    @NonNull
    public final TextView textFrequency;
    @NonNull
    public final TextView textMode;
    public final TextView textProgress;
    /**
     * It is typed as plain View, so any widget with id layout_mode fits; like textProgress, it is
     * null when the layout lacks that id.
     */
    public final View layoutMode;

    public FragmentJumpLoopBinding(@NonNull RelativeLayout root, @NonNull TextView buttonPause,
                                   @NonNull TextView buttonStart, @NonNull ImageView imageClose,
                                   @NonNull RelativeLayout layoutBottom, @NonNull ShadowLayout layoutIce,
                                   @NonNull RelativeLayout layoutIceOpen, @NonNull ShadowLayout layoutReset,
                                   @NonNull TextView textCooldown, @NonNull TextView textFrequency,
                                   @NonNull TextView textMode) {
        this.root = root;
        this.buttonPause = buttonPause;
        this.buttonStart = buttonStart;
        this.imageClose = imageClose;
        this.layoutBottom = layoutBottom;
        this.layoutIce = layoutIce;
        this.layoutIceOpen = layoutIceOpen;
        this.layoutReset = layoutReset;
        this.textCooldown = textCooldown;
        this.textFrequency = textFrequency;
        this.textMode = textMode;
        // Unlike the ten fields above, these two are not checked by bind. findViewById searches
        // root and its descendants and returns null on no match, so a layout without them still
        // binds.
        this.textProgress = root.findViewById(R.id.text_progress);
        this.layoutMode = root.findViewById(R.id.layout_mode);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentJumpLoopBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJumpLoopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params; the view is added below, so
        // attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_jump_loop, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentJumpLoopBinding bind(@NonNull View rootView) {
        // Ten nested lookups run in field order, each reassigning id first. When one returns
        // null, the exception names that view and the later lookups are skipped.
        int id = R.id.button_pause;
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
                        id = R.id.layout_ice;
                        // The cast requires the element with id layout_ice to be a ShadowLayout
                        // from the imported library.
                        ShadowLayout layoutIce = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutIce != null) {
                        id = R.id.layout_ice_open;
                        RelativeLayout layoutIceOpen = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutIceOpen != null) {
                        id = R.id.layout_reset;
                        ShadowLayout layoutReset = (ShadowLayout) ViewFinder.findChildViewById(rootView, id);
                        if (layoutReset != null) {
                            id = R.id.text_cooldown;
                            TextView textCooldown = (TextView) ViewFinder.findChildViewById(rootView, id);
                            if (textCooldown != null) {
                            id = R.id.text_frequency;
                            TextView textFrequency = (TextView) ViewFinder.findChildViewById(rootView, id);
                            if (textFrequency != null) {
                                id = R.id.text_mode;
                                TextView textMode = (TextView) ViewFinder.findChildViewById(rootView, id);
                                if (textMode != null) {
                                    // This is reached only when all ten lookups succeed. The root
                                    // cast requires the layout's top element to be a
                                    // RelativeLayout, and the constructor then fills textProgress
                                    // and layoutMode.
                                    return new FragmentJumpLoopBinding((RelativeLayout) rootView, buttonPause,
                                            buttonStart, imageClose, layoutBottom, layoutIce, layoutIceOpen,
                                            layoutReset, textCooldown, textFrequency, textMode);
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
        // id still holds the failing lookup's id, for example layout_reset if the first six were
        // found, and getResourceName turns it into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
