package unnamed;

import java.io.IOException;

/**
 * Malformed XML, with the line and column where it was found. The cause is kept in a field since
 * the platform's IOException cannot carry one.
 */
public class ParseError extends IOException {
    private final Exception cause;
    private final int line;
    private final int column;

    public ParseError(String message, Exception cause, int line, int column) {
        super(message + " at line " + line + ", column " + column);
        this.cause = cause;
        this.line = line;
        this.column = column;
    }

    public Throwable getCause() {
        return cause;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
