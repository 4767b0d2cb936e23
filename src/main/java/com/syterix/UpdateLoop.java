package com.syterix;

final class UpdateLoop
	implements Runnable
{
	private MainCanvas owner;

	UpdateLoop(MainCanvas owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		// The loop keeps running, holding the shared lock for each dispatch, until the splash-done
		// flag is cleared elsewhere.
		MainCanvas.markSplashDone(owner, true);
		MainCanvas.setLastActionSeen(owner, MainCanvas.getLastAction(owner));
		Thread.yield();

		// Spins without sleeping; each pass waits only on the lock and on the sleeps inside
		// dispatch.
		while (MainCanvas.isSplashDone(owner))
		{
			synchronized (MainCanvas.getLock(owner))
			{
				if (MainCanvas.getLocationTracker(owner) != null && MainCanvas.getLocationTracker(owner).isEnabled())
				{
					MainCanvas.getLocationTracker(owner).dispatch();
				}
			}
		}
	}
}
