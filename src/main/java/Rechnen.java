/**
 * Grundrechenarten mit natürlichen Zahlen
 */
public class Rechnen extends Aufgabe
{
    private final String name,fach,operatoren;
    private char op;
    private long a,b,c;
    /**
     * Konstruktor
     * @param name Name des Aufgabentyps
     * @param fach Fach oder ""
     * @param operatoren mögliche Rechenzeichen aus "+-·:"
     * @param standard Standardwert für "Zahlen bis"
     */
    Rechnen(String name,String fach,String operatoren,int standard)
    {
        super("Zahlen bis",standard,10,1000000,10);
        this.name=name;
        this.fach=fach;
        this.operatoren=operatoren;
    }
    @Override public String name()
    {return name;}
    @Override public String fach()
    {return fach;}
    @Override public String hilfe()
    {
        return "Berechne das Ergebnis. Rechenzeichen: "+operatoren+"\n"+
            "Alle Zahlen der Aufgabe, auch das Ergebnis, sind h\u00f6chstens so gro\u00df\n"+
            "wie der Parameter \"Zahlen bis\". Differenzen sind nie negativ,\n"+
            "Divisionen gehen immer ohne Rest auf.";
    }
    /**
     * Zufallszahl von 0 bis n
     */
    private static long zahl(long n)
    {return (long)(zufall.nextDouble()*(n+1));}
    @Override public void neu()
    {
        long wurzel=Math.max(1,(long)Math.sqrt(wert)),t;
        op=operatoren.charAt(zufall.nextInt(operatoren.length()));
        switch (op)
        {
            case '+': a=zahl(wert); b=zahl(wert-a); c=a+b; break;
            case '-': a=zahl(wert); b=zahl(a); c=a-b; break;
            case ':':   // Divisor und Quotient wie die Faktoren, der Dividend ist ihr Produkt
                b=1+zahl(wurzel-1); c=zahl(wert/b);
                if (c>0 && zufall.nextBoolean()) {t=b; b=c; c=t;}
                a=b*c; break;
            default:   // Multiplikation: ein Faktor bis zur Wurzel, das Produkt bis wert
                a=1+zahl(wurzel-1); b=zahl(wert/a);
                if (zufall.nextBoolean()) {t=a; a=b; b=t;}
                c=a*b;
        }
    }
    @Override String[] zeilen(boolean loesung)
    {return new String[] {a+" "+op+" "+b+" = "+loesung(String.valueOf(c),loesung)};}
    @Override public String tastatur(boolean shift)
    {return shift?"":"0123456789";}
    @Override public boolean richtig(String vermutung)
    {
        try
        {return Long.parseLong(vermutung.trim())==c;}
        catch (NumberFormatException e)
        {return false;}
    }
    @Override public String toString()
    {return name+": "+a+" "+op+" "+b+" = "+c;}
}
