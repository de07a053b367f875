/*
 * Poses a clock-reading task: neu picks an hour from 1 to 12 and a minute that is a multiple of
 * wert, bild paints a clock face whose hands show those two fields, and richtig checks an h:mm
 * answer against them.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Uhrzeit an einer Zeigeruhr ablesen
 */
public class Uhrzeit extends Aufgabe
{
    private int stunde=12,minute;
    Uhrzeit()
    {super("Minutenschritt",5,1,60,1);}
    @Override public String name()
    {return "Uhrzeit";}
    @Override public String fach()
    {return "Mathematik";}
    @Override public String hilfe()
    {
        return "Lies die Uhrzeit an der Uhr ab und gib sie als h:mm ein,\n"+
            "z. B. 3:25 oder 15:25 (beides gilt als richtig).\n"+
            "Die Minuten sind ein Vielfaches des Parameters \"Minutenschritt\".";
    }
    @Override public void neu()
    {
        stunde=1+zufall.nextInt(12);
        // 59/wert+1 counts the multiples of wert below 60, so minute stays within 0..59: wert 5
        // gives nextInt(12) and minutes 0 to 55, while wert 60 gives nextInt(1) and always 0.
        minute=wert*zufall.nextInt(59/wert+1);
    }
    private String uhrzeit()
    {return stunde+":"+(minute<10?"0":"")+minute;}
    @Override String[] zeilen(boolean loesung)
    {return new String[] {"Wie sp\u00e4t ist es? "+loesung(uhrzeit(),loesung)};}
    /**
     * Zeigeruhr mit der Uhrzeit der Aufgabe
     */
    @Override public BufferedImage bild(int hoehe,Color vorder,Color hinter)
    {
        BufferedImage bild=new BufferedImage(hoehe,hoehe,BufferedImage.TYPE_INT_RGB);
        Graphics2D g=bild.createGraphics();
        double m=hoehe/2.0,r=m-2;
        g.setColor(hinter);
        g.fillRect(0,0,hoehe,hoehe);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(vorder);
        g.setStroke(new BasicStroke(Math.max(1,hoehe/50f)));
        g.drawOval(2,2,hoehe-4,hoehe-4);
        for (int i=0;i<60;i++)   // Striche für Minuten, längere für Stunden
        {
            // Angle w runs clockwise from 12 o'clock; every fifth tick starts at 0.82 r instead of
            // 0.92 r and so is longer.
            double w=Math.PI*i/30,innen=r*(i%5==0?0.82:0.92);
            g.drawLine((int)Math.round(m+innen*Math.sin(w)),(int)Math.round(m-innen*Math.cos(w)),(int)Math.round(m+r*Math.sin(w)),(int)Math.round(m-r*Math.cos(w)));
        }
        // The hour hand moves between hours: 3:30 gives π·3.5/6, which is 105° past 12.
        zeiger(g,m,r*0.5,Math.PI*((stunde%12)+minute/60.0)/6,hoehe/16f);
        zeiger(g,m,r*0.78,Math.PI*minute/30,hoehe/28f);
        g.dispose();
        return bild;
    }
    private static void zeiger(Graphics2D g,double m,double laenge,double winkel,float dicke)
    {
        g.setStroke(new BasicStroke(Math.max(1,dicke),BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        // Subtracting the cosine makes angle 0 point upward, because screen y grows downward.
        g.drawLine((int)Math.round(m),(int)Math.round(m),(int)Math.round(m+laenge*Math.sin(winkel)),(int)Math.round(m-laenge*Math.cos(winkel)));
    }
    @Override public String tastatur(boolean shift)
    {return shift?"":"0123456789:";}
    /**
     * Richtig ist h:mm mit der Stunde von 1 bis 12 oder von 13 bis 24
     */
    @Override public boolean richtig(String vermutung)
    {
        // Limit -1 keeps an empty last part, so "3:" fails; "3:5" fails the two-digit check; hour
        // 12 accepts 12 or 24.
        String[] teile=vermutung.trim().split(":",-1);
        try
        {
            int h=Integer.parseInt(teile[0]);
            return teile.length==2 && teile[1].length()==2 && (h==stunde || h==stunde+12) && Integer.parseInt(teile[1])==minute;
        }
        catch (NumberFormatException e)
        {return false;}
    }
    @Override public String toString()
    {return name()+": "+uhrzeit();}
}
