package unnamed;

/**
 * A thread that only sleeps: while it is alive, the download lists ask for a new download to wait.
 */
public final class DelayThread extends Thread
{
  private long delay;
  
  public DelayThread(long delay)
  {
    this.delay = delay;
  }
  
  public final void run()
  {
    try
    {
      // An interrupt ends the wait early, and the thread then ends as well.
      Thread.sleep(delay);
    }
    catch (InterruptedException e) {}
  }
}
