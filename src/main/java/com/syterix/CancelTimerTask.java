/*
 * A timer task that, when it fires, cancels the owner's splash timer, clears that timer and the
 * splash flag, and repaints the owner.
 */
package com.syterix;

import java.util.TimerTask;

final class CancelTimerTask extends TimerTask
{
	private MainCanvas owner;

	CancelTimerTask(MainCanvas owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		MainCanvas.getSplashTimer(owner).cancel();
		MainCanvas.clearSplashTimer(owner, null);
		MainCanvas.clearSplash(owner, false);
		owner.repaint();
	}
}
