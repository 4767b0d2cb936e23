/*
 * Holds an image and an optional text label, each with its own anchor, plus one bounding box
 * covering both that every setter refreshes. Pointer hits go through that box in contains and
 * handleTouch, and layout code reads its height and right edge. Drawing and hit tests do nothing
 * while the widget is disabled. The visible flag only affects hit tests, not drawing.
 */
package com.syterix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Widget implements Drawable, Clickable {

    private boolean visible;

    private boolean enabled;

    private short x;

    private short y;

    private int align;

    private Image image;

    private String text;

    private short textX;

    private short textY;

    private int textAlign;

    private Integer key;

    /**
     * Stays -9999 for widgets made with the no-argument constructor.
     */
    private int id = -9999;

    private Font font;

    private Bounds bounds;

    public Widget() {
    }

    /**
     * An image is required; key may be null, in which case getKey reports -1.
     */
    public Widget(int x, int y, int align, Image image, int id, Integer key) {
        if (image == null) {
            throw new IllegalArgumentException("image is null");
        }
        this.key = key;
        this.id = id;
        this.visible = true;
        this.enabled = true;
        setImage(image, x, y, align);
    }

    public final int getKey() {
        if (this.key != null) {
            return this.key.intValue();
        }
        return -1;
    }

    public final void setAnchor(int x, int bottom) {
        this.x = -2;
        this.y = (short) bottom;
        updateBounds();
    }

    public final void setImage(Image icon, int x, int y, int align) {
        this.x = (short) x;
        this.y = (short) y;
        this.align = align;
        this.image = icon;
        updateBounds();
    }

    /**
     * Needs a font set earlier through setLabel, because refreshing the bounds measures the text
     * with it.
     */
    public final void setText(String text) {
        this.text = text;
        updateBounds();
    }

    public final void setLabel(int x, int y, int align, String text, Font font) {
        this.textX = (short) x;
        this.textY = (short) y;
        this.textAlign = align;
        this.text = text;
        this.font = font;
        updateBounds();
    }

    /** Recomputes the bounding box covering both the image and the text label. */
    private void updateBounds() {
        int left, right, top, bottom;
        // Each part starts from MAX/MIN sentinels, so a missing image or text drops out of the
        // min/max union below.
        int iLeft = Integer.MAX_VALUE, iRight = Integer.MIN_VALUE, iTop = Integer.MAX_VALUE, iBottom = Integer.MIN_VALUE;
        if (this.image != null) {
            int w = this.image.getWidth();
            int h = this.image.getHeight();
            // Images under 2 pixels tall count as 35 pixels high for the box only; drawing uses
            // the real image.
            if (h < 2) {
                h = 35;
            }
            // LEFT spans rightward from x, RIGHT spans leftward, and any other flag is centred; an
            // image 40 wide, centred at x = 100, spans 80 to 120.
            if ((this.align & Graphics.LEFT) != 0) {
                iLeft = this.x;
                iRight = this.x + w;
            } else if ((this.align & Graphics.RIGHT) != 0) {
                iLeft = this.x - w;
                iRight = this.x;
            } else {
                iLeft = this.x - (w / 2);
                iRight = this.x + (w / 2);
            }
            // Vertically the image uses TOP, then VCENTER, and treats anything else, including
            // BOTTOM and BASELINE, as ending at y.
            if ((this.align & Graphics.TOP) != 0) {
                iTop = this.y;
                iBottom = this.y + h;
            } else if ((this.align & Graphics.VCENTER) != 0) {
                iTop = this.y - (h / 2);
                iBottom = this.y + (h / 2);
            } else {
                iTop = this.y - h;
                iBottom = this.y;
            }
        }
        int tLeft = Integer.MAX_VALUE, tRight = Integer.MIN_VALUE, tTop = Integer.MAX_VALUE, tBottom = Integer.MIN_VALUE;
        if (this.text != null) {
            int w2 = this.font.stringWidth(this.text);
            if ((this.textAlign & Graphics.LEFT) != 0) {
                tLeft = this.textX;
                tRight = this.textX + w2;
            } else if ((this.textAlign & Graphics.RIGHT) != 0) {
                tLeft = this.textX - w2;
                tRight = this.textX;
            } else {
                tLeft = this.textX - (w2 / 2);
                tRight = this.textX + (w2 / 2);
            }
            // Text uses TOP, then BASELINE (top is the anchor minus the font's baseline position),
            // and treats any other flag as bottom-anchored.
            if ((this.textAlign & Graphics.TOP) != 0) {
                tTop = this.textY;
                tBottom = this.textY + this.font.getHeight();
            } else if ((this.textAlign & Graphics.BASELINE) != 0) {
                tTop = this.textY - this.font.getBaselinePosition();
                tBottom = tTop + this.font.getHeight();
            } else {
                // BOTTOM anchored text lies above its anchor.
                tTop = this.textY - this.font.getHeight();
                tBottom = this.textY;
            }
        }
        // Union of both boxes: an image at 10..50 by 50..70 and text at 60..90 by 55..71 give
        // 10..90 by 50..71.
        left = Math.min(iLeft, tLeft);
        right = Math.max(iRight, tRight);
        top = Math.min(iTop, tTop);
        bottom = Math.max(iBottom, tBottom);
        // The first call allocates the Bounds; later calls update it in place and set height here
        // as bottom - top.
        if (this.bounds == null) {
            this.bounds = new Bounds(left, right, top, bottom);
            return;
        }
        this.bounds.left = left;
        this.bounds.right = right;
        this.bounds.top = top;
        this.bounds.bottom = bottom;
        this.bounds.height = bottom - top;
    }

    public final int getMaxX() {
        return this.bounds.right;
    }

    public final int getExtent() {
        return this.bounds.height;
    }

    public final void paintAt(Graphics g, int x, int y) {
        paintAtWithIcon(g, 0, y, null);
    }

    /**
     * Draws at the stored anchors shifted by (x, y). The icon is drawn only when there is text, 2
     * pixels past the text's end, using the image's y and anchor.
     */
    public final void paintAtWithIcon(Graphics g, int x, int y, Image icon) {
        if (this.enabled) {
            if (this.image != null) {
                g.drawImage(this.image, this.x + x, this.y + y, this.align);
            }
            if (this.text != null) {
                g.setFont(this.font);
                g.setColor(5972856);
                g.drawString(this.text, this.textX + x, this.textY + y, this.textAlign);
                if (icon != null) {
                    g.drawImage(icon, (this.textX + x) + this.font.charsWidth(this.text.toCharArray(), 0, this.text.length()) + 2, this.y + y, this.align);
                }
            }
        }
    }

    public final void draw(Graphics g) {
        if (this.enabled) {
            if (this.image != null) {
                g.drawImage(this.image, this.x, this.y, this.align);
            }
            if (this.text != null) {
                g.setFont(this.font);
                g.setColor(5972856);
                g.drawString(this.text, this.textX, this.textY, this.textAlign);
            }
        }
    }

    /**
     * Only the vertical extent comes from the bounds; the horizontal span is fixed at 2 to
     * width + 2 regardless of where the widget is.
     */
    public final boolean isHitInRegion(int x, int y, int yTranslate, int width, int offsetY) {
        int top = 0;
        int bottom = 0;
        // The vertical band starts at the bounds' top shifted by offsetY and spans the bounds'
        // height; a top of 50, a height of 20 and an offsetY of -30 give 20 to 40.
        int iY = this.bounds.top + offsetY;
        int alignment;
        if (this.image != null) {
            alignment = this.align;
        } else {
            alignment = this.textAlign;
        }
        int h = this.bounds.height;
        if ((alignment & Graphics.TOP) != 0) {
            top = iY;
            bottom = iY + h;
        } else if ((alignment & Graphics.BASELINE) != 0) {
            top = iY;
            bottom = iY + h;
        } else if ((alignment & Graphics.BOTTOM) != 0) {
            top = iY;
            bottom = iY + h;
        } else if ((alignment & Graphics.VCENTER) != 0) {
            top = iY;
            bottom = iY + h;
        }
        // the hit region spans horizontally from 2 to width + 2
        Bounds r = new Bounds(2, width + 2, Math.min(bottom, top), Math.max(bottom, top));
        return this.visible && this.enabled && r.contains(x, y);
    }

    /**
     * Hidden or disabled widgets never report a hit; handleTouch uses this same test.
     */
    public final boolean contains(int x, int y) {
        return this.visible && this.enabled && this.bounds.contains(x, y);
    }

    public final int getId() {
        return this.id;
    }

    public final boolean handleTouch(int x, int y) {
        return contains(x, y);
    }

    public final int getAction() {
        return getId();
    }

    public final Image getImage() {
        return this.image;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}
