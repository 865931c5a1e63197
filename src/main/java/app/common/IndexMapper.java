/*
 * Maps a zero-based index to the value one greater, within 1 to 6.
 */
package app.common;

public final class IndexMapper {
  /**
   * For example, index 2 matches value 3, while any index outside 0 to 5, such as -1 or 6, falls
   * through and returns 1.
   */
  public static int fromIndex(int index) {
    final int[] values = {
      1,
      2,
      3,
      4,
      5,
      6
    };
    for (int i = 0; i < 6; i++) {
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
