/*
 * Runs one Bluetooth download on its own thread: tryConnect makes up to three ConnectAttempt calls
 * against hosts picked at random from LanguageMenu.getServers(), first over OBEX and then, if
 * those fail quickly, over SPP. Alerts built from messages index 2 (connecting), 0 (success) and 1
 * (failure) report progress, and each returns to screen when dismissed. The static running flag is
 * read by the language menus to decide whether another download may start.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class BluetoothConnector extends Thread
{
  private MIDlet midlet;
  private Displayable screen;
  private String fileName;
  private String[] hosts = new String[0];
  private String obexPrefix = "btgoep://";
  private String sppPrefix = "btspp://";
  private String connectionSuffix = 
    ":3;authenticate=false;encrypt=false;master=false";
  private int hostIndex = 0;
  private long startTime;
  private long endTime;
  private String[] messages;
  /**
   * Shared by every instance: set true when a run begins, left true after success and cleared only
   * after a failed run.
   */
  public static boolean running = true;
  
  public BluetoothConnector(MIDlet midlet, Displayable screen, 
                            String fileName, String[] messages)
  {
    this.midlet = midlet;
    this.screen = screen;
    this.fileName = fileName;
    this.messages = messages;
    hosts = LanguageMenu.getServers();
  }
  
  public final void run()
  {
    running = true;
    boolean available = tryConnect(fileName, true);
    // retry over SPP when the OBEX attempts failed within five seconds
    if ((!available) && (startTime + 5000L > endTime))
      available = tryConnect(fileName, false);
    if (available)
    {
      running = true;
      showAlert(messages[0], AlertType.CONFIRMATION);
    }
    else
    {
      showAlert(messages[1], AlertType.ERROR);
      running = false;
    }
  }
  
  private void showAlert(String text, AlertType type)
  {
    Alert alert = new Alert(
      "", text, null, type);
    alert.setTimeout(Alert.FOREVER);
    Display.getDisplay(midlet).setCurrent(alert, screen);
  }
  
  private boolean tryConnect(String fileName, boolean isObex)
  {
    showAlert(messages[2], AlertType.CONFIRMATION);
    boolean available = false;
    for (int i = 0; i < 3; i++)
    {
      // Each attempt draws a fresh random index, so the same host can be tried more than once.
      ConnectAttempt connector = new ConnectAttempt(fileName, 
        (isObex ? obexPrefix : sppPrefix) + hosts[(this.hostIndex = 
        new Random().nextInt(this.hosts.length))] + connectionSuffix);
      if (i == 0) {
        // startTime is taken just before the first connect and endTime after the last, so their
        // gap is the time all attempts took.
        startTime = new Date().getTime();
      }
      available = connector.connect();
      if (available) {
        break;
      }
    }
    endTime = new Date().getTime();
    return available;
  }
}
