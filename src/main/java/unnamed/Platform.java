package unnamed;

/**
 * Gives the map that the map screens show.
 */
public final class Platform
{
  /**
   * A new map with the layers of /xml/common.xml, their places titled in the current language.
   */
  public static Blank getSource()
  {
    // Builds a new map on every call; nothing is cached.
    return new Blank(XmlCatalog.loadMaps());
  }
  
  /**
   * The places' coordinates are map pixels already, so there is no offset to add.
   */
  public static ImageHolder getOffset()
  {
    return null;
  }
}
