/*
 * Background task for a SplashScreen. Each pass advances the frame counter, loads the logo, forces
 * a repaint and waits two seconds. Once the frame reaches 2 it calls exit on the screen's
 * launcher. Since the frame starts at 1, there is a single pass.
 */
package com.syterix;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class SplashLoader	implements Runnable
	{
		private SplashScreen splash;
		
		SplashLoader(SplashScreen splash)
		{
			this.splash = splash;
		}  
	
		public final void run()
		{
			while (SplashScreen.getFrame(splash) < 2)
			{
				try
				{
					// The frame is bumped before loading, so an IOException from createImage still
					// ends the loop instead of retrying.
					SplashScreen.setFrame(splash, SplashScreen.getFrame(splash) + 1);
					SplashScreen.setLogo(splash, Image.createImage("/img/icons/logo.png"));
					splash.repaint();
					splash.serviceRepaints();
				}
				catch (IOException e) {}
				
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
			}
			SplashScreen.getController(splash).exit();
		}
	}
