/*
 * Loads bundled XML resources and turns them into the app's menu tree, page contents, download
 * lists, map layers and language settings. Every read goes through loadDocument, which keeps three
 * documents in memory: the neutral common file, the current language's common file and one other
 * document. Text lookups use dotted paths that findElement resolves against a module file or the
 * common file, with or without the selected language code in the file name. initLanguages should
 * run before language-dependent lookups, since it fills languageCodes and languageIndex, from
 * which those file names are built.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XmlCatalog {
    /**
     * Defaults used until initLanguages reads the language list; languageIndex selects the entry
     * of languageCodes that language-specific file names are built from.
     */
    public static String[] languageCodes = new String[]{"es"};
    public static String[] languageNames = new String[]{""};
    public static int languageIndex = 0;
    /**
     * Language indices with the selected one first and the others in ascending order; filled by
     * rebuildLanguageOrder.
     */
    public static int[] languageOrder;
    /**
     * Document caches: commonDoc for the neutral common file, langDoc for the common file of
     * language langDocIndex, and cachedDoc for the last other path loaded.
     */
    private static XmlDocument langDoc, cachedDoc, commonDoc;
    private static String cachedPath;
    private static int langDocIndex;

    public XmlCatalog() {
    }

    private static synchronized XmlDocument loadDocument(String path) throws IOException {
        // The cache checks come first. The language file counts as cached only while languageIndex
        // still equals the index it was loaded for, so switching language forces a reload.
        if (path.equals(cachedPath))
            return cachedDoc;

        if (path.equals("/xml/common.xml")) {
            if (commonDoc != null)
                return commonDoc;
        } else if (path.equals(new StringBuffer("/xml/common.").append(languageCodes[languageIndex]).append(".").append("xml").toString()))
            if (languageIndex == langDocIndex && langDoc != null)
                return langDoc;

        final InputStream is = XmlCatalog.class.getResourceAsStream(path);
        if (is == null)
            throw new IOException(path);
        // The bytes are decoded as ISO-8859-1 before the parser sees them.
        final InputStreamReader isr = new InputStreamReader(
                is, "iso-8859-1");

        final XmlParser parser = new XmlParser(isr);
        final XmlDocument document = new XmlDocument();
        document.parse(parser);

        if (path.equals("/xml/common.xml")) {
            commonDoc = document;
        } else if (path.equals(new StringBuffer("/xml/common.").append(languageCodes[languageIndex]).append(".").append("xml").toString())) {
            langDoc = document;
            langDocIndex = languageIndex;
        } else {
            // Any other path replaces the single general slot, so alternating between two module
            // files parses each one again on each switch.
            cachedDoc = document;
            cachedPath = path;
        }

        // A failure while closing does not affect the already parsed document; it only triggers a
        // garbage collection request.
        try {
            isr.close();
            is.close();
        } catch (IOException ex) {
            Runtime.getRuntime().gc();
        }

        return document;
    }

    public static void initLanguages() {
        try {
            XmlDocument document = loadDocument(new StringBuffer("/xml/").append("common").append(".").append("xml").toString());
            XmlElement menu = document.getElement("common");

            // removeStringNodes drops text children, so getChildCount and getElement(i) refer to
            // the language elements only.
            XmlNode languages = XmlCatalog.removeStringNodes(menu.getChild("languages"));

            languageCodes = new String[languages.getChildCount()];
            languageNames = new String[languages.getChildCount()];

            for (int i = 0; i < languageCodes.length; i++) {
                languageCodes[i] = languages.getElement(i).getAttribute("code").getText();
                languageNames[i] = languages.getElement(i).getText();

            }

            // A saved index that no longer fits the list, for example 3 with two languages, falls
            // back to 0.
            languageIndex = ImageLoader.loadLanguageIndex();

            if (languageCodes != null && languageIndex > (languageCodes.length - 1)) {
                // reset setting to default
                languageIndex = 0;
            }

        } catch (IOException e) {
            // keep the current language settings
        }

        // Runs even after a read failure, ordering whatever language arrays are current.
        rebuildLanguageOrder();

    }

    // loads the menu tree into the node passed in
    protected static void populateMenu(MenuItem node) {
        try {
            XmlDocument document = loadDocument(new StringBuffer("/xml/").append("menu").append(".").append("xml").toString());

            XmlElement items = XmlCatalog.removeStringNodes(document.getElement("menu"));

            // The root is set to type 0 only after the file is read, so on a read failure the node
            // is left as it was.
            node.resetType(0);

            fillMenuItem(items, node, true);

        } catch (IOException e) {
            return;
        }

    }

    protected static void populateCapaMenu(MenuItem node) {
        try {
            XmlDocument document = loadDocument(new StringBuffer("/xml/").append(node.getTarget()).append(".").append("xml").toString());

            XmlElement items = XmlCatalog.removeStringNodes(document.getElement("menu"));

            // isMain is false, so the node keeps its own name, target and image; only its children
            // are filled, based on the type it already has.
            fillMenuItem(items, node, false);

        } catch (IOException e) {
            return;
        }

    }

    /**
     * Copies one menu element onto a MenuItem and then, depending on the item's type, fills its
     * children, coordinates or options. Callers pass elements already stripped of text children.
     */
    private static void fillMenuItem(XmlElement items, MenuItem node, boolean isMain) {
        if (isMain) {
            node.setName(items.getAttribute("titulo").getText());

            // An item without ref is marked loaded at once; with ref, the value becomes its target
            // and loaded is left untouched.
            if ((items.getAttribute("ref") != null))
                node.setTarget(items.getAttribute("ref").getText());
            else
                node.loaded = true;

            if ((items.getAttribute("icon") != null))
                node.setImage(items.getAttribute("icon").getText());
            else
                node.setImage("/img/icons/empty_icon.png");

            if ((items.getAttribute("cmd") != null))
                node.setTypeName(items.getAttribute("cmd").getText());

            if ((items.getAttribute("url") != null))
                node.setUrl(items.getAttribute("url").getText());

            if ((items.getAttribute("tel") != null))
                node.setPhoneNumber(items.getAttribute("tel").getText());

            if ((items.getAttribute("capa") != null))
                node.setLayer(items.getAttribute("capa").getText());

        }

        if (node.getType() == 0) {
            // at menu level
            if (items.getChildCount() > 0) {
                // allocate children
                node.allocateChildren(items.getChildCount());

                for (int i = 0; i < node.getChildCount(); i++) {
                    XmlElement fItem = XmlCatalog.removeStringNodes(items.getElement(i));

                    // Each child is stripped of text nodes before the recursion, and gets its
                    // parent link after being filled.
                    fillMenuItem(fItem, node.getChild(i), true);

                    node.getChild(i).setParent(node);

                }

            }

        } else if (node.getType() == 3) {
            // For type 3 a malformed x or y number throws out of this method, unlike type 4.
            node.setOriginX(Integer.parseInt(items.getChild("coordenadas").getAttribute("x").getText()));
            node.setOriginY(Integer.parseInt(items.getChild("coordenadas").getAttribute("y").getText()));

        } else if (node.getType() == 4) {
            try {
                node.setOriginX(Integer.parseInt(items.getChild("coordenadas").getAttribute("x").getText()));
                node.setOriginY(Integer.parseInt(items.getChild("coordenadas").getAttribute("y").getText()));

            } catch (Exception ex) {
                // Type 4 falls back to the fixed origin 688, 495 on any failure while reading its
                // coordinates.
                node.setOriginX(688);
                node.setOriginY(495);

            }

        } else if (node.getType() == 7) {
            // Type 7 turns the text of each child element into one option label, in document
            // order.
            String[] fLabels = new String[items.getChildCount()];

            for (int i = 0; i < fLabels.length; i++)
                fLabels[i] = items.getElement(i).getText();

            node.setOptions(fLabels);

        }

    }

    protected static void applyTitles(MenuItem menu, String lang) {
        try {
            // Titles come from idioma/titulos in /xml/menu.<lang>.xml, and the root's own title is
            // set too.
            XmlDocument document = loadDocument(new StringBuffer("/xml/").append("menu").append(".").append(lang).append(".").append("xml").toString());

            applyTitleTree(
                    document.getElement("idioma").getChild("titulos"),
                    menu);

        } catch (IOException e) {
            return;
        }
    }

    protected static void applyCapaTitles(MenuItem menu, String lang) {
        try {
            // For a layer, the file is named after the node's target, and skipRoot leaves the
            // root's current title unchanged.
            XmlDocument document = loadDocument(new StringBuffer("/xml/").append(menu.getTarget()).
                    append(".").append(lang).append(".").append("xml").toString());

            applyTitleTreeRecursive(
                    document.getElement("idioma").getChild("titulos"),
                    menu, true);

        } catch (IOException e) {
            return;
        }
    }

    private static void applyTitleTree(XmlElement label, MenuItem menu) {
        applyTitleTreeRecursive(label, menu, false);
    }

    /**
     * The root's title comes from the element named after the node; each child first inherits the
     * parent's language code and then gets its own title. When skipRoot is true the root's own
     * title is skipped.
     */
    private static void applyTitleTreeRecursive(XmlElement label, MenuItem menu, boolean skipRoot) {
        if (!skipRoot) {
            // Any exception here falls outside the try below, so it propagates to the parent's
            // loop and ends that loop.
            menu.setTitle(flattenNewlines(label.getChild(menu.getName()).getText()));

        }

        try {
            for (int i = 0; i < menu.getChildCount(); i++) {
                // The child takes its parent's language code before its own subtree is processed,
                // so the code passes down the whole subtree.
                menu.getChild(i).setLanguageCode(menu.getLanguageCode());

                applyTitleTreeRecursive(label, menu.getChild(i), false);

            }

            // Reached only if every child succeeded; a node with a target but no children stays
            // unloaded.
            if (menu.getTarget() == null || menu.getChildCount() > 0)
                menu.loaded = true;
            
            
        } catch (Exception e) {
            // stop at the first child without a title
        }
    }

    private static XmlElement removeStringNodes(XmlElement node) {
        if (node != null) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (String.class.isInstance(node.getChildNode(i))) {
                    // Decrementing i makes the next pass re-check the child that shifted into the
                    // removed position; a null node is returned as is.
                    node.removeChild(i--);
                }
            }

        }

        return node;

    }

    public static void rebuildLanguageOrder() {
        // The array is sized only on first use, from the languageCodes length at that moment.
        if (languageOrder == null)
            languageOrder = new int[languageCodes.length];

        languageOrder[0] = languageIndex;

        // Fills the rest with the other indices in ascending order; with three languages and index
        // 1 the result is [1, 0, 2].
        for (int i = 1; i < languageOrder.length; i++) {
            if (languageIndex < i)
                languageOrder[i] = i;
            else
                languageOrder[i] = (i - 1);

        }

    }

    /**
     * Reads from the selected language's common file; getRawText reads the neutral common file
     * instead.
     */
    public static String getText(String item) {
        return lookupText(item, "", false);
        
    }
    
    public static String getRawText(String item)
    {
        return lookupText(item, "", true);
    }

    private static String lookupText(final String item, final String type,
    		boolean ignoreLang) {
        String str = "";

        XmlElement node = XmlCatalog.findElement(item, "", ignoreLang);
        if (node != null) {
            // Both callers pass an empty type, so the element's text is returned; when no element
            // is found, the result stays empty.
            if (type == null || type.trim().equals(""))
                str = node.getText();
            else
                str = node.getAttribute(type).getText();
            
        }

        return str;

    }

    private static XmlElement findElement(String item, String module, boolean ignoreLang) {
    	XmlElement node = new XmlElement();
        try {
            XmlDocument document = null;
            // Example: module "museo" with code "it" reads /xml/museo.it.xml, or /xml/museo.xml
            // when ignoreLang is set; a blank module reads the common file instead.
            if (module != null && !module.trim().equals(""))
                document = loadDocument(new StringBuffer("/xml/").append(module).append(ignoreLang ? "" : new StringBuffer(".").append(languageCodes[languageIndex]).toString())
                        .append(".").append("xml").toString());
            else
                document = loadDocument(new StringBuffer("/xml/").append("common").append(ignoreLang ? "" : new StringBuffer(".").append(languageCodes[languageIndex]).toString())
                        .append(".").append("xml").toString());

            // A module search starts at the document root, a common search at the common element.
            if (module != null && !module.trim().equals("")) {
                node = document.getRootElement();
            } else {
                node = document.getElement("common");
            }

            // If the start element already has the requested name, it is returned. Otherwise
            // "titulos.museo" descends to the child titulos, then to its child museo.
            if (!node.getName().equals(item)) {
                // walk down the dotted path one step at a time
                do {
    			    final String base;
    			
    			    if (item.indexOf(".") != -1) {
    				    base = item.substring(0, item.indexOf("."));
    				
    				    item = item.substring(item.indexOf(".") + 1);
    				
    			    } else {
    				    base = item;
    				
    				    item = "";
    				
    			    }

                    node = node.getChild(base);

                } while (!item.equals(""));

            }

        } catch (IOException e) {
            // On a read failure the element from the no-argument constructor is returned, so
            // callers get an element rather than null.
            e.printStackTrace();
        }

        return node;

    }

    public static Section buildPageEntries(MenuItem menu) {
        Section page = new Section();

        XmlElement idioma;

        // The selected child's target names the module file when present; otherwise the menu's own
        // name does.
        if (menu.getChild(menu.getIndex()).getTarget() != null)
            idioma = XmlCatalog.findElement(
                    "idioma", menu.getChild(menu.getIndex()).getTarget(), false);
        else
            idioma = XmlCatalog.findElement(
                    "idioma", menu.getName(), false);

        // Both the page title and its entries are keyed by the selected child's name, under
        // titulos and textos.
        XmlNode titles = idioma.getChild("titulos").getChild(menu.getChild(menu.getIndex()).getName());

        XmlElement texts = idioma.getChild("textos").getChild(menu.getChild(menu.getIndex()).getName());

        page.setText(flattenNewlines(titles.getText()));

        XmlNode entries = XmlCatalog.removeStringNodes(texts);

        int i = 0;

        // Each element under the text node becomes one entry in document order, with a missing
        // tipo or valor stored as an empty string.
        while (i < entries.getChildCount()) {
            ContentElement entry = new ContentElement();

            entry.setText(entries.getElement(i).getText());

            if (entries.getElement(i).getAttribute("tipo") != null)
                entry.setType(entries.getElement(i).getAttribute("tipo").getText());
            else
                entry.setType("");

            if (entries.getElement(i).getAttribute("valor") != null)
                entry.setValue(entries.getElement(i).getAttribute("valor").getText());
            else
                entry.setValue("");

            page.addChild(entry);

            i++;

        }

        return page;

    }

    /**
     * Builds a standalone node named capas whose children are the layers of the neutral common
     * file; on a read failure it has no children allocated.
     */
    public static MenuItem loadCapas() {
        final MenuItem node = new MenuItem();
        
        node.setName("capas");

        try {
            final XmlDocument document = loadDocument(new StringBuffer("/xml/").append("common").append(".").append("xml").toString());

            // allocate children
            XmlNode nodes = XmlCatalog.removeStringNodes(document.getElement("common").getChild("capas"));

            node.allocateChildren(nodes.getChildCount());

            for (int i = 0; i < node.getChildCount(); i++) {
                node.getChild(i).setName(nodes.getElement(i).getAttribute("titulo").getText());
                node.getChild(i).setTarget(nodes.getElement(i).getAttribute("ref").getText());
                // The image comes from the icon_list child element, not from an attribute.
                node.getChild(i).setImage(nodes.getElement(i).getChild("icon_list").getText());

                node.getChild(i).setParent(node);

            }

        } catch (IOException e) {
            // without the file the node stays without children
        }

        return node;
        
    }

    /**
     * Row 0 holds each download's text and row 1 its valor attribute, so [0][i] and [1][i]
     * describe the same entry.
     */
    public static String[][] loadDownloads(String module) {
        final XmlNode downloads = XmlCatalog.removeStringNodes(XmlCatalog.findElement("descargas", module, false));
        String[][] labels = new String[2][downloads.getChildCount()];

        for (int i = 0; i < downloads.getChildCount(); i++) {
            final XmlElement node = downloads.getElement(i);

            labels[0][i] = node.getText();
            labels[1][i] = node.getAttribute("valor").getText();
        }

        return labels;
    }

    private static String flattenNewlines(String label) {
        StringBuffer curatedString = new StringBuffer("");

        if (label != null) {
            for (int i = 0; i < label.length(); i++) {
                // Line feeds become spaces and carriage returns are dropped, so "a\r\nb" yields "a
                // b"; null yields an empty string.
                if (label.charAt(i) == '\n')
                    curatedString.append(' ');

                else if (label.charAt(i) == '\r')
                    ;

                else
                    curatedString.append(label.charAt(i));

            }
        }

        return curatedString.toString();

    }

    public static String getModuleTitle(String module) {
        // Descends to titulos and then to the child named after the module, inside that module's
        // language file.
        return XmlCatalog.findElement(new StringBuffer("titulos.").append(module).toString(), module, false).getText();
    }

    public static ItemPicker[] loadMaps() {
        ItemPicker[] maps = new ItemPicker[0];

        // Layers are listed in the neutral common file; each layer's ref then names its own menu
        // file and language file.
        final XmlNode nodes = XmlCatalog.removeStringNodes(XmlCatalog.findElement("capas", "", true));

        if (nodes.getChildCount() > 0) {
            maps = new ItemPicker[nodes.getChildCount()];

            // build one map per layer
            for (int i = 0; i < nodes.getChildCount(); i++) {
            	final XmlElement capa = XmlCatalog.removeStringNodes(nodes.getElement(i));
            	// Positions come from the neutral menu file, while titles and texts come from the
            	// language file.
            	final XmlElement menu = XmlCatalog.removeStringNodes(XmlCatalog.findElement("menu", capa.getAttribute("ref").getText(), true));
            	final XmlElement idioma = XmlCatalog.removeStringNodes(XmlCatalog.findElement("idioma", capa.getAttribute("ref").getText(), false));
            	
                maps[i] = new ItemPicker(
                		XmlCatalog.findLocations(menu, idioma), 
                		menu.getAttribute("titulo").getText(), 
                		capa.getAttribute("ref").getText(),
                		capa.getChild("icon_map").getText(), 
                		capa.getChild("icon_list").getText()
            	);

            }

        }

        return maps;

    }

    private static Hotspot[] findLocations(XmlElement menu, XmlElement idioma) {
    	Hotspot[] locations = new Hotspot[0];

        if (menu.getChildCount() > 0) {
            locations = new Hotspot[menu.getChildCount()];

            int count = 0;

            // find locations
            for (int i = 0; i < menu.getChildCount(); i++) {
            	final XmlElement node = menu.getElement(i);

                // Only children with cmd "ubicacion" become hotspots; each is stored at its menu
                // position i, and that same i is passed to the Hotspot.
                if (node.getAttribute("cmd") != null && node.getAttribute("cmd").getText().equals("ubicacion")) {
                	final XmlElement coords = node.getChild("coordenadas");
                	final XmlNode title = idioma.getChild("titulos").getChild(node.getAttribute("titulo").getText());

                	boolean hasText = false;
                	
                	// hasText is true when the language file has element children under textos for
                	// this title, or else when the item has a ref; lookup failures just leave it
                	// false.
                	try {
                		final XmlElement textosNode = idioma.getChild("textos").getChild(node.getAttribute("titulo").getText());
                		
                		if (textosNode != null)
                			hasText = removeStringNodes(textosNode).getChildCount() > 0;
                		
                	} catch (Exception ex){};
                	
                	if (!hasText)
                		hasText = node.getAttribute("ref") != null;
                	
                    locations[i] = new Hotspot(Integer.parseInt(coords.getAttribute("x").getText()),
                    		Integer.parseInt(coords.getAttribute("y").getText()),
                    		i,
                    		title.getText(),
                    		hasText);

                    count++;

                }

            }

            // Compaction keeps order but not positions: with five children where 1 and 3 match,
            // the result is two hotspots that still carry indices 1 and 3.
            if (count < locations.length) {
            	Hotspot[] tempLocations = new Hotspot[count];

                int j = 0;

                for (int i = 0; i < locations.length; i++) {
                    if (locations[i] != null)
                        tempLocations[j++] = locations[i];

                }

                locations = tempLocations;

            }

        }

        return locations;

    }

}
