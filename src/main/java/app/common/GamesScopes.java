/*
 * Exposes the OAuth scope string for first-party games access as a public constant kept for the
 * SDK.
 */
package app.common;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;

@KeepForSdk
@ShowFirstParty
public class GamesScopes {

  @NonNull
  @KeepForSdk
  public static final String FIRST_PARTY_SCOPE = "https://www.googleapis.com/auth/games.firstparty";
}
