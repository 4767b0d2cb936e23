/*
 * A touch direction pad centred on a given point. The constructor loads one button image and
 * derives four rectangular hit zones from its size. handleTouch maps a touch in a zone to
 * Canvas.UP, DOWN, LEFT or RIGHT, and getAction then returns that code.
 */
package com.syterix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapControls implements Drawable, Clickable
	{
		private Image buttonImage;
		private boolean enabled;
		
		private int action;
		
		private int upCode = Canvas.UP;
		private int downCode = Canvas.DOWN;
		private int leftCode = Canvas.LEFT;
		private int rightCode = Canvas.RIGHT;
		
		private int upTop;
		private int upBottom;
		private int downTop;
		private int downBottom;
		private int leftTop;
		private int leftBottom;
		private int rightTop;
		private int rightBottom;
		
		private int leftLeft;
		private int leftRight;
		private int rightLeft;
		private int rightRight;
		private int upLeft;
		private int upRight;
		private int downLeft;
		private int downRight;
		
		/**
		 * Example: centre (100, 100) with a 40x40 image gives a left zone of x 80..91, y 92..108,
		 * a right zone of x 109..120, an up zone of x 95..106, y 80..96, and a down zone of x
		 * 95..106, y 104..120.
		 */
		public MapControls(int centerX, int centerY, int upAction, int downAction, int leftAction, int rightAction)
		{
			try { buttonImage = Image.createImage("/img/buttons/mapControlButtons.png"); } catch (IOException e) {}
			
			int left = centerX - (buttonImage.getWidth() / 2);
			int right = centerX + (buttonImage.getWidth() / 2);
			
			this.leftTop = centerY - 8;
			this.leftBottom = centerY + 8;
			this.leftLeft = left;
			this.leftRight = leftLeft + 11;
			
			this.rightTop = leftTop;
			this.rightBottom = leftBottom;
			this.rightRight = right;
			this.rightLeft = rightRight - 11;
			
			int top = centerY - (buttonImage.getHeight() / 2);
			int bottom = centerY + (buttonImage.getHeight() / 2);
			
			this.upLeft = centerX - 5;
			this.upRight = upLeft + 11;
			this.upTop = top;
			this.upBottom = upTop + 16;
			
			this.downLeft = upLeft;
			this.downRight = upRight;
			this.downBottom = bottom;
			this.downTop = downBottom - 16;
			
			this.enabled = true;
		}
		
		/**
		 * Drops only the image; the hit zones were computed in the constructor, so they stay
		 * usable.
		 */
		public final void release()
		{
			buttonImage = null;
		}

		/**
		 * Bounds are inclusive and tested in the order up, down, left, right, and the first match
		 * wins. When the pad is disabled or the touch misses, it returns false and action stays at
		 * -9999.
		 */
		public final boolean handleTouch(int x, int y)
		{
			boolean touched = false;
			action = -9999;
			
			if (enabled)
			{
				if (y >= upTop && y <= upBottom && x >= upLeft && x <= upRight)
				{
					action = upCode;
					touched = true;
				}
				
				if (!touched && y >= downTop && y <= downBottom && x >= downLeft && x <= downRight)
				{
					action = downCode;
					touched = true;
				}
				
				if (!touched && y >= leftTop && y <= leftBottom && x >= leftLeft && x <= leftRight)
				{
					action = leftCode;
					touched = true;
				}
				
				if (!touched && y >= rightTop && y <= rightBottom && x >= rightLeft && x <= rightRight)
				{
					action = rightCode;
					touched = true;
				}
			}
			
			return touched;
		}

		public final int getAction()
		{
			return action;
		}
		
		public final void draw(Graphics g)
		{
		}
	}
