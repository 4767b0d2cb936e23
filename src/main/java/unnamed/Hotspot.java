package unnamed;

/**
 * A place on the map: its map pixel, its index among the module's menu entries, its label and
 * whether it has a page to open.
 */
public final class Hotspot
{
  private int x;
  private int y;
  /**
   * The index among all children of the module's menu, not the position in the hotspot array.
   */
  private int id;
  private String label;
  /**
   * True when the place has text entries, or failing that a ref attribute.
   */
  private boolean enabled;
  
  public Hotspot(int x, int y, int id, String label, boolean enabled)
  {
    this.x = x;
    this.y = y;
    this.id = id;
    this.label = label;
    this.enabled = enabled;
  }
  
  public final int getX()
  {
    return x;
  }
  
  public final int getY()
  {
    return y;
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final String getLabel()
  {
    return label;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
}
