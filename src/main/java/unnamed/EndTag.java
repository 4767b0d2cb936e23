/*
 * An end-tag token that records its owning document, tag name and text; null text becomes the
 * empty string, and toString gives EndTag followed by </name>.
 */
package unnamed;

public class EndTag extends Token {

    XmlDocument owner;

    String text;

    String name;

    public EndTag(int type, XmlDocument owner, String text, String name) {
        super(type, null);
        this.owner = owner;
        this.name = name;
        this.text = text == null ? "" : text;
    }

    public final String getName() {
        return this.name;
    }

    public final String getText() {
        return this.text;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("EndTag ");
        buf.append("</" + this.name + ">");
        return buf.toString();
    }
}
