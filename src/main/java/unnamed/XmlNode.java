package unnamed;

/**
 * The read-only view of an element that callers walk: its text and its child nodes.
 */
public interface XmlNode {
    int getChildCount();

    /**
     * The index counts text children too, as getChildCount does.
     */
    XmlElement getElement(int index);

    String getText();

    XmlElement getChild(String name);
}
