/*
 * Rotates through a comma-separated list that is read from a system property on every call, so a
 * change to the property takes effect at once; the shared index is guarded by the instance's lock.
 */
package app.mapbox;

/**
 * Hands out the Mapbox access tokens. They come from the system property "mapbox.tokens"
 * (comma-separated; none are kept in the code); nextToken() moves on to the next one, round.
 */
public class EncodedTokenProvider {

    public static final EncodedTokenProvider instance = new EncodedTokenProvider();

    private int index;

    private static String[] tokens() {
        return System.getProperty("mapbox.tokens", "").split(",");
    }

    public synchronized String currentToken() {
        String[] tokens = tokens();
        // The modulo keeps the index in range if the list has grown shorter since nextToken last
        // ran.
        return tokens[index % tokens.length];
    }

    public synchronized String nextToken() {
        index = (index + 1) % tokens().length;
        return currentToken();
    }
}
