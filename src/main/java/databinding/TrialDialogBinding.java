/*
 * Binds the trial dialog's two buttons to typed fields. inflate builds the layout without
 * attaching it, and bind checks btn_cancel and then btn_ok. The binding is built only when both
 * exist; otherwise bind throws a NullPointerException naming the missing ID. The root is cast to
 * LinearLayout, so the layout's top element must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the trial-granted dialog (dialog_trial): a message and two buttons.
 */
public final class TrialDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnOk;

    private TrialDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnOk) {
        this.root = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrialDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes do not become LayoutParams until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so the returned view is the layout's own root and not the
        // parent.
        View root = inflater.inflate(R.layout.dialog_trial, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialDialogBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the missing ID, so one
        // error path serves both buttons.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewFinder.find(rootView, id);
            if (btnCancel == null) break missingId;
            id = R.id.btn_ok;
            TextView btnOk = ViewFinder.find(rootView, id);
            if (btnOk == null) break missingId;

            // The root cast comes after both lookups, so a wrong root class surfaces as
            // ClassCastException only when both buttons exist.
            return new TrialDialogBinding((LinearLayout) rootView, btnCancel, btnOk);
        }
        // getResourceName gives the package:type/entry form of the ID for the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
