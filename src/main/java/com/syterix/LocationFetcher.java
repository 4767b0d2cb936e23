/*
 * Asks GpsLocator for a position and moves the owner to one of two states. A -1 or -2 on either
 * axis, or any Throwable, replaces the route result with a flagged Section that holds a localized
 * title and one error element, then switches to state 3. A valid position becomes the map's GPS
 * point, and the state switches to 5. Every path ends with a repaint.
 */
package com.syterix;

import unnamed.ContentElement;
import unnamed.GpsLocator;
import unnamed.Section;
import unnamed.Selection;
import unnamed.XmlCatalog;

final class LocationFetcher
	implements Runnable
{
	private MainCanvas owner;

	LocationFetcher(MainCanvas owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		try
		{
			Selection selection = GpsLocator.getLocation();

			// The -1 test comes first, so a reading with -1 on one axis and -2 on the other is
			// reported as no coverage.
			if (selection.x == -1 || selection.y == -1)
			{
				// No hay cobertura.
				
				MainCanvas.setRouteResult(owner, new Section());
				MainCanvas.getRouteResult(owner).setFlagged(true);
				MainCanvas.getRouteResult(owner).setText(XmlCatalog.getText("gps.localizacion"));
				MainCanvas.getRouteResult(owner).addChild(new ContentElement(0, XmlCatalog.getText("gps.error_cobertura"), ""));
				MainCanvas.changeState(owner, 3);
				owner.repaint();
			}
			else if (selection.x == -2 || selection.y == -2)
			{
				// Posición restringida.
				
				MainCanvas.setRouteResult(owner, new Section());
				MainCanvas.getRouteResult(owner).setFlagged(true);
				MainCanvas.getRouteResult(owner).setText(XmlCatalog.getText("gps.localizacion"));
				MainCanvas.getRouteResult(owner).addChild(new ContentElement(0, XmlCatalog.getText("gps.error_posicion"), ""));
				MainCanvas.changeState(owner, 3);
				owner.repaint();
			}
			else
			{
				MainCanvas.getMapView(owner).setGpsPoint(selection);
				MainCanvas.changeState(owner, 5);
				owner.repaint();
			}
		}
		catch (Throwable t)
		{
			// A failure in any step above, including a missing map view, is shown with the same
			// no-coverage content as the -1 case.
			MainCanvas.setRouteResult(owner, new Section());
			MainCanvas.getRouteResult(owner).setFlagged(true);
			MainCanvas.getRouteResult(owner).setText(XmlCatalog.getText("gps.localizacion"));
			MainCanvas.getRouteResult(owner).addChild(new ContentElement(0, XmlCatalog.getText("gps.error_cobertura"), ""));
			MainCanvas.changeState(owner, 3);
			owner.repaint();
		}
	}
}
