package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The city map: a grid of tiles /img/map/tile_<row>_<column>.png with its layers of places.
 * Column widths and row heights are kept as cumulative right and bottom edges.
 */
public final class Blank
{
  /**
   * The 1 by 1 image that stands for "no image loaded".
   */
  public static final Image image = Image.createImage(1, 1);
  
  /**
   * The constructor loads a tile for every row and column pair of this 8 by 6 grid.
   */
  private static final int COLUMNS = 8;
  private static final int ROWS = 6;
  
  private ItemPicker[] layers;
  private ImageHolder[][] tiles = new ImageHolder[ROWS][COLUMNS];
  private int[] columnWidths = new int[COLUMNS];
  private int[] rowHeights = new int[ROWS];
  
  public Blank(ItemPicker[] layers)
  {
    this.layers = layers;
    for (int row = 0; row < ROWS; row++)
    {
      for (int col = 0; col < COLUMNS; col++)
      {
        tiles[row][col] = new ImageHolder("/img/map/tile_" + row + "_" + col + ".png", col, row);
        tiles[row][col].setX(col);
        tiles[row][col].setY(row);
      }
      // Row edges come from each row's column 0 tile only, so every tile in a row is taken to
      // share its height. Rows 200 and 180 tall give edges 200 and 380.
      rowHeights[row] = (row > 0 ? rowHeights[row - 1] : 0) + tiles[row][0].getHeight();
    }
    for (int col = 0; col < COLUMNS; col++) {
      // Column edges come from row 0's tiles; widths 240 and 240 give edges 240 and 480.
      columnWidths[col] = (col > 0 ? columnWidths[col - 1] : 0) + tiles[0][col].getWidth();
    }
  }
  
  public final int getWidth()
  {
    // The last cumulative edge is the full map width.
    return columnWidths[COLUMNS - 1];
  }
  
  public final int getHeight()
  {
    return rowHeights[ROWS - 1];
  }
  
  public final ItemPicker[] getLayers()
  {
    return layers;
  }
  
  /**
   * The right edge of column i.
   */
  public final int columnWidth(int i)
  {
    return columnWidths[i];
  }
  
  /**
   * The bottom edge of row i.
   */
  public final int rowHeight(int i)
  {
    return rowHeights[i];
  }
  
  public final int[] getColumnWidths()
  {
    // Returns the array itself, so a caller's change to it changes this map's edges.
    return columnWidths;
  }
  
  public final int[] getRowHeights()
  {
    return rowHeights;
  }
  
  public final ImageHolder tileAt(int row, int col)
  {
    return tiles[row][col];
  }
  
  public final ImageHolder[][] getTileGrid()
  {
    return tiles;
  }
  
  public final int getBackgroundColor()
  {
    return 0xEFE8D8;
  }
}
