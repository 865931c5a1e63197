/*
 * Binds the debug guide dialog layout: a RelativeLayout root holding a cancel and a confirm text
 * view. inflate creates the layout and passes its root to bind. bind requires both text views and
 * throws, naming the first one it cannot find. Otherwise it returns an immutable binding for the
 * dialog code to use.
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

/**
 * ViewBinding for the debug guide dialog
 */
public final class GuideDebugDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView textCancel;

    @NonNull
    public final TextView textConfirm;

    public GuideDebugDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView textCancel,
            @NonNull TextView textConfirm) {
        this.root = rootView;
        this.textCancel = textCancel;
        this.textConfirm = textConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static GuideDebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideDebugDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. A non-null parent only lends layout parameters, and
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_guide_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideDebugDialogBinding bind(@NonNull View rootView) {
        int id;
        // Any break skips the return and reaches the throw, with id naming the lookup that failed.
        missingId: {
            id = R.id.text_cancel;
            TextView textCancel = ViewFinder.find(rootView, id);
            if (textCancel == null) {
                break missingId;
            }

            id = R.id.text_confirm;
            TextView textConfirm = ViewFinder.find(rootView, id);
            if (textConfirm == null) {
                break missingId;
            }

            // Casting assumes the layout's root is a RelativeLayout; any other root type throws a
            // ClassCastException.
            return new GuideDebugDialogBinding((RelativeLayout) rootView, textCancel, textConfirm);
        }
        // The numeric id becomes a readable resource name for the error message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
