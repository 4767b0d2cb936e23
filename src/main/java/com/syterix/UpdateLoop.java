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
		// The loop keeps running, holding the shared lock for each dispatch, until the running flag
		// is cleared elsewhere.
		MainCanvas.markRunning(owner, true);
		MainCanvas.setLastActionSeen(owner, MainCanvas.getLastAction(owner));
		Thread.yield();

		// Spins without sleeping; each pass waits only on the lock and on the sleeps inside
		// dispatch.
		while (MainCanvas.isRunning(owner))
		{
			synchronized (MainCanvas.getLock(owner))
			{
				if (MainCanvas.getActionHandler(owner) != null && MainCanvas.getActionHandler(owner).isEnabled())
				{
					MainCanvas.getActionHandler(owner).dispatch();
				}
			}
		}
	}
}
