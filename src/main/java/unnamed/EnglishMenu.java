/*
 * Lists the download options from LanguageMenu.getOptions(), labels in row 0 and file names in row
 * 1, followed by a Help entry. Choosing an entry starts a BluetoothConnector for its file with the
 * English messages, plus a 15-second DelayThread that holds off further starts. Help shows an
 * InfoScreen that returns to this list, and Exit constructs a LaunchTask with the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class EnglishMenu extends List implements CommandListener
{
  private MIDlet midlet;
  private Command exitCommand;
  private Command downloadCommand;
  private Command helpCommand;
  private String[] labels = { "Help" };
  private String[] files = { "Help" };
  private static DelayThread downloadTimer;
  
  public EnglishMenu(MIDlet midlet)
  {
    super("English", List.IMPLICIT);
    this.midlet = midlet;
    exitCommand = new Command("Exit", Command.BACK, 0);
    addCommand(exitCommand);
    downloadCommand = new Command("Download", Command.OK, 0);
    addCommand(downloadCommand);
    helpCommand = new Command("Help", Command.OK, 1);
    addCommand(helpCommand);
    setCommandListener(this);
    loadItems();
  }
  
  private void loadItems()
  {
    // labels[0] and files[0] still hold the Help entry here and go to the last slot before the
    // arrays are replaced; with two options both arrays have length 3 and index 2 is Help.
    String[] tmpLabels = new String[LanguageMenu.getOptions()[0].length + 1];
    String[] tmpFiles = new String[LanguageMenu.getOptions()[0].length + 1];
    for (int i = 0; i < LanguageMenu.getOptions()[0].length; i++)
    {
      tmpLabels[i] = LanguageMenu.getOptions()[0][i];
      tmpFiles[i] = LanguageMenu.getOptions()[1][i];
    }
    tmpLabels[(tmpLabels.length - 1)] = labels[0];
    tmpFiles[(tmpFiles.length - 1)] = files[0];
    labels = tmpLabels;
    files = tmpFiles;
    for (int i = 0; i < labels.length; i++) {
      append(labels[i], null);
    }
  }
  
  public final void commandAction(Command command, Displayable screen)
  {
    if (exitCommand == command)
    {
      new LaunchTask(midlet);
      return;
    }
    // Checked before the download branch, so picking the Help entry with Select or Download shows
    // help instead of passing "Help" to a connector.
    if ((command == helpCommand) || (files[(getSelectedIndex())].equals("Help")))
    {
      Display.getDisplay(midlet).setCurrent(new InfoScreen(midlet, this, 
          "Bluetooth downloads: Select an option from the list to receive the audio guide or other files in your mobile phone. Be sure you are inside bluetooth range. \n\nSoundtrail audio guides \nwww.soundtrail.example \n\n"));
      return;
    }
    if ((command == downloadCommand) || (command == List.SELECT_COMMAND))
    {
      String fileName = files[(getSelectedIndex())];
      boolean downloadAvailable = isDownloadIdle();
      // A download starts when no connector is running, or when one is but the timer from the last
      // start has ended; otherwise a three-second wait alert shows.
      if (!BluetoothConnector.running)
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.englishMessages).start();
        startDownloadTimer();
      }
      else if ((downloadAvailable) && (BluetoothConnector.running))
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.englishMessages).start();
        startDownloadTimer();
      }
      else
      {
        Alert alert = new Alert(
          "", "Please wait...", 
          null, 
          AlertType.INFO);
        alert.setTimeout(3000);
        Display.getDisplay(midlet).setCurrent(alert, this);
      }
    }
  }
  
  private static void startDownloadTimer()
  {
    // The timer field is static, so it is shared by all EnglishMenu instances but not with the
    // other language menus.
    downloadTimer = new DelayThread(15000);
    downloadTimer.start();
  }
  
  /**
   * Before the first download downloadTimer is null; the exception that follows is caught and
   * counts as idle.
   */
  private static boolean isDownloadIdle()
  {
    try
    {
      if (!downloadTimer.isAlive()) {
        return true;
      }
      return false;
    }
    catch (Exception ex) {}
    return true;
  }
}
