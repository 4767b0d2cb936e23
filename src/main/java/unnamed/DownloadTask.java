package unnamed;

import java.util.TimerTask;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Timer task that asks the platform to open a URL and then resume the MIDlet; if the platform
 * cannot handle the URL, it shows a modal error alert over the launcher's canvas.
 */
final class DownloadTask extends TimerTask {
  private Launcher launcher;
  private MIDlet midlet;
  private String url;

  /**
   * Creates a task that hands the given URL to the platform through the launcher.
   *
   * @param url
   *          the URL to request
   * @param midlet
   *          the application, used to show an error alert
   */
  public DownloadTask(Launcher launcher, String url, MIDlet midlet) {
    this.launcher = launcher;
    this.url = url;
    this.midlet = midlet;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.util.TimerTask#run()
   */
  public final void run() {
    try {
      launcher.requestPlatform(url);
      // Runs only when requestPlatform did not throw, including when the four second throttle made
      // it return false.
      launcher.resume();
    } catch (ConnectionNotFoundException e) {
      e.printStackTrace();
      Alert alert = new Alert("Error", "Operation Not Supported", null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(midlet).setCurrent(alert, Launcher.getCanvas(launcher));
      // Full screen is set again after the alert because the alert returns to the canvas.
      Launcher.getCanvas(launcher).setFullScreenMode(true);
    }
  }
}
