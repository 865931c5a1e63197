/*
 * Holds a client name and two flags, and turns them into a ClientRequest bound to a given Context.
 * The name and the force-refresh flag pass straight into the request, while the fifth constructor
 * argument becomes the enabled flag that isEnabled reports.
 */
package app.common;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ClientConfig {

  public final String accountName;
  public final boolean forceRefresh;
  public final boolean enabled;

  public ClientConfig(
      String clientName,
      boolean forceRefresh,
      boolean unusedThirdFlag,
      boolean unusedFourthFlag,
      boolean prioritizeRealtimeWhenNeeded,
      boolean unusedSixthFlag,
      byte[] unusedMarker) {
    this.accountName = clientName;
    this.forceRefresh = forceRefresh;
    this.enabled = prioritizeRealtimeWhenNeeded;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final ClientRequest createRequest(Context context) {
    // The Context travels inside the request as a binder-backed wrapper; the remaining request
    // flags are fixed.
    IObjectWrapper wrapper = ObjectWrapper.wrap(context);
    return new ClientRequest(
        this.accountName,
        this.forceRefresh,
        false,
        (IBinder) wrapper,
        false,
        true,
        false);
  }
}
