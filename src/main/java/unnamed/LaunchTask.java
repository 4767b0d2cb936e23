package unnamed;

import com.syterix.MainMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Shows a blank splash screen and then calls the main MIDlet's refresh on a
 * separate thread.
 */
public final class  LaunchTask implements Runnable {

  /**
   * A 1 by 1 image keeps the splash canvas blank.
   */
  private Image placeholderImage = Image.createImage(1, 1);
  private Display display;

  private MIDlet midlet;

  /**
   * Creates a new LaunchTask object and starts it.
   *
   * @param midlet
   *          The main Class
   */
  public LaunchTask(MIDlet midlet) {
    this(null, midlet);
  }

  /**
   * Creates a new LaunchTask object.
   *
   * @param splashImg
   *          not used
   * @param midlet
   *          The main Class
   */
  private LaunchTask(Image splashImg, MIDlet midlet) {
    this.display = Display.getDisplay(midlet);
    this.midlet = midlet;
    display.setCurrent(new SplashCanvas(placeholderImage));
    new Thread(this).start();
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public final void run() {
    try {
      // A short pause lets the splash become current before refresh runs.
      Thread.sleep(5);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      ((MainMidlet) midlet).refresh();
    } catch (MIDletStateChangeException e) {
      e.printStackTrace();
    }
  }
}
