package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * Asks the phone's location API for a fix and places it on the map, whose geographic bounds are
 * kept in /xml/common.xml as mapa/norte, sur, oeste and este (degrees).
 */
public final class GpsLocator
{
  /**
   * Seconds to wait for a fix.
   */
  private static final int TIMEOUT = 60;
  
  /**
   * The fix as map pixels, in x and y. Both are -1 when there is no fix and -2 when
   * the fix lies outside the map.
   */
  public static Selection getLocation() throws InterruptedException
  {
    Selection point = new Selection();
    point.x = -1;
    Location fix = null;
    try
    {
      // An empty Criteria accepts any provider. getInstance gives null when there is none, which
      // counts as no fix.
      LocationProvider provider = LocationProvider.getInstance(new Criteria());
      if (provider != null)
        fix = provider.getLocation(TIMEOUT);
    }
    catch (LocationException e)
    {
    }
    // A timeout or failed request throws LocationException, caught above, so it ends here with no
    // fix, like an invalid fix.
    if (fix == null || !fix.isValid())
      return point;
    QualifiedCoordinates position = fix.getQualifiedCoordinates();
    double north = Double.parseDouble(XmlCatalog.getRawText("mapa.norte"));
    double south = Double.parseDouble(XmlCatalog.getRawText("mapa.sur"));
    double west = Double.parseDouble(XmlCatalog.getRawText("mapa.oeste"));
    double east = Double.parseDouble(XmlCatalog.getRawText("mapa.este"));
    // Builds a new map, layers and tiles included, just to read its pixel size.
    Blank map = Platform.getSource();
    // Both axes are linear. With west -4, east -3 and width 800, longitude -3.5 gives x 400; with
    // north 41, south 40 and height 600, latitude 40.25 gives y 450.
    double x = (position.getLongitude() - west) / (east - west) * map.getWidth();
    double y = (north - position.getLatitude()) / (north - south) * map.getHeight();
    // The far edges count as outside, so the casts below give 0 to width minus 1 and 0 to height
    // minus 1.
    if (x < 0 || x >= map.getWidth() || y < 0 || y >= map.getHeight())
    {
      point.x = -2;
      point.y = -2;
    }
    else
    {
      point.x = (int) x;
      point.y = (int) y;
    }
    return point;
  }
}
