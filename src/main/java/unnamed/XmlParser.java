package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads XML from a Reader as tokens: text, start tags, empty-element tags and end tags. The
 * declaration, other processing instructions and comments are skipped; the five predefined
 * entities and character references are replaced in text and attribute values.
 */
public class XmlParser {
    private final Reader reader;
    /**
     * -2 means no character is held. It cannot be -1, because Reader.read returns -1 at end of
     * input.
     */
    private int peeked = -2;
    /** Where the next character sits. */
    private final ErrorInfo at = new ErrorInfo(1, 1);
    /** Where the last token returned by next began. */
    private final ErrorInfo start = new ErrorInfo(1, 1);

    public XmlParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * Returns the next token, a Token of type EOF at the end of input.
     */
    Token next() throws IOException {
        // Only comments and processing instructions go round again; every other branch returns a
        // token.
        while (true) {
            // Recorded before each token, so error() points at its '<' or its first text
            // character.
            start.line = at.line;
            start.column = at.column;
            if (peek() == -1)
                return new Token(Token.EOF, null);
            // Anything not starting with '<' is text, up to the next '<' or the end of input.
            if (!accept('<'))
                return new Token(Token.TEXT, readText('<'));
            if (accept('?')) {
                skipPast("?>");
            } else if (accept('!')) {
                // "<!" must open a comment, so a DOCTYPE or CDATA section fails here with "'-'
                // expected".
                expect('-');
                expect('-');
                skipPast("-->");
            } else if (accept('/')) {
                String name = readName();
                skipSpace();
                expect('>');
                return new EndTag(Token.END_TAG, null, null, name);
            } else {
                return readStartTag();
            }
        }
    }

    /**
     * An error at the start of the last token.
     */
    ParseError error(String message) {
        return new WrappedError(start, message, null);
    }

    private Token readStartTag() throws IOException {
        String name = readName();
        Attribute attributes = Attribute.EMPTY;
        while (true) {
            skipSpace();
            if (accept('>'))
                return new Token(Token.START_TAG, new XmlElement(name, attributes));
            // '/' marks an empty-element tag, and '>' must follow at once.
            if (accept('/')) {
                expect('>');
                return new Token(Token.EMPTY_TAG, new XmlElement(name, attributes));
            }
            String key = readName();
            skipSpace();
            expect('=');
            skipSpace();
            int quote = peek();
            if (quote != '"' && quote != '\'')
                throw fail("quote expected");
            // Consumes the opening quote.
            read();
            attributes = new Attribute(attributes, key, readText(quote));
            // Consumes the closing quote, which readText leaves unread.
            read();
        }
    }

    /**
     * Reads up to the end character, which is left unread; for text ('<') the end of input also
     * ends it, in an attribute value it is an error, as is '<'.
     */
    private String readText(int end) throws IOException {
        StringBuffer buf = new StringBuffer();
        // For attribute values, end of input does not stop the loop; readChar then throws.
        for (int c = peek(); c != end && !(c == -1 && end == '<'); c = peek()) {
            c = readChar();
            // Only reachable in attribute values, since text stops before '<'.
            if (c == '<')
                throw fail("'<' in attribute value");
            if (c == '&')
                buf.append(readReference());
            else
                buf.append((char) c);
        }
        return buf.toString();
    }

    /**
     * Reads the rest of an entity or character reference after the '&'.
     */
    private char readReference() throws IOException {
        // readName stops at ';', so "&#x41;" gives "#x41", which is 0x41 = 65, 'A'. "&#65;" gives
        // the same.
        String name = readName();
        expect(';');
        if (name.startsWith("#")) {
            int code;
            try {
                if (name.startsWith("#x"))
                    code = Integer.parseInt(name.substring(2), 16);
                else
                    code = Integer.parseInt(name.substring(1));
            } catch (NumberFormatException e) {
                throw new WrappedError(at, "bad character reference &" + name + ";", e);
            }
            // Rejects negatives such as "&#-5;" and anything beyond one char, such as "&#x1F600;".
            if (code < 0 || code > 0xFFFF)
                throw fail("bad character reference &" + name + ";");
            return (char) code;
        }
        if (name.equals("lt"))
            return '<';
        if (name.equals("gt"))
            return '>';
        if (name.equals("amp"))
            return '&';
        if (name.equals("quot"))
            return '"';
        if (name.equals("apos"))
            return '\'';
        throw fail("unknown entity &" + name + ";");
    }

    private String readName() throws IOException {
        StringBuffer buf = new StringBuffer();
        int c = peek();
        // A name is any run up to whitespace or one of these characters; XML name rules are not
        // checked.
        while (c != -1 && !isSpace(c) && "<>/=?!'\"&;".indexOf(c) == -1) {
            buf.append((char) read());
            c = peek();
        }
        // For example "< a>" or "&;".
        if (buf.length() == 0)
            throw fail("name expected");
        return buf.toString();
    }

    /**
     * Skips up to and including the given end, which must not overlap itself.
     */
    private void skipPast(String end) throws IOException {
        int matched = 0;
        while (matched < end.length()) {
            // readChar makes an unterminated comment or instruction an error.
            int c = readChar();
            if (c == end.charAt(matched))
                matched++;
            else
                matched = c == end.charAt(0) ? 1 : 0;
        }
    }

    private void skipSpace() throws IOException {
        while (isSpace(peek()))
            read();
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private void expect(char c) throws IOException {
        if (!accept(c))
            throw fail("'" + c + "' expected");
    }

    /**
     * Reads the next character if it is c.
     */
    private boolean accept(char c) throws IOException {
        if (peek() != c)
            return false;
        read();
        return true;
    }

    private int readChar() throws IOException {
        if (peek() == -1)
            throw fail("unexpected end of input");
        return read();
    }

    /**
     * Single-character lookahead; the reader is read only when nothing is held.
     */
    private int peek() throws IOException {
        if (peeked == -2)
            peeked = reader.read();
        return peeked;
    }

    private int read() throws IOException {
        int c = peek();
        peeked = -2;
        if (c == '\n') {
            at.line++;
            at.column = 1;
        } else if (c != -1) {
            at.column++;
        }
        return c;
    }

    /**
     * An error at the next character; at the end of input the message says so instead.
     */
    private ParseError fail(String message) throws IOException {
        // Checked at failure time, so a truncated input always reports its end rather than the
        // expected character.
        return new WrappedError(at, peek() == -1 ? "unexpected end of input" : message, null);
    }
}
