/*
 * Draws one layer of map hotspots over a viewport. Each hotspot strictly inside the window gets
 * the layer's marker icon and a one- or two-line label, and a hotspot near the tap point is drawn
 * last with a boxed label. The boolean result lets callers carry one layer's highlight into the
 * next, so later layers draw only plain labels. hitTest finds an enabled hotspot near a point
 * among all items, not only the visible ones. A null item list becomes empty, and an icon that
 * fails to load falls back to the placeholder.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemPicker {

    public static final Image tickIcon = ImageLoader.loadImage("/img/icons/tick_icon.png");

    private Hotspot[] items;

    private String title;

    private String name;

    private String listIconPath;

    private Image icon = Blank.image;

    private String iconPath;

    public ItemPicker(Hotspot[] items, String title, String name, String iconPath, String listIconPath) {
        this.items = items;
        this.title = title;
        this.name = name;
        this.iconPath = iconPath;
        this.listIconPath = listIconPath;
        if (this.items == null) {
            this.items = new Hotspot[0];
        }
        if (this.title == null || this.title.trim().equals("")) {
            this.title = "";
        }
        try {
            this.icon = Image.createImage(this.iconPath);
        } catch (IOException e) {
            this.icon = Blank.image;
        }
    }

    public final Hotspot[] getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getName() {
        return this.name;
    }

    public final String getImagePath() {
        return this.listIconPath;
    }

    /**
     * Draws markers and labels for items strictly inside the window; returns true when an earlier
     * layer already highlighted an item, or an item was tapped.
     */
    public final boolean draw(Image map, Graphics g2, int x, int y, int w, int h, int tapX, int tapY, boolean highlighted) {
        int y1 = y;
        int y2 = y + h;
        int x1 = x;
        int x2 = x + w;
        Image.createImage(1, 1);
        Graphics g = null;
        Graphics g3 = null;
        g2.setFont(AppFonts.mediumBoldFont);
        boolean[] shown = new boolean[this.items.length];
        int ptr = 0;
        for (int i = 0; i < shown.length; i++) {
            // Hotspot coordinates are in map space, and the window test is strict, so an item
            // lying exactly on an edge is left out.
            shown[i] = x1 < this.items[i].getX() && x2 > this.items[i].getX() && y1 < this.items[i].getY() && y2 > this.items[i].getY();
            if (shown[i]) {
                ptr++;
            }
        }
        Hotspot[] hs = new Hotspot[ptr];
        int ptr2 = 0;
        for (int i2 = 0; i2 < shown.length; i2++) {
            if (shown[i2]) {
                hs[ptr2] = this.items[i2];
                ptr2++;
            }
        }
        int tapItem = -1;
        for (int i3 = 0; i3 < hs.length; i3++) {
            // A tap matches an enabled item within 19 pixels on both axes; only the first such
            // visible item is taken.
            if (hs[i3].isEnabled() && Math.abs(hs[i3].getX() - tapX) < 20 && Math.abs(hs[i3].getY() - tapY) < 20 && tapItem == -1) {
                tapItem = i3;
            }
            // Subtracting the window origin turns map coordinates into drawing coordinates, and
            // half the icon size centres the icon on the point: item (150, 90), window (100, 50)
            // and a 20 by 20 icon give (40, 30).
            int iconx = hs[i3].getX() - x - (this.icon.getWidth() / 2);
            int icony = hs[i3].getY() - y - (this.icon.getHeight() / 2);
            g2.drawImage(this.icon, iconx, icony, Graphics.TOP | Graphics.LEFT);
            String subText = "";
            String text;
            // A label splits at its first newline, and a trailing carriage return is stripped from
            // the first line; everything after that newline forms the second line.
            if (hs[i3].getLabel().indexOf("\n") != -1) {
                text = hs[i3].getLabel().substring(0, hs[i3].getLabel().indexOf("\n"));
                if (text.endsWith("\r")) {
                    text = text.substring(0, text.length() - 1);
                }
                subText = hs[i3].getLabel().substring(hs[i3].getLabel().indexOf("\n") + 1);
            } else {
                text = hs[i3].getLabel();
            }
            int lineHeight = g2.getFont().getHeight() - 1;
            int height = lineHeight;
            // Line widths include 2 pixels of padding, and the label is centred under the icon on
            // its wider line: text widths 50 and 70 give 52 and 72, so the label starts 36 pixels
            // left of the icon's centre.
            int width1 = g2.getFont().charsWidth(text.toCharArray(), 0, text.length()) + 2;
            int width2 = 2;
            if (subText.length() > 0) {
                height *= 2;
                width2 = g2.getFont().charsWidth(subText.toCharArray(), 0, subText.length()) + 2;
            }
            int labelX = iconx + (this.icon.getWidth() / 2) - (Math.max(width1, width2) / 2);
            int labelY = icony + this.icon.getHeight();
            try {
                // The tapped item is skipped here and drawn last with a boxed label, unless
                // an earlier layer already highlighted one, which keeps labels plain throughout.
                if (i3 != tapItem || highlighted) {
                    Image box = Image.createImage(Math.max(width1, width2) + 2, height + 1);
                    g = box.getGraphics();
                    g.setFont(AppFonts.mediumBoldFont);
                    // copy the map pixels underneath so the label blends into the map
                    int[] rgbData = new int[box.getWidth() * box.getHeight()];
                    // Image.getRGB throws IllegalArgumentException when the box reaches past the
                    // map image; the catch below absorbs it by skipping this label, after the
                    // marker is already drawn.
                    map.getRGB(rgbData, 0, box.getWidth(), labelX, labelY, box.getWidth(), box.getHeight());
                    g.drawRGB(rgbData, 0, box.getWidth(), 0, 0, box.getWidth(), box.getHeight(), false);
                    // white outline around the text keeps it readable on the map
                    g.setColor(16777215);
                    // Each line is centred in the box: with widths 52 and 72 the first line shifts
                    // (72 - 52) / 2 = 10 pixels, then is drawn at four diagonal offsets and once
                    // in the middle.
                    int x3 = (Math.max(width1, width2) - width1) / 2;
                    g.drawChars(text.toCharArray(), 0, text.length(), x3, -1, Graphics.TOP | Graphics.LEFT);
                    g.drawChars(text.toCharArray(), 0, text.length(), x3, 1, Graphics.TOP | Graphics.LEFT);
                    g.drawChars(text.toCharArray(), 0, text.length(), x3 + 2, -1, Graphics.TOP | Graphics.LEFT);
                    g.drawChars(text.toCharArray(), 0, text.length(), x3 + 2, 1, Graphics.TOP | Graphics.LEFT);
                    g.setColor(5972856);
                    g.drawChars(text.toCharArray(), 0, text.length(), x3 + 1, 0, Graphics.TOP | Graphics.LEFT);
                    if (subText.length() > 0) {
                        g.setColor(16777215);
                        int x4 = (Math.max(width1, width2) - width2) / 2;
                        // The second line sits lineHeight - 2 below the first and uses the same
                        // outline scheme.
                        int y4 = lineHeight - 2;
                        g.drawChars(subText.toCharArray(), 0, subText.length(), x4, y4, Graphics.TOP | Graphics.LEFT);
                        g.drawChars(subText.toCharArray(), 0, subText.length(), x4, y4 + 2, Graphics.TOP | Graphics.LEFT);
                        g.drawChars(subText.toCharArray(), 0, subText.length(), x4 + 2, y4, Graphics.TOP | Graphics.LEFT);
                        g.drawChars(subText.toCharArray(), 0, subText.length(), x4 + 2, y4 + 2, Graphics.TOP | Graphics.LEFT);
                        g.setColor(5972856);
                        g.drawChars(subText.toCharArray(), 0, subText.length(), x4 + 1, y4 + 1, Graphics.TOP | Graphics.LEFT);
                    }
                    g2.drawImage(box, labelX, labelY, Graphics.TOP | Graphics.LEFT);
                }
            } catch (IllegalArgumentException ex) {
            }
        }
        // The tapped item is drawn again last, so its marker and boxed label lie on top of the
        // others.
        if (tapItem != -1 && !highlighted) {
            int iconx2 = hs[tapItem].getX() - x - (this.icon.getWidth() / 2);
            int icony2 = hs[tapItem].getY() - y - (this.icon.getHeight() / 2);
            g2.drawImage(this.icon, iconx2, icony2, Graphics.TOP | Graphics.LEFT);
            String subText2 = "";
            String text2;
            if (hs[tapItem].getLabel().indexOf("\n") != -1) {
                text2 = hs[tapItem].getLabel().substring(0, hs[tapItem].getLabel().indexOf("\n"));
                if (text2.endsWith("\r")) {
                    text2 = text2.substring(0, text2.length() - 1);
                }
                subText2 = hs[tapItem].getLabel().substring(hs[tapItem].getLabel().indexOf("\n") + 1);
            } else {
                text2 = hs[tapItem].getLabel();
            }
            int lineHeight2 = g2.getFont().getHeight() - 1;
            int height2 = lineHeight2;
            int width12 = g2.getFont().charsWidth(text2.toCharArray(), 0, text2.length()) + 2;
            int width22 = 2;
            if (subText2.length() > 0) {
                height2 *= 2;
                width22 = g2.getFont().charsWidth(subText2.toCharArray(), 0, subText2.length()) + 2;
            }
            int labelX2 = iconx2 + (this.icon.getWidth() / 2) - (Math.max(width12, width22) / 2);
            // This box sits one pixel lower than the plain labels. It is filled white below its
            // top row, has a one-pixel black frame, and centres the text inside.
            int labelY2 = icony2 + this.icon.getHeight() + 1;
            Image box2 = Image.createImage(Math.max(width12, width22), height2);
            g3 = box2.getGraphics();
            g3.setFont(AppFonts.mediumBoldFont);
            g3.setColor(16777215);
            g3.fillRect(0, 1, Math.max(width12, width22), height2 - 1);
            g3.setColor(0);
            g3.drawRect(0, 0, Math.max(width12, width22) - 1, height2 - 1);
            g3.setColor(5972856);
            g3.drawChars(text2.toCharArray(), 0, text2.length(), 1 + (Math.max(width12, width22) - width12) / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (subText2.length() > 0) {
                g3.drawChars(subText2.toCharArray(), 0, subText2.length(), 1 + (Math.max(width12, width22) - width22) / 2, lineHeight2 - 1, Graphics.TOP | Graphics.LEFT);
            }
            g2.drawImage(box2, labelX2, labelY2, Graphics.TOP | Graphics.LEFT);
        }
        // True when any layer so far has a highlight, so the next call draws plain labels only.
        if (highlighted || tapItem != -1) {
            return true;
        }
        return false;
    }

    public final int hitTest(int x, int y) {
        int id = -1;
        // Stops at the first enabled match; an item whose id is -1 lets the scan continue.
        for (int i = 0; i < this.items.length && id == -1; i++) {
            if (this.items[i].isEnabled() && Math.abs(this.items[i].getX() - x) < 20 && Math.abs(this.items[i].getY() - y) < 20) {
                id = this.items[i].getId();
            }
        }
        return id;
    }
}
