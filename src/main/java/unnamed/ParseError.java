package unnamed;

import java.io.IOException;

/**
 * Malformed XML, with the line and column where it was found in its message.
 */
public class ParseError extends IOException {

    public ParseError(String message, Exception cause, int line, int column) {
        // The cause is not kept; only the message carries the position.
        super(message + " at line " + line + ", column " + column);
    }
}
