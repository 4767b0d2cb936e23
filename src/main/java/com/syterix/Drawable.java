package com.syterix;

/**
 * An overlay that takes touches; getAction gives the game action of the last accepted touch.
 */
public interface Drawable
{
	/**
	 * True when the touch at x, y is taken; only a taken touch sets what getAction gives.
	 */
	boolean handleTouch(int x, int y);

	int getAction();
}
