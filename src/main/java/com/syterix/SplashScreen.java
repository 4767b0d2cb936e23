/*
 * A full-screen canvas that draws a centred logo and two text lines on white. Its constructor
 * starts a SplashLoader thread, which supplies the logo and later calls exit on the launcher. The
 * static accessors let that loader read and set the frame, set the logo and reach the controller.
 */
package com.syterix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Launcher;

public final class SplashScreen	extends Canvas
{
	private Launcher controller;
	private String line1;
	private String line2;

	private Font font;
		
	private int centerX;
	private int centerY;
		
	private Image logo;

	private int frame;
	
	public SplashScreen(Launcher controller, String line1, String line2)
	{
		setFullScreenMode(true);
		
		this.controller = controller;
		this.line1 = line1;
		this.line2 = line2;
		
		this.font = Font.getFont(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.frame = 1;
		
		// The centre is computed once, after the switch to full-screen mode, and is used only for
		// the logo. The text positions are read at paint time.
		this.centerX = this.getWidth() / 2;
		this.centerY = this.getHeight() / 2;
		
		(new Thread(new SplashLoader(this))).start();
	}
	
	/**
	 * Until the loader sets the logo, only the white background is drawn. line2 sits one font
	 * height above line1, with both 6 pixels clear of the bottom. Example: height 320 and font
	 * height 20 put line1 at y 294 and line2 at 274.
	 */
	protected final void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (logo != null)
		{
			g.setColor(5972856);
			g.setFont(font);
			
			g.drawImage(logo, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			
			g.drawString(line1, getWidth() / 2, getHeight() - 6 - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
			g.drawString(line2, getWidth() / 2, getHeight() - 6 - (2 * font.getHeight()), Graphics.HCENTER | Graphics.TOP);
		}
	}

	static int getFrame(SplashScreen splash)
	{
		return splash.frame;
	}

	static void setFrame(SplashScreen splash, int frame)
	{
		splash.frame = frame;
	}

	static void setLogo(SplashScreen splash, Image logo)
	{
		splash.logo = logo;
	}

	static Launcher getController(SplashScreen splash)
	{
		return splash.controller;
	}
}
