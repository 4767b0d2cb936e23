package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shares one static image for every instance; the drawing is done in the constructor.
 */
public final class BlankImageSprite extends ImageHolder
{
  private static Image image = Blank.image;
  private static int dirty = 0;
  
  public BlankImageSprite(int width, int height)
  {
    this(-1, -1, width, height, 0);
  }
  
  /**
   * A new instance replaces the shared image with a black one of its own size only when the size
   * differs or the image is marked dirty.
   */
  private BlankImageSprite(int x, int y, int width, int height, int ref)
  {
    super(null, -1, -1, width, height);
    if ((image.getWidth() != width) || (image.getHeight() != height) || (dirty != 0))
    {
      dirty = 0;
      image = Image.createImage(width, height);
      Graphics g = image.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, width, height);
    }
  }
  
  public final void load() {}
  
  public final void release() {}
  
  public final Image getImage(boolean visible)
  {
    return image;
  }
}
