package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The fonts of every screen, set up by verifyResources before any screen is built.
 */
public final class AppFonts
{
  public static Font defaultFont;
  public static Font boldDefaultFont;
  public static Font smallBoldFont;
  public static Font mediumFont;
  public static Font mediumBoldFont;
  public static Font largeBoldFont;
  
  /**
   * Must run before any screen reads a font, since until then every field is null.
   */
  public static void verifyResources()
  {
    defaultFont = Font.getDefaultFont();
    // The bold default keeps the device default's face and size, while the other fonts use the
    // system face.
    boldDefaultFont = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, defaultFont.getSize());
    smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  }
  
  /**
   * The loading text of the chosen language, from its common texts.
   */
  public static String getLoadingText()
  {
    // Reads the common file of the current language, so the text follows languageIndex.
    return XmlCatalog.getText("cargando");
  }
}
