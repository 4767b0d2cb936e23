/*
 * Up and down scroll arrows placed by setBounds just left of a given x. drawButtons draws each
 * arrow's on or off image according to canScrollUp and canScrollDown, which the action handler
 * sets after each scroll. handleTouch turns a touch in either arrow's rectangle into Canvas.UP or
 * Canvas.DOWN, read back through getAction.
 */
package com.syterix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;

public final class ScrollButtons implements Drawable, Clickable
	{
		private static final Image upImage = ImageLoader.loadImage("/img/buttons/up.png");
		private static final Image upOffImage = ImageLoader.loadImage("/img/buttons/up_off.png");
		private static final Image downImage = ImageLoader.loadImage("/img/buttons/down.png");
		private static final Image downOffImage = ImageLoader.loadImage("/img/buttons/down_off.png");
		
		/**
		 * Starts false; drawing and touch handling stay off until setVisible(true).
		 */
		private boolean visible;
		
		/**
		 * These two fields only choose which image is drawn; handleTouch still reports a touch on
		 * an arrow shown as off.
		 */
		public boolean canScrollUp;
		public boolean canScrollDown;
		
		public int width;
		
		private int leftX;
		private int rightX;
		private int upTop;
		private int upBottom;
		private int downTop;
		private int downBottom;
		
		private int action;
		
		private int upCode = Canvas.UP;
		private int downCode = Canvas.DOWN;
		
		public ScrollButtons(int upAction, int downAction)
		{
			// upAction and downAction are unused; the bounds come only from setBounds().
			this.width = upImage.getWidth();
		}
		
		/**
		 * Both arrows share the column from left minus the down image's width up to left, and the
		 * down arrow always ends at top + height. Example: top 40 and height 200 on a
		 * 240-pixel-high screen move the up arrow down to 63, while the down arrow ends at 240.
		 */
		public final void setBounds(int left, int top, int height)
		{
			// On screens taller than 220 pixels the up button starts at 63 or lower.
			int buttonTop = top;
			if (top < 63 && MainCanvas.screenHeight > 220)
			{
				buttonTop = 63;
			}
			
			leftX = left - downImage.getWidth();
			rightX = left;
			upTop = buttonTop;
			upBottom = buttonTop + upImage.getHeight();
			downTop = top + height - downImage.getHeight();
			downBottom = top + height;
		}
		
		public final void draw(Graphics g)
		{
		}
		
		public final void drawButtons(Graphics g)
		{
			if (visible)
			{
				if (canScrollUp) g.drawImage(upImage, rightX, upTop, Graphics.TOP | Graphics.RIGHT);
				else g.drawImage(upOffImage, rightX, upTop, Graphics.TOP | Graphics.RIGHT);
				
				if (canScrollDown) g.drawImage(downImage, rightX, downTop, Graphics.TOP | Graphics.RIGHT);
				else g.drawImage(downOffImage, rightX, downTop, Graphics.TOP | Graphics.RIGHT);
			}
		}
		
		public final void setVisible(boolean set)
		{
			visible = set;
		}
		
		/**
		 * Bounds are inclusive, and the up zone is tested first, so it wins where the two zones
		 * overlap. Returns false with action -9999 when the arrows are hidden or the touch misses.
		 */
		public final boolean handleTouch(int x, int y)
		{
			boolean touched = false;
			action = -9999;
			
			if (visible)
			{
				if (x >= leftX && x <= rightX)
				{
					if (y >= upTop && y <= upBottom)
					{
						action = upCode;
						touched = true;
					}
					else if (y >= downTop && y <= downBottom)
					{
						action = downCode;
						touched = true;
					}
				}
			}
			
			return touched;
		}
		
		public final int getAction()
		{
			return action;
		}
	}
