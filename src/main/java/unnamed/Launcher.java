/*
 * Application object built on AppBase. initialize shows the main canvas full screen and starts its
 * thread, and showScreen displays a splash screen with a title and text. launchUri turns a phone
 * number or an address into a URI and hands it to a download task on a timer. Any throwable while
 * showing the splash screen ends the application through exit.
 */
package unnamed;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.syterix.MainCanvas;
import com.syterix.SplashScreen;

public final class Launcher extends AppBase {

    private MainCanvas canvas;

    private Timer timer = new Timer();

    public Launcher(MIDlet midlet) {
        super(midlet);
    }

    public final void showScreen(String title, String text) {
        try {
            Display.getDisplay(this.midlet).setCurrent(new SplashScreen(this, title, text));
        } catch (Throwable th) {
            exit();
        }
    }

    /**
     * The canvas is created only once; later calls reuse it and show it again.
     */
    public final void initialize() {
        this.lastRequestTime = new Date().getTime();
        ImageLoader.setAppName(getProperty("MIDlet-Name"));
        if (this.canvas == null) {
            this.canvas = new MainCanvas(this);
        }
        this.canvas.setFullScreenMode(true);
        Display.getDisplay(this.midlet).setCurrent(this.canvas);
        this.canvas.repaint();
        try {
            // A zero-length sleep runs before the canvas thread starts; an interruption is only
            // printed.
            Thread.sleep(0);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        this.canvas.startThread();
    }

    public final void launchUri(int type, String uri) {
        StringBuffer stringBuffer;
        // Type 2 is a phone number: spaces and hyphens are dropped and tel: is prefixed unless
        // already present, so 555 12-34 becomes tel:5551234.
        if (type == 2) {
            String phonenumber = uri;
            stringBuffer = new StringBuffer("tel:");
            if (phonenumber.startsWith("tel:")) {
                stringBuffer = new StringBuffer();
            }
            int n = phonenumber.length();
            for (int i = 0; i < n; i++) {
                char c;
                if ((c = phonenumber.charAt(i)) != ' ' && c != '-') {
                    stringBuffer.append(c);
                }
            }
            uri = stringBuffer.toString();
        } else {
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                uri = new StringBuffer("http://").append(uri).toString();
            }
        }
        // The request runs on the launcher's one timer thread at once, not on the calling thread.
        DownloadTask downloadTask = new DownloadTask(this, uri, this.midlet);
        this.timer.schedule(downloadTask, 0);
    }

    public final MIDlet getMidlet() {
        return this.midlet;
    }

    static MainCanvas getCanvas(Launcher app) {
        return app.canvas;
    }
}
