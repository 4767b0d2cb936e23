package unnamed;

/**
 * A node of the guide's menu tree. The root is filled from /xml/menu.xml; a node with a target
 * (ref) gets its children from /xml/<target>.xml when its list is first entered. The shown title
 * comes from the language files; languageCode holds the code of the language the titles are in.
 */
public final class MenuItem
{
  /**
   * The cmd names of the types, at the index of their type code.
   */
  private static final String[] TYPE_NAMES = { "menu", "texto", "", "ubicacion", "mapa", "web", "telefono", "descargas", "salir" };
  
  /**
   * Set once the children are read; load does nothing for a loaded node. Nodes without a ref are
   * marked loaded when they are built.
   */
  public boolean loaded = false;
  private MenuItem parent;
  /**
   * Never null: it starts empty and only allocateChildren or copy replaces it.
   */
  private MenuItem[] children = new MenuItem[0];
  private int index = 0;
  /**
   * An index into TYPE_NAMES; 0 is a menu level with children.
   */
  private int type = 0;
  private String name;
  private String target;
  private String image;
  /**
   * Empty until setLanguage or a parent's titling sets it.
   */
  private String languageCode = "";
  private String title = "";
  private String url;
  private String phoneNumber;
  private String layer;
  private int originX;
  private int originY;
  private String[] options = new String[0];
  
  /**
   * Fills this node, the root, from /xml/menu.xml.
   */
  public final void loadRoot()
  {
    XmlCatalog.populateMenu(this);
  }
  
  /**
   * Reads the children of a node with a target from its module file, titled in the current
   * language; a loaded node is left as it is.
   */
  public final void load()
  {
    // A node without a target has no module file, so there is nothing to read.
    if (!loaded && target != null)
    {
      // Titles come after the children, since they are applied to each child in turn.
      XmlCatalog.populateCapaMenu(this);
      // Uses the catalog's selected language, not this node's languageCode.
      XmlCatalog.applyCapaTitles(this, XmlCatalog.languageCodes[XmlCatalog.languageIndex]);
    }
  }
  
  /**
   * Titles the tree in the language of the given code, the loaded modules included.
   */
  public final void setLanguage(String code)
  {
    // Set before titling so that each child copies this code as it is titled.
    languageCode = code;
    XmlCatalog.applyTitles(this, code);
    // Modules are titled apart because their titles live in their own language files.
    applyModuleTitles(this, code);
  }
  
  private static void applyModuleTitles(MenuItem node, String code)
  {
    // Modules not loaded yet have no children and are passed over; load titles them when it fills
    // them.
    if (node.target != null && node.children.length > 0) {
      XmlCatalog.applyCapaTitles(node, code);
    }
    for (int i = 0; i < node.children.length; i++) {
      applyModuleTitles(node.children[i], code);
    }
  }
  
  /**
   * Titles each layer of this list with its module's title in the current language.
   */
  public final void applyLanguage()
  {
    for (int i = 0; i < children.length; i++) {
      // Each child's title is looked up in the module file named by its target.
      children[i].setTitle(XmlCatalog.getModuleTitle(children[i].getTarget()));
    }
  }
  
  public final MenuItem getRoot()
  {
    MenuItem node = this;
    // A copy shares its parent, so it reaches the same root as the node it came from.
    while (node.parent != null) {
      node = node.parent;
    }
    return node;
  }
  
  public final boolean isRoot()
  {
    return parent == null;
  }
  
  public final MenuItem getParent()
  {
    return parent;
  }
  
  public final void setParent(MenuItem parent)
  {
    this.parent = parent;
  }
  
  /**
   * Replaces the children with count empty nodes.
   */
  public final void allocateChildren(int count)
  {
    // The old children are dropped, and the new ones have no parent until the caller sets it.
    children = new MenuItem[count];
    for (int i = 0; i < count; i++) {
      children[i] = new MenuItem();
    }
  }
  
  public final MenuItem getChild(int index)
  {
    return children[index];
  }
  
  public final int getChildCount()
  {
    return children.length;
  }
  
  /**
   * Searches the tree, from its root, for the node whose target is the given module name; null
   * when there is none.
   */
  public final MenuItem findByTarget(String target)
  {
    return find(getRoot(), target);
  }
  
  private static MenuItem find(MenuItem node, String target)
  {
    // Called on the argument, so nodes without a target never match; a null target argument
    // throws.
    if (target.equals(node.target)) {
      return node;
    }
    MenuItem found = null;
    // Depth first: the first match in child order wins.
    for (int i = 0; i < node.children.length && found == null; i++) {
      found = find(node.children[i], target);
    }
    return found;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final void setIndex(int index)
  {
    this.index = index;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final String getTarget()
  {
    return target;
  }
  
  public final void setTarget(String target)
  {
    this.target = target;
  }
  
  public final String getImage()
  {
    return image;
  }
  
  public final void setImage(String image)
  {
    this.image = image;
  }
  
  public final int getType()
  {
    return type;
  }
  
  public final void resetType(int type)
  {
    // Sets the code as given, without checking it against TYPE_NAMES.
    this.type = type;
  }
  
  /**
   * Sets the type from its cmd name; an unknown name leaves the type as it is.
   */
  public final void setTypeName(String cmd)
  {
    for (int i = 0; i < TYPE_NAMES.length; i++) {
      // Entries of length 0 are skipped, so cmd can never select type 2. The name is trimmed, but
      // case must match.
      if (TYPE_NAMES[i].length() > 0 && TYPE_NAMES[i].equals(cmd.trim())) {
        type = i;
      }
    }
  }
  
  public final String getLanguageCode()
  {
    return languageCode;
  }
  
  public final void setLanguageCode(String languageCode)
  {
    this.languageCode = languageCode;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getUrl()
  {
    return url;
  }
  
  public final void setUrl(String url)
  {
    this.url = url;
  }
  
  public final String getPhoneNumber()
  {
    return phoneNumber;
  }
  
  public final void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }
  
  public final String getLayer()
  {
    return layer;
  }
  
  public final void setLayer(String layer)
  {
    this.layer = layer;
  }
  
  public final int getOriginX()
  {
    return originX;
  }
  
  public final void setOriginX(int x)
  {
    originX = x;
  }
  
  public final int getOriginY()
  {
    return originY;
  }
  
  public final void setOriginY(int y)
  {
    originY = y;
  }
  
  public final String[] getOptions()
  {
    return options;
  }
  
  public final void setOptions(String[] options)
  {
    this.options = options;
  }
  
  /**
   * A copy of this node sharing its parent and children.
   */
  public final MenuItem copy()
  {
    // Shallow: the parent, the children array and the options array are shared, so changes inside
    // them show in both. allocateChildren on either replaces only that node's array.
    MenuItem item = new MenuItem();
    item.loaded = loaded;
    item.parent = parent;
    item.children = children;
    item.index = index;
    item.type = type;
    item.name = name;
    item.target = target;
    item.image = image;
    item.languageCode = languageCode;
    item.title = title;
    item.url = url;
    item.phoneNumber = phoneNumber;
    item.layer = layer;
    item.originX = originX;
    item.originY = originY;
    item.options = options;
    return item;
  }
}
