package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Shows a logo for two seconds, then switches to the next displayable.
 * Uses the SplashCanvas class.
 *
 */
public final class SplashScreen implements Runnable {
  /**
   * Shows the logo on a SplashCanvas from construction, and switches to nextDisplayable on a
   * background thread after 2000 ms.
   */
  private Display display;
  private Displayable nextDisplayable;

  /**
   * Create a logo screen.
   *
   * @param logo
   *          the image to display
   * @param display
   *          a reference to the display
   * @param nextDisplayable
   *          a displayable container class to move to after showing the logo
   */
  public SplashScreen(Image logo, Display display, Displayable nextDisplayable) {
    this.display = display;
    this.nextDisplayable = nextDisplayable;
    this.display.setCurrent(new SplashCanvas(logo));
    (new Thread(this)).start();
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public final void run() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Runs even when the sleep is interrupted, so the switch always happens.
    this.display.setCurrent(nextDisplayable);
  }
}
