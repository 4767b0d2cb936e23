/*
 * Holds an image path and size, and keeps a placeholder image until load is called, so the decoded
 * image is held only between load and release. load reads the path or, with no path, paints a
 * black rectangle of the stored size. release drops back to the placeholder and asks for garbage
 * collection. getImage(true) builds a fresh image on each call instead of returning the held one.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageHolder {

    private Image image;

    private String path;

    private int x, y, width, height;

    public ImageHolder(String path, int x, int y) {
        this(path, -1, -1, 172, 165);
    }

    public ImageHolder(String path, int x, int y, int width, int height) {
        this.image = Blank.image;
        this.path = path;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // A null or blank path becomes empty, which makes load and getImage paint the black
        // rectangle.
        if (this.path == null || this.path.trim().equals("")) {
            this.path = "";
        }
        // A negative x or y resets both to -1.
        if (this.x < 0 || this.y < 0) {
            this.x = -1;
            this.y = -1;
        }
        // With no usable size, the image is loaded once just to measure it and then released; if
        // loading fails, the path is cleared and the size becomes 1 by 1.
        if (this.width <= 0 || this.height <= 0) {
            try {
                load();
                this.width = this.image.getWidth();
                this.height = this.image.getHeight();
                release();
            } catch (IOException e) {
                this.path = "";
                this.width = 1;
                this.height = 1;
            }
            Runtime.getRuntime().gc();
        }
    }

    public Image getImage(boolean newCopy) {
        if (newCopy) {
            try {
                if (this.path != null && !this.path.trim().equals("")) {
                    return Image.createImage(this.path);
                }
                Image image = Image.createImage(this.width, this.height);
                Graphics g = image.getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, this.width, this.height);
                return image;
            } catch (IOException e) {
                // An IOException returns the placeholder instead of propagating.
                return Blank.image;
            }
        } else {
            return this.image;
        }
    }

    public void load() throws IOException {
        // Acts only while the held image measures 1 by 1, so calling load again on a larger loaded
        // image does nothing.
        if (this.image.getWidth() == 1 && this.image.getHeight() == 1) {
            if (this.path != null && !this.path.trim().equals("")) {
                this.image = Image.createImage(this.path);
                return;
            }
            this.image = Image.createImage(this.width, this.height);
            Graphics g = this.image.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, this.width, this.height);
        }
    }

    public void release() {
        this.image = Blank.image;
        Runtime.getRuntime().gc();
    }

    public final int getX() {
        return this.x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
