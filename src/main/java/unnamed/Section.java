/*
 * Groups ContentElements under a title text, with a selected index and a flag, plus public bounds
 * left, top, right and bottom that stay -1 until assigned.
 */
package unnamed;

public final class Section
{
  private String text = "";
  private ContentElement[] children = new ContentElement[0];
  private int selectedIndex = -1;
  private boolean flagged = false;
  public int left = -1;
  public int top = -1;
  public int right = -1;
  public int bottom = -1;
  
  public final String getText()
  {
    // Null text set through setText reads back as the empty string.
    if (text != null) {
      return text;
    }
    return "";
  }
  
  public final void setText(String text)
  {
    this.text = text;
  }
  
  public final int getChildCount()
  {
    return children.length;
  }
  
  public final ContentElement getChild(int index)
  {
    // Out-of-range indexes, including the starting selectedIndex of -1, return null instead of
    // throwing.
    if ((index < 0) || (index >= children.length)) {
      return null;
    }
    return children[index];
  }
  
  public final void addChild(ContentElement child)
  {
    // Null children are ignored; each addition copies the array, keeping insertion order.
    if (child == null) {
      return;
    }
    ContentElement[] aux = new ContentElement[children.length + 1];
    for (int i = 0; i < children.length; i++) {
      aux[i] = children[i];
    }
    aux[children.length] = child;
    children = aux;
  }
  
  public final int getSelectedIndex()
  {
    return selectedIndex;
  }
  
  public final void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }
  
  public final boolean isFlagged()
  {
    return flagged;
  }
  
  public final void setFlagged(boolean toggle)
  {
    flagged = true;
  }
}
