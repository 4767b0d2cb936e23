package com.syterix;

import javax.microedition.lcdui.Graphics;

/**
 * An overlay of the canvas; MainCanvas.paint draws every overlay after the screen itself.
 */
public interface Clickable
{
	/**
	 * Draws into the g of a paint that has already drawn the screen, so the overlay lies on top of
	 * it.
	 */
	void draw(Graphics g);
}
