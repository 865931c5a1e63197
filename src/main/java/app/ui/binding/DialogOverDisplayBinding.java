/*
 * Wraps the dialog_over_display layout, a RelativeLayout root with cancel and confirm text views,
 * as final fields. Both inflate overloads build the tree and pass it to bind, which resolves both
 * children and calls the constructor, so an instance from either factory always has both fields
 * set.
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

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class DialogOverDisplayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView textCancel;
    @NonNull
    public final TextView textConfirm;

    public DialogOverDisplayBinding(@NonNull RelativeLayout root, @NonNull TextView textCancel,
                                    @NonNull TextView textConfirm) {
        this.root = root;
        this.textCancel = textCancel;
        this.textConfirm = textConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogOverDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and the caller has to
        // attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOverDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. The attach by hand below needs a non-null
        // parent when attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_over_display, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogOverDisplayBinding bind(@NonNull View rootView) {
        int id = R.id.text_cancel;
        TextView textCancel = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (textCancel != null) {
            id = R.id.text_confirm;
            TextView textConfirm = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textConfirm != null) {
                return new DialogOverDisplayBinding((RelativeLayout) rootView, textCancel, textConfirm);
            }
        }
        // id still holds the last id tried, so the message names the first missing view; for
        // example, it names text_confirm when text_cancel was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
