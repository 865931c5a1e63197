/*
 * Thin wrapper that builds a NotificationChannel, a class available from Android API level 26.
 */
package app.common;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

  public static NotificationChannel create(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }
}
