/*
 * Wraps the dialog_time_unit2 layout as final fields: a RelativeLayout root, a RadioGroup with two
 * RadioButtons, and an OK text view. The inflate overloads create the tree and delegate to bind,
 * which resolves the four children in field order and constructs the binding only when all of them
 * are found.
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

public final class DialogTimeUnit2Binding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioOne;
    @NonNull
    public final RadioButton radioTwo;
    @NonNull
    public final TextView textOk;

    public DialogTimeUnit2Binding(@NonNull RelativeLayout root, @NonNull RadioGroup radioGroup,
                                  @NonNull RadioButton radioOne, @NonNull RadioButton radioTwo,
                                  @NonNull TextView textOk) {
        this.root = root;
        this.radioGroup = radioGroup;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.textOk = textOk;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTimeUnit2Binding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimeUnit2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only uses parent for layout params here. The view is added afterwards, so
        // with attachToParent true, parent must not be null.
        View view = inflater.inflate(R.layout.dialog_time_unit2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogTimeUnit2Binding bind(@NonNull View rootView) {
        // Each step reassigns id before its lookup, so when a lookup returns null the exception
        // below reports that view's id. For example, if radio_two is absent, radio_group and
        // radio_one succeed and the message names radio_two.
        int id = R.id.radio_group;
        RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
        if (radioGroup != null) {
            id = R.id.radio_one;
            RadioButton radioOne = (RadioButton) ViewFinder.findChildViewById(rootView, id);
            if (radioOne != null) {
                id = R.id.radio_two;
                RadioButton radioTwo = (RadioButton) ViewFinder.findChildViewById(rootView, id);
                if (radioTwo != null) {
                    id = R.id.text_ok;
                    TextView textOk = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (textOk != null) {
                        // The root cast assumes the layout's top element is a RelativeLayout.
                        return new DialogTimeUnit2Binding((RelativeLayout) rootView, radioGroup,
                                radioOne, radioTwo, textOk);
                    }
                }
            }
        }
        // This is reached only after a failed lookup; the message joins the fixed prefix with the
        // resource name of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
