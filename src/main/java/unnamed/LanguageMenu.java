package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The Bluetooth downloads of one menu entry: shows the download list of the chosen language. The
 * lists read the entry's files and servers through the static getters while they are built.
 */
public final class LanguageMenu extends AppBase
{
  /**
   * Static, so every list reads the downloads of the most recently built menu.
   */
  private static String[][] options = new String[2][0];
  private static String[] servers = new String[0];
  private String code;
  
  /**
   * @param code the language: es, en, pt, it or de
   * @param servers the download servers' Bluetooth addresses
   * @param downloads row 0 the download labels, row 1 their file names
   */
  public LanguageMenu(MIDlet midlet, String code, String[] servers, String[][] downloads)
  {
    super(midlet);
    this.code = code;
    // Overwrites the shared values before initialize builds a list that reads them.
    LanguageMenu.servers = servers;
    options = downloads;
  }
  
  public final void initialize()
  {
    Displayable list;
    if (code.equals("es")) {
      list = new SpanishMenu(midlet);
    } else if (code.equals("en")) {
      list = new EnglishMenu(midlet);
    } else if (code.equals("pt")) {
      list = new PortugueseMenu(midlet);
    } else if (code.equals("it")) {
      list = new DownloadList(midlet);
    } else {
      // Any code not matched above, de included, gets this list.
      list = new LanguageList(midlet);
    }
    Display.getDisplay(midlet).setCurrent(list);
  }
  
  /** Row 0 the download labels, row 1 their file names. */
  public static String[][] getOptions()
  {
    return options;
  }
  
  /** The download servers' Bluetooth addresses. */
  public static String[] getServers()
  {
    return servers;
  }
}
