package unnamed;

/**
 * One unit read by XmlParser: its type and what it carries, a String for text and an XmlElement
 * for a start or empty-element tag. End tags are EndTag instances.
 */
public class Token {
    static final int EOF = 0;
    static final int TEXT = 1;
    static final int START_TAG = 2;
    static final int EMPTY_TAG = 3;
    static final int END_TAG = 4;

    final int type;
    /**
     * Cast by type: a String for TEXT, an XmlElement for START_TAG and EMPTY_TAG.
     */
    final Object value;

    Token(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
