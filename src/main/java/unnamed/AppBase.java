package unnamed;

import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * The base class from which your application will extend.
 */
public abstract class AppBase {
  /** A reference to the application container. */
  protected MIDlet midlet;

  /**
   * The last time we made a platform request.
   */
  protected long lastRequestTime = -1;

  /**
   * Implemented by the subclass to initialize the application.
   */
  public abstract void initialize();

  /**
   * Use this to quit the application, it will shut down your MIDlet which in turn exits your
   * app.
   */
  public final void exit() {
    this.midlet.notifyDestroyed();
  }

  /**
   * Create an app from the given MIDlet container.
   *
   * @param midlet
   *          The application container.
   */
  public AppBase(MIDlet midlet) {
    this.midlet = midlet;
  }

  /**
   * Returns the value of the named application attribute, or null if no attribute of that name
   * exists.
   *
   * @param key
   *          the attribute name
   * @return the value of the named application attribute
   */
  public final String getProperty(String key) {
    return this.midlet.getAppProperty(key);
  }

  /**
   * Asks the platform to resume the MIDlet.
   */
  public final void resume() {
    this.midlet.resumeRequest();
  }

  /**
   * Hands the URL to the platform, at most once every four seconds.
   */
  public final boolean requestPlatform(String requestURL) throws ConnectionNotFoundException {
    // The first call always passes, because lastRequestTime starts at -1. Any call within 4000 ms
    // of the last passed one returns false without asking the platform.
    long now = (new Date()).getTime();
    if (lastRequestTime + 4000 < now) {
      lastRequestTime = now;
      // platformRequest returns true when the MIDlet must exit before the platform can handle the
      // request.
      return midlet.platformRequest(requestURL);
    } else {
      return false;
    }
  }
}
