/**
 * Summe und Differenz dreidimensionaler Vektoren
 */
public class Vektoren extends Aufgabe
{
    /**
     * a and b are the operands and c the result; neu refills all three arrays in place each round.
     */
    private final int[] a=new int[3],b=new int[3],c=new int[3];
    private char op='+';
    Vektoren()
    {super("Werte bis",10,1,100,1);}
    @Override public String name()
    {return "Vektoren";}
    @Override public String fach()
    {return "Mathematik";}
    @Override public String hilfe()
    {
        return "Berechne die Summe oder Differenz der beiden Vektoren.\n"+
            "Die Werte sind dem Betrag nach h\u00f6chstens so gro\u00df wie der Parameter\n"+
            "\"Werte bis\". Eingabe der drei Werte mit senkrechtem Strich\n"+
            "getrennt, z. B. 5|-7|9 oder (5|-7|9).";
    }
    @Override public void neu()
    {
        op=zufall.nextBoolean()?'+':'-';
        for (int i=0;i<3;i++)
        {
            // nextInt(2·wert+1)−wert draws from −wert to wert: wert 10 gives nextInt(21), 0..20,
            // shifted to −10..10, so c spans −20..20.
            a[i]=zufall.nextInt(2*wert+1)-wert;
            b[i]=zufall.nextInt(2*wert+1)-wert;
            c[i]=op=='+'?a[i]+b[i]:a[i]-b[i];
        }
    }
    /**
     * Vektor als Block mit runden Klammern in jeder Zeile
     */
    private static String[] vektor(String[] werte)
    {
        int breite=breite(werte);
        String[] zeilen=new String[3];
        // Pads each entry on the left to breite(werte); the padding uses the length of sichtbar
        // rather than the raw string, which matters when zeilen wraps entries in LAN…LAUS.
        for (int i=0;i<3;i++) zeilen[i]="("+" ".repeat(breite-sichtbar(werte[i]).length())+werte[i]+")";
        return zeilen;
    }
    private static String[] text(int[] v)
    {return new String[] {String.valueOf(v[0]),String.valueOf(v[1]),String.valueOf(v[2])};}
    @Override String[] zeilen(boolean loesung)
    {
        String[] e=text(c);
        // Shown solution entries are wrapped in LAN…LAUS; hidden ones become "?".
        for (int i=0;i<3;i++) e[i]=loesung?LAN+e[i]+LAUS:"?";
        // The operator and "=" stand only in the middle one of the three rows.
        return nebeneinander(vektor(text(a)),new String[] {"",String.valueOf(op),""},vektor(text(b)),new String[] {"","=",""},vektor(e));
    }
    /**
     * Anzeige ohne Klammern, denn die zeichnet das Display (TKTupel)
     */
    @Override public String htmlausgabe(boolean loesung)
    {
        String[] zeilen=zeilen(loesung);
        // Brackets become spaces so every column keeps its place and the brackets the display
        // draws land where they stood.
        for (int i=0;i<3;i++) zeilen[i]=zeilen[i].replace('(',' ').replace(')',' ');
        return "<html>"+html(zeilen)+"</html>";
    }
    @Override public TKTupel tupelausgabe(boolean loesung)
    {
        String[] zeilen=zeilen(loesung);
        for (int i=0;i<3;i++) zeilen[i]=sichtbar(zeilen[i]);
        return new TKTupel(zeilen);
    }
    @Override public String tastatur(boolean shift)
    {return shift?"":"0123456789-|()";}
    @Override public boolean richtig(String vermutung)
    {
        // Dropping brackets and whitespace makes "(5|-7|9)" and "5|-7|9" read alike; limit -1
        // keeps an empty last part, so "5|-7|" fails to parse and counts as wrong.
        String[] werte=vermutung.replaceAll("[()\\s]","").split("\\|",-1);
        try
        {return werte.length==3 && Integer.parseInt(werte[0])==c[0] && Integer.parseInt(werte[1])==c[1] && Integer.parseInt(werte[2])==c[2];}
        catch (NumberFormatException e)
        {return false;}
    }
    @Override public String toString()
    {return name()+": ("+a[0]+"|"+a[1]+"|"+a[2]+") "+op+" ("+b[0]+"|"+b[1]+"|"+b[2]+") = ("+c[0]+"|"+c[1]+"|"+c[2]+")";}
}
