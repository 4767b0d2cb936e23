/*
 * Lists the download options from LanguageMenu.getOptions(), labels in row 0 and file names in row
 * 1, followed by an Ajuda entry whose file name is "Help". Choosing an entry starts a
 * BluetoothConnector for its file with the Portuguese messages, plus a 15-second DelayThread that
 * holds off further starts. Help shows a Portuguese InfoScreen that returns to this list, and
 * Sair, a BACK command, constructs a LaunchTask with the MIDlet.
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

public final class PortugueseMenu extends List implements CommandListener
{
  private MIDlet midlet;
  private Command exitCommand;
  private Command downloadCommand;
  private Command helpCommand;
  private String[] labels = { "Ajuda" };
  private String[] files = { "Help" };
  private static DelayThread downloadTimer;
  
  public PortugueseMenu(MIDlet midlet)
  {
    super("Portugu\u00eas", List.IMPLICIT);
    this.midlet = midlet;
    exitCommand = new Command("Sair", Command.BACK, 0);
    addCommand(exitCommand);
    downloadCommand = new Command("Download", Command.OK, 0);
    addCommand(downloadCommand);
    helpCommand = new Command("Ajuda", Command.OK, 1);
    addCommand(helpCommand);
    setCommandListener(this);
    loadItems();
  }
  
  private void loadItems()
  {
    // labels[0] and files[0] still hold the help entry here and go to the last slot before the
    // arrays are replaced; with three options both arrays have length 4 and index 3 is the help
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
    // Matches on the file name "Help", not the label "Ajuda", and runs before the download branch,
    // so selecting that entry never starts a connector.
    if ((command == helpCommand) || (files[(getSelectedIndex())].equals("Help")))
    {
      Display.getDisplay(midlet).setCurrent(new InfoScreen(midlet, this, 
          "Downloads Bluetooth: Obter o \u00e1udio da turn\u00ea e outros arquivos da vizinhan\u00e7a do servidor bluetooth selecionando uma op\u00e7\u00e3o da lista. Tenha certeza que voc\u00ea est\u00e1 dentro de alcance do Bluetooth. Tenha certeza que voc\u00ea est\u00e1 dentro de alcance do Bluetooth. \n\n\u00e1udio guias Soundtrail \nwww.soundtrail.example \n\n"));
      return;
    }
    if ((command == downloadCommand) || (command == List.SELECT_COMMAND))
    {
      String fileName = files[(getSelectedIndex())];
      boolean downloadAvailable = isDownloadIdle();
      // A download starts when no connector is running, or when one is but the timer from the last
      // start has ended; otherwise "Por favor, aguarde..." shows for three seconds.
      if (!BluetoothConnector.running)
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.portugueseMessages).start();
        startDownloadTimer();
      }
      else if ((downloadAvailable) && (BluetoothConnector.running))
      {
        new BluetoothConnector(midlet, this, fileName, 
          Settings.portugueseMessages).start();
        startDownloadTimer();
      }
      else
      {
        Alert alert = new Alert(
          "", "Por favor, aguarde...", 
          null, 
          AlertType.INFO);
        alert.setTimeout(3000);
        Display.getDisplay(midlet).setCurrent(alert, this);
      }
    }
  }
  
  private static void startDownloadTimer()
  {
    // The timer field is static, so it is shared by all PortugueseMenu instances but not with the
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
