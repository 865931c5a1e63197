/*
 * Constant build flags, application id and build type for the billing package.
 */
package com.mobile.billing;

public final class BillingBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.billing";
  public static final String BUILD_TYPE = "release";
}
