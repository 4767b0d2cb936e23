// Stands in for the sound card: the Java Sound mixer of the machine's audio device.
package soundcard;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

/** A mixer with no output: it gives any number of silent Clips, and nothing else. */
class SilentCard implements Mixer
{
	private static final Line.Info CLIP = new Line.Info(Clip.class);
	private final Mixer.Info info = new Mixer.Info("Silent sound card", "stand-in", "Plays clips in silence", "1.0") {};
	private boolean open;

	public Mixer.Info getMixerInfo() { return info; }
	public Line.Info[] getSourceLineInfo() { return new Line.Info[] { CLIP }; }
	public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
	public Line.Info[] getSourceLineInfo(Line.Info wanted) { return isLineSupported(wanted) ? getSourceLineInfo() : getTargetLineInfo(); }
	public Line.Info[] getTargetLineInfo(Line.Info wanted) { return getTargetLineInfo(); }
	public boolean isLineSupported(Line.Info wanted) { return CLIP.matches(wanted); }

	public Line getLine(Line.Info wanted)
	{
		if (!isLineSupported(wanted))
			throw new IllegalArgumentException("not supported: " + wanted);
		return new SilentClip(wanted);
	}

	/** Clips are not limited, which makes this a mixing device for AudioSystem.getLine. */
	public int getMaxLines(Line.Info wanted) { return isLineSupported(wanted) ? AudioSystem.NOT_SPECIFIED : 0; }
	/**
	 * Clips from getLine are never listed, unlike Java Sound, where getSourceLines gives the
	 * mixer's open source lines.
	 */
	public Line[] getSourceLines() { return new Line[0]; }
	public Line[] getTargetLines() { return new Line[0]; }
	public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
	public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("no synchronization"); }
	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

	public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
	public void open() { open = true; }
	public void close() { open = false; }
	public boolean isOpen() { return open; }
	public Control[] getControls() { return new Control[0]; }
	public boolean isControlSupported(Control.Type type) { return false; }
	public Control getControl(Control.Type type) { throw new IllegalArgumentException("no control " + type); }
	/**
	 * Listeners are dropped, so open and close send no OPEN or CLOSE event, as a Java Sound line
	 * would.
	 */
	public void addLineListener(LineListener listener) {}
	public void removeLineListener(LineListener listener) {}
}
