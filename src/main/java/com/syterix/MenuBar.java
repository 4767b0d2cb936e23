/*
 * A horizontal bar made from a left cap, a right cap and repeated middle tiles. It is drawn at the
 * offset set by setY plus any offset passed to drawAt. The three images are loaded once for the
 * class, and the bar takes its height from the middle tile.
 */
package com.syterix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;

public final class MenuBar implements Clickable
	{
		private static final Image leftImage = ImageLoader.loadImage("/img/buttons/menu_left.png");
		private static final Image rightImage = ImageLoader.loadImage("/img/buttons/menu_right.png");
		private static final Image middleImage = ImageLoader.loadImage("/img/buttons/menu_middle.png");
		
		private int offsetY;
		/**
		 * Starts false, so nothing is drawn until show() is called.
		 */
		private boolean visible;
		
		public int width;
		public int height;
		
		public Font font;
		
		public MenuBar(int width)
		{
			this.height = middleImage.getHeight();
			this.width = width;
			this.offsetY = 0;
		}
		
		public final void setY(int offsetY)
		{
			this.offsetY = offsetY;
		}
		
		// The argument is ignored; the bar is always shown.
		public final void show(boolean set)
		{
			this.visible = true;
		}
		
		public final void draw(Graphics g)
		{
			drawAt(g, 0);
		}
		
		/**
		 * The bar starts at x 2, and the right cap is right-anchored at width + 3. Whole middle
		 * tiles follow the left cap, and one more tile right-anchored against the right cap covers
		 * the remainder. Example: width 100, 10-pixel caps and an 8-pixel tile give 10 tiles from
		 * x 12 to 92, with the extra tile ending at 93.
		 */
		public final void drawAt(Graphics g, int offsetY)
		{
			if (visible)
			{
				offsetY += this.offsetY;

				int left = 2;
				int right = width + left + 1;
				
				g.drawImage(leftImage, left, offsetY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(rightImage, right, offsetY, Graphics.TOP | Graphics.RIGHT);
				
				int total = (width - leftImage.getWidth() - rightImage.getWidth()) / middleImage.getWidth();
				
				left += leftImage.getWidth();
				
				for (int c = 0; c < total; c++)
				{
					g.drawImage(middleImage, left, offsetY, Graphics.TOP | Graphics.LEFT);
					left += middleImage.getWidth();
				}
				
				g.drawImage(middleImage, 3 + width - rightImage.getWidth(), offsetY, Graphics.TOP | Graphics.RIGHT);
			}
		}
	}
