/*
 * On message code 1, reads the current availability status for the application context and posts
 * an error notification only if that status is resolvable; any other code is logged and dropped.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handler.BaseHandler;

@SuppressLint({"HandlerLeak"})
public final class GoogleApiErrorHandler extends BaseHandler {
    public final ApiAvailabilityChecker availability;
    public final Context appContext;

    public GoogleApiErrorHandler(ApiAvailabilityChecker ApiAvailabilityChecker, Context appContext) {
        // Uses the calling thread's Looper when it has one and the main Looper otherwise, so
        // construction also works on a thread without a Looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = ApiAvailabilityChecker;
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + message.what);
            return;
        }
        int status = this.availability.getAvailabilityStatus(this.appContext);
        if (this.availability.isResolvable(status)) {
            this.availability.notifyError(this.appContext, status);
        }
    }
}
