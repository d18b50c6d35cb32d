package engine.core;

/**
 * Reads a reply field by field; every field ends with '~'.
 */
public final class ResponseParser {
    private final String text;
    private int position;

    public ResponseParser(String text) {
        this.text = text;
    }

    /**
     * The next field, or "" once the reply is used up.
     */
    public String nextToken() {
        if (position >= text.length()) {
            return "";
        }
        int end = text.indexOf('~', position);
        if (end < 0) {
            end = text.length();
        }
        String token = text.substring(position, end);
        position = end + 1;
        return token;
    }
}
