/*
 * AndroidX counterpart of ErrorDialogFragment: it wraps a given Dialog in a support
 * DialogFragment, clears the dialog's own cancel and dismiss listeners, and forwards cancel events
 * to an optional listener. The factories store the dialog that onCreateDialog later returns.
 */
package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import internal.NullChecks;

public class SupportErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    @Nullable
    public Dialog createdDialog;

    @NonNull
    public static SupportErrorDialogFragment newInstance(@NonNull Dialog dialog) {
        return newInstanceWithListener(dialog, null);
    }

    @NonNull
    public static SupportErrorDialogFragment newInstanceWithListener(@NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        SupportErrorDialogFragment newFrag = new SupportErrorDialogFragment();
        Dialog dialog2 = NullChecks.checkNotNull(dialog, "Cannot display null dialog");
        // Clearing both listeners removes any callback set by whoever built the dialog, so cancel
        // events reach the caller through onCancel below.
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        newFrag.dialog = dialog2;
        if (onCancelListener != null) {
            newFrag.cancelListener = onCancelListener;
        }
        return newFrag;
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
        N2(false);
        // The fallback is created once and cached in createdDialog, so repeated onCreateDialog
        // calls return the same dialog; the builder's context is the result of n() after a null
        // check.
        if (this.createdDialog == null) {
            this.createdDialog = new AlertDialog.Builder(NullChecks.checkNotNull(n())).create();
        }
        createAlertDialog = this.createdDialog;
        return createAlertDialog;
    }

    @Override
    public void R2(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        super.R2(fragmentManager, str);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        // Without a listener from newInstanceWithListener, a cancel is ignored here.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
