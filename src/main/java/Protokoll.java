import java.io.PrintStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Protokoll (in Textkonsole auflistbar)
 */
public class Protokoll
{
    /**
     * These two lists run in parallel: entry i belongs to time i. The constructor always adds a
     * header entry with the date in short German form (day.month.two-digit year).
     */
    ArrayList<String> uhrzeit=new ArrayList<>();
    ArrayList<String> eintrag=new ArrayList<>();
    /**
     * Medium German time format, hours:minutes:seconds, e.g. "14:05:09".
     */
    DateFormat df=DateFormat.getTimeInstance(DateFormat.MEDIUM,Locale.GERMANY);
    /**
     * Protokolleintrag hinzufügen
     * @param eintrag Protokolleintrag
     * @return 1, falls Fehler auftrat, sonst 0
     */
    public int anfuegen(String eintrag)
    {
        // Time and text are appended together so both lists keep the same length.
        try
        {
            uhrzeit.add(df.format(new Date()));
            this.eintrag.add(eintrag);
        }
        catch (Exception e)
        {return 1;}
        return 0;
    }
    /**
     * Protokollabruf
     * @param stream Einzelne Zeilen werden in printstream.println() gegeben
     */
    public void ausgeben(PrintStream stream)
    {
        // The loop uses the size of eintrag and relies on both lists being the same length.
        for (int i=0;i<eintrag.size();++i) stream.println(uhrzeit.get(i)+": "+eintrag.get(i));
    }
    /**
     * Protokollabruf
     */
    public void ausgeben()
    {ausgeben(System.out);}
    /**
     * Abspeichern Protokoll in Textdatei
     * @param dateiname Dateiname (inkl. Pfad)
     * @return 0, falls kein Fehler auftrat, sonst 1
     */
    public int speichern(String dateiname)
    {
        PrintStream uf=null;
        int fehler=0;
        try
        {
            // Creates the file or truncates an existing one. An unopenable path leads to 1.
            uf=new PrintStream(dateiname);
            ausgeben(uf);
        }
        catch (Exception e)
        {fehler=1;}
        finally   // es wird immer ausgeführt
        {
            // A failure while closing also yields 1.
            try
            {if (uf!=null) {uf.close(); if (uf.checkError()) fehler=1;}}
            catch (Exception e)
            {fehler=1;}
        }
        return fehler;
    }
    /**
    * Konstruktor
    */
    Protokoll()
    {anfuegen("Protokoll vom "+DateFormat.getDateInstance(DateFormat.SHORT,Locale.GERMANY).format(new Date()));}
}
