/*
 * Lists the download options from LanguageMenu.getOptions(), labels in row 0 and file names in row
 * 1, followed by an Ayuda entry whose file name is "Help". Choosing an entry starts a
 * BluetoothConnector for its file with the Spanish messages, plus a 15-second DelayThread that
 * holds off further starts. Help shows a Spanish InfoScreen that returns to this list, and Salir
 * constructs a LaunchTask with the MIDlet.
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

public final class SpanishMenu extends List implements CommandListener
{
  private MIDlet midlet;
  private Command exitCommand;
  private Command downloadCommand;
  private Command helpCommand;
  private String[] labels = { "Ayuda" };
  private String[] files = { "Help" };
  private static DelayThread downloadTimer;
  
  public SpanishMenu(MIDlet midlet)
  {
    super("Espa\u00f1ol", List.IMPLICIT);
    this.midlet = midlet;
    // Unlike the English and Portuguese menus, exit is typed EXIT rather than BACK, which can
    // change where the device places it.
    exitCommand = new Command("Salir", Command.EXIT, 0);
    addCommand(exitCommand);
    downloadCommand = new Command("Descargar", Command.OK, 0);
    addCommand(downloadCommand);
    helpCommand = new Command("Ayuda", Command.OK, 1);
    addCommand(helpCommand);
    setCommandListener(this);
    loadItems();
  }
  
  private void loadItems()
  {
    // labels[0] and files[0] still hold the help entry here and go to the last slot before the
    // arrays are replaced; with one option both arrays have length 2 and index 1 is the help
    // entry.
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
    // Matches on the file name "Help", not the label "Ayuda", and runs before the download branch,
    // so selecting that entry never starts a connector.
    if ((command == helpCommand) || (files[(getSelectedIndex())].equals("Help")))
    {
      Display.getDisplay(midlet).setCurrent(new InfoScreen(midlet, this, 
          "Descargas bluetooth: Reciba los audios del recorrido tur\u00edstico y otros archivos desde las proximidades del servidor bluetooth seleccionando una opci\u00f3n de la lista. \n\nAudio gu\u00edas por bluetooth Soundtrail \nwww.soundtrail.example \n\n"));
      return;
    }
    if ((command == downloadCommand) || (command == List.SELECT_COMMAND))
    {
      String fileName = files[(getSelectedIndex())];
      boolean downloadAvailable = isDownloadIdle();
      // A download starts when no connector is running, or when one is but the timer from the last
      // start has ended; otherwise "Por favor espere..." shows for three seconds.
      if (!BluetoothConnector.running)
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.spanishMessages).start();
        startDownloadTimer();
      }
      else if ((downloadAvailable) && (BluetoothConnector.running))
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.spanishMessages).start();
        startDownloadTimer();
      }
      else
      {
        Alert alert = new Alert(
          "", "Por favor espere...", 
          null, 
          AlertType.INFO);
        alert.setTimeout(3000);
        Display.getDisplay(midlet).setCurrent(alert, this);
      }
    }
  }
  
  private static void startDownloadTimer()
  {
    // The timer field is static, so it is shared by all SpanishMenu instances but not with the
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
