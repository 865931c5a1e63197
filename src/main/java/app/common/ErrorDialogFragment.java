/*
 * Wraps a ready-made Dialog in a platform DialogFragment so it can be shown through a
 * FragmentManager, forwarding cancellation to an optional listener. The static factories set the
 * wrapped dialog and listener, onCreateDialog later hands that dialog to the framework, and
 * onCancel relays cancel events to the listener.
 */
package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import internal.NullChecks;

public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    @Nullable
    public Dialog createdDialog;

    @NonNull
    public static ErrorDialogFragment newInstance(@NonNull Dialog dialog) {
        return newInstanceWithListener(dialog, null);
    }

    @NonNull
    public static ErrorDialogFragment newInstanceWithListener(@NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragment newFrag = new ErrorDialogFragment();
        Dialog dialog2 = NullChecks.checkNotNull(dialog, "Cannot display null dialog");
        // Both listeners are cleared so none set by whoever built the dialog remain; cancellation
        // is then reported through this fragment's onCancel.
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        newFrag.dialog = dialog2;
        // A null listener leaves cancelListener unset, and onCancel then does nothing.
        if (onCancelListener != null) {
            newFrag.cancelListener = onCancelListener;
        }
        return newFrag;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog createAlertDialog;
        Dialog innerDialog = this.dialog;
        if (innerDialog != null) {
            return innerDialog;
        }
        // No wrapped dialog: fall back to a lazily created empty alert dialog
        setShowsDialog(false);
        // The fallback is built once and cached, so later calls return the same instance; building
        // it needs the activity returned by getActivity, so the fragment must be attached.
        if (this.createdDialog == null) {
            this.createdDialog = new AlertDialog.Builder(NullChecks.checkNotNull(getActivity())).create();
        }
        createAlertDialog = this.createdDialog;
        return createAlertDialog;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        super.show(fragmentManager, str);
    }
}
