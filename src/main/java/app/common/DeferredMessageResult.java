/*
 * A failure result whose message is produced on demand by a Callable each time getMessage is
 * called, instead of being stored.
 */
package app.common;

import java.util.concurrent.Callable;

public final class DeferredMessageResult extends CertificateResult {

  public final Callable messageSupplier;

  public DeferredMessageResult(Callable callable, byte[] unusedMarker) {
    super(
      false,
      1,
      5,
      null,
      null,
      -1, null);
    this.messageSupplier = callable;
  }

  @Override
  public final String getMessage() {
    // Any exception from the supplier is rethrown wrapped in a RuntimeException.
    try {
      return (String) this.messageSupplier.call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
