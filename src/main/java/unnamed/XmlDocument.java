package unnamed;

import java.io.IOException;

/**
 * A parsed XML document: the tree under a single root element.
 */
public class XmlDocument {
    private XmlElement root;

    /**
     * Builds the tree from the parser's tokens, keeping the open elements on a TreeNode stack.
     * Whitespace outside the root is dropped; any other problem ends in a ParseError.
     */
    public void parse(XmlParser parser) throws IOException {
        // The innermost element not yet closed; null means the parser is at top level, outside the
        // root.
        TreeNode open = null;
        // Cleared on every call so the second-root check and the final no-root check apply to this
        // input only.
        root = null;
        for (Token token = parser.next(); token.type != Token.EOF; token = parser.next()) {
            if (token.type == Token.END_TAG) {
                String name = ((EndTag) token).getName();
                // An end tag must close the innermost open element. One that arrives with nothing
                // open is also an error.
                if (open == null || !open.name.equals(name))
                    throw parser.error("unexpected </" + name + ">");
                open = open.parent;
            } else if (token.type == Token.TEXT) {
                // Text inside an element is kept whole, whitespace included. At top level only
                // whitespace may appear.
                if (open != null)
                    open.element.addChild(token.value);
                else if (((String) token.value).trim().length() > 0)
                    throw parser.error("text outside the root element");
            } else {
                // Both START_TAG and EMPTY_TAG tokens carry an XmlElement.
                XmlElement element = (XmlElement) token.value;
                if (open != null)
                    open.element.addChild(element);
                else if (root == null)
                    root = element;
                else
                    throw parser.error("second root element");
                // Only a start tag is pushed, because an empty-element tag never gets an end tag.
                if (token.type == Token.START_TAG)
                    open = new TreeNode(open, element, element.getName());
            }
        }
        // At end of input every element must have been closed.
        if (open != null)
            throw parser.error("unclosed <" + open.name + ">");
        // Reached on empty input, or input holding only whitespace, comments and processing
        // instructions.
        if (root == null)
            throw parser.error("no root element");
    }

    public XmlElement getRootElement() {
        return root;
    }

    /**
     * Returns the root element if it has that name, else null.
     */
    public XmlElement getElement(String name) {
        // Compares only the root's name; child elements are never searched.
        return root != null && root.getName().equals(name) ? root : null;
    }
}
