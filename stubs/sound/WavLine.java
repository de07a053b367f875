// Stand-in for a sound device, not part of the program: a SourceDataLine that,
// on drain() or close(), writes everything written since open() to a WAV file.

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class WavLine implements SourceDataLine
{
    private static final int BUFFER = 1 << 16;

    private final File file;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private AudioFormat format = new AudioFormat(44100f, 16, 1, true, false);
    private boolean open;
    private boolean running;

    WavLine(File file)
    {
        this.file = file;
    }

    static boolean isPcm(AudioFormat f)
    {
        return f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
            || f.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED);
    }

    @Override
    public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException
    {
        if (!isPcm(format))
        {
            throw new IllegalArgumentException("not PCM: " + format);
        }
        this.format = format;
        data.reset();
        open = true;
    }

    @Override
    public void open(AudioFormat format) throws LineUnavailableException
    {
        open(format, BUFFER);
    }

    @Override
    public void open() throws LineUnavailableException
    {
        open(format, BUFFER);
    }

    /**
     * A real SourceDataLine blocks in write until the data is written; this stub returns at once
     * and keeps the bytes only while open.
     */
    @Override
    public synchronized int write(byte[] b, int off, int len)
    {
        int frame = Math.max(1, format.getFrameSize());
        if (len % frame != 0)
        {
            throw new IllegalArgumentException("length is not a whole number of frames");
        }
        if (open)
        {
            data.write(b, off, len);
        }
        return len;
    }

    @Override
    public synchronized void drain()
    {
        if (!open)
        {
            return;
        }
        byte[] bytes = data.toByteArray();
        long frames = bytes.length / Math.max(1, format.getFrameSize());
        AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(bytes), format, frames);
        try
        {
            AudioSystem.write(in, AudioFileFormat.Type.WAVE, file);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void close()
    {
        drain();
        open = false;
        running = false;
    }

    /**
     * A real line discards queued data on flush; here nothing is dropped, so all of it still
     * reaches the file.
     */
    @Override
    public void flush()
    {
    }

    @Override
    public void start()
    {
        running = true;
    }

    @Override
    public void stop()
    {
        running = false;
    }

    @Override
    public boolean isRunning()
    {
        return running;
    }

    /**
     * Always false, unlike a real line, which is active while it takes part in I/O.
     */
    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public AudioFormat getFormat()
    {
        return format;
    }

    @Override
    public int getBufferSize()
    {
        return BUFFER;
    }

    @Override
    public int available()
    {
        return BUFFER;
    }

    @Override
    public int getFramePosition()
    {
        return (int) getLongFramePosition();
    }

    @Override
    public synchronized long getLongFramePosition()
    {
        return data.size() / Math.max(1, format.getFrameSize());
    }

    @Override
    public long getMicrosecondPosition()
    {
        return (long) (getLongFramePosition() * 1000000.0 / format.getFrameRate());
    }

    @Override
    public float getLevel()
    {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line.Info getLineInfo()
    {
        return WavMixer.LINE_INFO;
    }

    @Override
    public boolean isOpen()
    {
        return open;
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
     * Listeners are ignored, so no open, start, stop or close events are sent, unlike a real line.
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
