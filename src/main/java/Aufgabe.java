import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Basisklasse aller Aufgabentypen (mit einem Parameter)
 */
public abstract class Aufgabe
{
    /**
     * Anfang und Ende der Lösung in den Zeilen von zeilen()
     */
    static final char LAN='\u0001',LAUS='\u0002';
    static final Random zufall=new Random();
    /**
     * true: nur für Aufgabenblätter (kein Menüeintrag)
     */
    boolean nurblatt=false;
    /**
     * false: keine Aufgabenblätter
     */
    boolean aufgabenblatt=true;
    /**
     * Parameter: Name, Standardwert, Grenzen, Schrittweite und aktueller Wert für neu()
     */
    private final String pname;
    private final int standard,min,max,schritt;
    int wert;
    private JLabel label;
    private JSpinner spinner;
    /**
     * Konstruktor
     * @param pname Name des Parameters
     * @param standard Standardwert
     * @param min kleinster Wert
     * @param max größter Wert
     * @param schritt Schrittweite
     */
    Aufgabe(String pname,int standard,int min,int max,int schritt)
    {
        this.pname=pname;
        this.standard=standard;
        this.min=min;
        this.max=max;
        this.schritt=schritt;
        wert=standard;
    }
    public abstract String name();
    /**
     * Fach ("" für direkten Eintrag im Menü Aufgaben)
     */
    public String fach()
    {return "";}
    public abstract String hilfe();
    public String autor()
    {return "Erika Beispiel";}
    public String datum()
    {return "03.02.2025";}
    /**
     * Erzeugt die Parameterelemente mit dem Standardwert
     */
    public void guiinit()
    {
        label=new JLabel(pname+": ");
        spinner=new JSpinner(new SpinnerNumberModel(standard,min,max,schritt));
        wert=standard;
    }
    public void guiadd(JPanel panel)
    {
        panel.add(label);
        panel.add(spinner);
        panel.revalidate();
    }
    public void guiremove(JPanel panel)
    {
        if (label!=null)
        {
            panel.remove(label);
            panel.remove(spinner);
            panel.revalidate();
        }
    }
    /**
     * Übernimmt den Wert der Parameterelemente in die Aufgabe
     */
    public void guiset()
    {if (spinner!=null) wert=(Integer)spinner.getValue();}
    /**
     * Parameterwert lesen (für AufgabeXML)
     * @return eingestellter Wert
     */
    public int parameter()
    {return spinner!=null?(Integer)spinner.getValue():wert;}
    /**
     * Parameterwert setzen (für AufgabeXML)
     * @param w neuer Wert
     * @return false, falls der Wert außerhalb der Grenzen liegt
     */
    public boolean parameter(int w)
    {
        if (w<min || w>max) return false;
        wert=w;
        if (spinner!=null) spinner.setValue(w);
        return true;
    }
    /**
     * Neue Zufallsaufgabe
     */
    public abstract void neu();
    /**
     * Zeilen der Aufgabe als Text, die Lösung zwischen LAN und LAUS
     * @param loesung mit Lösung
     */
    abstract String[] zeilen(boolean loesung);
    /**
     * Aufgabe als HTML (alle Zeilen gleich lang, Lösung rot)
     * @param loesung mit Lösung
     */
    public String htmlausgabe(boolean loesung)
    {return "<html>"+html(zeilen(loesung))+"</html>";}
    /**
     * Zeilen der Tupelaufgabe oder null
     */
    public TKTupel tupelausgabe(boolean loesung)
    {return null;}
    /**
     * Bild zur Aufgabe oder null
     */
    public BufferedImage bild(int hoehe,Color vorder,Color hinter)
    {return null;}
    /**
     * Zeichen der Bildschirmtastatur (höchstens 14, "" für keine Umschaltung)
     */
    public abstract String tastatur(boolean shift);
    public abstract boolean richtig(String vermutung);
    /**
     * Ton zur Aufgabe abspielen (stumme Typen: nichts)
     */
    public void abspielen()
    {}
    /**
     * Aufgabe mit Lösung in einer Zeile (für das Protokoll)
     */
    @Override public abstract String toString();
    /**
     * Lösung (markiert) oder gleich breites Fragezeichen
     */
    static String loesung(String lsg,boolean loesung)
    {return loesung?LAN+lsg+LAUS:"?"+" ".repeat(Math.max(0,lsg.length()-1));}
    /**
     * Zeile ohne Lösungsmarken
     */
    static String sichtbar(String zeile)
    {return zeile.replace(String.valueOf(LAN),"").replace(String.valueOf(LAUS),"");}
    /**
     * Größte sichtbare Länge der Zeilen
     */
    static int breite(String[] zeilen)
    {
        int b=0;
        for (String z:zeilen) b=Math.max(b,sichtbar(z).length());
        return b;
    }
    /**
     * Füllt eine Zeile rechts mit Leerzeichen auf
     */
    static String auffuellen(String zeile,int breite)
    {return zeile+" ".repeat(breite-sichtbar(zeile).length());}
    /**
     * Setzt gleich hohe Textblöcke mit je einem Leerzeichen Abstand nebeneinander
     */
    static String[] nebeneinander(String[]... bloecke)
    {
        String[] zeilen=new String[bloecke[0].length];
        Arrays.fill(zeilen,"");
        for (int b=0;b<bloecke.length;b++)
        {
            int breite=breite(bloecke[b]);
            for (int i=0;i<zeilen.length;i++) zeilen[i]+=(b>0?" ":"")+auffuellen(bloecke[b][i],breite);
        }
        return zeilen;
    }
    /**
     * HTML der Zeilen (ohne &lt;html&gt;): gleich lang, mit &lt;br&gt; verbunden, Leerzeichen als
     * &amp;nbsp;, Lösung in Rot
     */
    static String html(String[] zeilen)
    {
        int breite=breite(zeilen);
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<zeilen.length;i++)
        {
            if (i>0) sb.append("<br>");
            sb.append(auffuellen(zeilen[i],breite).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace(" ","&nbsp;")
                .replace(String.valueOf(LAN),"<font color=\"#c00000\">").replace(String.valueOf(LAUS),"</font>"));
        }
        return sb.toString();
    }
}
