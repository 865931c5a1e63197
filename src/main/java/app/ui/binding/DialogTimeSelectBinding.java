/*
 * Wraps the dialog_time_select layout, a RelativeLayout root holding a confirm text view and a
 * WheelView picker, as final fields. Inflating goes through bind, which finds both children in a
 * fixed order, button_confirm then wheelview, and builds the binding only then; a missing child
 * aborts with an exception instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class DialogTimeSelectBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView buttonConfirm;
    @NonNull
    public final WheelView wheelView;

    public DialogTimeSelectBinding(@NonNull RelativeLayout root, @NonNull TextView buttonConfirm,
                                   @NonNull WheelView wheelView) {
        this.root = root;
        this.buttonConfirm = buttonConfirm;
        this.wheelView = wheelView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimeSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent so the root's layout params fit it, but attaching is left to
        // addView below, so attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_time_select, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogTimeSelectBinding bind(@NonNull View rootView) {
        int id = R.id.button_confirm;
        TextView buttonConfirm = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (buttonConfirm != null) {
            id = R.id.wheelview;
            WheelView wheelView = (WheelView) ViewFinder.findChildViewById(rootView, id);
            if (wheelView != null) {
                // rootView is cast to RelativeLayout, so bind accepts only a view tree whose root
                // is a RelativeLayout.
                return new DialogTimeSelectBinding((RelativeLayout) rootView, buttonConfirm, wheelView);
            }
        }
        // getResourceName turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
