/*
 * Returns the Kotlin runtime version as a string when the Kotlin standard library is present, or
 * null when it is absent.
 */
package app.useragent;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

public final class KotlinVersionLookup {

    @Nullable
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError kotlinNotPresent) {
            return null;
        }
    }
}
