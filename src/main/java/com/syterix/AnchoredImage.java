/*
 * An image drawn at a stored point with a Graphics anchor; its top and bottom edges are worked out
 * from the vertical part of that anchor.
 */
package com.syterix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnchoredImage	implements Clickable
	{
		private boolean visible;
		
		private Image image;
		
		private int x;
		private int y;
		private int anchor;
		
		private int imageHeight;
		
		public AnchoredImage(Image image, int x, int y, int anchor)
		{
			this.image = image;
			
			this.x = x;
			this.y = y;
			this.anchor = anchor;
			this.image.getWidth();
			this.imageHeight = image.getHeight();
			
			this.visible = true;
		}
		
		/**
		 * Shifts the stored point by the offsets for one draw and then restores it, so repeated
		 * calls do not add up the shift.
		 */
		public final void drawOffset(Graphics g, int offsetX, int offsetY)
		{
			int ys = y;
			int xs = x;
			y += offsetY;
			x += offsetX;
			
			draw(g);
			
			y = ys;
			x = xs;
		}
		
		public final void draw(Graphics g)
		{
			if (image != null && visible)
			{
				if (image != null) g.drawImage(image, x, y, anchor);
			}
		}

		/**
		 * Example: y 100 and image height 20 give 80 with BOTTOM and 90 with VCENTER. An anchor
		 * with none of TOP, BOTTOM or VCENTER, such as BASELINE, gives 0.
		 */
		public final int getTop()
		{
			int position = 0;
			
			if ((anchor & Graphics.TOP) != 0)
			{
				position = y;
			}
			else if ((anchor & Graphics.BOTTOM) != 0)
			{
				position = y - imageHeight;
			}
			else if ((anchor & Graphics.VCENTER) != 0)
			{
				position = y - imageHeight / 2;
			}
			
			return position;
		}
		/**
		 * Matches getTop from the other edge: y 100 with TOP and height 20 gives 120, and an
		 * anchor without a vertical part gives 0.
		 */
		public final int getBottom()
		{
			int position = 0;
			
			if ((anchor & Graphics.TOP) != 0)
			{
				position = y + imageHeight;
			}
			else if ((anchor & Graphics.BOTTOM) != 0)
			{
				position = y;
			}
			else if ((anchor & Graphics.VCENTER) != 0)
			{
				position = y + imageHeight / 2;
			}
			
			return position;
		}
	}
