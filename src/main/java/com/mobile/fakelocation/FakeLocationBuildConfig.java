/*
 * Compile-time constants for the release build: debug flag, application id, build type, version
 * code and name, and a maps key.
 */
package com.mobile.fakelocation;

public final class FakeLocationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.fakelocation";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "1.7.2";
  public static final String GOOGLE_MAPS_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
}
