// Stand-in for a sound device, not part of the program: if the system property
// ninum.wav names a file, offers one mixer that records played sound into it.

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class WavMixerProvider extends MixerProvider
{
    private static WavMixer mixer;

    private static synchronized WavMixer mixer()
    {
        String file = System.getProperty("ninum.wav");
        if (file == null || file.isEmpty())
        {
            return null;
        }
        if (mixer == null || !mixer.file.getPath().equals(file))
        {
            mixer = new WavMixer(file);
        }
        return mixer;
    }

    @Override
    public Mixer.Info[] getMixerInfo()
    {
        WavMixer m = mixer();
        return m == null ? new Mixer.Info[0] : new Mixer.Info[] { m.getMixerInfo() };
    }

    @Override
    public Mixer getMixer(Mixer.Info info)
    {
        WavMixer m = mixer();
        if (m == null || (info != null && !info.equals(m.getMixerInfo())))
        {
            throw new IllegalArgumentException("no such mixer: " + info);
        }
        return m;
    }
}
