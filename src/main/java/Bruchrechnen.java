/**
 * Grundrechenarten mit Brüchen
 */
public class Bruchrechnen extends Aufgabe
{
    /**
     * The operands a and b and the reduced result c are set only by neu(); zeilen(), richtig() and
     * toString() read them, so neu() must run first or c is still null.
     */
    private Bruch a,b,c;
    private char op;
    Bruchrechnen()
    {super("Nenner bis",10,2,100,1);}
    @Override public String name()
    {return "Bruchrechnen";}
    @Override public String fach()
    {return "Mathematik";}
    @Override public String hilfe()
    {
        return "Berechne Summe, Differenz, Produkt oder Quotient zweier Br\u00fcche.\n"+
            "Die Nenner sind h\u00f6chstens so gro\u00df wie der Parameter \"Nenner bis\".\n"+
            "Eingabe als Bruch mit Schr\u00e4gstrich (z. B. 5/6 oder -1/4) oder als\n"+
            "ganze Zahl. Ungek\u00fcrzte Ergebnisse gelten auch als richtig.";
    }
    /**
     * Echter Bruch mit Nenner von 2 bis wert
     */
    private Bruch zufallsbruch()
    {
        // The spinner minimum keeps wert at least 2, so nextInt(wert-1) yields 0 to wert-2 and n
        // lies in 2..wert; the numerator 1..n-1 makes the fraction proper, e.g. wert=10 gives n up
        // to 10.
        long n=2+zufall.nextInt(wert-1);
        return new Bruch(1+zufall.nextInt((int)n-1),n);
    }
    @Override public void neu()
    {
        a=zufallsbruch();
        b=zufallsbruch();
        op="+-\u00b7:".charAt(zufall.nextInt(4));
        switch (op)
        {
            case '+': c=a.plus(b); break;
            case '-': c=a.minus(b); break;
            case ':': c=a.durch(b); break;
            default: c=a.mal(b);
        }
    }
    @Override String[] zeilen(boolean loesung)
    {
        String[] e=c.zeilen();
        // Without the solution, the middle line becomes a "?" padded to the result's width and the
        // outer lines become blanks, so the layout stays as wide as with the solution.
        for (int i=0;i<3;i++) e[i]=loesung?LAN+e[i]+LAUS:(i==1?loesung(e[i],false):" ".repeat(e[i].length()));
        return nebeneinander(a.zeilen(),new String[] {"",String.valueOf(op),""},b.zeilen(),new String[] {"","=",""},e);
    }
    @Override public String tastatur(boolean shift)
    {return shift?"":"0123456789/-";}
    @Override public boolean richtig(String vermutung)
    {
        Bruch v=Bruch.lesen(vermutung);
        // gleich() compares cross products, so an unreduced answer such as 2/4 matches a result of
        // 1/2.
        return v!=null && v.gleich(c);
    }
    @Override public String toString()
    {return name()+": "+a+" "+op+" "+b+" = "+c;}
}
