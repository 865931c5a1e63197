/*
 * Wraps the dialog_units layout as final fields: a RelativeLayout root with a RadioGroup, km and
 * miles RadioButtons, an OK text view and a title. Both inflate overloads funnel into bind, which
 * checks the five children one by one in that order and creates the binding only when every one is
 * present.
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

public final class DialogUnitsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioKm;
    @NonNull
    public final RadioButton radioMiles;
    @NonNull
    public final TextView textOk;
    @NonNull
    public final TextView tvTitle;

    public DialogUnitsBinding(@NonNull RelativeLayout root, @NonNull RadioGroup radioGroup,
                              @NonNull RadioButton radioKm, @NonNull RadioButton radioMiles,
                              @NonNull TextView textOk, @NonNull TextView tvTitle) {
        this.root = root;
        this.radioGroup = radioGroup;
        this.radioKm = radioKm;
        this.radioMiles = radioMiles;
        this.textOk = textOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogUnitsBinding inflate(@NonNull LayoutInflater inflater) {
        // This is equivalent to inflate(inflater, null, false): the caller gets a detached root
        // with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUnitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent guides the root's layout params, while the attach happens in the next step;
        // attachToParent true requires a non-null parent.
        View view = inflater.inflate(R.layout.dialog_units, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogUnitsBinding bind(@NonNull View rootView) {
        // The five lookups nest in the order group, km, miles, OK, title, and id is reassigned
        // before each one. On failure, id identifies the first missing view, for instance tv_title
        // when the other four were found.
        int id = R.id.radio_group;
        RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
        if (radioGroup != null) {
            id = R.id.radio_km;
            RadioButton radioKm = (RadioButton) ViewFinder.findChildViewById(rootView, id);
            if (radioKm != null) {
                id = R.id.radio_miles;
                RadioButton radioMiles = (RadioButton) ViewFinder.findChildViewById(rootView, id);
                if (radioMiles != null) {
                    id = R.id.text_ok;
                    TextView textOk = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (textOk != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            // rootView must be a RelativeLayout for this cast; the five resolved
                            // children go straight to the constructor.
                            return new DialogUnitsBinding((RelativeLayout) rootView, radioGroup, radioKm, radioMiles, textOk, tvTitle);
                        }
                    }
                }
            }
        }
        // The prefix is joined to the resource name of id, which comes back in package:id/name
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
