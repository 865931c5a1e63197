/*
 * Holds typed references to the decimals dialog layout: a RelativeLayout root, eleven radio
 * buttons, the radio group and two text views. Callers either inflate the layout, which hands its
 * root to bind, or pass an already inflated root to bind directly. bind looks up every required
 * view by id and builds the binding only when all of them are present. The first absent view ends
 * the lookups with an exception naming its resource id. All fields are final, so a binding stays
 * tied to the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the decimals dialog (options 0-10)
 */
public final class DecimalsDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to RelativeLayout, so a root of any other
     * type fails there with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RadioButton radio0;

    @NonNull
    public final RadioButton radio1;

    @NonNull
    public final RadioButton radio2;

    @NonNull
    public final RadioButton radio3;

    @NonNull
    public final RadioButton radio4;

    @NonNull
    public final RadioButton radio5;

    @NonNull
    public final RadioButton radio6;

    @NonNull
    public final RadioButton radio7;

    @NonNull
    public final RadioButton radio8;

    @NonNull
    public final RadioButton radio9;

    @NonNull
    public final RadioButton radio10;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView textOk;

    @NonNull
    public final TextView textTitle;

    /**
     * Parameters follow the alphabetical order of the view ids, so radio10 comes directly after
     * radio1 rather than after radio9. bind passes its arguments in this same order. Every button
     * has the same type, so a call that follows numeric order still compiles but stores buttons
     * under the wrong fields.
     */
    public DecimalsDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull RadioButton radio0,
            @NonNull RadioButton radio1,
            @NonNull RadioButton radio10,
            @NonNull RadioButton radio2,
            @NonNull RadioButton radio3,
            @NonNull RadioButton radio4,
            @NonNull RadioButton radio5,
            @NonNull RadioButton radio6,
            @NonNull RadioButton radio7,
            @NonNull RadioButton radio8,
            @NonNull RadioButton radio9,
            @NonNull RadioGroup radioGroup,
            @NonNull TextView textOk,
            @NonNull TextView textTitle) {
        this.root = rootView;
        this.radio0 = radio0;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radio6 = radio6;
        this.radio7 = radio7;
        this.radio8 = radio8;
        this.radio9 = radio9;
        this.radio10 = radio10;
        this.radioGroup = radioGroup;
        this.textOk = textOk;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, for callers that place the root themselves.
     */
    @NonNull
    public static DecimalsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DecimalsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. A non-null parent only supplies layout
        // parameters, and attaching happens just below. When attachToParent is true, parent must
        // be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_decimals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DecimalsDialogBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the id being looked up, so after a failed lookup the
        // throw below can name the view that was missing.
        int id;
        // Each break leaves this labeled block, skips the constructor call and lands on the throw.
        // Reaching the return means every lookup found its view.
        missingId: {
            id = R.id.radio_0;
            RadioButton radio0 = ViewFinder.find(rootView, id);
            if (radio0 == null) {
                break missingId;
            }

            id = R.id.radio_1;
            RadioButton radio1 = ViewFinder.find(rootView, id);
            if (radio1 == null) {
                break missingId;
            }

            // radio_10 is looked up right after radio_1, matching the constructor's parameter
            // order. The order of lookups decides which missing view is reported when several are
            // absent.
            id = R.id.radio_10;
            RadioButton radio10 = ViewFinder.find(rootView, id);
            if (radio10 == null) {
                break missingId;
            }

            id = R.id.radio_2;
            RadioButton radio2 = ViewFinder.find(rootView, id);
            if (radio2 == null) {
                break missingId;
            }

            id = R.id.radio_3;
            RadioButton radio3 = ViewFinder.find(rootView, id);
            if (radio3 == null) {
                break missingId;
            }

            id = R.id.radio_4;
            RadioButton radio4 = ViewFinder.find(rootView, id);
            if (radio4 == null) {
                break missingId;
            }

            id = R.id.radio_5;
            RadioButton radio5 = ViewFinder.find(rootView, id);
            if (radio5 == null) {
                break missingId;
            }

            id = R.id.radio_6;
            RadioButton radio6 = ViewFinder.find(rootView, id);
            if (radio6 == null) {
                break missingId;
            }

            id = R.id.radio_7;
            RadioButton radio7 = ViewFinder.find(rootView, id);
            if (radio7 == null) {
                break missingId;
            }

            id = R.id.radio_8;
            RadioButton radio8 = ViewFinder.find(rootView, id);
            if (radio8 == null) {
                break missingId;
            }

            id = R.id.radio_9;
            RadioButton radio9 = ViewFinder.find(rootView, id);
            if (radio9 == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewFinder.find(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.text_ok;
            TextView textOk = ViewFinder.find(rootView, id);
            if (textOk == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView textTitle = ViewFinder.find(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            return new DecimalsDialogBinding((RelativeLayout) rootView, radio0, radio1, radio10,
                    radio2, radio3, radio4, radio5, radio6, radio7, radio8, radio9, radioGroup,
                    textOk, textTitle);
        }
        // getResourceName turns the numeric id into its full resource name. For example, an absent
        // radio_5 yields a message ending in id/radio_5.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
