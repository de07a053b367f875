// Stand-in for a sound device, not part of the program: a mixer whose only
// line, a SourceDataLine, records into a WAV file.

import java.io.File;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class WavMixer implements Mixer
{
    private static final int ANY = AudioSystem.NOT_SPECIFIED;

    static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, ANY, ANY, ANY, ANY, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, ANY, ANY, ANY, ANY, true),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, ANY, ANY, ANY, ANY, false),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, ANY, ANY, ANY, ANY, true) }, ANY, ANY);

    final File file;
    private final Mixer.Info info = new Mixer.Info("WAV file", "stand-in", "records sound into a WAV file", "1") { };

    WavMixer(String file)
    {
        this.file = new File(file);
    }

    @Override
    public Mixer.Info getMixerInfo()
    {
        return info;
    }

    @Override
    public Line.Info[] getSourceLineInfo()
    {
        return new Line.Info[] { LINE_INFO };
    }

    @Override
    public Line.Info[] getTargetLineInfo()
    {
        return new Line.Info[0];
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info)
    {
        return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info)
    {
        return new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info info)
    {
        if (!info.getLineClass().isAssignableFrom(SourceDataLine.class))
        {
            return false;
        }
        if (info instanceof DataLine.Info)
        {
            for (AudioFormat f : ((DataLine.Info) info).getFormats())
            {
                if (!WavLine.isPcm(f))
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Line getLine(Line.Info info)
    {
        if (!isLineSupported(info))
        {
            throw new IllegalArgumentException("line not supported: " + info);
        }
        return new WavLine(file);
    }

    @Override
    public int getMaxLines(Line.Info info)
    {
        return isLineSupported(info) ? ANY : 0;
    }

    /**
     * Always empty, even while lines are open; a real mixer lists its open source lines here.
     */
    @Override
    public Line[] getSourceLines()
    {
        return new Line[0];
    }

    @Override
    public Line[] getTargetLines()
    {
        return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync)
    {
        throw new IllegalArgumentException("synchronization not supported");
    }

    @Override
    public void unsynchronize(Line[] lines)
    {
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
    {
        return false;
    }

    @Override
    public Line.Info getLineInfo()
    {
        return new Line.Info(Mixer.class);
    }

    /**
     * Opening and closing do nothing, and isOpen always gives true, unlike a real mixer, which
     * reports closed until it is opened.
     */
    @Override
    public void open()
    {
    }

    @Override
    public void close()
    {
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    @Override
    public Control[] getControls()
    {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control)
    {
        return false;
    }

    @Override
    public Control getControl(Control.Type control)
    {
        throw new IllegalArgumentException("no controls");
    }

    /**
     * Listeners are ignored, so no line events reach them, unlike a real mixer.
     */
    @Override
    public void addLineListener(LineListener listener)
    {
    }

    @Override
    public void removeLineListener(LineListener listener)
    {
    }
}
