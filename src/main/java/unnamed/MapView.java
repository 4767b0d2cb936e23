package unnamed;

import com.syterix.MainCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class represents a view of a map.
 * The source of the map is {@link Blank}.
 * Since touch screens needs some additional elements to display
 * the map and use it, this class also create such elements.
 *
 */
public final class MapView {

  /**
   * The map that this class shows.
   */
  private Blank source;

  /**
   * The centre x coordinate of the mapView.
   */
  private int originX;

  /**
   * The centre y coordinate of the mapView.
   */
  private int originY;

  /**
   * The width of this MapView.
   */
  private int viewWidth;

  /**
   * The height of this MapView.
   */
  private int viewHeight;

  /**
   * The previous centre x coordinate, compared with {@link #originX} to detect a move.
   */
  private int previousX;

  /**
   * The previous centre y coordinate, compared with {@link #originY} to detect a move.
   */
  private int previousY;

  /**
   * The tiles that this {@link MapView} is using: 4 * 4, or 3 * 3 if lowMemory is true.
   */
  private ImageHolder[][] tiles;

  /**
   * The last rendered {@link Image} of this {@link MapView}.
   */
  private Image cachedImage = Blank.image;

  /**
   * Tells for each layer of the source map if it is visible or not; the index in this array is the
   * index of the layer in {@link Blank}.
   */
  private boolean[] visibleFlags = new boolean[0];

  /**
   * Tells if there is a rendering needed, if this is true then the next method {@link #render()}
   * wil render the {@link MapView}.
   */
  private boolean dirty = false;

  /**
   * Tells if this {@link MapView}'s images has been released.
   * The only way to set this {@code true} is to release the {@link MapView}.
   */
  private boolean frozen = false;

  /**
   * Tells if this {@link MapView} will use low memory. If this value is {@code true}, then it will
   * allocate 3 * 3 tiles instead of 4 * 4
   */
  private boolean lowMemory = false;

  /**
   * Whether the view is larger than the zoomed area.
   */
  private boolean zoomed = false;

  /**
   * The width of the zoomed area.
   */
  private int smallWidth = -1;

  /**
   * The height of the zoomed area.
   */
  private int smallHeight = -1;

  /**
   * The up {@link Image} that will be rendered (if pointer events are available).
   */
  private Image upImage = Blank.image;

  /**
   * The down {@link Image} that will be rendered (if pointer events are available).
   */
  private Image downImage = Blank.image;

  /**
   * The left {@link Image} that will be rendered (if pointer events are available).
   */
  private Image leftImage = Blank.image;

  /**
   * The right {@link Image} that will be rendered (if pointer events are available).
   */
  private Image rightImage = Blank.image;

  /**
   * The so called arrow {@link Image} that will be rendered.
   */
  private Image arrowImage = Blank.image;

  /**
   * The gps {@link Image} that will be rendered at {@link #gpsPoint}.
   */
  private Image gpsImage = Blank.image;

  /**
   * The gps {@link Selection} that will be rendered.
   */
  private Selection gpsPoint;

  /**
   * Create a new MapView object using the specified Blank map.
   *
   * @param source
   *          the map to show
   * @param firstLayer
   *          the name of the layer to show, if null is inputted then all layers are hidden
   * @param viewWidth
   *          the view of this MapView width
   * @param viewHeight
   *          the view of this MapView height
   * @param originX
   *          the x value of the point that will be used as center point
   * @param originY
   *          the y value of the point that will be used as center point
   */
  public MapView(final Blank source, final String firstLayer, final int viewWidth, final int viewHeight,
          final int originX, final int originY) throws IOException {
    this.source = source;
    this.gpsPoint = new Selection();

    // The view size is clamped to the range 0 to the map size, so a view never exceeds the map.
    this.viewWidth = Math.min(Math.max(0, viewWidth), this.source.getWidth());
    this.viewHeight = Math.min(Math.max(0, viewHeight), this.source.getHeight());

    // A negative coordinate means no origin was given, and the map centre is used instead. previousX
    // and previousY start equal to the origin, so the first render relies on the blank cached image
    // to trigger drawing.
    if (originX >= 0 && originY >= 0) {
      // The requested, unclamped value goes into previousX. If clamping changes it, the first render
      // sees a move.
      this.clampX(originX);
      this.previousX = originX;
      this.clampY(originY);
      this.previousY = originY;
    } else {
      this.clampX(source.getWidth() / 2);
      this.previousX = this.originX;
      this.clampY(source.getHeight() / 2);
      this.previousY = this.originY;
    }

    this.loadTiles(firstLayer);
  }

  /**
   * Loads the tiles, sets the visible layers and the zoomed area and loads the button images.
   *
   * @param firstLayer
   *          the name of the layer to show, or null
   */
  private void loadTiles(final String firstLayer) throws IOException {
    this.tiles = this.buildTileGrid();

    try {
      for (int i = 0; i < this.tiles.length; ++i) {
        for (int j = 0; j < this.tiles[i].length; ++j) {
          this.tiles[i][j].load();
        }
      }
    } catch (OutOfMemoryError e) {
      this.freeTiles();

      for (int i = 0; i < this.tiles.length; ++i) {
        for (int j = 0; j < this.tiles[i].length; ++j) {
          this.tiles[i][j].release();
        }
      }
    }

    this.visibleFlags = new boolean[this.source.getLayers().length];

    if (firstLayer == null) {
      for (int i = 0; i < this.visibleFlags.length; ++i) {
        this.visibleFlags[i] = false;
      }
    } else {
      for (int i = 0; i < this.visibleFlags.length; ++i) {
        this.visibleFlags[i] = this.source.getLayers()[i].getName().equals(firstLayer);
      }
    }

    // The zoomed area is 62% of the combined size of columns 0 to 3. For example, cumulative
    // widths of 100, 200, 300 and 400 give 248. The source must have at least four columns and
    // four rows.
    this.smallWidth = this.source.columnWidth(3) * 62 / 100;
    this.smallHeight = this.source.rowHeight(3) * 62 / 100;

    // see if we will use a zoomed map, if the view is larger than the zoomed area
    this.zoomed = this.viewWidth > this.smallWidth || this.viewHeight > this.smallHeight;

    // if there is a pointerEvents then we will show these Images or arrows
    if (MainCanvas.pointerEvents) {
      this.upImage = Image.createImage("/img/buttons/up.png");
      this.downImage = Image.createImage("/img/buttons/down.png");
      this.leftImage = Image.createImage("/img/buttons/left.png");
      this.rightImage = Image.createImage("/img/buttons/right.png");
    }

    this.arrowImage = Image.createImage("/img/buttons/arrow.png");
    this.gpsImage = Image.createImage(XmlCatalog.getRawText("img.localizacion_gps"));
  }

  /**
   * Centres this mapView on the given point and updates the loaded tiles.
   *
   * @param originX
   *          the x coordinate that will be used as centre of this {@link MapView}
   * @param originY
   *          the y coordinate that will be used as centre of this {@link MapView}
   */
  public final void moveTo(final int originX, final int originY) throws IOException {
    // The previous origin is saved so that a move can be detected after clamping.
    this.previousX = this.originX;
    this.previousY = this.originY;

    this.clampX(originX);
    this.clampY(originY);

    // A frozen view only rebuilds its references and loads nothing; render fetches the images.
    if (this.frozen) {
      this.tiles = this.buildTileGrid();
    } else if (this.previousX != this.originX || this.previousY != this.originY) {
      ImageHolder[][] preload = this.buildTileGrid();

      // Don't change anything unless we have to
      if (preload[0][0].getX() == this.tiles[0][0].getX() && preload[0][0].getY() == this.tiles[0][0].getY()) {
        return;
      }

      int offX = Math.abs(preload[0][0].getX() - this.tiles[0][0].getX());
      int offY = Math.abs(preload[0][0].getY() - this.tiles[0][0].getY());

      // Despite the names, getX and getY are compared as tile indices. A shift of at least the
      // grid size means no tile overlaps, so everything is released and reloaded.
      if (offX >= this.tiles.length || offY >= this.tiles[0].length) {
        for (int i = 0; i < this.tiles.length; ++i) {
          for (int j = 0; j < this.tiles[i].length; ++j) {
            this.tiles[i][j].release();
          }
        }

        Runtime.getRuntime().gc();
        this.tiles = preload;

        for (int i = 0; i < this.tiles.length; ++i) {
          for (int j = 0; j < this.tiles[i].length; ++j) {
            this.tiles[i][j].load();
          }
        }
      } else {
        for (int i = 0; i < this.tiles.length; ++i) {
          for (int j = 0; j < this.tiles[i].length; ++j) {
            // Only tiles outside the new grid are released; tiles that overlap stay loaded. load
            // is called on all tiles in the new grid.
            int difX = this.tiles[i][j].getX() - preload[0][0].getX();
            int difY = this.tiles[i][j].getY() - preload[0][0].getY();

            if (difX >= preload.length || difY >= preload[0].length || difX < 0 || difY < 0) {
              this.tiles[i][j].release();
            }
          }
        }

        Runtime.getRuntime().gc();

        for (int i = 0; i < preload.length; ++i) {
          for (int j = 0; j < preload[i].length; ++j) {
            preload[i][j].load();
          }
        }

        this.tiles = preload;
      }
    }
  }

  /**
   * Picks the tiles that this mapView will show, if this mapView manages low memory then this will
   * return an 3 * 3 array, otherwise it will return a 4 * 4.
   *
   * @return a matrix of tiles
   */
  private ImageHolder[][] buildTileGrid() {
    ImageHolder[][] grid;

    if (this.lowMemory == false) {
      grid = new ImageHolder[4][4];
    } else {
      grid = new ImageHolder[3][3];
    }

    // calculate the centre tile
    int centre_x = -1;
    // columnWidth(i) and rowHeight(i) act as cumulative right and bottom edges. The centre tile is
    // the first one whose edge is at or past the origin. If none qualifies, it stays -1 and tileAt
    // below gets -1.
    for (int i = 0; i < this.source.getColumnWidths().length && centre_x == -1; ++i) {
      if (this.originX <= this.source.columnWidth(i)) {
        centre_x = i;
      }
    }

    int centre_y = -1;
    for (int i = 0; i < this.source.getRowHeights().length && centre_y == -1; ++i) {
      if (this.originY <= this.source.rowHeight(i)) {
        centre_y = i;
      }
    }

    // see the offset of the origin
    int x_off = this.originX;

    // x_off and y_off become the origin's offset inside the centre tile, measured from the
    // previous cumulative edge.
    if (centre_x > 0) {
      x_off -= this.source.columnWidth(centre_x - 1);
    }

    int y_off = this.originY;

    if (centre_y > 0) {
      y_off -= this.source.rowHeight(centre_y - 1);
    }

    // quadrant of the origin inside the centre tile:
    // 0 = top left, 1 = top right, 2 = bottom right, 3 = bottom left
    int quadrant = 1;

    // set the quadrant
    if (x_off < this.source.tileAt(centre_y, centre_x).getWidth() / 2) {
      if (y_off < this.source.tileAt(centre_y, centre_x).getHeight() / 2) {
        quadrant = 0;
      } else {
        quadrant = 3;
      }
    } else {
      if (y_off < this.source.tileAt(centre_y, centre_x).getHeight() / 2) {
        quadrant = 1;
      } else {
        quadrant = 2;
      }
    }

    // now calculate the column
    int tile_x;

    // The 4 by 4 window leans toward the quadrant holding the origin and is kept inside the map.
    // For example, with centre column 5 in the left half and 10 columns, the window starts at
    // column 3, covering 3 to 6. On the last column it starts at centre - 3, which needs at least
    // 4 columns.
    if (this.lowMemory == false) {
      if (centre_x == 0) {
        tile_x = 0;
      } else if (centre_x == (this.source.getTileGrid()[0]).length - 1) {
        tile_x = centre_x - 3;
      } else if (quadrant == 0 || quadrant == 3) {
        tile_x = Math.min(Math.max(0, centre_x - 2), (this.source.getTileGrid()[0]).length - 4);
      } else {
        tile_x = Math.min(Math.max(0, centre_x - 1), (this.source.getTileGrid()[0]).length - 4);
      }
    } else {
      // The 3 by 3 window is centred on the tile, shifted only at the map edges.
      if (centre_x == 0) {
        tile_x = 0;
      } else if (centre_x == (this.source.getTileGrid()[0]).length - 1) {
        tile_x = centre_x - 2;
      } else {
        tile_x = centre_x - 1;
      }
    }

    // and the row
    int tile_y;

    if (this.lowMemory == false) {
      if (centre_y == 0) {
        tile_y = 0;
      } else if (centre_y == this.source.getTileGrid().length - 1) {
        tile_y = centre_y - 3;
      } else if (quadrant == 0 || quadrant == 1) {
        tile_y = Math.min(Math.max(0, centre_y - 2), this.source.getTileGrid().length - 4);
      } else {
        tile_y = Math.min(Math.max(0, centre_y - 1), this.source.getTileGrid().length - 4);
      }
    } else {
      if (centre_y == 0) {
        tile_y = 0;
      } else if (centre_y == this.source.getTileGrid().length - 1) {
        tile_y = centre_y - 2;
      } else {
        tile_y = centre_y - 1;
      }
    }

    // set everything
    for (int i = 0; i < grid.length; ++i) {
      for (int j = 0; j < grid[i].length; ++j) {
        // Grid row i maps to source row tile_y + i, and column j to tile_x + j.
        grid[i][j] = this.source.tileAt(i + tile_y, j + tile_x);
      }
    }

    return grid;
  }

  /**
   * Get the x-coordinate.
   *
   * @return Returns the x-coordinate.
   */
  public final int getCenterX() {
    return this.originX;
  }

  /**
   * Sets the x-coordinate, clamped so the mapView doesn't scroll off the side of the map.
   *
   * @param x
   *          the requested x-coordinate
   */
  private void clampX(final int x) {
    // The origin is kept at least half the view from each edge. For example, with a 240 wide view
    // on a 1000 wide map, the x range is 120 to 879. When zoomed, the smaller of the view and the
    // zoomed area is used.
    if (!this.zoomed) {
      this.originX = Math.min(Math.max(this.viewWidth / 2, x), this.source.getWidth() - this.viewWidth / 2 - 1);
    } else {
      int minW = Math.min(this.smallWidth, this.viewWidth);
      this.originX = Math.min(Math.max(minW / 2, x), this.source.getWidth() - minW / 2 - 1);
    }
  }

  /**
   * Get the y-coordinate.
   *
   * @return Returns the y-coordinate.
   */
  public final int getCenterY() {
    return this.originY;
  }

  /**
   * Sets the y-coordinate, clamped so the mapView doesn't scroll off the side of the map.
   *
   * @param y
   *          int The y coordinate.
   */
  private void clampY(final int y) {
    if (!this.zoomed) {
      this.originY = Math.min(Math.max(this.viewHeight / 2, y), this.source.getHeight() - this.viewHeight / 2 - 1);
    } else {
      int minH = Math.min(this.smallHeight, this.viewHeight);
      this.originY = Math.min(Math.max(minH / 2, y), this.source.getHeight() - minH / 2 - 1);
    }
  }

  /**
   * Return the source map.
   *
   * @return Returns the source map.
   */
  public final Blank getSource() {
    return this.source;
  }

  /**
   * Renders the contents of the map so that it can be drawn to the screen as an image. This
   * includes drawing any overlaid images present.
   *
   * @return Returns the image to draw.
   */
  public final Image render() {
    Image returnImage = Blank.image;
    Image tmp;

    // Redraws only when the origin moved, nothing is cached yet, or a layer changed.
    if ((this.originX == this.previousX && this.originY == this.previousY) == false
            || this.cachedImage.equals(Blank.image) || this.dirty) {
      if (this.viewWidth > 0 && this.viewHeight > 0) {
        int width, height;

        // The canvas spans the loaded tiles: the cumulative edge of the last tile minus the edge
        // before the first one.
        if (this.lowMemory == false) {
          width = this.source.columnWidth(this.tiles[3][3].getX());
          height = this.source.rowHeight(this.tiles[3][3].getY());

          if (this.tiles[0][0].getX() > 0) {
            width -= this.source.columnWidth(this.tiles[0][0].getX() - 1);
          }

          if (this.tiles[0][0].getY() > 0) {
            height -= this.source.rowHeight(this.tiles[0][0].getY() - 1);
          }
        } else {
          width = this.source.columnWidth(this.tiles[2][2].getX());
          height = this.source.rowHeight(this.tiles[2][2].getY());

          if (this.tiles[0][0].getX() > 0) {
            width -= this.source.columnWidth(this.tiles[0][0].getX() - 1);
          }

          if (this.tiles[0][0].getY() > 0) {
            height -= this.source.rowHeight(this.tiles[0][0].getY() - 1);
          }
        }

        // create the map image
        Image large = Image.createImage(width, height);

        // work out where the origin point is
        int visible_x = this.originX - this.viewWidth / 2;
        int visible_y = this.originY - this.viewHeight / 2;

        // When zoomed on a touch screen, the visible window is centred on the smaller zoomed area
        // that is cropped below instead of the view.
        if (this.zoomed && MainCanvas.pointerEvents) {
          if (this.viewWidth > this.smallWidth) {
            visible_x = this.originX - this.smallWidth / 2;
          }

          if (this.viewHeight > this.smallHeight) {
            visible_y = this.originY - this.smallHeight / 2;
          }
        }

        // make the visible area relative to the first loaded tile
        if (this.lowMemory == false) {
          if (this.tiles[0][0].getX() > 0) {
            visible_x -= this.source.columnWidth(this.tiles[0][0].getX() - 1);
          }

          if (this.tiles[0][0].getY() > 0) {
            visible_y -= this.source.rowHeight(this.tiles[0][0].getY() - 1);
          }

          // without a touch screen the view sized crop is kept on the loaded tiles
          if (MainCanvas.pointerEvents == false) {
            visible_x = Math.max(0, Math.min(large.getWidth() - this.viewWidth, visible_x));
            visible_y = Math.max(0, Math.min(large.getHeight() - this.viewHeight, visible_y));
          }
        } else {
          if (this.tiles[0][0].getX() > 0) {
            visible_x -= this.source.columnWidth(this.tiles[0][0].getX() - 1);
          }

          if (this.tiles[0][0].getY() > 0) {
            visible_y -= this.source.rowHeight(this.tiles[0][0].getY() - 1);
          }

          // clamp this on pre-cropped image
          visible_x = Math.max(0, Math.min(large.getWidth() - this.viewWidth, visible_x));
          visible_y = Math.max(0, Math.min(large.getHeight() - this.viewHeight, visible_y));
        }

        // get the map loaded using the source tiles
        Graphics g = large.getGraphics();

        // The clip limits drawing to the visible window, and everything outside it is cropped away
        // afterwards.
        g.clipRect(visible_x, visible_y, this.viewWidth, this.viewHeight);
        g.setColor(this.source.getBackgroundColor());
        g.fillRect(0, 0, width, height);

        int y = 0;
        for (int i = 0; i < this.tiles.length; ++i) {
          int x = 0;
          for (int j = 0; j < this.tiles[i].length; ++j) {
            try {
              // A tile that is not loaded gives null, and that tile is skipped. The background
              // colour shows through.
              g.drawImage(this.tiles[i][j].getImage(this.frozen), x, y, Graphics.TOP | Graphics.LEFT);
            } catch (NullPointerException e) {

            }

            x += this.source.columnWidth(this.tiles[i][j].getX());

            if (this.tiles[i][j].getX() > 0) {
              x -= this.source.columnWidth(this.tiles[i][j].getX() - 1);
            }
          }

          y += this.source.rowHeight(this.tiles[i][0].getY());

          if (this.tiles[i][0].getY() > 0) {
            y -= this.source.rowHeight(this.tiles[i][0].getY() - 1);
          }
        }

        // width_off and height_off convert map coordinates to canvas coordinates for the layers,
        // the gps marker and the arrow.
        int height_off = 0;
        int width_off = 0;

        if (this.tiles[0][0].getX() > 0) {
          width_off += this.source.columnWidth(this.tiles[0][0].getX() - 1);
        }

        if (this.tiles[0][0].getY() > 0) {
          height_off += this.source.rowHeight(this.tiles[0][0].getY() - 1);
        }

        boolean highlighted = false;
        for (int i = 0; i < this.visibleFlags.length; ++i) {
          if (this.visibleFlags[i] == true) {
            // Each visible layer receives the previous layer's result, and its own return value is
            // passed on to the next.
            highlighted = this.source.getLayers()[i].draw(large, g, width_off, height_off, width, height,
                    this.originX, this.originY, highlighted);
          }
        }

        // put the gps relative to the current map
        if (this.gpsPoint.x >= 0 && this.gpsPoint.y >= 0) {
          g.drawImage(this.gpsImage, this.gpsPoint.x - this.gpsImage.getWidth() / 2 - width_off,
                  this.gpsPoint.y - this.gpsImage.getHeight() / 2 - height_off, Graphics.TOP
                  | Graphics.LEFT);
        }

        // here set the arrow relative to the current map
        g.drawImage(this.arrowImage, this.originX - width_off, this.originY - height_off, Graphics.TOP | Graphics.LEFT);

        try {
          // Without a touch screen the image is a plain crop. With one, the zoomed crop is centred
          // on a view sized image with arrow buttons around it.
          if (MainCanvas.pointerEvents == false) {
            // crop map image to view size
            returnImage = Image.createImage(large, visible_x, visible_y, this.viewWidth, this.viewHeight, Sprite.TRANS_NONE);
          } else {
            tmp = Image.createImage(large, visible_x, visible_y, Math.min(this.viewWidth, this.smallWidth), Math.min(
                    this.viewHeight, this.smallHeight), Sprite.TRANS_NONE);
            // the map is centred on a view sized image
            returnImage = Image.createImage(this.viewWidth, this.viewHeight);
            g = returnImage.getGraphics();
            g.setColor(this.source.getBackgroundColor());
            g.fillRect(0, 0, this.viewWidth, this.viewHeight);
            g.drawImage(tmp, this.viewWidth / 2 - tmp.getWidth() / 2, this.viewHeight / 2 - tmp.getHeight() / 2,
                    Graphics.TOP | Graphics.LEFT);
            // now render buttons
            g.drawImage(this.upImage, returnImage.getWidth() / 2 - this.upImage.getWidth() / 2, 0, Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.downImage, returnImage.getWidth() / 2 - this.downImage.getWidth() / 2, returnImage
                    .getHeight()
                    - this.downImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.leftImage, 0, returnImage.getHeight() / 2 - this.leftImage.getHeight() / 2, Graphics.TOP
                    | Graphics.LEFT);
            g.drawImage(this.rightImage, returnImage.getWidth() - this.rightImage.getWidth(), returnImage.getHeight()
                    / 2 - this.rightImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
          }
        } catch (IllegalArgumentException e) {
          // A crop outside the canvas throws. Rendering then yields the blank image, so the draw
          // falls back to it.
          returnImage = Blank.image;
        }
      }

      // clean dirty flag
      this.dirty = false;

      // A frozen view never caches, so each render draws again from the source.
      if (!this.frozen) {
        this.cachedImage = returnImage;
      }
    } else if (!this.frozen) {
      // nothing changed, reuse the last rendered image
      returnImage = this.cachedImage;
    }

    // try to run the garbage collector
    Runtime.getRuntime().gc();

    return returnImage;
  }

  /**
   * Releases the cached image and all tiles of the source map, and marks this mapView's images as
   * released.
   */
  public final void freeTiles() {
    // Releases every tile of the source, not just this view's grid. Calling it again only keeps
    // the frozen state.
    if (!this.frozen) {
      // also release the image
      this.cachedImage = Blank.image;

      for (int i = 0; i < this.source.getTileGrid().length; ++i) {
        for (int j = 0; j < this.source.getTileGrid()[i].length; ++j) {
          this.source.getTileGrid()[i][j].release();
        }
      }
    }

    this.frozen = true;
  }

  /**
   * Releases the tiles and switches this mapView to low memory mode, where the tiles array is
   * 3 * 3 instead of 4 * 4.
   */
  public final void freezeLowMemory() {
    this.freeTiles();
    this.lowMemory = true;
  }

  /**
   * Show the layer given.
   *
   * @param index
   *          the layer index
   */
  public final void showLayer(final int index) {
    if (index >= 0 && index < this.source.getLayers().length) {
      // dirty is combined, so a call that changes nothing keeps an earlier pending change.
      this.dirty |= !this.visibleFlags[index];
      this.visibleFlags[index] = true;
    }
  }

  /**
   * Hide the layer given.
   *
   * @param index
   *          the layer index
   */
  public final void hideLayer(final int index) {
    if (index >= 0 && index < this.source.getLayers().length) {
      this.dirty |= this.visibleFlags[index];
      this.visibleFlags[index] = false;
    }
  }

  /**
   * Say if the layer given is visible or not.
   *
   * @param index
   *          the layer index
   * @return true if the layer is visible
   */
  public final boolean isLayerVisible(final int index) {
    if (index >= 0 && index < this.source.getLayers().length) {
      return this.visibleFlags[index];
    }
    return false;
  }

  /**
   * Returns layer name and ID of any item present at the centre screen.
   *
   * @return Array where 0 is the name of the layer and 1 is the ID. If ID is not found it is -1.
   */
  public final String[] getItemAtCenter() {
    String[] link = new String[] { "", "-1" };

    // Stops at the first visible layer that reports a hit at the centre, in layer index order.
    for (int i = 0; i < this.visibleFlags.length && link[1].equals("-1"); ++i) {
      if (this.visibleFlags[i] == true) {
        int id = this.source.getLayers()[i].hitTest(this.originX, this.originY);

        if (id >= 0) {
          link[0] = this.source.getLayers()[i].getName();
          link[1] = String.valueOf(id);
        }
      }
    }

    return link;
  }

  /**
   * Put the gps point selected in the position given and move map to that point.
   *
   * @param newPoint
   *          the new gps point
   */
  public final void setGpsPoint(final Selection newPoint) {
    // The point is stored even when it is invalid. The map moves only for non-negative
    // coordinates, and errors during the move are ignored.
    this.gpsPoint = newPoint;

    if (this.gpsPoint.x >= 0 && this.gpsPoint.y >= 0) {
      try {
        this.moveTo(this.gpsPoint.x, this.gpsPoint.y);
      } catch (Exception e) {
      }
    }
  }
}
