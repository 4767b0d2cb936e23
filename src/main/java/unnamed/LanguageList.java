package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * An extension of the List that fires events to perform actions and
 * has an exit Command.
 */
public final class LanguageList
    extends List
    implements CommandListener {

  private MIDlet midlet;

  private String[] labels = { "Hilfe" };
  private String[] files = { "Help" };

  private Command exitCommand;
  private Command downloadCommand;
  private Command helpCommand;

  private static DelayThread waiterThread;

  /**
   * Create a new Langauge List.
   *
   * @param midlet
   *          the application
   */
  public LanguageList(MIDlet midlet) {
    super("Deutsch", Choice.IMPLICIT);
    this.midlet = midlet;
    exitCommand = new Command("Exit", Command.BACK, 0);
    this.addCommand(exitCommand);
    downloadCommand = new Command("Download", Command.OK, 0);
    this.addCommand(downloadCommand);
    helpCommand = new Command("Hilfe", Command.OK, 1);
    this.addCommand(helpCommand); // add everything to this
    this.setCommandListener(this); // add the listener just to this
    loadLabels();
  }

  /**
   * Builds the list rows as the menu options followed by the help label, once as German labels and
   * once as file names. Both arrays have the same length and index order as the list rows, so
   * files[getSelectedIndex()] maps a row to its file name, or to the "Help" key. With 3
   * options each array has 4 entries and the help row is at index 3.
   */
  private void loadLabels() {
    String[] newLabels = new String[LanguageMenu.getOptions()[0].length + 1];
    String[] newFiles = new String[LanguageMenu.getOptions()[0].length + 1];
    // Reads row 1 up to the length of row 0, so row 1 must be at least as long as row 0.
    for (int i = 0; i < LanguageMenu.getOptions()[0].length; ++i) {
      newLabels[i] = LanguageMenu.getOptions()[0][i];
      newFiles[i] = LanguageMenu.getOptions()[1][i];
    }
    newLabels[newLabels.length - 1] = labels[0];
    newFiles[newFiles.length - 1] = files[0];
    labels = newLabels;
    files = newFiles;
    // Only the German labels are shown; the file names serve as lookup keys.
    for (int i = 0; i < labels.length; ++i) {
      this.append(labels[i], null);
    }
  }

  /**
   * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
   *      javax.microedition.lcdui.Displayable)
   */
  public final void commandAction(Command c, Displayable d) {
    if (exitCommand == c) {
      new LaunchTask(midlet);
    } else if (c == helpCommand || files[this.getSelectedIndex()].equals("Help")) {
      Display.getDisplay(midlet).setCurrent(new InfoScreen(midlet, this,
              "Bluetooth Downloads: Holen Sie sich das Audio der Tour und andere Dateien aus der N\u00e4he von Bluetooth-Server, indem Sie eine Option aus der Liste."
                      + " \n\nBluetooth Audio Guides Klangpfad \nwww.klangpfad.example \n\n"));
    } else if (c == downloadCommand || c == List.SELECT_COMMAND) {
      // getSelectedIndex is -1 on an empty list, which would throw here; loadLabels always appends
      // at least the help row.
      String fileName = files[this.getSelectedIndex()];
      boolean check = isWaiterDone();
      // A new connector starts when none is running, or when the last one has run for more than
      // the 15 second waiter window. Otherwise the user is asked to wait.
      if (!BluetoothConnector.running) {
        (new BluetoothConnector(midlet, this, fileName, Settings.germanMessages)).start();
        startWaiter();
      } else if (check && BluetoothConnector.running) {
        (new BluetoothConnector(midlet, this, fileName, Settings.germanMessages)).start();
        startWaiter();
      } else {
        Alert alert = new Alert("", "Bitte warten ...", null, AlertType.INFO);
        alert.setTimeout(3000);
        Display.getDisplay(midlet).setCurrent(alert, this);
      }
    }
  }

  /**
   * Static, so the 15 second window is shared by every LanguageList instance.
   */
  private static void startWaiter() {
    waiterThread = new DelayThread(15000);
    waiterThread.start();
  }

  /**
   * True when no waiter exists yet (the null access is caught) or the last waiter has finished.
   */
  private static boolean isWaiterDone() {
    boolean ret = true;
    try {
      if (waiterThread.isAlive()) {
        ret = false;
      }
    } catch (Exception e) {
      // no waiterThread has been started yet
    }
    return ret;
  }
}
