/*
 * The MIDlet entry point: it builds the first screen on the first start and re-initializes it on
 * later starts. createScreen maps code 2 to a Launcher and code 1 to a LanguageMenu, and
 * initializes the new screen before returning it.
 */
package com.syterix;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppBase;
import unnamed.AppFonts;
import unnamed.LanguageMenu;
import unnamed.Launcher;

public class MainMidlet extends MIDlet
{
	/**
	 * Holds only the Launcher made by the first startApp. showScreen does not store its
	 * LanguageMenu, so refresh() and later starts re-initialize the launcher.
	 */
	private AppBase _screen;
	
	public MainMidlet()
	{
	}
	
	protected void startApp()
	{
		// Runs on every start, before the screen is created or re-initialized.
		AppFonts.verifyResources();
		
		if (_screen == null)
		{
			_screen = createScreen(2, "", new String[0], new String[2][0]);
		}
		else
		{
			_screen.initialize();
		}
	}
	
	protected void pauseApp()
	{
	}
	
	protected void destroyApp(boolean unconditional)
	{
	}
	
	public final void refresh() throws MIDletStateChangeException
	{
		_screen.initialize();
	}
	
	public final void showScreen(String languageCode, String servers[], String downloads[][]) throws MIDletStateChangeException
	{
		createScreen(1, languageCode, servers, downloads);
	}
	
	// 1 = language menu, 2 = launcher
	private AppBase createScreen(int screenCode, String languageCode, String servers[], String downloads[][])
	{
		AppBase screen = null;
		switch (screenCode)
		{
			case 1:
				screen = new LanguageMenu(this, languageCode, servers, downloads);
				break;
			case 2:
				screen = new Launcher(this);
				break;
		}
		screen.initialize();
		return screen;
	}
}
