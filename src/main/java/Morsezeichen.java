/*
 * Quizzes a random letter by its Morse code. neu() picks A–Z, and zeilen() shows the code with
 * middle dots and minus signs. ton() builds 8-bit sine samples timed by the tempo parameter.
 * abspielen() plays those samples on a separate thread and reports a failed audio output in a
 * dialog on the event thread.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Buchstaben am Morsecode erkennen
 */
public class Morsezeichen extends Aufgabe
{
    /**
     * Indexed by buchstabe-'A', so entry 0 is A and entry 25 is Z.
     */
    private static final String[] CODE={".-","-...","-.-.","-..",".","..-.","--.","....","..",".---","-.-",".-..","--",
        "-.","---",".--.","--.-",".-.","...","-","..-","...-",".--","-..-","-.--","--.."};
    /**
     * Abtastrate und Tonhöhe
     */
    static final float RATE=8000;
    static final int FREQUENZ=700;
    private char buchstabe='A';
    Morsezeichen()
    {
        super("Tempo",12,5,40,1);
        aufgabenblatt=false;
    }
    @Override public String name()
    {return "Morsezeichen";}
    @Override public String hilfe()
    {
        return "Ein Klick auf die Anzeige (oder die Pfeiltaste nach oben) spielt den\n"+
            "Morsecode eines Buchstabens. Gib den Buchstaben ein.\n"+
            "Der Parameter \"Tempo\" gibt die Geschwindigkeit in W\u00f6rtern pro Minute an\n"+
            "(ein Punkt dauert 1200 ms / Tempo, ein Strich drei Punkte).";
    }
    @Override public void neu()
    {buchstabe=(char)('A'+zufall.nextInt(26));}
    private String code()
    {return CODE[buchstabe-'A'].replace('.','\u00b7').replace('-','\u2212');}
    @Override String[] zeilen(boolean loesung)
    {return new String[] {"Welcher Buchstabe? "+loesung(buchstabe+" "+code(),loesung)};}
    @Override public String tastatur(boolean shift)
    {return shift?"OPQRSTUVWXYZ":"ABCDEFGHIJKLMN";}
    @Override public boolean richtig(String vermutung)
    {return vermutung.trim().equalsIgnoreCase(String.valueOf(buchstabe));}
    /**
     * Töne des Buchstabens als 8-Bit-PCM (Punkt 1, Strich 3, Pause 1 Einheit von 1200 ms / wert)
     */
    byte[] ton()
    {
        // Samples per unit: at tempo 12, 8000*1.2/12 = 800 samples, i.e. 100 ms, matching 1200 ms
        // / tempo.
        int einheit=(int)(RATE*1.2/wert);
        String code=CODE[buchstabe-'A'];
        int striche=code.length()-code.replace("-","").length();
        // Each symbol takes 1 unit, each dash 2 more, plus one gap between neighbours. For "-.-"
        // that is 2*3-1+2*2 = 9 units (3+1+1+1+3).
        byte[] pcm=new byte[einheit*(2*code.length()-1+2*striche)];
        int p=0;
        for (char c:code.toCharArray())
        {
            // No gap comes before the first symbol; gaps stay zero, which is silence, because new
            // arrays are zero-filled.
            if (p>0) p+=einheit;
            for (int i=0;i<einheit*(c=='-'?3:1);i++,p++) pcm[p]=(byte)(100*Math.sin(2*Math.PI*FREQUENZ*i/RATE));
        }
        return pcm;
    }
    /**
     * Spielt den Buchstaben in einem eigenen Thread; ohne Tongerät erscheint ein Hinweis
     */
    @Override public void abspielen()
    {
        // Reads the spinner first so a changed tempo applies to this playback.
        guiset();
        final byte[] pcm=ton();
        new Thread(() ->
        {
            try
            {
                // 8000 Hz, 8 bits, mono, signed, little-endian, matching the signed byte samples
                // with amplitude 100.
                AudioFormat format=new AudioFormat(RATE,8,1,true,false);
                SourceDataLine line=AudioSystem.getSourceDataLine(format);
                line.open(format);
                line.start();
                line.write(pcm,0,pcm.length);
                // drain() blocks until the buffered samples have played, so close() doesn't cut
                // the sound short.
                line.drain();
                line.close();
            }
            catch (Exception e)
            {
                // The dialog is posted with invokeLater because this code runs on the audio
                // thread, not the event thread.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(PNinum.fenster,
                    "Die Tonausgabe ist nicht m\u00f6glich.\nSiehe Hilfe \u203a bei Tonproblemen.","Fehler",JOptionPane.ERROR_MESSAGE));
            }
        }).start();
    }
    @Override public String toString()
    {return name()+": "+buchstabe+" "+code();}
}
