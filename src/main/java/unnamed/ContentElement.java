/*
 * Holds one item of parsed content: a numeric type set from a tag word, text normalised by
 * setText, a value string, lines added one at a time and an optional image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ContentElement
{
  private int type = -1;
  private String text = "";
  private String value = "";
  private boolean loaded = false;
  private String[] lines = new String[0];
  private Image image = null;
  
  public ContentElement() {}
  
  public ContentElement(int type, String text, String value)
  {
    this.type = 0;
    setText(text);
    this.value = value;
  }
  
  public final int getType()
  {
    return type;
  }
  
  /**
   * Comparison trims and ignores case: "" gives 0, bold 1, tel 2, url 3, img 4, audio 5; null,
   * "null" and any other word give -1.
   */
  public final void setType(String type)
  {
    this.type = -1;
    if (type == null) {
      return;
    }
    if (type.trim().equalsIgnoreCase("null"))
      this.type = -1;
    else if (type.trim().equalsIgnoreCase(""))
      this.type = 0;
    else if (type.trim().equalsIgnoreCase("bold"))
      this.type = 1;
    else if (type.trim().equalsIgnoreCase("tel"))
      this.type = 2;
    else if (type.trim().equalsIgnoreCase("url"))
      this.type = 3;
    else if (type.trim().equalsIgnoreCase("img"))
      this.type = 4;
    else if (type.trim().equalsIgnoreCase("audio")) {
      this.type = 5;
    }
  }
  
  public final String getText()
  {
    return text;
  }
  
  public final void setText(String text)
  {
    // Text must not be null. Trailing newlines are cut first and carriage returns removed after,
    // so "a\n\r" keeps its newline and becomes "a\n", while "a\r\nb\n\n" becomes "a\nb".
    if ((text.endsWith("\n")) || (text.indexOf("\r") != -1))
    {
      StringBuffer textBuff = new StringBuffer(text);
      while ((textBuff.length() > 0) && (textBuff.charAt(textBuff.length() - 1) == '\n')) {
        textBuff.deleteCharAt(textBuff.length() - 1);
      }
      if (text.indexOf("\r") != -1) {
        for (int i = 0; i < textBuff.length(); i++)
        {
          if (textBuff.charAt(i) == '\r')
          {
            textBuff.deleteCharAt(i);
            // Stepping back keeps the index on the character that moved into the deleted slot, so
            // a run such as "\r\r" is removed in full.
            i--;
          }
        }
      }
      text = textBuff.toString();
    }
    this.text = text;
  }
  
  public final String getValue()
  {
    return value;
  }
  
  public final void setValue(String value)
  {
    this.value = value;
  }
  
  public final boolean isLoaded()
  {
    return loaded;
  }
  
  public final void markLoaded(boolean loaded)
  {
    this.loaded = true;
  }
  
  /**
   * Returns the internal array itself, not a copy.
   */
  public final String[] getLines()
  {
    return lines;
  }
  
  /**
   * Nulls are skipped; each addition copies the array, keeping the lines in insertion order.
   */
  public final void setLine(String line)
  {
    if (line == null) {
      return;
    }
    String[] newLines = new String[lines.length + 1];
    for (int i = 0; i < lines.length; i++) {
      newLines[i] = lines[i];
    }
    newLines[(newLines.length - 1)] = line;
    lines = newLines;
  }
  
  public final Image getImage()
  {
    return image;
  }
  
  public final void setImage(Image image)
  {
    this.image = image;
  }
}
