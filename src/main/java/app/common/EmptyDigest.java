/*
 * A DigestBase whose default bytes come from HashUtil.stringToBytes applied to the empty string.
 */
package app.common;

public final class EmptyDigest extends DigestBase {

  public EmptyDigest(byte[] bytes) {
    super(bytes);
  }

  @Override
  public final byte[] getDefaultBytes() {
    return HashUtil.stringToBytes("");
  }
}
