/*
 * Builds a parse error from the message and cause, taking its line and column from errorInfo.
 */
package unnamed;

final class WrappedError extends ParseError {

    WrappedError(ErrorInfo errorInfo, String message, Exception cause) {
        super(message, cause, errorInfo.line, errorInfo.column);
    }
}
