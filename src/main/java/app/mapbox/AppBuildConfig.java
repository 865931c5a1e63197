/*
 * Build-time constants: a release build with debugging off, plus the application identifier.
 */
package app.mapbox;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.mobile.network";
    public static final String BUILD_TYPE = "release";
}
