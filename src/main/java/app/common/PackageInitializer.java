/*
 * Creating an instance passes the given Context to KnownSignatures.initialize, so construction has
 * that side effect.
 */
package app.common;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public final class PackageInitializer {

  public PackageInitializer(Context context) {
    KnownSignatures.initialize(context);
  }
}
