/*
 * Paints one image centred on a full-screen canvas cleared to white.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full screen canvas showing one image centred on white.
 */
public final class SplashCanvas extends Canvas
{
  private Image image;
  
  public SplashCanvas(Image image)
  {
    this.image = image;
    // Full-screen mode hides the title and commands, so getWidth and getHeight measure the whole
    // drawable area.
    setFullScreenMode(true);
  }
  
  protected final void paint(Graphics g)
  {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    // The centre anchors place the image's middle at the canvas's middle, for example (120, 160)
    // on a 240 by 320 screen.
    g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }
}
