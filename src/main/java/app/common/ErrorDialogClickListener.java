/*
 * Handles a click on an error dialog by dismissing it and then asking the availability checker for
 * a resolution PendingIntent for the stored activity and request code. When one is returned, its
 * IntentSender is wrapped in an IntentSenderRequest and launched through the stored
 * ActivityResultLauncher; all four fields are fixed at construction.
 */
package app.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;

import androidx.activity.result.IntentSenderRequest;

public final class ErrorDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final ApiAvailabilityChecker availability;
    public final Activity activity;
    public final int requestCode;
    public final androidx.activity.result.ActivityResultLauncher resultLauncher;

    public ErrorDialogClickListener(ApiAvailabilityChecker ApiAvailabilityChecker, Activity activity, int i, androidx.activity.result.ActivityResultLauncher launcher) {
        this.availability = ApiAvailabilityChecker;
        this.activity = activity;
        this.requestCode = i;
        this.resultLauncher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The clicked button index is not consulted, so any click takes this path; a null
        // PendingIntent means nothing is launched, although the dialog has already been dismissed.
        PendingIntent intent = this.availability.getResolutionPendingIntent(this.activity, this.requestCode, 0);
        if (intent == null) {
            return;
        }
        IntentSenderRequest request = new IntentSenderRequest.Builder(intent.getIntentSender()).build();
        this.resultLauncher.launch(request);
    }
}
