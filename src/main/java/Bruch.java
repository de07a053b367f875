/**
 * Bruch mit Grundrechenarten und dreizeiliger Darstellung
 */
public class Bruch
{
    /**
     * Zeichen des Bruchstrichs
     */
    private static char strich='-';
    /**
     * Zähler (mit Vorzeichen) und Nenner (positiv)
     */
    final long z,n;
    /**
     * Konstruktor (ungekürzt)
     * @param z Zähler
     * @param n Nenner (nicht 0)
     */
    Bruch(long z,long n)
    {
        this.z=n<0?-z:z;
        this.n=Math.abs(n);
    }
    /**
     * Zeichen des Bruchstrichs setzen
     * @param zeichen neuer Bruchstrich
     */
    static void strichzeichen(char zeichen)
    {strich=zeichen;}
    static long ggt(long a,long b)
    {return b==0?Math.abs(a):ggt(b,a%b);}
    /**
     * Gekürzter Bruch
     */
    Bruch kuerzen()
    {
        long g=ggt(z,n);
        return new Bruch(z/g,n/g);
    }
    Bruch plus(Bruch b)
    {return new Bruch(z*b.n+b.z*n,n*b.n).kuerzen();}
    Bruch minus(Bruch b)
    {return new Bruch(z*b.n-b.z*n,n*b.n).kuerzen();}
    Bruch mal(Bruch b)
    {return new Bruch(z*b.z,n*b.n).kuerzen();}
    Bruch durch(Bruch b)
    {return new Bruch(z*b.n,n*b.z).kuerzen();}
    /**
     * Wertgleichheit
     */
    boolean gleich(Bruch b)
    {return z*b.n==b.z*n;}
    /**
     * Bruch aus Text "a/b" oder ganzer Zahl "a"
     * @return Bruch oder null, falls nicht lesbar
     */
    static Bruch lesen(String text)
    {
        try
        {
            String[] teile=text.replace(" ","").split("/",-1);
            long nenner=teile.length==2?Long.parseLong(teile[1]):1;
            if (teile.length>2 || nenner==0) return null;
            return new Bruch(Long.parseLong(teile[0]),nenner);
        }
        catch (NumberFormatException e)
        {return null;}
    }
    /**
     * Zentriert einen Text in der Breite
     */
    private static String mitte(String text,int breite)
    {
        int links=(breite-text.length())/2;
        return " ".repeat(links)+text+" ".repeat(breite-links-text.length());
    }
    /**
     * Dreizeilige Darstellung (Zähler, Strich, Nenner; ganze Zahl in der Mitte)
     */
    String[] zeilen()
    {
        if (n==1)
        {
            String zahl=String.valueOf(z);
            return new String[] {" ".repeat(zahl.length()),zahl," ".repeat(zahl.length())};
        }
        String oben=String.valueOf(Math.abs(z)),unten=String.valueOf(n),vor=z<0?"- ":"";
        int breite=Math.max(oben.length(),unten.length())+2;
        String leer=" ".repeat(vor.length());
        return new String[] {leer+mitte(oben,breite),vor+String.valueOf(strich).repeat(breite),leer+mitte(unten,breite)};
    }
    @Override public String toString()
    {return n==1?String.valueOf(z):z+"/"+n;}
}
