// Stands in for the sound card: the Java Sound mixer provider of the machine's audio device.
package soundcard;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/** Offers the one silent sound card, so that the emulator's media player finds a Clip. */
public class SilentCardProvider extends MixerProvider
{
	private static final SilentCard CARD = new SilentCard();

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { CARD.getMixerInfo() };
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if (info != null && !info.equals(CARD.getMixerInfo()))
			throw new IllegalArgumentException("no mixer " + info);
		return CARD;
	}
}
