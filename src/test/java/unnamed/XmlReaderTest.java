/*
 * Feeds XML strings through XmlParser into an XmlDocument and checks the tree it builds:
 * attributes in either quote, entity and character references, mixed text and element children,
 * and a ParseError with line and column for malformed input. The last test calls XmlCatalog's
 * private findLocations by reflection with a menu tree and a language tree.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;

import org.junit.Test;

public class XmlReaderTest {

    /**
     * A fresh document each call, so no state carries over between parses.
     */
    private static XmlElement parse(String xml) throws IOException {
        XmlDocument document = new XmlDocument();
        document.parse(new XmlParser(new StringReader(xml)));
        return document.getRootElement();
    }

    private static ParseError parseError(String xml) {
        try {
            parse(xml);
        } catch (ParseError e) {
            return e;
        } catch (IOException e) {
            fail("not a ParseError: " + e);
        }
        // fail throws, so the return after it is never reached.
        fail("no error for " + xml);
        return null;
    }

    @Test
    public void attributesTakeEitherQuoteAndAbsentOnesAreNull() throws IOException {
        XmlElement a = parse("<a x=\"1\" y = 'two words'/>");
        assertEquals("1", a.getAttribute("x").getText());
        assertEquals("two words", a.getAttribute("y").getText());
        // An absent attribute gives null rather than an empty value.
        assertNull(a.getAttribute("z"));
    }

    @Test
    public void entitiesAndCharacterReferencesAreReplaced() throws IOException {
        // Covers the five predefined entities plus decimal and hexadecimal character references,
        // in attributes and in text.
        XmlElement a = parse("<a v='&lt;&quot;&#241;&#xF3;&apos;&gt;'>Bienvenido &amp; adi&#243;s</a>");
        assertEquals("<\"\u00f1\u00f3'>", a.getAttribute("v").getText());
        assertEquals("Bienvenido & adi\u00f3s", a.getText());
    }

    @Test
    public void nestingKeepsTextBesideElements() throws IOException {
        XmlElement root = parse("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<!-- c -->\n"
                + "<common>\n  <languages><language code=\"es\">Espa&#241;ol</language></languages>"
                + "<!-- c --><img/>\n  tail\n</common>\n");
        assertEquals("common", root.getName());
        // The four children are the leading whitespace, languages, img and the trailing text; the
        // declaration and both comments add no nodes.
        assertEquals(4, root.getChildCount());
        assertEquals("\n  ", root.getChildNode(0));
        assertEquals("languages", root.getElement(1).getName());
        assertEquals("img", ((XmlElement) root.getChildNode(2)).getName());
        // getText gives the tail without its surrounding whitespace, while child 0 keeps its
        // whitespace as it is.
        assertEquals("tail", root.getText());
        XmlNode languages = root.getChild("languages");
        assertEquals(1, languages.getChildCount());
        assertEquals("Espa\u00f1ol", languages.getElement(0).getText());
        // getChild looks only at direct children; language is a grandchild.
        assertNull(root.getChild("language"));
        assertEquals(0, root.getChild("img").getChildCount());
    }

    @Test
    public void malformedInputEndsInParseErrorWithPosition() {
        ParseError e = parseError("<a>\n<b>\n  </c>\n</a>");
        assertTrue(e.getMessage(), e.getMessage().endsWith(" at line 3, column 3"));
        assertTrue(parseError("<a>\n<b></b>").getMessage().contains(" at line 2, "));
        // An unquoted value, an undefined entity, text after the root and an unterminated tag must
        // each fail.
        parseError("<a x=1/>");
        parseError("<a>&nbsp;</a>");
        parseError("<a/>text");
        parseError("<a x='1'");
    }

    @Test
    public void layerMenuEntriesWithoutCmdAreNoPlaces() throws Exception {
        Method findLocations = XmlCatalog.class.getDeclaredMethod("findLocations", XmlElement.class, XmlElement.class);
        findLocations.setAccessible(true);
        // Only the item with cmd='ubicacion' becomes a place, with id 1, its label looked up under
        // its titulo in titulos, and its x taken from coordenadas.
        Hotspot[] places = (Hotspot[]) findLocations.invoke(null,
                parse("<menu><item titulo='historia'/><item titulo='muralla' cmd='ubicacion'><coordenadas x='600' y='450'/></item></menu>"),
                parse("<idioma><titulos><muralla>The Walls</muralla></titulos></idioma>"));
        assertEquals(1, places.length);
        assertEquals(1, places[0].getId());
        assertEquals("The Walls", places[0].getLabel());
        assertEquals(600, places[0].getX());
    }
}
