/*
 * Fluent builder for a ClientConfig. It requires allowTestKeys and isGoogleOrPlatformOnly to be
 * set before build, while packageName may stay null.
 */
package app.common;

import androidx.annotation.Nullable;

public final class PackageCertificateOptionsBuilder {
    public String packageName = null;
    /**
     * The flag is boxed so that null can mean not set, which build checks.
     */
    @Nullable
    public Boolean allowTestKeys = null;
    @Nullable
    public Boolean isGoogleOrPlatformOnly = null;

    public PackageCertificateOptionsBuilder() {}

    /**
     * Each setter returns this for chaining and may be called again to overwrite an earlier value.
     */
    public final PackageCertificateOptionsBuilder setPackageName(String str) {
        this.packageName = str;
        return this;
    }

    public final PackageCertificateOptionsBuilder setAllowTestKeys(boolean z) {
        this.allowTestKeys = Boolean.valueOf(z);
        return this;
    }

    public final PackageCertificateOptionsBuilder setGoogleOrPlatformOnly(boolean z) {
        this.isGoogleOrPlatformOnly = Boolean.valueOf(z);
        return this;
    }

    public final ClientConfig build() {
        // allowTestKeys is checked first, so when neither flag is set the error names
        // allowTestKeys.
        if (this.allowTestKeys == null) {
            throw new IllegalStateException("allowTestKeys must be set");
        } else if (this.isGoogleOrPlatformOnly != null) {
            // The remaining ClientConfig arguments are fixed as false, false, false and null.
            return new ClientConfig(this.packageName, this.allowTestKeys.booleanValue(), false, false, this.isGoogleOrPlatformOnly.booleanValue(), false, null);
        } else {
            throw new IllegalStateException("isGoogleOrPlatformOnly must be set");
        }
    }

    // The array argument is ignored
    public PackageCertificateOptionsBuilder(byte[] bs) {}
}
