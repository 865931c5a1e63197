/*
 * Carries the outcome of a certificate check: a success flag, an error code, and an optional
 * message and cause. Callers get instances from the static factories, which fill in fixed codes. A
 * failed result can report itself through logResult at debug level. Because the message is read
 * through getMessage rather than the field, a subclass can supply it another way.
 */
package app.common;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.internal.ShowFirstParty;

import javax.annotation.Nullable;

@ShowFirstParty
public class CertificateResult {
    /**
     * Shared success instance with error code 3; successResult returns this same object rather
     * than a new one.
     */
    public static final CertificateResult SUCCESS = new CertificateResult(true, 3, 1, null, null, -1);

    public final boolean success;
    public final int errorCode;

    @Nullable
    public final String message;

    @Nullable
    public final Throwable throwable;

    public CertificateResult(boolean success, int errorCode, int logLevel, @Nullable String message, @Nullable Throwable throwable, long timestamp) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
        this.throwable = throwable;
    }

    @Deprecated
    public static CertificateResult successResult() {
        return SUCCESS;
    }

    public static CertificateResult failure(@NonNull String message) {
        // Plain failures use error code 1 and carry no cause; failureWithCause differs only by
        // attaching the throwable.
        return new CertificateResult(false, 1, 5, message, null, -1);
    }

    public static CertificateResult failureWithCause(@NonNull String message, @NonNull Throwable throwable) {
        return new CertificateResult(false, 1, 5, message, throwable, -1);
    }

    @VisibleForTesting(
            otherwise = VisibleForTesting.PACKAGE_PRIVATE
    )
    public static CertificateResult retryableFailure(int errorCode, long timestamp) {
        // Unlike the other factories, this one sets success to true, so logResult stays silent for
        // it.
        return new CertificateResult(true, errorCode, 1, null, null, timestamp);
    }

    public static CertificateResult failureWithCode(int errorCode, int logLevel, @NonNull String message, @Nullable Throwable throwable) {
        return new CertificateResult(false, errorCode, logLevel, message, throwable, -1);
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    public final void logResult() {
        // Nothing is logged for a successful result or when the tag is not loggable at DEBUG, so
        // getMessage is not called in those cases.
        if (!this.success && Log.isLoggable("GoogleCertificatesRslt", Log.DEBUG)) {
            if (this.throwable != null) {
                Log.d("GoogleCertificatesRslt", this.getMessage(), this.throwable);
                return;
            }

            Log.d("GoogleCertificatesRslt", this.getMessage());
        }
    }

    // Ignores its arguments and always builds a plain failure without a message.
    public CertificateResult(boolean success, int errorCode, int logLevel, String message, Throwable throwable, long timestamp, byte[] unusedMarker) {
        this(false, 1, 5, null, null, -1);
    }
}
