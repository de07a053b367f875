import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Aufruf des NiNuM als Java-Applet oder als Anwendung
 */
@SuppressWarnings("serial")
public class Ninum extends JApplet
{
    /**
     * Initialisierung, falls als Java-Applet mittels HTML-Datei genutzt
     */
    @Override public void init()
    {
        // stil gets true only when the applet has no METAL parameter. Any value, even an empty
        // one, gives false.
        NinumBasis.stil(getParameter("METAL")==null);   // Parameter METAL zum Umschalten des Look&Feel
        PNinum pn=new PNinum(null,this);
        add(pn);
        // Focus is requested after the panel is added, since requestFocusInWindow needs a
        // displayable component.
        pn.neueaufgabe.requestFocusInWindow();
    }
    /**
     * Hauptprogramm (falls als .jar gestartet)
     * @param args Optionale Parameter (ein beliebiger Parameter schaltet das Look&Feel um)
     */
    public static void main(String[] args)
    {
        // Any command-line argument gives false, like METAL in the applet.
        NinumBasis.stil(args.length==0);
        JFrame jf=new JFrame("NiNuM");
        PNinum pn=new PNinum(jf,null);
        jf.add(pn);
        jf.pack();
        NinumBasis.fenstermin(jf);
        jf.setVisible(true);
        // Focus is requested after setVisible so the window can actually take it.
        pn.neueaufgabe.requestFocusInWindow();
    }
}
