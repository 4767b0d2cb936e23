/*
 * Builds the main canvas's interface: three icon buttons (browse, call, play/stop) that start
 * disabled, two soft-key buttons sharing one composed bar image, scroll buttons, a title bar and a
 * menu bar. All but the menu bar are added to the canvas's overlay list. An IOException or
 * NullPointerException stops the building at that point but is only printed. The layout pass, the
 * loading and started flags, the change to state 0 and the repaint run after the try block, so
 * they happen either way.
 */
package com.syterix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppFonts;

final class InitTask implements Runnable {

    private MainCanvas canvas;

    InitTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            // The three icon buttons get the position (-1, -1), the FIRE key code as their id and
            // no key, so getKey returns -1 for them; nothing in this task moves them.
            MainCanvas.setBrowseButton(this.canvas, new Widget(-1, -1, Graphics.TOP | Graphics.LEFT, Image.createImage("/img/icons/browse_icon.png"), Canvas.FIRE, null));
            MainCanvas.setCallButton(this.canvas, new Widget(-1, -1, Graphics.TOP | Graphics.LEFT, Image.createImage("/img/icons/phone_icon.png"), Canvas.FIRE, null));
            MainCanvas.setPlayStopButton(this.canvas, new Widget(-1, -1, Graphics.TOP | Graphics.LEFT, Image.createImage("/img/icons/play_icon.png"), Canvas.FIRE, null));
            MainCanvas.getBrowseButton(this.canvas).setEnabled(false);
            MainCanvas.getCallButton(this.canvas).setEnabled(false);
            MainCanvas.getPlayStopButton(this.canvas).setEnabled(false);
            // The row offset is three pixels less than the default font's height, e.g. 13 for a
            // 16-pixel font.
            MainCanvas.setRowOffset(this.canvas, AppFonts.defaultFont.getHeight() - 3);
            Image btnMid = Image.createImage("/img/buttons/button_middle_side.gif");
            Image btnRight = Image.createImage("/img/buttons/button_right_side.png");
            Image btnLeft = Image.createImage("/img/buttons/button_left_side.png");

            // One bar image, half the canvas wide, is composed from the left, middle and right
            // pieces, and both soft-key buttons share it.
            Image buttonBar = MainCanvas.composeBanner(canvas, btnLeft, btnMid, btnRight, canvas.getWidth() / 2);
            MainCanvas.setScrollBar(this.canvas, new ScrollButtons(Canvas.UP, Canvas.DOWN));
            Font font = AppFonts.mediumBoldFont;
            // Label top that centres the medium bold font inside the bar: a 320-pixel canvas, a
            // 40-pixel bar and a 16-pixel font give y = 320 - 40 + 20 - 8 = 292.
            int y = canvas.getHeight() - buttonBar.getHeight() + buttonBar.getHeight() / 2 - font.getHeight() / 2;
            MainCanvas.setLeftButton(this.canvas, new Widget(0, canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT, buttonBar, canvas.softKeyLeft, null));
            MainCanvas.getLeftButton(this.canvas).setLabel(5, y, Graphics.TOP | Graphics.LEFT, null, font);
            // The right button's bar starts at mid-width, and its label is right-anchored 5 pixels
            // in from the canvas edge, mirroring the left label 5 pixels in from the left edge.
            MainCanvas.setRightButton(this.canvas, new Widget(canvas.getWidth() / 2, canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT, buttonBar, canvas.softKeyRight, null));
            MainCanvas.getRightButton(this.canvas).setLabel(canvas.getWidth() - 5, y, Graphics.TOP | Graphics.RIGHT, null, font);
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getCallButton(this.canvas));
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getBrowseButton(this.canvas));
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getPlayStopButton(this.canvas));

            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getScrollBar(this.canvas));
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getLeftButton(this.canvas));
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getRightButton(this.canvas));
            MainCanvas.setHeader(this.canvas, new TitleBar(canvas.getWidth(), AppFonts.smallBoldFont));
            MainCanvas.getOverlays(this.canvas).addElement(MainCanvas.getHeader(this.canvas));
            // The scroll buttons must already be set here, because the menu bar width is the
            // canvas width minus their width and 4 more pixels: 240 - 12 - 4 = 224.
            MainCanvas.setScroller(this.canvas, new MenuBar(canvas.getWidth() - MainCanvas.getScrollBar(this.canvas).width - 2 - 2));

            MainCanvas.getScroller(this.canvas).font = AppFonts.mediumBoldFont;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        MainCanvas.computeLayout(this.canvas);
        MainCanvas.clearLoading(this.canvas, false);
        MainCanvas.markStarted(this.canvas, true);
        MainCanvas.changeState(this.canvas, 0);
        this.canvas.repaint();
    }
}
