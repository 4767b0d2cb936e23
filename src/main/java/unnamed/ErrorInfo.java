package unnamed;

/**
 * A line and column in the parser's input, both counted from 1.
 */
final class ErrorInfo {
    int line;
    int column;

    ErrorInfo(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
