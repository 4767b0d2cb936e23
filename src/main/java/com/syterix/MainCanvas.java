/*
 * Runs every screen of the application on one full-screen canvas, and the integer state decides
 * what is drawn and how input is handled. Key presses, soft keys and pointer taps all end in
 * handleAction, which marks held-key flags, applies the current state's rule and often calls
 * setState. setState tears down the previous screen and builds the rows, labels and buttons of the
 * next one. paint then draws from those fields. Background tasks share the fields through the
 * package static accessors, and the soft-key widgets and scroll buttons must be installed through
 * them before setState or any input handler runs.
 */
package com.syterix;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppFonts;
import unnamed.AudioPlayer;
import unnamed.ImageLoader;
import unnamed.ItemPicker;
import unnamed.Launcher;
import unnamed.MapView;
import unnamed.MenuItem;
import unnamed.Section;
import unnamed.XmlCatalog;

/**
 * Input arrives on the platform event thread, while the constructor's update thread and the tasks
 * started from handleAction reach the same fields through the static accessors. getLock hands out
 * a monitor, but nothing in this class synchronizes on it.
 */
public final class MainCanvas
extends Canvas {
    /**
     * Host that exits the application, launches URIs and shows other screens. launchUri gets kind
     * 1 with a URL and kind 2 with a phone number.
     */
    private Launcher host;
    /**
     * Screen selector. 0 is the splash with enter and exit soft keys, 1 the language list, 2 a
     * menu list, 3 and 4 a text page (4 adds a map soft key), 5 the map, 6 the map-layer list and
     * 7 the exit prompt. It stays -1 until setState first runs.
     */
    private int state = -1;
    /**
     * Splash images. They are loaded only for state 0 and dropped by every setState.
     */
    private Image logoImage;
    private Image backgroundImage;
    /**
     * Set when state 0 is built and cleared through clearSplash. While it is true, state 0 paints
     * only the background image.
     */
    private boolean splashActive;
    /**
     * Title bar. Its height offsets the list rows, scroll bar and page text. Every setState hides
     * it, and the list, page and exit builders show it again.
     */
    private TitleBar header;
    /**
     * Items drawn after the screen and offered pointer presses. paint casts every element to
     * Clickable, and pointerPressed only acts on elements that are Drawable. setState adds the map
     * location marker here and removes it again on the next change.
     */
    private Vector overlays;
    /**
     * Starts true. While it is set, paint shows only the loading text, except in states 3 and 5.
     * Painting states 3, 4 or 5 clears it, and so does clearLoading.
     */
    private boolean loading;
    private boolean started;
    /**
     * Rows of the current list screen, rebuilt by setState for states 1, 2 and 6. Row i is centred
     * one listScroller height below row i-1, starting at listTop.
     */
    private Widget[] items;
    /**
     * Soft-key widgets. keyPressed only treats a soft-key code as such while the matching widget
     * is visible, and taps inside them replay a key press.
     */
    private Widget leftButton;
    private Widget rightButton;
    /**
     * Highlight bar of the list screens. Its height is the row height for every list layout, and
     * its y is moved to the selected row.
     */
    private MenuBar listScroller;
    /**
     * Scroll indicator. The canScrollUp and canScrollDown fields are recomputed on every selection
     * change and on every page paint.
     */
    private ScrollButtons scrollBar;
    /**
     * Background image of the current screen, replaced by setState. paint draws it centred in
     * every state but 7. In pages, its top marks where the text area begins.
     */
    private AnchoredImage overlay;
    /**
     * Page shown in states 3 and 4. paint wraps its children's text into lines lazily and stores
     * the selected child on it. It is set to null when the page is left for a list.
     */
    private Section routeResult;
    /**
     * Map for states 5 and 6, set from outside through setMapView. It is set to null when the map
     * is left for the menu list.
     */
    private MapView mapView;
    /**
     * Set to 20 for pages and 0 for the map. It is not read in this class and is exposed through
     * getRowHeight.
     */
    private int rowHeight;
    /**
     * 1-based logical row shown at the top of a page. It is moved from outside through
     * setFirstRow.
     */
    private int firstRow;
    /**
     * Pixel height of one page text row, supplied through setRowOffset. It also divides image
     * heights into rows.
     */
    private int rowOffset;
    private int itemCount;
    /**
     * Action bits of the selected page line: 0x80 call, 0x200 browse, 0x100 a second call path and
     * 0x800 play. paint sets it to exactly 128, 512, 2048 or 0 when the selection changes, and
     * setState resets it to 0.
     */
    private int touchFlags;
    /**
     * True when a list has more rows than fit, and always true for pages. It gates the scroll-down
     * flag.
     */
    private boolean scrollable;
    /**
     * Top y of the list area, row height in pixels rounded down to whole rows, and the number of
     * rows that fit.
     */
    private int listTop;
    private int listHeight;
    private int visibleRows;
    private Image gpsIcon;
    private MapControls locationMarker;
    /**
     * Total logical rows of the current page. It is measured only during a paint that starts at
     * firstRow 1.
     */
    private int routeLength;
    /**
     * Action buttons for the selected page line. paint anchors them at that line and enables the
     * one matching its type, and fire and setState disable them.
     */
    private Widget callButton;
    private Widget browseButton;
    private Widget playStopButton;
    /**
     * Time in milliseconds at which a call, browse or play line became selected. Releasing up or
     * down resets it to 0, and other classes read it through getLastTapTime.
     */
    private long lastTapTime;
    private AudioPlayer playback;
    /**
     * Origin and size of the map area, filled by computeLayout. The location marker is placed at
     * its centre.
     */
    private int offsetX;
    private int offsetY;
    private int gameWidth;
    private int gameHeight;
    /**
     * Spacing shared by all canvases. It is 4 from the static initialiser and 16 once a
     * constructor sees either dimension above 340.
     */
    private static int spacing;
    public static boolean pointerEvents;
    /**
     * lastAction holds the newest game action and drops to 0 on release. updateLastAction compares
     * it with lastActionSeen and raises repaintNeeded when it changed, and clearRepaintNeeded
     * lowers the flag again.
     */
    private int lastAction;
    private int lastActionSeen;
    private boolean repaintNeeded = true;
    /**
     * Held-key flags. handleAction sets them and clearKeys clears all of them together. The state
     * logic tests these flags rather than the action value, so a key still held from an earlier
     * press counts as well.
     */
    private boolean leftSoftHeld;
    private boolean rightSoftHeld;
    private boolean fireHeld = false;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private boolean upHeld = false;
    private boolean downHeld = false;
    /**
     * Splash timer. setState cancels it, so the task it schedules cannot fire after the splash has
     * been left.
     */
    private Timer splashTimer;
    private boolean running;
    /**
     * Map input handler. It is enabled each time the map screen is built.
     */
    private ActionHandler actionHandler;
    /**
     * mainList is the menu node on screen. Its index is that list's selection, and getParent,
     * getRoot, getChild and findByTarget move through the tree. layerList holds the layer screen's
     * selection and translated layer names.
     */
    private MenuItem mainList;
    private MenuItem layerList;
    /**
     * Soft-key codes, defaulting to -6 and -7. The constructor swaps them for -21 and -22 on
     * handsets that match its probes.
     */
    public int softKeyLeft;
    public int softKeyRight;
    /**
     * Selected row of the language list. It is static, so it outlives a canvas instance, and key
     * and pointer handling share it.
     */
    private static int selectedFlag;
    /**
     * Clip saved by saveClip and put back by restoreClip.
     */
    private int clipX;
    private int clipY;
    private int clipHeight;
    private int clipWidth;
    /**
     * Records what a pointer press started so pointerReleased can clear the matching held flags.
     * pressedDirection is -1 when no map edge is held.
     */
    private Drawable pressedItem;
    private int pressedDirection = -1;
    private Object lock;
    /**
     * Canvas height, recorded only while the loading screen is painted. It is -1 until then.
     */
    public static int screenHeight;

    /**
     * Picks soft-key codes from handset class probes and the platform property, then loads the
     * language table, root menu and layer catalogue. It also starts the update thread and the
     * audio player. No screen is built here.
     */
    public MainCanvas(Launcher launcher) {
        this.softKeyLeft = -6;
        this.softKeyRight = -7;
        this.lock = new Object();
        this.setFullScreenMode(true);
        this.loading = true;
        this.host = launcher;
        boolean motorola = false;
        MainCanvas.pointerEvents = this.hasPointerEvents();
        // Motorola handsets use different soft key codes
        try {
            if (Class.forName("com.motorola.graphics.j3d") != null) {
                motorola = true;
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            // empty catch block
        }
        // Each later probe is skipped once one has matched. A ClassNotFoundException only means
        // the class is absent, and it leaves the flag as it was.
        try {
            if (!(motorola || Class.forName("com.motorola.funlight.FunLight") == null)) {
                motorola = true;
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            // empty catch block
        }
        try {
            if (!(motorola || Class.forName("com.motorola.pim.Contact") == null)) {
                motorola = true;
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            // empty catch block
        }
        if (!motorola) {
            String string = System.getProperty("microedition.platform");
            // The null check guards the lowercase call.
            if (string != null && string.toLowerCase().indexOf("motorola") != -1) {
                motorola = true;
            }
        }
        if (motorola) {
            this.softKeyLeft = -21;
            this.softKeyRight = -22;
        }
        // Languages are loaded before the root menu and the layer catalogue, which are read in the
        // current language.
        XmlCatalog.initLanguages();
        this.mainList = new MenuItem();
        this.mainList.loadRoot();
        this.layerList = XmlCatalog.loadCapas();
        this.overlays = new Vector();
        this.actionHandler = new ActionHandler(this);
        // The update loop receives this canvas and runs on its own thread from construction on.
        new Thread(new UpdateLoop(this), "ScrollerThread").start();
        // Either dimension above 340 is enough, so a 240x400 screen widens the spacing to 16.
        if (this.getWidth() > 340 || this.getHeight() > 340) {
            spacing = 16;
        }
        this.playback = new AudioPlayer(this);
    }

    /**
     * Restores the play icon at the button's current position and repaints. If the image load
     * fails, the exception is swallowed and the old icon stays.
     */
    public final void updatePlayIcon() {
        try {
            this.playStopButton.setImage(Image.createImage("/img/icons/play_icon.png"), this.playStopButton.getX(), this.playStopButton.getY(), Graphics.TOP | Graphics.LEFT);
            this.repaint();
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * The guard relies on markStarted, which this method does not call itself.
     */
    public final void startThread() {
        if (!this.started) {
            new Thread(new InitTask(this), "sta0").start();
        }
    }

    /**
     * Ends a press begun in pointerPressed. It clears the held flags through the pressed overlay's
     * action, and on the map it also drops the held edge direction. The release coordinates are
     * not used.
     */
    protected final void pointerReleased(int x, int y) {
        if (this.pressedItem != null) {
            this.clearKeys(this.pressedItem.getAction());
        }
        if (this.pressedDirection >= 0 && this.state == 5) {
            this.clearKeys(this.pressedDirection);
            this.pressedDirection = -1;
        }
    }

    protected final void pointerPressed(int x, int y) {
        this.pressedItem = null;
        // Soft-key buttons are checked first. A tap on them replays a full press and release, so
        // it follows the same path as the hardware soft key.
        if (this.leftButton.contains(x, y)) {
            this.keyPressed(this.softKeyLeft);
            this.keyReleased(this.softKeyLeft);
            return;
        }
        if (this.rightButton.contains(x, y)) {
            this.keyPressed(this.softKeyRight);
            this.keyReleased(this.softKeyRight);
            return;
        }
        int n3 = 0;
        // States 1, 2 and 6 are the three list screens and share the row hit test below.
        switch (this.state) {
            case 1: 
            case 2: 
            case 6: {
                n3 = 1;
                break;
            }
            default: {
                n3 = 0;
                break;
            }
        }
        if (n3 != 0) {
            int n4 = 0;
            // The offset must match the one paint uses so a tap lands on the row drawn there. With
            // 5 visible rows and index 7, first is 7 - 4 = 3, and rows are shifted up by three row
            // heights.
            if (this.visibleRows < this.items.length) {
                int n5 = this.mainList.getIndex() - (this.visibleRows - 1);
                if (this.state == 6) {
                    n5 = this.layerList.getIndex() - (this.visibleRows - 1);
                } else if (this.state == 1) {
                    n5 = MainCanvas.selectedFlag - (this.visibleRows - 1);
                }
                if (n5 > 0) {
                    n4 = -n5 * this.listScroller.height;
                }
            }
            for (int i = 0; i < this.items.length; ++i) {
                // A hit selects the row in the list that belongs to the current state. It then
                // runs FIRE followed by a release, so the row opens or applies at once.
                if (!this.items[i].isHitInRegion(x, y, 2, this.listScroller.width, n4)) continue;
                if (this.state == 6) {
                    this.layerList.setIndex(i);
                } else if (this.state == 1) {
                    MainCanvas.selectedFlag = i;
                } else {
                    this.mainList.setIndex(i);
                }
                this.handleAction(Canvas.FIRE);
                this.clearKeys(Canvas.FIRE);
                return;
            }
        } else if (this.state == 5) {
            // map screen: edges scroll, the centre acts as fire
            int n7 = this.getWidth() / 10;
            // Zones on a 240x320 screen: left edge x < 24, right edge x > 216, top y < 32, bottom
            // y > 288 minus the right button's extent. The side zones only count between those top
            // and bottom bounds, and the centre box is 96 < x < 144 and 128 < y < 192. An edge
            // press stays held until release, while a centre press fires and releases at once.
            int n8 = this.getWidth() * 4 / 10;
            int n9 = this.getWidth() * 6 / 10;
            int n10 = this.getWidth() * 9 / 10;
            int n11 = this.getHeight() / 10;
            int n12 = this.getHeight() * 4 / 10;
            int n13 = this.getHeight() * 6 / 10;
            int n14 = this.getHeight() * 9 / 10 - this.rightButton.getExtent();
            if (x < n7 && y > n11 && y < n14) {
                this.handleAction(Canvas.LEFT);
                this.pressedDirection = Canvas.LEFT;
            } else if (x > n10 && y > n11 && y < n14) {
                this.handleAction(Canvas.RIGHT);
                this.pressedDirection = Canvas.RIGHT;
            } else if (y < n11 && x > n7 && x < n10) {
                this.handleAction(Canvas.UP);
                this.pressedDirection = Canvas.UP;
            } else if (y > n14 && x > n7 && x < n10) {
                this.handleAction(Canvas.DOWN);
                this.pressedDirection = Canvas.DOWN;
            } else if (x > n8 && x < n9 && y > n12 && y < n13) {
                this.pressedDirection = -1;
                this.handleAction(Canvas.FIRE);
                this.clearKeys(Canvas.FIRE);
            }
        } else if (this.playback.isPlaying()) {
            // While audio plays, the volume box from paint takes taps, using the same geometry.
            // Bar k, counting 0 to 4, sits in cell 2k+1 of eleven and sets volume 20*(k+1). On
            // 240x320 the cell is (144-4)/11 = 12 px, so the first bar spans x 62 to 74 and y 101
            // to 139.
            int n15 = this.getWidth() / 5;
            int n16 = this.getHeight() / 4;
            int n17 = 3 * this.getWidth() / 5;
            int n18 = this.getHeight() / 4;
            int n19 = (n17 - 4) / 11;
            int n20 = (n18 - 4) / 2;
            if (y >= n16 + 2 + n20 / 2 && y <= n16 + 2 + n20 / 2 + n20) {
                if (x >= n15 + 2 + n19 * 1 && x <= n15 + 2 + n19 * 1 + n19) {
                    this.playback.setVolume(20);
                    this.repaint();
                } else if (x >= n15 + 2 + n19 * 3 && x <= n15 + 2 + n19 * 3 + n19) {
                    this.playback.setVolume(40);
                    this.repaint();
                } else if (x >= n15 + 2 + n19 * 5 && x <= n15 + 2 + n19 * 5 + n19) {
                    this.playback.setVolume(60);
                    this.repaint();
                } else if (x >= n15 + 2 + n19 * 7 && x <= n15 + 2 + n19 * 7 + n19) {
                    this.playback.setVolume(80);
                    this.repaint();
                } else if (x >= n15 + 2 + n19 * 9 && x <= n15 + 2 + n19 * 9 + n19) {
                    this.playback.setVolume(100);
                    this.repaint();
                }
            }
        }
        // Reached unless a soft key or list row already returned. The first Drawable that reports
        // a hit becomes pressedItem, and its action is dispatched.
        for (int i = 0; i < this.overlays.size(); ++i) {
            Object e = this.overlays.elementAt(i);
            if (!(e instanceof Drawable) || !((Drawable)e).handleTouch(x, y)) continue;
            this.pressedItem = (Drawable)e;
            this.handleAction(this.pressedItem.getAction());
            return;
        }
    }

    /**
     * Soft keys count only while their button is visible. They set their held flag and dispatch
     * Integer.MAX_VALUE, which matches no game action, so the state logic sees only the soft flag.
     * Other codes go through getGameAction, which may return 0.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == this.softKeyLeft && this.leftButton.isVisible()) {
            this.leftSoftHeld = true;
            this.handleAction(Integer.MAX_VALUE);
            return;
        }
        if (keyCode == this.softKeyRight && this.rightButton.isVisible()) {
            this.rightSoftHeld = true;
            this.handleAction(Integer.MAX_VALUE);
            return;
        }
        this.handleAction(this.getGameAction(keyCode));
    }

    /**
     * Common dispatcher for keys and taps. It records the action and marks its held flag, then
     * applies the current state's rule. The list states test flags in the order right soft key,
     * up, down, then fire or left soft key. It repaints afterwards unless audio is playing, and in
     * that case the volume branches repaint themselves.
     */
    private void handleAction(int action) {
        this.lastAction = action;
        switch (action) {
            case Canvas.UP: {
                this.upHeld = true;
                break;
            }
            case Canvas.LEFT: {
                this.leftHeld = true;
                break;
            }
            case Canvas.RIGHT: {
                this.rightHeld = true;
                break;
            }
            case Canvas.DOWN: {
                this.downHeld = true;
                break;
            }
            case Canvas.FIRE: {
                this.fireHeld = true;
                break;
            }
            default: {
                break;
            }
        }
        switch (this.state) {
            // Splash: select or the left soft key opens the language list, and the right soft key
            // exits through the host. Anything else does nothing.
            case 0: {
                if (!this.leftSoftHeld && !this.fireHeld) {
                    if (this.rightSoftHeld) {
                        this.host.exit();
                    }
                    break;
                }
                this.setState(1);
                break;
            }
            case 1: 
            case 2: 
            case 6: {
                // Back from the root menu returns to the language list with both selections reset
                // to the first row. From a submenu it resets this level's selection and climbs to
                // the parent, which keeps its own index.
                if (this.rightSoftHeld && this.state == 2 && this.mainList.isRoot()) {
                    this.mainList.setIndex(0);
                    MainCanvas.selectedFlag = 0;
                    this.setState(1);
                    break;
                }
                if (this.rightSoftHeld && this.state == 2 && !this.mainList.isRoot()) {
                    this.mainList.setIndex(0);
                    this.mainList = this.mainList.getParent();
                    this.setState(2);
                    break;
                }
                if (this.rightSoftHeld && this.state == 6) {
                    this.setState(5);
                    break;
                }
                // Up wraps from the first row to the last. With 10 rows and 6 visible, wrapping to
                // row 9 sets canScrollUp because 9 > 5, and clears canScrollDown because it is the
                // last row.
                if (this.upHeld) {
                    if (this.state == 6) {
                        this.layerList.setIndex(this.layerList.getIndex() - 1);
                        if (this.layerList.getIndex() < 0) {
                            this.layerList.setIndex(this.items.length - 1);
                        }
                        this.listScroller.setY(this.listTop + this.layerList.getIndex() * this.listScroller.height);
                        if (this.scrollable) {
                            this.scrollBar.canScrollUp = this.layerList.getIndex() > this.visibleRows - 1;
                            this.scrollBar.canScrollDown = this.scrollable && this.layerList.getIndex() != this.itemCount - 1;
                        }
                        break;
                    }
                    if (this.state == 1) {
                        if (--MainCanvas.selectedFlag < 0) {
                            MainCanvas.selectedFlag = this.items.length - 1;
                        }
                        this.listScroller.setY(this.listTop + MainCanvas.selectedFlag * this.listScroller.height);
                        if (this.scrollable) {
                            this.scrollBar.canScrollUp = MainCanvas.selectedFlag > this.visibleRows - 1;
                            this.scrollBar.canScrollDown = this.scrollable && MainCanvas.selectedFlag != this.itemCount - 1;
                        }
                        break;
                    }
                    this.mainList.setIndex(this.mainList.getIndex() - 1);
                    if (this.mainList.getIndex() < 0) {
                        this.mainList.setIndex(this.items.length - 1);
                    }
                    this.listScroller.setY(this.listTop + this.mainList.getIndex() * this.listScroller.height);
                    if (this.scrollable) {
                        this.scrollBar.canScrollUp = this.mainList.getIndex() > this.visibleRows - 1;
                        this.scrollBar.canScrollDown = this.scrollable && this.mainList.getIndex() != this.itemCount - 1;
                    }
                    break;
                }
                // Down wraps from the last row to row 0, where canScrollUp turns false again.
                if (this.downHeld) {
                    if (this.state == 6) {
                        this.layerList.setIndex(this.layerList.getIndex() + 1);
                        if (this.layerList.getIndex() >= this.items.length) {
                            this.layerList.setIndex(0);
                        }
                        if (this.scrollable) {
                            this.scrollBar.canScrollUp = this.layerList.getIndex() > this.visibleRows - 1;
                            this.scrollBar.canScrollDown = this.scrollable && this.layerList.getIndex() != this.itemCount - 1;
                        }
                        this.listScroller.setY(this.listTop + this.layerList.getIndex() * this.listScroller.height);
                        break;
                    }
                    if (this.state == 1) {
                        if (++MainCanvas.selectedFlag >= this.items.length) {
                            MainCanvas.selectedFlag = 0;
                        }
                        if (this.scrollable) {
                            this.scrollBar.canScrollUp = MainCanvas.selectedFlag > this.visibleRows - 1;
                            this.scrollBar.canScrollDown = this.scrollable && MainCanvas.selectedFlag != this.itemCount - 1;
                        }
                        this.listScroller.setY(this.listTop + MainCanvas.selectedFlag * this.listScroller.height);
                        break;
                    }
                    this.mainList.setIndex(this.mainList.getIndex() + 1);
                    if (this.mainList.getIndex() >= this.items.length) {
                        this.mainList.setIndex(0);
                    }
                    if (this.scrollable) {
                        this.scrollBar.canScrollUp = this.mainList.getIndex() > this.visibleRows - 1;
                        this.scrollBar.canScrollDown = this.scrollable && this.mainList.getIndex() != this.itemCount - 1;
                    }
                    this.listScroller.setY(this.listTop + this.mainList.getIndex() * this.listScroller.height);
                    break;
                }
                // Select, either fire or the left soft key, acts on the highlighted row of the
                // current list.
                if (!this.fireHeld && !this.leftSoftHeld) break;
                switch (this.state) {
                    case 1: {
                        // The selected widget's id becomes the language index and is saved. The
                        // language order is then rebuilt, and the root menu and layer names are
                        // relabelled in that language before the menu is shown.
                        XmlCatalog.languageIndex = this.items[MainCanvas.selectedFlag].getId();
                        ImageLoader.saveLanguageIndex(XmlCatalog.languageIndex);
                        XmlCatalog.rebuildLanguageOrder();
                        this.mainList = this.mainList.getRoot();
                        this.mainList.setLanguage(XmlCatalog.languageCodes[XmlCatalog.languageIndex]);
                        this.layerList.applyLanguage();
                        this.setState(2);
                        break;
                    }
                    case 2: {
                        // The selected widget's key chooses the action. 0 opens a submenu, and 1
                        // and 3 build the page for this list, shown in state 3 or in state 4 with
                        // its map key. 4 loads a map on a background thread, 5 and 6 hand the
                        // child's URL or phone number to the host, 7 opens the downloads screen
                        // and 8 asks to exit.
                        switch (this.items[this.mainList.getIndex()].getKey()) {
                            case 0: {
                                this.mainList = this.mainList.getChild(this.mainList.getIndex());
                                this.setState(2);
                                break;
                            }
                            case 1: {
                                this.routeResult = XmlCatalog.buildPageEntries(this.mainList);
                                this.setState(3);
                                break;
                            }
                            case 3: {
                                this.routeResult = XmlCatalog.buildPageEntries(this.mainList);
                                this.setState(4);
                                break;
                            }
                            case 4: {
                                // loading is raised before the task starts, so paint shows the
                                // loading text while it is set.
                                this.loading = true;
                                new Thread(new MapReloadTask(this), "map").start();
                                break;
                            }
                            case 5: {
                                this.host.launchUri(1, this.mainList.getChild(this.mainList.getIndex()).getUrl());
                                break;
                            }
                            case 6: {
                                this.host.launchUri(2, this.mainList.getChild(this.mainList.getIndex()).getPhoneNumber());
                                break;
                            }
                            case 7: {
                                // The downloads screen receives the current language code, the
                                // child's options and the download table for the child's target. A
                                // state-change exception from the midlet is ignored.
                                String string = XmlCatalog.languageCodes[XmlCatalog.languageIndex];
                                String[] stringArray = this.mainList.getChild(this.mainList.getIndex()).getOptions();
                                String[][] stringArray2 = XmlCatalog.loadDownloads(this.mainList.getChild(this.mainList.getIndex()).getTarget());
                                try {
                                    ((MainMidlet)this.host.getMidlet()).showScreen(string, stringArray, stringArray2);
                                }
                                catch (MIDletStateChangeException mIDletStateChangeException) {
                                    // empty catch block
                                }
                                break;
                            }
                            case 8: {
                                this.setState(7);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        // the last entry of the layer list is the GPS location
                        if (this.layerList.getIndex() == this.items.length - 1) {
                            this.loading = true;
                            new Thread(new LocationFetcher(this), "gps").start();
                            break;
                        }
                        // Any row but the GPS entry toggles the layer named by that row widget's
                        // key. paint shows a tick on rows whose layer is visible.
                        if (this.mapView.isLayerVisible(this.items[this.layerList.getIndex()].getKey())) {
                            this.mapView.hideLayer(this.items[this.layerList.getIndex()].getKey());
                            break;
                        }
                        this.mapView.showLayer(this.items[this.layerList.getIndex()].getKey());
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 3: 
            case 4: {
                // While audio plays, left and right change the volume. They repaint at once,
                // because the repaint at the end is skipped during playback.
                if (this.playback.isPlaying() && this.leftHeld) {
                    this.playback.volumeDown();
                    this.repaint();
                    break;
                }
                if (this.playback.isPlaying() && this.rightHeld) {
                    this.playback.volumeUp();
                    this.repaint();
                    break;
                }
                // Fire first disables both link buttons, then runs the action flagged by the
                // selected line in the order call (0x80), browse (0x200), 0x100, then play/stop.
                // Each clears its bit together with a low bit: -129 is ~0x80 and -2 is ~0x1, so a
                // call clears 0x80 and 0x1.
                if (this.fireHeld) {
                    this.browseButton.setEnabled(false);
                    this.callButton.setEnabled(false);
                    if ((this.touchFlags & 0x80) != 0) {
                        this.touchFlags = this.touchFlags & -129 & -2;
                        this.host.launchUri(2, this.routeResult.getChild(this.routeResult.getSelectedIndex()).getValue());
                        this.fireHeld = false;
                        break;
                    }
                    if ((this.touchFlags & 0x200) != 0) {
                        this.touchFlags = this.touchFlags & -513 & -3;
                        this.host.launchUri(1, this.routeResult.getChild(this.routeResult.getSelectedIndex()).getValue());
                        this.fireHeld = false;
                        break;
                    }
                    if ((this.touchFlags & 0x100) != 0) {
                        this.touchFlags = this.touchFlags & -257 & -5;
                        this.host.launchUri(2, this.routeResult.getChild(this.routeResult.getSelectedIndex()).getValue());
                        break;
                    }
                    // Play/stop toggles. When audio is playing it shows the play icon and stops;
                    // otherwise it shows the stop icon and plays the selected child's value. Bits
                    // 0x800 and 0x1000 are cleared. A failed icon load also skips the stop or play
                    // call that follows it, and any exception is swallowed.
                    if (this.playStopButton.isEnabled() && this.playStopButton.isVisible()) {
                        this.touchFlags = this.touchFlags & -2049 & -4097;
                        if (this.playback.isPlaying()) {
                            try {
                                this.playStopButton.setImage(Image.createImage("/img/icons/play_icon.png"), this.playStopButton.getX(), this.playStopButton.getY(), Graphics.TOP | Graphics.LEFT);
                                this.playback.stop();
                            }
                            catch (Exception exception) {}
                        } else {
                            try {
                                this.playStopButton.setImage(Image.createImage("/img/icons/stop_icon.png"), this.playStopButton.getX(), this.playStopButton.getY(), Graphics.TOP | Graphics.LEFT);
                                this.playback.play(this.routeResult.getChild(this.routeResult.getSelectedIndex()).getValue());
                            }
                            catch (Exception exception) {}
                        }
                        this.fireHeld = false;
                    }
                    break;
                }
                // Back goes to the layer list when the page is flagged. Otherwise it goes to the
                // menu list, but only while no audio plays. The page is dropped and gc requested
                // before the next screen is built.
                if (this.rightSoftHeld) {
                    if (this.routeResult.isFlagged()) {
                        this.routeResult = null;
                        Runtime.getRuntime().gc();
                        this.setState(6);
                        break;
                    }
                    if (!this.playback.isPlaying()) {
                        this.routeResult = null;
                        Runtime.getRuntime().gc();
                        this.setState(2);
                    }
                    break;
                }
                // Only state 4 offers the map soft key, and it is ignored while audio plays.
                if (this.leftSoftHeld && this.state == 4 && !this.playback.isPlaying()) {
                    this.loading = true;
                    new Thread(new MapLoadTask(this), "map").start();
                }
                break;
            }
            case 5: {
                // Back from the map drops the map view and returns to the menu list.
                if (this.rightSoftHeld) {
                    this.mapView = null;
                    Runtime.getRuntime().gc();
                    this.setState(2);
                    break;
                }
                // The layer catalogue is reloaded if it was cleared, and its names are reapplied
                // in the current language before the layer list is built from the map's layers.
                if (this.leftSoftHeld) {
                    if (this.layerList == null) {
                        this.layerList = XmlCatalog.loadCapas();
                    }
                    this.layerList.applyLanguage();
                    this.setState(6);
                    break;
                }
                if (!this.fireHeld) break;
                // The item at the map centre reports its list target and its row index as strings.
                String[] stringArray = this.mapView.getItemAtCenter();
                // A second field of "-1" means no item was hit, and the press is ignored.
                if (stringArray[1].equals("-1")) break;
                // The found list is opened at the reported row. setState(2) runs the list builder,
                // which loads that node, and then its page is built and shown in state 4.
                // Integer.parseInt throws on a non-numeric index.
                this.mainList = this.mainList.findByTarget(stringArray[0]);
                this.mainList.setIndex(Integer.parseInt(stringArray[1]));
                this.mapView = null;
                Runtime.getRuntime().gc();
                this.setState(2);
                this.routeResult = XmlCatalog.buildPageEntries(this.mainList);
                this.setState(4);
                break;
            }
            case 7: {
                // Exit prompt: the left soft key passes the exit text and a fixed address string
                // to the host, and the right soft key returns to the menu list.
                if (this.leftSoftHeld) {
                    this.host.showScreen(XmlCatalog.getText("exit"), "www.cityguide.example");
                    break;
                }
                if (this.rightSoftHeld) {
                    this.setState(2);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Skipped while audio plays; the volume branches above repaint on their own.
        if (!this.playback.isPlaying()) {
            this.repaint();
        }
    }

    /**
     * Releasing a soft key clears its own flag and all held directions. Other keys clear by their
     * game action, and up and down also reset lastTapTime.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == this.softKeyLeft) {
            this.leftSoftHeld = false;
            this.clearKeys(Integer.MAX_VALUE);
            return;
        }
        if (keyCode == this.softKeyRight) {
            this.rightSoftHeld = false;
            this.clearKeys(Integer.MAX_VALUE);
            return;
        }
        this.clearKeys(this.getGameAction(keyCode));
    }

    /**
     * Every held flag is cleared whichever key was released, so letting go of one of two held keys
     * releases both. Only up and down reset lastTapTime.
     */
    private void clearKeys(int action) {
        this.lastAction = 0;
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        this.fireHeld = false;
        if (action == Canvas.UP || action == Canvas.DOWN) {
            this.lastTapTime = 0L;
        }
        this.repaint();
    }

    /**
     * Draws the white background, which is skipped during playback so the volume box lands on the
     * previous frame. Then it draws the screen's background overlay and the state's content, and
     * finally all overlays and the scroll buttons on top.
     */
    protected final void paint(Graphics graphics) {
        // The loading text covers every state except 3 and 5. Those two paint their content while
        // loading and clear the flag themselves.
        if (this.loading && this.state != 5 && this.state != 3) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setFont(AppFonts.largeBoldFont);
            graphics.setColor(0x5B2378);
            graphics.drawString(AppFonts.getLoadingText(), this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
            screenHeight = this.getHeight();
            return;
        }
        graphics.setColor(0xFFFFFF);
        if (!this.playback.isPlaying()) {
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        if (this.overlay != null && this.state != 7) {
            this.overlay.drawOffset(graphics, this.getWidth() / 2, (this.getHeight() - 20) / 2);
        }
        switch (this.state) {
            case 0: {
                // Without a background image, state 0 returns early, so no overlays or scroll
                // buttons are drawn. While the splash is active, only the background shows.
                if (this.backgroundImage == null) return;
                graphics.drawImage(this.backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                if (this.splashActive) break;
                Font font = AppFonts.largeBoldFont;
                Font font2 = AppFonts.mediumBoldFont;
                graphics.setColor(0x5B2378);
                // The title band sits 60 px plus one soft-button height above mid-screen. On a 320
                // px screen with a 30 px button image it starts at y 100. A 20 px font with
                // baseline 16 has descent 4, so the title is drawn at x 4 with baseline 116. A
                // descent of 0 or less falls back to an inset of 4 with no lift.
                int n2 = this.getHeight() / 2 - this.leftButton.getImage().getHeight() - 60;
                graphics.fillRect(0, n2, this.getWidth(), font.getHeight());
                graphics.setFont(font);
                graphics.setColor(0xFFFFFF);
                int n3 = font.getHeight() - font.getBaselinePosition();
                int n5 = n3;
                if (n3 <= 0) {
                    n3 = 0;
                    n5 = 4;
                }
                graphics.drawString("\u00c1vila", n5, n2 + font.getHeight() - n3, Graphics.BASELINE | Graphics.LEFT);
                int n6 = n2 + font.getHeight();
                // The white panel under the band holds two text lines and the logo. With a 16 px
                // medium font and a 40 px logo, the logo centre is 120 + 32 + 20 = 172, and the
                // panel runs from 120 down to the logo's bottom at 192.
                int n9 = n6 + 2 * font2.getHeight() + this.logoImage.getHeight() / 2;
                int n7 = n9 + this.logoImage.getHeight() / 2 - n6;
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, n6, this.getWidth(), n7);
                graphics.setColor(0x5B2378);
                graphics.setFont(font2);
                int n8 = n6 + n5;
                graphics.drawString(XmlCatalog.getRawText("mensaje_inicial.texto"), this.getWidth() / 2, n8, Graphics.TOP | Graphics.HCENTER);
                n8 += font2.getHeight();
                graphics.drawString("", this.getWidth() / 2, n8, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.logoImage, this.getWidth() / 2, n9, Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            case 1: 
            case 2: 
            case 6: {
                int n31;
                // The scroll offset is recomputed from the selection on every paint. Once the
                // selection passes the last visible row, the rows shift up so the selected row
                // stays on the bottom row.
                if (this.state == 1) {
                    n31 = MainCanvas.selectedFlag - (this.visibleRows - 1);
                } else if (this.state == 6) {
                    n31 = this.layerList.getIndex() - (this.visibleRows - 1);
                } else {
                    n31 = this.mainList.getIndex() - (this.visibleRows - 1);
                }
                int n2 = 0;
                if (n31 > 0) {
                    n2 = -n31 * this.listScroller.height;
                }
                this.saveClip(graphics);
                // The clip hides rows shifted above listTop or below the last whole row. The
                // earlier clip is restored afterwards so the overlays and scroll buttons can draw
                // anywhere.
                graphics.setClip(0, this.listTop, this.getWidth(), this.listHeight);
                if (this.items != null && this.items.length > 0) {
                    this.listScroller.drawAt(graphics, n2);
                    for (int n3 = 0; n3 < this.items.length; ++n3) {
                        if (this.state == 6) {
                            // In the layer list the last row is the GPS entry and never gets a
                            // tick. Other rows get one when their index is a visible layer on the
                            // map.
                            if (n3 < this.items.length - 1 && this.mapView.isLayerVisible(n3)) {
                                this.items[n3].paintAtWithIcon(graphics, 0, n2, ItemPicker.tickIcon);
                            } else {
                                this.items[n3].paintAt(graphics, 0, n2);
                            }
                        } else {
                            this.items[n3].paintAt(graphics, 0, n2);
                        }
                    }
                }
                this.restoreClip(graphics);
                break;
            }
            case 3: 
            case 4: {
                this.saveClip(graphics);
                if (this.playback.isPlaying()) {
                    // volume box with five level bars
                    int n2 = this.getWidth() / 5;
                    int n3 = this.getHeight() / 4;
                    int n9 = 3 * this.getWidth() / 5;
                    int n10 = this.getHeight() / 4;
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(n2, n3, n9, n10);
                    graphics.setColor(0x5B2378);
                    graphics.drawRect(n2 + 2, n3 + 2, n9 - 4, n10 - 4);
                    // Volume maps to filled bars at 20 per bar, so 60 fills bars 0 to 2 and
                    // outlines bars 3 and 4. Values between steps round down, so 59 fills 2 bars.
                    int n11 = this.playback.getVolume() / 20;
                    int n12 = (n9 - 4) / 11;
                    int n13 = (n10 - 4) / 2;
                    int n14 = 0;
                    while (n14 < n11) {
                        graphics.fillRect(n2 + 2 + (n14 * 2 + 1) * n12, n3 + 2 + n13 / 2, n12, n13);
                        ++n14;
                    }
                    n14 = n11;
                    while (n14 < 5) {
                        graphics.drawRect(n2 + 2 + (n14 * 2 + 1) * n12, n3 + 2 + n13 / 2, n12, n13);
                        ++n14;
                    }
                    // The play/stop button is forced visible and enabled while the volume box
                    // shows.
                    this.playStopButton.setEnabled(true);
                    this.playStopButton.setVisible(true);
                } else {
                    // Page text is clipped to start just above the top of the header icon and to
                    // end left of the scroll bar. n17 is also the wrap width, and n18 is the width
                    // used to centre images.
                    int n15 = this.overlay.getTop() - 1;
                    int n16 = 2;
                    int n17 = this.getWidth() - 2 - this.scrollBar.width;
                    int n18 = this.getWidth() - this.scrollBar.width;
                    graphics.setClip(n16, n15, n17, this.getHeight() - this.header.height - this.rightButton.getImage().getHeight());
                    graphics.setColor(0x5B2378);
                    graphics.setFont(AppFonts.defaultFont);
                    // n10 is the page row height, n19 counts logical rows from 1 and n15 is the
                    // next y. At the top of the page, the text starts one row lower.
                    int n10 = this.rowOffset;
                    int n19 = 1;
                    if (1 >= this.firstRow) {
                        n15 += n10;
                    }
                    int n20 = 0;
                    while (n20 < this.routeResult.getChildCount()) {
                        if (this.routeResult.getChild(n20).getType() == 1) {
                            graphics.setFont(AppFonts.boldDefaultFont);
                        } else {
                            graphics.setFont(AppFonts.defaultFont);
                        }
                        // Each child is wrapped only once and then marked loaded, and its lines
                        // (plus the image for type 4) stay on the child for later paints. Types -1
                        // and 4 carry no text. Every child but the last gets a trailing newline so
                        // its final line is flushed inside the loop.
                        if (!this.routeResult.getChild(n20).isLoaded()) {
                            char[] cArray;
                            if (this.routeResult.getChild(n20).getType() != -1 && this.routeResult.getChild(n20).getType() != 4) {
                                if (n20 < this.routeResult.getChildCount() - 1) {
                                    cArray = this.routeResult.getChild(n20).getText().concat("\n").toCharArray();
                                } else {
                                    cArray = this.routeResult.getChild(n20).getText().toCharArray();
                                }
                            } else {
                                cArray = new char[]{};
                            }
                            // wrap the text into lines at spaces or newlines
                            int n21 = cArray.length;
                            int n22 = 0;
                            int n23 = 0;
                            int n24 = -1;
                            int n25 = 0;
                            int n26 = -1;
                            // n22 is the line start, n23 the cursor and n25 the line length, and
                            // n24 and n26 are the index and length at the last space. A line grows
                            // while the current character is not a newline and the line's width
                            // plus a 17 px margin stays under n17. On overflow it breaks at the
                            // last space if there is one, otherwise just before the current
                            // character. A space or newline at the break is consumed.
                            while (n23 < n21) {
                                if (cArray[n23] != '\n' && n17 > graphics.getFont().charsWidth(cArray, n22, n25) + 17) {
                                    if (cArray[n23] == ' ') {
                                        n24 = n23;
                                        n26 = n25;
                                    }
                                    ++n23;
                                    ++n25;
                                    continue;
                                }
                                if (cArray[n23] != '\n' && n24 >= 0) {
                                    n23 = n24;
                                    n25 = n26;
                                }
                                n24 = -1;
                                n26 = -1;
                                this.routeResult.getChild(n20).setLine(new String(cArray, n22, n25));
                                if (cArray[n23] == '\n' || cArray[n23] == ' ') {
                                    ++n23;
                                }
                                n22 = n23;
                                n25 = 0;
                            }
                            // Text with no trailing newline, such as the last child's, is flushed
                            // here.
                            if (n25 > 0) {
                                this.routeResult.getChild(n20).setLine(new String(cArray, n22, n25));
                            }
                            if (this.routeResult.getChild(n20).getType() == 4) {
                                try {
                                    this.routeResult.getChild(n20).setImage(Image.createImage(this.routeResult.getChild(n20).getValue()));
                                }
                                catch (IOException iOException) {
                                    // A blank 1 by 1 image stands in when the image path cannot
                                    // be read.
                                    this.routeResult.getChild(n20).setImage(Image.createImage(1, 1));
                                }
                            }
                            this.routeResult.getChild(n20).markLoaded(true);
                        }
                        // An image takes its height divided by the row height as logical rows,
                        // rounded down. If the page is scrolled into it, the rows above firstRow
                        // are cropped from its top. A 60 px image with 20 px rows at counter 1 and
                        // firstRow 3 crops one row and draws the lower 40 px, centred but never
                        // left of 0.
                        if (this.routeResult.getChild(n20).getType() == 4) {
                            int n27 = this.routeResult.getChild(n20).getImage().getHeight() / n10;
                            if (n19 + n27 >= this.firstRow) {
                                int n3 = 0;
                                int n28 = 0;
                                while (n28 < n27) {
                                    if (n19 + n28 + 1 < this.firstRow) {
                                        ++n3;
                                    }
                                    ++n28;
                                }
                                int n29 = Math.max(0, n18 / 2 - this.routeResult.getChild(n20).getImage().getWidth() / 2);
                                graphics.drawImage(Image.createImage(this.routeResult.getChild(n20).getImage(), 0, n10 * n3, this.routeResult.getChild(n20).getImage().getWidth(), this.routeResult.getChild(n20).getImage().getHeight() - n10 * n3, 0), n29, n15, Graphics.TOP | Graphics.LEFT);
                                n15 += n10 * (n27 - n3);
                            }
                            n19 += n27;
                        } else {
                            // Each text line advances the counter before the test, so the page's
                            // first line is row 2. A line is drawn only from firstRow on, and only
                            // while it starts above a bottom margin of one header height.
                            int n30 = 0;
                            while (n30 < this.routeResult.getChild(n20).getLines().length) {
                                if (++n19 >= this.firstRow && n15 < this.getHeight() - this.header.height) {
                                    graphics.drawChars(this.routeResult.getChild(n20).getLines()[n30].toCharArray(), 0, this.routeResult.getChild(n20).getLines()[n30].length(), n16 + 10, n15, Graphics.TOP | Graphics.LEFT);
                                    // The line numbered firstRow + 1 becomes the page selection.
                                    // Its type decides which action button is anchored at that
                                    // line and which touchFlags value applies: 128 for call, 512
                                    // for browse, 2048 for play. The selection time goes into
                                    // lastTapTime. Any other type disables all three buttons and
                                    // clears the flags.
                                    if (n19 - 1 == this.firstRow) {
                                        this.routeResult.setSelectedIndex(n20);
                                        if (this.routeResult.getChild(n20).getType() == 2) {
                                            this.callButton.setAnchor(-2, n15);
                                            this.callButton.setEnabled(true);
                                            this.lastTapTime = new Date().getTime();
                                            this.touchFlags = 128;
                                        } else if (this.routeResult.getChild(n20).getType() == 3) {
                                            this.browseButton.setAnchor(-2, n15);
                                            this.browseButton.setEnabled(true);
                                            this.lastTapTime = new Date().getTime();
                                            this.touchFlags = 512;
                                        } else if (this.routeResult.getChild(n20).getType() == 5) {
                                            this.playStopButton.setAnchor(-2, n15);
                                            this.playStopButton.setEnabled(true);
                                            this.lastTapTime = new Date().getTime();
                                            this.touchFlags = 2048;
                                        } else {
                                            this.callButton.setEnabled(false);
                                            this.browseButton.setEnabled(false);
                                            this.playStopButton.setEnabled(false);
                                            this.touchFlags = 0;
                                        }
                                    }
                                    n15 += n10;
                                }
                                ++n30;
                            }
                        }
                        ++n20;
                    }
                    // Only a paint from the top, with firstRow 1, gives the full row count, so
                    // routeLength is taken then. Scrolling down stays allowed while firstRow + 1
                    // is below it.
                    if (this.firstRow == 1) {
                        this.routeLength = n19;
                    }
                    this.scrollBar.canScrollUp = this.firstRow > 1;
                    this.scrollBar.canScrollDown = this.firstRow + 1 < this.routeLength;
                }
                this.restoreClip(graphics);
                this.loading = false;
                break;
            }
            case 5: {
                this.saveClip(graphics);
                // The map is clipped above the soft-button strip.
                graphics.setClip(0, 0, this.getWidth(), this.getHeight() - this.rightButton.getExtent());
                try {
                    // Rendering is retried twice. Any failure first frees tiles and requests gc
                    // twice before trying again. An OutOfMemoryError on that retry switches the
                    // view to its low-memory mode for a last attempt, and errors from that attempt
                    // propagate out of paint.
                    graphics.drawImage(this.mapView.render(), 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                catch (Throwable throwable) {
                    try {
                        this.mapView.freeTiles();
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();
                        graphics.drawImage(this.mapView.render(), 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        this.mapView.freezeLowMemory();
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();
                        graphics.drawImage(this.mapView.render(), 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // gc is requested after every map frame.
                Runtime.getRuntime().gc();
                Runtime.getRuntime().gc();
                this.restoreClip(graphics);
                this.loading = false;
                break;
            }
            case 7: {
                String string = XmlCatalog.getText("salir_guia.linea1");
                String string3 = XmlCatalog.getText("salir_guia.linea2");
                Font font = AppFonts.mediumFont;
                // The exit prompt draws its large image here, because the general overlay drawing
                // above skips state 7. Two text lines go 20 px below the image's bottom.
                this.overlay.draw(graphics);
                int n32 = this.getWidth() / 2;
                int n33 = this.overlay.getBottom() + 20;
                graphics.setFont(font);
                graphics.setColor(0x5B2378);
                graphics.drawString(string, n32, n33, Graphics.BASELINE | Graphics.HCENTER);
                graphics.drawString(string3, n32, n33 + font.getHeight(), Graphics.BASELINE | Graphics.HCENTER);
                break;
            }
            default: {
                break;
            }
        }
        // Every element of overlays must be Clickable, or this cast throws.
        for (int i = 0; i < this.overlays.size(); ++i) {
            ((Clickable)this.overlays.elementAt(i)).draw(graphics);
        }
        // Scroll buttons are drawn last in every state, so nothing covers them; setState manages
        // their visibility.
        this.scrollBar.drawButtons(graphics);
    }

    /**
     * saveClip and restoreClip share one set of fields, so each save must be followed by its
     * restore with no nesting.
     */
    private void saveClip(Graphics graphics) {
        this.clipX = graphics.getClipX();
        this.clipY = graphics.getClipY();
        this.clipHeight = graphics.getClipHeight();
        this.clipWidth = graphics.getClipWidth();
    }

    private void restoreClip(Graphics graphics) {
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    /**
     * Leaving a screen first resets everything the previous screen may have set up: action
     * buttons, touch flags, map marker, overlay, header, scroll bar, soft-key labels and
     * visibility, splash images and timer. Then the new state's builder runs. An IOException from
     * an image load is printed after the state value has already changed, leaving the screen
     * partly built.
     */
    private void setState(int newState) {
        this.touchFlags = 0;
        if (this.callButton != null) {
            this.callButton.setEnabled(false);
        }
        if (this.browseButton != null) {
            this.browseButton.setEnabled(false);
        }
        if (this.playStopButton != null) {
            this.playStopButton.setEnabled(false);
        }
        if (this.locationMarker != null) {
            // The marker is removed from overlays and released before it is dropped, so it no
            // longer takes taps or draws on the next screen.
            this.overlays.removeElement(this.locationMarker);
            this.locationMarker.release();
            this.locationMarker = null;
        }
        if (this.overlay != null) {
            this.overlays.removeElement(this.overlay);
            this.overlay = null;
        }
        if (this.header != null) {
            this.header.setVisible(false);
        }
        if (this.gpsIcon != null) {
            this.gpsIcon = null;
        }
        this.scrollBar.setVisible(false);
        this.leftButton.setText(null);
        this.rightButton.setText(null);
        this.leftButton.setVisible(false);
        this.rightButton.setVisible(false);
        this.logoImage = null;
        this.backgroundImage = null;
        if (this.splashTimer != null) {
            this.splashTimer.cancel();
            this.splashTimer = null;
        }
        // gc is requested after the previous screen's images are released and before new ones are
        // loaded.
        System.gc();
        this.state = newState;
        try {
            // Every state starts with the shared background image as its overlay, and states 3, 4
            // and 7 replace it below.
            this.overlay = new AnchoredImage(ImageLoader.loadImage("/img/fondo.png"), 0, 0, Graphics.VCENTER | Graphics.HCENTER);
            switch (this.state) {
                case 0: {
                    try {
                        this.backgroundImage = ImageLoader.loadImage(XmlCatalog.getRawText("img.fondo_entrada"));
                        // The entry background is reloaded, scaled to the canvas, when its size
                        // differs, so it fills the screen exactly.
                        if (this.backgroundImage.getWidth() != this.getWidth() || this.backgroundImage.getHeight() != this.getHeight()) {
                            this.backgroundImage = ImageLoader.loadScaledImage(XmlCatalog.getRawText("img.fondo_entrada"), this.getWidth(), this.getHeight());
                        }
                        this.logoImage = ImageLoader.loadImage(XmlCatalog.getRawText("img.logo_entrada"));
                        this.splashActive = true;
                        this.splashTimer = new Timer();
                        // The timer task runs after 2000 ms, unless setState cancels the timer
                        // first because the screen was left sooner.
                        this.splashTimer.schedule(new CancelTimerTask(this), 2000L);
                        System.gc();
                    }
                    catch (IOException iOException) {
                        // empty catch block
                    }
                    // The labels are set even when an image failed to load, so the splash can
                    // still be entered or left.
                    this.leftButton.setText(XmlCatalog.getText("boton.entrar"));
                    this.leftButton.setVisible(true);
                    this.rightButton.setText(XmlCatalog.getText("boton.salir"));
                    this.rightButton.setVisible(true);
                    this.repaint();
                    return;
                }
                case 1: {
                    // One row per language code, in the order given by languageOrder. Each row
                    // shows a flag image named after the code, plus the language's name.
                    this.items = new Widget[XmlCatalog.languageCodes.length];
                    int length = this.items.length;
                    int n4 = this.listScroller.height;
                    this.listTop = this.header.height + 10;
                    // listHeight rounds the free space down to whole rows. A 320 px screen with a
                    // 30 px button, a 30 px header (listTop 40) and 30 px rows gives 250 / 30 = 8
                    // rows, or 240 px.
                    this.listHeight = (this.getHeight() - this.leftButton.getImage().getHeight() - this.listTop) / n4 * n4;
                    this.visibleRows = this.listHeight / n4;
                    int n2 = this.listTop;
                    this.listScroller.setY(n2);
                    int n3 = 0;
                    Font font = this.listScroller.font;
                    for (int i = 0; i < length; ++i) {
                        int n5 = XmlCatalog.languageOrder[i];
                        Image image = Image.createImage("/img/flags/" + XmlCatalog.languageCodes[n5] + "_flag.png");
                        String string = XmlCatalog.languageNames[n5];
                        n3 = n2 + n4 / 2;
                        // Each widget is centred vertically in its row, 14 px from the left. Its
                        // label sits 3 px right of the icon, with the baseline lowered by the
                        // font's descent.
                        this.items[i] = new Widget(14, n3, Graphics.VCENTER | Graphics.LEFT, image, n5, new Integer(i));
                        this.items[i].setLabel(this.items[i].getMaxX() + 3, n3 + (font.getHeight() - font.getBaselinePosition()), Graphics.BASELINE | Graphics.LEFT, string, font);
                        n2 += n4;
                    }
                    this.itemCount = this.items.length;
                    int n8 = this.listScroller.height;
                    int n6 = this.header.height + 2;
                    // The scroll bar starts 2 px under the header and spans as many whole rows as
                    // fit above the soft buttons, at the right edge.
                    int n7 = (this.getHeight() - n6 - 5 - this.rightButton.getImage().getHeight()) / n8;
                    int scrollHeight = n7 * n8;
                    this.scrollBar.setBounds(this.getWidth(), n6, scrollHeight);
                    this.scrollable = this.itemCount > this.visibleRows;
                    this.scrollBar.canScrollUp = MainCanvas.selectedFlag > this.visibleRows - 1;
                    this.scrollBar.canScrollDown = this.scrollable && MainCanvas.selectedFlag != this.itemCount - 1;
                    this.header.setVisible(true);
                    this.listScroller.show(true);
                    this.header.setText(XmlCatalog.getText("idioma"));
                    this.leftButton.setText(XmlCatalog.getText("boton.seleccionar"));
                    this.leftButton.setVisible(true);
                    this.scrollBar.setVisible(true);
                    break;
                }
                case 2: {
                    // The node is loaded before its children are read. The highlight starts at the
                    // node's remembered index, so returning to a list keeps its earlier selection.
                    this.mainList.load();
                    this.items = new Widget[this.mainList.getChildCount()];
                    int length = this.items.length;
                    int n4 = this.listScroller.height;
                    this.listTop = this.header.height + 10;
                    this.listHeight = (this.getHeight() - this.leftButton.getImage().getHeight() - this.listTop) / n4 * n4;
                    this.visibleRows = this.listHeight / n4;
                    int n2 = this.listTop;
                    this.listScroller.setY(this.listTop + this.mainList.getIndex() * this.listScroller.height);
                    int n3 = 0;
                    Font font = this.listScroller.font;
                    for (int i = 0; i < length; ++i) {
                        Image image = Image.createImage(this.mainList.getChild(i).getImage());
                        String string = this.mainList.getChild(i).getTitle();
                        n3 = n2 + n4 / 2;
                        this.items[i] = new Widget(14, n3, Graphics.VCENTER | Graphics.LEFT, image, i, new Integer(this.mainList.getChild(i).getType()));
                        this.items[i].setLabel(this.items[i].getMaxX() + 3, n3 + (font.getHeight() - font.getBaselinePosition()), Graphics.BASELINE | Graphics.LEFT, string, font);
                        n2 += n4;
                    }
                    this.itemCount = this.items.length;
                    int n8 = this.listScroller.height;
                    int n6 = this.header.height + 2;
                    int n7 = (this.getHeight() - n6 - 5 - this.rightButton.getImage().getHeight()) / n8;
                    int scrollHeight = n7 * n8;
                    this.scrollBar.setBounds(this.getWidth(), n6, scrollHeight);
                    this.scrollable = this.itemCount > this.visibleRows;
                    this.scrollBar.canScrollUp = this.mainList.getIndex() > this.visibleRows - 1;
                    this.scrollBar.canScrollDown = this.scrollable && this.mainList.getIndex() != this.itemCount - 1;
                    this.header.setVisible(true);
                    this.listScroller.show(true);
                    this.header.setText(this.mainList.getTitle());
                    // An empty menu gets no select soft key, while Back is always offered.
                    if (this.items != null && this.items.length > 0) {
                        this.leftButton.setText(XmlCatalog.getText("boton.seleccionar"));
                        this.leftButton.setVisible(true);
                    }
                    this.rightButton.setText(XmlCatalog.getText("boton.atras"));
                    this.rightButton.setVisible(true);
                    this.scrollBar.setVisible(true);
                    return;
                }
                case 3: 
                case 4: {
                    // A page always opens at row 1 with no link selected. The overlay becomes an
                    // empty icon under the header, and paint uses its top as the start of the text
                    // area.
                    this.firstRow = 1;
                    this.touchFlags = 0;
                    this.overlay = new AnchoredImage(Image.createImage("/img/icons/empty_icon.png"), 2, this.header.height + 2, Graphics.TOP | Graphics.LEFT);
                    this.rowHeight = 20;
                    this.scrollable = true;
                    this.header.setText(this.routeResult.getText());
                    this.rightButton.setText(XmlCatalog.getText("boton.atras"));
                    this.rightButton.setVisible(true);
                    if (this.state == 4) {
                        this.leftButton.setText(XmlCatalog.getText("boton.mapa"));
                        this.leftButton.setVisible(true);
                    }
                    this.header.setVisible(true);
                    this.scrollBar.setVisible(true);
                    return;
                }
                case 5: {
                    // The location marker sits at the centre of the area from computeLayout and
                    // takes the four direction actions. Adding it to overlays makes it draw and
                    // receive taps. The scroll bar stays hidden on the map.
                    this.locationMarker = new MapControls(this.offsetX + this.gameWidth / 2, this.offsetY + this.gameHeight / 2, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT);
                    this.gpsIcon = Image.createImage(XmlCatalog.getRawText("img.localizacion_gps"));
                    this.rightButton.setText(XmlCatalog.getText("boton.atras"));
                    this.leftButton.setText(XmlCatalog.getText("boton.capas"));
                    this.rowHeight = 0;
                    this.rightButton.setVisible(true);
                    this.leftButton.setVisible(true);
                    this.overlays.addElement(this.locationMarker);
                    this.scrollBar.setVisible(false);
                    this.actionHandler.setEnabled(true);
                    return;
                }
                case 6: {
                    // One row per map layer plus a final GPS row, with the selection reset to the
                    // first row. Each layer row shows the layer's image and its module title.
                    this.items = new Widget[this.mapView.getSource().getLayers().length + 1];
                    this.layerList.setIndex(0);
                    int length = this.mapView.getSource().getLayers().length;
                    int n4 = this.listScroller.height;
                    this.listTop = this.header.height + 10;
                    this.listHeight = (this.getHeight() - this.leftButton.getImage().getHeight() - this.listTop) / n4 * n4;
                    this.visibleRows = this.listHeight / n4;
                    int n2 = this.listTop;
                    this.listScroller.setY(this.listTop + this.layerList.getIndex() * this.listScroller.height);
                    int n3 = 0;
                    Font font = this.listScroller.font;
                    for (int i = 0; i < length; ++i) {
                        Image image = Image.createImage(this.mapView.getSource().getLayers()[i].getImagePath());
                        String string = XmlCatalog.getModuleTitle(this.mapView.getSource().getLayers()[i].getName());
                        n3 = n2 + n4 / 2;
                        this.items[i] = new Widget(14, n3, Graphics.VCENTER | Graphics.LEFT, image, i, new Integer(i));
                        this.items[i].setLabel(this.items[i].getMaxX() + 3, n3 + (font.getHeight() - font.getBaselinePosition()), Graphics.BASELINE | Graphics.LEFT, string, font);
                        n2 += n4;
                    }
                    // extra entry for the GPS location
                    Image image2 = Image.createImage(XmlCatalog.getRawText("img.localizacion_gps"));
                    String string = XmlCatalog.getText("gps.localizacion");
                    n3 = n2 + n4 / 2;
                    this.items[this.items.length - 1] = new Widget(14, n3, Graphics.VCENTER | Graphics.LEFT, image2, this.items.length - 1, new Integer(this.items.length - 1));
                    this.items[this.items.length - 1].setLabel(this.items[this.items.length - 1].getMaxX() + 3, n3 + (font.getHeight() - font.getBaselinePosition()), Graphics.BASELINE | Graphics.LEFT, string, font);
                    this.itemCount = this.items.length;
                    int n8 = this.listScroller.height;
                    int n6 = this.header.height + 2;
                    int n7 = (this.getHeight() - n6 - 5 - this.rightButton.getImage().getHeight()) / n8;
                    int scrollHeight = n7 * n8;
                    this.scrollBar.setBounds(this.getWidth(), n6, scrollHeight);
                    this.scrollable = this.itemCount > this.visibleRows;
                    this.scrollBar.canScrollUp = this.layerList.getIndex() > this.visibleRows - 1;
                    this.scrollBar.canScrollDown = this.scrollable && this.layerList.getIndex() != this.itemCount - 1;
                    this.header.setVisible(true);
                    this.listScroller.show(true);
                    this.header.setText(XmlCatalog.getText("boton.capas"));
                    this.leftButton.setText(XmlCatalog.getText("boton.seleccionar"));
                    this.rightButton.setText(XmlCatalog.getText("boton.atras"));
                    this.leftButton.setVisible(true);
                    this.rightButton.setVisible(true);
                    this.scrollBar.setVisible(true);
                    return;
                }
                case 7: {
                    // The exit image is centred 16 px above mid-screen, and paint places the two
                    // text lines under it.
                    this.overlay = new AnchoredImage(Image.createImage("/img/salir_grande.png"), this.getWidth() / 2, this.getHeight() / 2 - 16, Graphics.VCENTER | Graphics.HCENTER);
                    this.header.setText(XmlCatalog.getText("boton.salir"));
                    this.leftButton.setText(XmlCatalog.getText("boton.si"));
                    this.rightButton.setText(XmlCatalog.getText("boton.no"));
                    this.rightButton.setVisible(true);
                    this.leftButton.setVisible(true);
                    this.header.setVisible(true);
                    return;
                }
                default: {
                    break;
                }
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Raises repaintNeeded only when lastAction changed since the previous call, so polling with
     * no new input requests nothing.
     */
    static void updateLastAction(MainCanvas mainCanvas) {
        if (mainCanvas.lastActionSeen != mainCanvas.lastAction) {
            mainCanvas.lastActionSeen = mainCanvas.lastAction;
            mainCanvas.repaintNeeded = true;
        }
    }

    static boolean isRepaintNeeded(MainCanvas mainCanvas) {
        return mainCanvas.repaintNeeded;
    }

    /**
     * The boolean argument is not read; the flag is always cleared.
     */
    static void clearRepaintNeeded(MainCanvas mainCanvas, boolean bl) {
        mainCanvas.repaintNeeded = false;
    }

    static MapView getMapView(MainCanvas mainCanvas) {
        return mainCanvas.mapView;
    }

    static int getLastAction(MainCanvas mainCanvas) {
        return mainCanvas.lastAction;
    }

    static int getSpacing() {
        return spacing;
    }

    static Section getRouteResult(MainCanvas mainCanvas) {
        return mainCanvas.routeResult;
    }

    static AudioPlayer getPlayback(MainCanvas mainCanvas) {
        return mainCanvas.playback;
    }

    static int getTouchFlags(MainCanvas mainCanvas) {
        return mainCanvas.touchFlags;
    }

    static Widget getCallButton(MainCanvas mainCanvas) {
        return mainCanvas.callButton;
    }

    static void setTouchFlags(MainCanvas mainCanvas, int n) {
        mainCanvas.touchFlags = n;
    }

    static boolean isScrollable(MainCanvas mainCanvas) {
        return mainCanvas.scrollable;
    }

    static Widget getBrowseButton(MainCanvas mainCanvas) {
        return mainCanvas.browseButton;
    }

    static Widget getPlayStopButton(MainCanvas mainCanvas) {
        return mainCanvas.playStopButton;
    }

    static int getFirstRow(MainCanvas mainCanvas) {
        return mainCanvas.firstRow;
    }

    static void setFirstRow(MainCanvas mainCanvas, int n) {
        mainCanvas.firstRow = n;
    }

    static ScrollButtons getScrollBar(MainCanvas mainCanvas) {
        return mainCanvas.scrollBar;
    }

    static int getRouteLength(MainCanvas mainCanvas) {
        return mainCanvas.routeLength;
    }

    static int getRowHeight(MainCanvas mainCanvas) {
        return mainCanvas.rowHeight;
    }

    static long getLastTapTime(MainCanvas mainCanvas) {
        return mainCanvas.lastTapTime;
    }

    static void setBrowseButton(MainCanvas mainCanvas, Widget widget) {
        mainCanvas.browseButton = widget;
    }

    static void setCallButton(MainCanvas mainCanvas, Widget widget) {
        mainCanvas.callButton = widget;
    }

    static void setPlayStopButton(MainCanvas mainCanvas, Widget widget) {
        mainCanvas.playStopButton = widget;
    }

    static void setRowOffset(MainCanvas mainCanvas, int n) {
        mainCanvas.rowOffset = n;
    }

    // builds a banner of width n from a left cap, a repeated middle tile and a right cap
    static Image composeBanner(MainCanvas mainCanvas, Image image, Image image2, Image image3, int n) {
        // The three images are expected to share one height: the buffer is n wide and as tall as
        // the middle tile, and the result takes the left cap's height. Middle tiles are copied in
        // whole from the left cap's right edge as often as they fit, one more tile ends flush
        // against the right cap, then the right cap and finally the left cap are copied. Example:
        // n 100, caps 10 and tile 15 give tiles at x 10, 25, 40, 55, 70, one more at 75, and the
        // right cap at 90.
        Image image4 = image;
        Image image5 = image2;
        Image image6 = image3;
        int n2 = n;
        Image image7 = image5;
        int n3 = image5.getWidth();
        int n4 = image7.getHeight();
        int[] nArray = new int[n2 * image7.getHeight()];
        int[] nArray2 = new int[n3 * n4];
        image7.getRGB(nArray2, 0, n3, 0, 0, n3, n4);
        n = image4.getWidth();
        int n5 = (n2 - image4.getWidth() - image6.getWidth()) / n3;
        int n6 = 0;
        while (n6 < n5) {
            int n7 = 0;
            while (n7 < n4) {
                System.arraycopy(nArray2, n7 * n3, nArray, n2 * n7 + n, n3);
                ++n7;
            }
            n += n3;
            ++n6;
        }
        // The extra tile fills the gap left when the space between the caps is not a multiple of
        // the tile width. It is skipped unless it would start right of x 0.
        if ((n = n2 - image6.getWidth() - image7.getWidth()) > 0) {
            n6 = 0;
            while (n6 < n4) {
                System.arraycopy(nArray2, n6 * n3, nArray, n2 * n6 + n, n3);
                ++n6;
            }
        }
        image7 = image6;
        n3 = image6.getWidth();
        n4 = image7.getHeight();
        nArray2 = new int[n3 * n4];
        image7.getRGB(nArray2, 0, n3, 0, 0, n3, n4);
        if ((n = n2 - n3) > 0) {
            n6 = 0;
            while (n6 < n4) {
                System.arraycopy(nArray2, n6 * n3, nArray, n2 * n6 + n, n3);
                ++n6;
            }
        }
        image7 = image4;
        n3 = image4.getWidth();
        n4 = image7.getHeight();
        nArray2 = new int[n3 * n4];
        image7.getRGB(nArray2, 0, n3, 0, 0, n3, n4);
        int n8 = 0;
        while (n8 < n4) {
            System.arraycopy(nArray2, n8 * n3, nArray, n2 * n8, n3);
            ++n8;
        }
        // processAlpha keeps each source pixel's alpha. Any position no image covered stays 0,
        // which is fully transparent.
        return Image.createRGBImage(nArray, n2, n4, true);
    }

    static void setScrollBar(MainCanvas mainCanvas, ScrollButtons scrollButtons) {
        mainCanvas.scrollBar = scrollButtons;
    }

    static void setLeftButton(MainCanvas mainCanvas, Widget widget) {
        mainCanvas.leftButton = widget;
    }

    static Widget getLeftButton(MainCanvas mainCanvas) {
        return mainCanvas.leftButton;
    }

    static void setRightButton(MainCanvas mainCanvas, Widget widget) {
        mainCanvas.rightButton = widget;
    }

    static Widget getRightButton(MainCanvas mainCanvas) {
        return mainCanvas.rightButton;
    }

    static Vector getOverlays(MainCanvas mainCanvas) {
        return mainCanvas.overlays;
    }

    static void setHeader(MainCanvas mainCanvas, TitleBar titleBar) {
        mainCanvas.header = titleBar;
    }

    static TitleBar getHeader(MainCanvas mainCanvas) {
        return mainCanvas.header;
    }

    static void setScroller(MainCanvas mainCanvas, MenuBar menuBar) {
        mainCanvas.listScroller = menuBar;
    }

    static MenuBar getScroller(MainCanvas mainCanvas) {
        return mainCanvas.listScroller;
    }

    // fits the map area into a 240x320 frame centred on the screen
    static void computeLayout(MainCanvas mainCanvas) {
        // Exact 176x220 and 240x320 screens keep their full size with no offset. A screen larger
        // in both directions gets a centred 240x320 area, so 360x640 gives offsets 60 and 160.
        // Strictly between the two sizes in both directions, offsets stay 0 and only gameWidth
        // becomes 240. Otherwise each axis is handled alone: below its limit it keeps its size at
        // offset 0, above it is centred, and only the width is cut to 240.
        MainCanvas mainCanvas2 = mainCanvas;
        mainCanvas2.offsetX = 0;
        mainCanvas2.offsetY = 0;
        mainCanvas.gameWidth = mainCanvas2.getWidth();
        mainCanvas.gameHeight = mainCanvas2.getHeight();
        mainCanvas2.getWidth();
        mainCanvas2.getHeight();
        if (!(mainCanvas2.gameWidth == 176 && mainCanvas2.gameHeight == 220 || mainCanvas2.gameWidth == 240 && mainCanvas2.gameHeight == 320)) {
            if (mainCanvas2.gameWidth > 176 && mainCanvas2.gameHeight > 220 && mainCanvas2.gameWidth < 240 && mainCanvas2.gameHeight < 320) {
                if (mainCanvas2.gameWidth < 240) {
                    mainCanvas2.offsetX = 0;
                } else {
                    mainCanvas2.offsetX = (mainCanvas2.gameWidth - 240) / 2;
                }
                if (mainCanvas2.gameHeight < 320) {
                    mainCanvas2.offsetY = 0;
                } else {
                    mainCanvas2.offsetY = (mainCanvas2.gameHeight - 320) / 2;
                }
                mainCanvas2.gameWidth = 240;
                mainCanvas2.gameWidth = 240;
            } else if (mainCanvas2.gameWidth > 240 && mainCanvas2.gameHeight > 320) {
                mainCanvas2.offsetX = (mainCanvas2.gameWidth - 240) / 2;
                mainCanvas2.offsetY = (mainCanvas2.gameHeight - 320) / 2;
                mainCanvas2.gameWidth = 240;
                mainCanvas2.gameHeight = 320;
            } else {
                if (mainCanvas2.gameWidth < 240) {
                    mainCanvas2.offsetX = 0;
                } else {
                    mainCanvas2.offsetX = (mainCanvas2.gameWidth - 240) / 2;
                    mainCanvas2.gameWidth = 240;
                }
                if (mainCanvas2.gameHeight < 320) {
                    mainCanvas2.offsetY = 0;
                } else {
                    mainCanvas2.offsetY = (mainCanvas2.gameHeight - 320) / 2;
                }
            }
        }
    }

    /**
     * Like the other boolean setters here, the argument is ignored and the field is set to a fixed
     * value.
     */
    static void clearLoading(MainCanvas mainCanvas, boolean bl) {
        mainCanvas.loading = false;
    }

    static void markStarted(MainCanvas mainCanvas, boolean bl) {
        mainCanvas.started = true;
    }

    /**
     * Lets code outside the class switch screens through the full teardown and rebuild in
     * setState.
     */
    static void changeState(MainCanvas mainCanvas, int n) {
        mainCanvas.setState(n);
    }

    static MenuItem getMainList(MainCanvas mainCanvas) {
        return mainCanvas.mainList;
    }

    static void setMapView(MainCanvas mainCanvas, MapView mapView) {
        mainCanvas.mapView = mapView;
    }

    static void setRouteResult(MainCanvas mainCanvas, Section section) {
        mainCanvas.routeResult = section;
    }

    static void setMainList(MainCanvas mainCanvas, MenuItem menuItem) {
        mainCanvas.mainList = menuItem;
    }

    static Timer getSplashTimer(MainCanvas mainCanvas) {
        return mainCanvas.splashTimer;
    }

    /**
     * Only drops the reference; unlike setState, it does not cancel the timer.
     */
    static void clearSplashTimer(MainCanvas mainCanvas, Timer timer) {
        mainCanvas.splashTimer = null;
    }

    static void clearSplash(MainCanvas mainCanvas, boolean bl) {
        mainCanvas.splashActive = false;
    }

    static void markRunning(MainCanvas mainCanvas, boolean bl) {
        mainCanvas.running = true;
    }

    static void setLastActionSeen(MainCanvas mainCanvas, int n) {
        mainCanvas.lastActionSeen = n;
    }

    static boolean isRunning(MainCanvas mainCanvas) {
        return mainCanvas.running;
    }

    static Object getLock(MainCanvas mainCanvas) {
        return mainCanvas.lock;
    }

    static ActionHandler getActionHandler(MainCanvas mainCanvas) {
        return mainCanvas.actionHandler;
    }

    static {
        // Defaults applied once per class load: spacing 4, no pointer support, first language row
        // selected and screen height unknown.
        spacing = 4;
        pointerEvents = false;
        selectedFlag = 0;
        screenHeight = -1;
    }
}
