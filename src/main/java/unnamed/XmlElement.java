package unnamed;

import java.util.Vector;

/**
 * An element with its name, its attributes and its child nodes in document order: a String for
 * each run of text, an XmlElement for each child element.
 */
public class XmlElement implements XmlNode {
    private final String name;
    /**
     * The parser builds this chain by wrapping the previous Attribute with each new one; duplicate
     * names are not rejected.
     */
    private final Attribute attributes;
    private final Vector children = new Vector();

    /**
     * An element with no name and no attributes.
     */
    public XmlElement() {
        this("", Attribute.EMPTY);
    }

    XmlElement(String name, Attribute attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the attribute with that name, or null when the element has none.
     */
    public Attribute getAttribute(String name) {
        String text = attributes.findTextByName(name);
        // A new Attribute is built on each call, with null in place of a previous link.
        return text == null ? null : new Attribute(null, name, text);
    }

    /**
     * Joins the direct text children, without leading and trailing whitespace; "" if there are
     * none.
     */
    public String getText() {
        // Text runs around child elements are joined directly: "a<b/>c" gives "ac". Inner
        // whitespace is kept and only the ends are trimmed.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof String)
                buf.append((String) children.elementAt(i));
        }
        return buf.toString().trim();
    }

    /**
     * Returns the first child element with that name, or null.
     */
    public XmlElement getChild(String name) {
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            // Text children are skipped; only element names are compared.
            if (child instanceof XmlElement && ((XmlElement) child).name.equals(name))
                return (XmlElement) child;
        }
        return null;
    }

    /**
     * Counts text runs as well as elements, so indexes match getChildNode.
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * Returns the child node at that position, a String or an XmlElement.
     */
    public Object getChildNode(int index) {
        return children.elementAt(index);
    }

    /**
     * Returns the child node at that position, which must be an element.
     */
    public XmlElement getElement(int index) {
        // Throws ClassCastException when the child at that index is text.
        return (XmlElement) children.elementAt(index);
    }

    public void removeChild(int index) {
        children.removeElementAt(index);
    }

    /**
     * Package-private, so children are added only from inside this package.
     */
    void addChild(Object child) {
        children.addElement(child);
    }
}
