/*
 * Binds the edit dialog layout: a RelativeLayout root, cancel and confirm text views, and one
 * editable text field. inflate creates the layout and delegates to bind. bind checks the three
 * required views in turn and throws, naming the first missing id. Otherwise it returns a binding
 * whose final fields stay tied to that view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the edit dialog
 */
public final class EditDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView textCancel;

    @NonNull
    public final TextView textConfirm;

    /**
     * Typed as EditText despite its name, so callers can read and change the entered text through
     * it.
     */
    @NonNull
    public final EditText textTitle;

    public EditDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView textCancel,
            @NonNull TextView textConfirm,
            @NonNull EditText textTitle) {
        this.root = rootView;
        this.textCancel = textCancel;
        this.textConfirm = textConfirm;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static EditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. Attaching happens below only on
        // request, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditDialogBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw, with id still holding the id that
        // failed.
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

            id = R.id.text_title;
            EditText textTitle = ViewFinder.find(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a RelativeLayout.
            return new EditDialogBinding((RelativeLayout) rootView, textCancel, textConfirm,
                    textTitle);
        }
        // The resource name of the failed id, not its number, goes into the exception message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
