import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.UIManager;

/**
 * Gemeinsame Einstellungen und Hilfsmethoden der Oberfläche
 */
public class NinumBasis
{
    /**
     * true, falls das Metal-Look&Feel aktiv ist
     */
    static boolean metal;
    /**
     * Schriftart für Antwortfeld, Schülername und Bildschirmtasten
     */
    static String font="SansSerif";
    /**
     * Höhe der Anzeige und davon der Anteil von Rahmen und Rand
     */
    static int displayhoehe,displaysub;
    static
    {
        JButton probe=new JButton("<html>0<br>0<br>0</html>");
        displaystil(probe);
        displayhoehe=probe.getPreferredSize().height;
        Insets rand=probe.getInsets();
        displaysub=rand.top+rand.bottom;
    }
    /**
     * Look&Feel setzen
     * @param system true: Look&Feel des Systems, false: Metal
     */
    public static void stil(boolean system)
    {
        try
        {UIManager.setLookAndFeel(system?UIManager.getSystemLookAndFeelClassName():UIManager.getCrossPlatformLookAndFeelClassName());}
        catch (Exception e)
        {}
        metal=UIManager.getLookAndFeel().getID().equals("Metal");
    }
    /**
     * Stil der Anzeige (unabhängig vom Look&Feel)
     * @param button Anzeige
     */
    public static void displaystil(JButton button)
    {
        button.setFont(new Font(Font.MONOSPACED,Font.BOLD,26));
        button.setForeground(Color.BLACK);
        button.setBackground(Color.WHITE);
        button.setFocusable(false);
        button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),BorderFactory.createEmptyBorder(5,10,5,10)));
    }
    /**
     * Schrift der Schaltflächen und der Sortierbox
     * @param komponente Komponente
     */
    public static void fontstil(JComponent komponente)
    {komponente.setFont(new Font(font,Font.PLAIN,14));}
    /**
     * Leeres Label in der Höhe einer Parameterzeile
     * @return Platzhalter
     */
    public static JLabel spacer()
    {
        JLabel platzhalter=new JLabel();
        platzhalter.setPreferredSize(new Dimension(0,new JSpinner().getPreferredSize().height));
        return platzhalter;
    }
    /**
     * Schaltfläche zum unsichtbaren, inaktiven Platzhalter machen
     * @param button Schaltfläche
     * @param nr Nummer für den Namen
     */
    public static void spacer(JButton button,int nr)
    {
        button.setEnabled(false);
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setName("spacer"+nr);
    }
    /**
     * Gepackte Fenstergröße als Mindestgröße setzen
     * @param fenster Fenster (nach pack())
     */
    public static void fenstermin(JFrame fenster)
    {fenster.setMinimumSize(fenster.getSize());}
    /**
     * Fenstergröße relativ zum Vaterfenster setzen
     * @param vater Vaterfenster
     * @param fenster Fenster
     * @param bprozent Breite in Prozent der Breite des Vaters
     * @param hprozent Höhe in Prozent der Höhe des Vaters
     * @param maxprozent Höchstens dieser Prozentsatz der Bildschirmgröße
     * @param packmin true: nie kleiner als die aktuelle (gepackte) Größe
     */
    public static void fenstergroesse(Container vater,Window fenster,int bprozent,int hprozent,int maxprozent,boolean packmin)
    {
        Dimension schirm=Toolkit.getDefaultToolkit().getScreenSize();
        int breite=Math.min(vater.getWidth()*bprozent/100,schirm.width*maxprozent/100);
        int hoehe=Math.min(vater.getHeight()*hprozent/100,schirm.height*maxprozent/100);
        if (packmin)
        {
            breite=Math.max(breite,fenster.getWidth());
            hoehe=Math.max(hoehe,fenster.getHeight());
        }
        fenster.setSize(breite,hoehe);
    }
    /**
     * Alle Komponenten erhalten die größte bevorzugte Breite der Gruppe
     * @param komponenten Komponenten
     */
    public static void buttonbreite(JComponent[] komponenten)
    {
        int breite=0;
        for (JComponent k:komponenten) breite=Math.max(breite,k.getPreferredSize().width);
        for (JComponent k:komponenten) k.setPreferredSize(new Dimension(breite,k.getPreferredSize().height));
    }
    /**
     * Datum aus Buildnummer
     * @param build Buildnummer, z.B. "2025020301"
     * @return Datum, z.B. "03.02.2025"
     */
    public static String datum(String build)
    {return build.substring(6,8)+"."+build.substring(4,6)+"."+build.substring(0,4);}
    /**
     * Systeminformationen
     * @return zwei Zeilenumbrüche, Java-Version, Betriebssystem und Version
     */
    public static String sysinfo()
    {return "\n\nJava "+System.getProperty("java.version")+"\n"+System.getProperty("os.name")+" "+System.getProperty("os.version");}
}
