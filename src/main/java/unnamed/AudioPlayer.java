package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import com.syterix.MainCanvas;

/**
 * Plays one audio resource at a time on its own worker thread; play and stop only post a request
 * under the lock and wake the worker.
 */
public final class AudioPlayer implements Runnable, PlayerListener
{
  private MainCanvas owner;
  private Player player = null;
  private Thread thread;
  // 0 = idle, 1 = play, 2 = stop
  private int pendingAction;
  private String mediaPath;
  private Object lock = new Object();
  private boolean playing = false;
  private boolean running;
  private int volume = 80;
  private static int volumeStep = 20;
  private static int volumeMin = 0;
  private static int volumeMax = 100;
  
  public AudioPlayer(MainCanvas owner)
  {
    this.owner = owner;
    pendingAction = 0;
    (thread = new Thread(this)).start();
  }
  
  public final boolean isPlaying()
  {
    return playing;
  }
  
  public final void play(String url)
  {
    synchronized (lock)
    {
      playing = true;
      pendingAction = 1;
      mediaPath = url;
      lock.notify();
      return;
    }
  }
  
  public final void stop()
  {
    synchronized (lock)
    {
      playing = false;
      pendingAction = 2;
      lock.notify();
      return;
    }
  }
  
  /**
   * Worker loop: waits for a request unless one is already pending, then takes and handles the
   * single pending action. A later request replaces one that is still pending.
   */
  public final void run()
  {
    running = true;
    for (;;)
    {
      if (!running)
        break;
      int action;
      String path;
      synchronized (lock)
      {
        try
        {
          if (pendingAction == 0)
            lock.wait();
        }
        catch (InterruptedException e)
        {
        }
        action = pendingAction;
        path = mediaPath;
        pendingAction = 0;
      }
      switch (action)
      {
        case 1: 
        {
          // a sound still playing is stopped and closed before the next one starts
          releasePlayer(player);
          InputStream mediaStream = getClass().getResourceAsStream(
              path);
          try
          {
            String mediaType = "audio/mpeg";
            // Type is chosen from the path suffix only; any other suffix is treated as MPEG.
            if (path.endsWith("amr"))
              mediaType = "audio/amr";
            else if (path.endsWith("awb"))
              mediaType = "audio/amr-wb";
            player = Manager.createPlayer(mediaStream, mediaType);
            player.realize();
            player.addPlayerListener(this);
            player.prefetch();
            player.start();
            VolumeControl vc = (VolumeControl) player
                .getControl("VolumeControl");
            // Sets a level one below the stored volume before setVolume applies the exact value,
            // so the level always changes once. With volume 0 this gives abs(-1) = 1.
            vc.setLevel(Math.abs(volume - 1));
            setVolume(volume);
          }
          catch (Exception e)
          {
            // fall back to 3GP when the guessed content type fails
            try
            {
              // The failed attempt may already have read from the stream, so the fallback opens
              // it again; a stream that no player took is closed first.
              if (player == null)
                mediaStream.close();
              mediaStream = getClass().getResourceAsStream(path);
              player = Manager.createPlayer(mediaStream,
                  "audio/3gp");
              player.realize();
              player.addPlayerListener(this);
              player.prefetch();
              player.start();
              VolumeControl vc = (VolumeControl) player
                  .getControl("VolumeControl");
              vc.setLevel(Math.abs(volume - 1));
              setVolume(volume);
            }
            catch (Exception e1)
            {
              player = null;
              try
              {
                mediaStream.close();
              }
              catch (Exception e2)
              {
              }
              e1.printStackTrace();
            }
          }
          break;
        }
        case 2: 
          releasePlayer(player);
        }
    }
  }
  
  public final void volumeUp()
  {
    // Steps by 20 within 0 to 100, so from 80 one step reaches 100 and a further call does
    // nothing. Without a player the request is dropped and the volume is not changed.
    if ((player == null) || (volume + volumeStep > volumeMax))
      return;
    volume += volumeStep;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setLevel(volume);
  }
  
  public final void volumeDown()
  {
    if ((player == null) || (volume - volumeStep < volumeMin))
      return;
    volume -= volumeStep;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setLevel(volume);
  }
  
  public final int getVolume()
  {
    return volume;
  }
  
  /**
   * Does nothing while no player exists. The stored volume is clamped to 0..100, but the player
   * receives the unclamped level.
   */
  public final void setVolume(int level)
  {
    if (player == null)
      return;
    volume = Math.max(volumeMin, Math.min(volumeMax, level));
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setLevel(level);
  }
  
  /**
   * Releases p only while it is still the current player, clearing the reference under the lock
   * first, so an earlier player's event cannot close a newer one and no player is closed twice.
   * Stop, deallocate and close errors are ignored so the play icon is always refreshed.
   */
  private void releasePlayer(Player p)
  {
    synchronized (lock)
    {
      if (p != player)
        return;
      player = null;
    }
    if (p != null)
    {
      try
      {
        p.stop();
        p.deallocate();
        p.close();
      }
      catch (Exception ex)
      {
      }
      owner.updatePlayIcon();
    }
  }
  
  /**
   * Runs on the media thread. Stop, end of media and close all release the player that sent them,
   * so the next play creates a fresh one.
   */
  public final void playerUpdate(Player p, String event, Object data)
  {
    if (event.equals(PlayerListener.STARTED))
    {
      playing = true;
      owner.repaint();
    }
    else if ((event.equals(PlayerListener.STOPPED)) ||
        (event.equals(PlayerListener.END_OF_MEDIA)) ||
        (event.equals(PlayerListener.CLOSED)))
    {
      playing = false;
      releasePlayer(p);
      owner.repaint();
    }
  }
}
