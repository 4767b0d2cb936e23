// Stands in for the sound card: a Java Sound Clip of the machine's audio device.
package soundcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

/**
 * A clip that plays in silence for as long as its frames last: start sends START and, when the
 * frames run out, STOP; stop sends STOP at once; close sends CLOSE. Events go out on the caller's
 * or the clip's timer thread.
 */
class SilentClip implements Clip
{
	private final Line.Info info;
	private final Vector<LineListener> listeners = new Vector<>();
	private AudioFormat format;
	private int frames;
	private boolean open;
	private boolean running;
	/** Microseconds played before the current start; with startedAt, the position. */
	private long played;
	private long startedAt;
	private Timer timer;

	SilentClip(Line.Info info)
	{
		this.info = info;
	}

	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException
	{
		synchronized (this)
		{
			if (open)
				throw new IllegalStateException("clip already open");
			this.format = format;
			frames = bufferSize / format.getFrameSize();
			played = 0;
			open = true;
		}
		send(LineEvent.Type.OPEN);
	}

	/** Reads the whole stream, as a clip holds all its frames. */
	public void open(AudioInputStream stream) throws LineUnavailableException, IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		open(stream.getFormat(), out.toByteArray(), 0, out.size());
	}

	public void start()
	{
		synchronized (this)
		{
			if (!open || running)
				return;
			running = true;
			startedAt = System.currentTimeMillis();
			timer = new Timer("silent clip", true);
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					stop();
				}
			}, Math.max(0, (getMicrosecondLength() - played) / 1000));
		}
		send(LineEvent.Type.START);
	}

	public void stop()
	{
		synchronized (this)
		{
			if (!running)
				return;
			played = getMicrosecondPosition();
			running = false;
			timer.cancel();
		}
		send(LineEvent.Type.STOP);
	}

	public void close()
	{
		stop();
		synchronized (this)
		{
			if (!open)
				return;
			open = false;
		}
		send(LineEvent.Type.CLOSE);
	}

	private void send(LineEvent.Type type)
	{
		LineEvent event = new LineEvent(this, type, getLongFramePosition());
		for (LineListener listener : new Vector<>(listeners))
			listener.update(event);
	}

	public synchronized long getMicrosecondPosition()
	{
		long now = running ? played + (System.currentTimeMillis() - startedAt) * 1000 : played;
		return Math.min(now, getMicrosecondLength());
	}

	public synchronized void setMicrosecondPosition(long microseconds)
	{
		played = Math.max(0, Math.min(microseconds, getMicrosecondLength()));
		startedAt = System.currentTimeMillis();
	}

	public long getMicrosecondLength() { return format == null ? 0 : (long) (frames * 1000000L / format.getFrameRate()); }
	public int getFrameLength() { return frames; }
	public int getFramePosition() { return (int) getLongFramePosition(); }
	public long getLongFramePosition() { return format == null ? 0 : (long) (getMicrosecondPosition() * format.getFrameRate() / 1000000); }
	public void setFramePosition(int frame) { setMicrosecondPosition((long) (frame * 1000000L / format.getFrameRate())); }
	public synchronized boolean isRunning() { return running; }
	public boolean isActive() { return isRunning(); }
	public boolean isOpen() { return open; }
	public AudioFormat getFormat() { return format; }
	public int getBufferSize() { return format == null ? 0 : frames * format.getFrameSize(); }
	public int available() { return 0; }
	public void flush() {}
	public float getLevel() { return 0; }
	public Line.Info getLineInfo() { return info; }
	public void addLineListener(LineListener listener) { listeners.add(listener); }
	public void removeLineListener(LineListener listener) { listeners.remove(listener); }
	public Control[] getControls() { return new Control[0]; }
	public boolean isControlSupported(Control.Type type) { return false; }
	public Control getControl(Control.Type type) { throw new IllegalArgumentException("no control " + type); }

	/** Not used by the emulator's player: only open with data, and play once. */
	public void open() { throw new UnsupportedOperationException(); }
	/**
	 * DataLine.drain blocks until the data has played; this stub throws instead.
	 */
	public void drain() { throw new UnsupportedOperationException(); }
	public void loop(int count) { throw new UnsupportedOperationException(); }
	public void setLoopPoints(int start, int end) { throw new UnsupportedOperationException(); }
}
