/*
 * A top bar made of border tiles repeated across the screen width, with a small icon at the right
 * and optional text at the left. It is drawn only after setVisible(true).
 */
package com.syterix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;

public final class TitleBar implements Clickable
	{
		private static final Image smallIcon = ImageLoader.loadImage("/img/icons/small_icon.png");
		private static final Image topBorder = ImageLoader.loadImage("/img/buttons/topborder.png");
		
		private boolean visible;
		
		public int height;
		
		private String text;
		
		private Font font;
		
		private int screenWidth;
		
		private int tileCount;
		
		private int textX;
		private int textY;
		
		/**
		 * The text is centred vertically on the border image. If that gives 0 or less, textY falls
		 * back to 14 plus the font's height below its baseline. tileCount rounds up so the last
		 * tile covers any remainder: width 240 with a 50-pixel tile gives 4 + 1 = 5 tiles.
		 */
		public TitleBar(int width, Font font)
		{
			this.screenWidth = width;
	
			this.font = font;
			
			this.textX = 3;
			
			textY = topBorder.getHeight() / 2 - (this.font.getHeight() / 2);
			if (textY <= 0)
			{
				textY = (14) + (this.font.getHeight() - this.font.getBaselinePosition());
			}

			this.height = topBorder.getHeight();
			
			tileCount = (screenWidth / topBorder.getWidth()) + ((screenWidth % topBorder.getWidth()) == 0 ? 0 : 1);
		}
		
		public final void setVisible(boolean set)
		{
			this.visible = set;
		}
		
		public final void setText(String text)
		{
			this.text = text;
		}
		
		public final void draw(Graphics g)
		{
			if (visible)
			{
				int x = 0;
				int width = topBorder.getWidth();
				
				for (int c = 0; c < tileCount; c++)
				{
					g.drawImage(topBorder, x, 0, Graphics.TOP | Graphics.LEFT);
					x += width;
				}
				
				// The icon is right-aligned 2 pixels from the screen edge.
				g.drawImage(smallIcon, screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
				
				// When the text is null, only the string is skipped; the tiles and icon are still
				// drawn.
				if (text != null)
				{
					g.setColor(5972856);
					g.setFont(font);
		            g.drawString(text, textX, textY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}
