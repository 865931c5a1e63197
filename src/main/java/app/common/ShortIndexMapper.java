/*
 * Maps a zero-based index to the value one greater, within 1 to 3.
 */
package app.common;

import com.google.android.gms.common.internal.ShowFirstParty;

@ShowFirstParty
public final class ShortIndexMapper {
  /**
   * For example, index 1 gives 2, while 3 or any negative index falls through and returns 1.
   */
  public static int fromIndex(int index) {
    final int[] values = {
            1,
            2,
            3
    };
    for (int i = 0; i < 3; i++) {
      int value = values[i];
      int zeroBased = value - 1;
      if (value == 0) {
        throw null;
      }
      if (zeroBased == index) {
        return value;
      }
    }
    return 1;
  }
}
