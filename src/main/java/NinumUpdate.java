import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * Suche nach Updates (als eigener Thread)
 */
public class NinumUpdate extends Thread
{
    /**
     * true, solange eine Suche läuft
     */
    static boolean running=false;
    private Container vater;
    private String homepage,datei,build,name;
    /**
     * Parameter der Suche
     * @param vater Parent-Container der Dialoge
     * @param homepage Homepage (ohne abschließenden "/")
     * @param datei Datei auf der Homepage, deren erste Zeile die neueste Buildnummer ist
     * @param build eigene Buildnummer
     * @param name Programmname
     */
    public void parameter(Container vater,String homepage,String datei,String build,String name)
    {
        this.vater=vater;
        this.homepage=homepage;
        this.datei=datei;
        this.build=build;
        this.name=name;
    }
    /**
     * Suche durchführen und Ergebnis im Dialog zeigen
     */
    @Override public void run()
    {
        running=true;
        homepage=System.getProperty("ninum.homepage",homepage);   // z.B. lokaler Server
        try
        {
            URLConnection verbindung=new URL(homepage+"/"+datei).openConnection();
            verbindung.setConnectTimeout(10000);
            verbindung.setReadTimeout(10000);
            String neu;
            try (BufferedReader leser=new BufferedReader(new InputStreamReader(verbindung.getInputStream(),StandardCharsets.UTF_8)))
            {neu=leser.readLine().trim();}
            if (Long.parseLong(neu)>Long.parseLong(build)) JOptionPane.showMessageDialog(vater,"Eine neuere Version ("+neu+" vom "+NinumBasis.datum(neu)+")\nist verf\u00fcgbar unter\n"+homepage,name+" Update",JOptionPane.INFORMATION_MESSAGE);
            else JOptionPane.showMessageDialog(vater,name+" ist aktuell.",name+" Update",JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e)
        {JOptionPane.showMessageDialog(vater,"Fehler bei der Suche nach Updates.\n"+homepage,name+" Update",JOptionPane.ERROR_MESSAGE);}
        finally
        {running=false;}
    }
}
