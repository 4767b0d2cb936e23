/*
 * Turns the owner's last recorded key action into a view change, and the update loop calls it over
 * and over. When the owner has a map view, up, down, left and right pan its centre by the shared
 * spacing. Otherwise, when a route result is shown and playback is not playing, up and down scroll
 * the result list one row and show or hide the call, browse and play/stop buttons through the
 * owner's touch flags. Every branch first calls pause(), and list steps also have to pass
 * isDebounced().
 */
package com.syterix;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Canvas;

// Action codes: 1 = up, 6 = down, 2 = left, 5 = right
class ActionHandler
{
	/**
	 * Read by the update loop through isEnabled() to decide whether dispatch runs.
	 */
	private boolean enabled;
	
	/**
	 * The canvas whose state every step reads and writes through MainCanvas static accessors;
	 * apart from enabled, the handler keeps no state of its own.
	 */
	final MainCanvas owner;

	/**
	 * Minimum gap in milliseconds between list-scroll steps. It is compared with the owner's last
	 * tap time only while one of the three buttons is enabled.
	 */
	private static final long TAP_DEBOUNCE_PERIOD_MS = 300;
		
	public void setEnabled(boolean enabled)
	{
		// The argument is ignored; the handler always stays enabled.
		this.enabled = true;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public ActionHandler(MainCanvas owner)
	{
		this.owner = owner;
		this.enabled = true;
	}
	
	/**
	 * Picks at most one branch per call, and the map branch wins whenever a map view exists. With
	 * no map view and no route result, or while playback plays, the call does nothing.
	 */
	public void dispatch()
	{
		if (MainCanvas.getMapView(owner) != null)
		{
			if (MainCanvas.getLastAction(owner) == Canvas.UP)
			{
				pause();
				
				try
				{
					// Example: with spacing 10 and centre (120, 80), up moves the centre to (120,
					// 70). The down, left and right cases below add or subtract the same step on
					// one axis. An IOException from moveTo skips the repaint.
					MainCanvas.getMapView(owner).moveTo(MainCanvas.getMapView(owner).getCenterX(), MainCanvas.getMapView(owner).getCenterY() - MainCanvas.getSpacing());
					owner.repaint();
				}
				catch (IOException e) {}
			}
			else if (MainCanvas.getLastAction(owner) == Canvas.DOWN)
			{
				pause();
				
				try
				{
					MainCanvas.getMapView(owner).moveTo(MainCanvas.getMapView(owner).getCenterX(), MainCanvas.getMapView(owner).getCenterY() + MainCanvas.getSpacing());
					owner.repaint();
				}
				catch (IOException e) {}
			}
			else if (MainCanvas.getLastAction(owner) == Canvas.LEFT)
			{
				pause();
				
				try
				{
					MainCanvas.getMapView(owner).moveTo(MainCanvas.getMapView(owner).getCenterX() - MainCanvas.getSpacing(), MainCanvas.getMapView(owner).getCenterY());
					owner.repaint();
				}
				catch (IOException e) {}
			}
			else if (MainCanvas.getLastAction(owner) == Canvas.RIGHT)
			{
				pause();
				
				try
				{
					MainCanvas.getMapView(owner).moveTo(MainCanvas.getMapView(owner).getCenterX() + MainCanvas.getSpacing(), MainCanvas.getMapView(owner).getCenterY());
					owner.repaint();
				}
				catch (IOException e) {}
			}
			
			// Clears the owner's repaint marker after every map call, even when the action was not
			// a direction.
			MainCanvas.clearRepaintNeeded(owner, false);
		}
		// El anterior 'else' es necesario para que no se haga scroll si estamos visualizando el mapa.
		
		else if (MainCanvas.getRouteResult(owner) != null && !MainCanvas.getPlayback(owner).isPlaying())
		{
			// Scroll Up
			
			if (MainCanvas.getLastAction(owner) == Canvas.UP)
			{
				pause();
				
				// When taps come too fast the whole step is skipped, repaint included, but pause()
				// above has already run.
				if (isDebounced())
				{
					// Flags 0x80, 0x200, 0x800 and 0x100 mark a visible call, browse or play/stop
					// button, paired with low bits 1, 2 and 4. Scrolling up hides the first
					// visible one and, if nothing more can appear, clears the matching low bits so
					// the buttons can show again.
					if ((MainCanvas.getTouchFlags(owner) & 0x80) != 0)
					{
						MainCanvas.getCallButton(owner).setEnabled(false);
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x80);
						
						// Bit 1 is cleared only when the list cannot scroll and both left and
						// bottom of the result are -1. The down branch uses those two fields to
						// show the browse (0x202) and third (0x104) buttons, so -1 in both means
						// neither can appear.
						if (!MainCanvas.isScrollable(owner) && MainCanvas.getRouteResult(owner).left == -1 && MainCanvas.getRouteResult(owner).bottom == -1)
						{
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
						}
					}
					else if ((MainCanvas.getTouchFlags(owner) & 0x200) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x200);
						MainCanvas.getBrowseButton(owner).setEnabled(false);
						
						// When the browse button is hidden, bits 1, 2 and 4 are all cleared if the
						// list cannot scroll and bottom is -1.
						if (!MainCanvas.isScrollable(owner) && MainCanvas.getRouteResult(owner).bottom == -1)
						{
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~2);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~4);
						}
					}
					else if ((MainCanvas.getTouchFlags(owner) & 0x800) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x800);
						MainCanvas.getPlayStopButton(owner).setEnabled(false);
						
						if (!MainCanvas.isScrollable(owner) && MainCanvas.getRouteResult(owner).bottom == -1)
						{
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~2);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~4);
						}
					}
					else if ((MainCanvas.getTouchFlags(owner) & 0x100) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x100);
						MainCanvas.getCallButton(owner).setEnabled(false);
						
						// For the 0x100 button the bits are cleared whenever the list cannot
						// scroll, whatever the result fields hold.
						if (!MainCanvas.isScrollable(owner))
						{
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~2);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~4);
						}
					}
					
					// Moves the first visible row up one, but never above row 1, then recomputes
					// both arrows. Example: firstRow 3 becomes 2, so canScrollUp is true; with
					// route length 3, 2 + 1 < 3 is false, so canScrollDown becomes false.
					if (MainCanvas.isScrollable(owner))
					{
						if (MainCanvas.getFirstRow(owner) != 1)
						{
							MainCanvas.setFirstRow(owner, MainCanvas.getFirstRow(owner) - 1);
						}
						
						MainCanvas.getScrollBar(owner).canScrollUp = MainCanvas.getFirstRow(owner) > 1;
						// canScrollUp and canScrollDown double as "can scroll" markers: up only past row 1,
						// down only while rows remain.
						MainCanvas.getScrollBar(owner).canScrollDown = MainCanvas.getFirstRow(owner) + 1 < MainCanvas.getRouteLength(owner);
					}
					
					owner.repaint();
				}
			}
			
			// Scroll Down
			
			else if (MainCanvas.getLastAction(owner) == Canvas.DOWN)
			{
				pause();
				
				if (isDebounced())
				{
					// Hiding follows the up branch, except that the browse case clears only bits 1
					// and 2. The 0x100 case clears 0x100 again and then bits 1, 2 and 4.
					if ((MainCanvas.getTouchFlags(owner) & 0x80) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x80);
						MainCanvas.getCallButton(owner).setEnabled(false);
						
						if (!MainCanvas.isScrollable(owner) && MainCanvas.getRouteResult(owner).left == -1 && MainCanvas.getRouteResult(owner).bottom == -1)
						{
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
						}
					}
					else if ((MainCanvas.getTouchFlags(owner) & 0x200) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x200);
						MainCanvas.getBrowseButton(owner).setEnabled(false);
						
						if (!MainCanvas.isScrollable(owner) && MainCanvas.getRouteResult(owner).bottom == -1)
						{
							MainCanvas.getCallButton(owner).setEnabled(false);
							MainCanvas.getBrowseButton(owner).setEnabled(false);
							
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~2);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
						}
					}
					else if ((MainCanvas.getTouchFlags(owner) & 0x100) != 0)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x100);
						MainCanvas.getCallButton(owner).setEnabled(false);
						
						if (!MainCanvas.isScrollable(owner))
						{
							MainCanvas.getBrowseButton(owner).setEnabled(false);
							MainCanvas.getCallButton(owner).setEnabled(false);
							
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~0x100);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~4);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~1);
							MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) & ~2);
						}
					}
	
					// Shows at most one button per step, in order call (0x81), browse (0x202),
					// then the third (0x104), once the row height reaches the threshold kept in the
					// result fields.
					if ((MainCanvas.getTouchFlags(owner) & 1) == 0 && MainCanvas.getRouteResult(owner).top != -1 && MainCanvas.getRowHeight(owner) <= MainCanvas.getRouteResult(owner).right)
					{
						// Example: flags 0, top not -1, row height 20 and right 25 set the flags
						// to 0x81. Because of the else chain, the browse check waits for a later
						// step.
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) | 0x81);
					}
					else if ((MainCanvas.getTouchFlags(owner) & 2) == 0 && MainCanvas.getRouteResult(owner).left != -1 && MainCanvas.getRowHeight(owner) <= MainCanvas.getRouteResult(owner).left)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) | 0x202);
					}
					else if ((MainCanvas.getTouchFlags(owner) & 4) == 0 && MainCanvas.getRouteResult(owner).bottom != -1 && MainCanvas.getRowHeight(owner) <= MainCanvas.getRouteResult(owner).bottom)
					{
						MainCanvas.setTouchFlags(owner, MainCanvas.getTouchFlags(owner) | 0x104);
					}
					
					// canScrollDown gates scrolling, so the row stops advancing at the end of the
					// route.
					if (MainCanvas.isScrollable(owner) && MainCanvas.getScrollBar(owner).canScrollDown)
					{
						// Example: with route length 5, firstRow 3 becomes 4 and canScrollDown
						// turns false (4 + 1 < 5 fails), so the next down step leaves the row at
						// 4.
						MainCanvas.setFirstRow(owner, MainCanvas.getFirstRow(owner) + 1);
						
						MainCanvas.getScrollBar(owner).canScrollUp = MainCanvas.getFirstRow(owner) > 1;
						MainCanvas.getScrollBar(owner).canScrollDown = MainCanvas.getFirstRow(owner) + 1 < MainCanvas.getRouteLength(owner);
					}
					owner.repaint();
				}
			}
		}
	}
	
	/**
	 * Called before every step in both branches, after updateLastAction on the owner. If the
	 * owner's repaint marker is set, it clears the marker and returns at once; otherwise it sleeps
	 * 60 ms, which slows the loop's repeated dispatch calls. An interrupt only ends the sleep
	 * early.
	 */
	private void pause()
	{
		MainCanvas.updateLastAction(owner);
		if (MainCanvas.isRepaintNeeded(owner))
		{
			MainCanvas.clearRepaintNeeded(owner,false);
		}
		else
		{
			try
			{
				Thread.sleep(60);
			}
			catch (InterruptedException e) {}
		}
	}

	/**
	 * Returns false only when a button is enabled and less than TAP_DEBOUNCE_PERIOD_MS has passed
	 * since the owner's last tap time. Example: last tap at 1000 and now 1200 gives 200 < 300, so
	 * the step is skipped. With all three buttons disabled, every call passes.
	 */
	private boolean isDebounced()
	{
		boolean debounced = true;
		long time = new Date().getTime();
		
		// Taps closer than the debounce period are ignored while buttons are visible.
		if ((MainCanvas.getBrowseButton(owner).isEnabled() || MainCanvas.getCallButton(owner).isEnabled() || MainCanvas.getPlayStopButton(owner).isEnabled())
			&& time - MainCanvas.getLastTapTime(owner) < TAP_DEBOUNCE_PERIOD_MS)
		{
			debounced = false;
		}
		
		return debounced;
	}
}
