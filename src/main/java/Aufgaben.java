/**
 * Liste aller Aufgabentypen
 */
public class Aufgaben
{
    /**
     * Alle Aufgabentypen (Typen eines Fachs hintereinander, der letzte nur für Aufgabenblätter)
     * @return neu erzeugte Aufgabentypen
     */
    static Aufgabe[] aufgaben()
    {
        Rechnen schriftlich=new Rechnen("Schriftliches Rechnen","","+-\u00b7:",1000000);
        schriftlich.nurblatt=true;
        return new Aufgabe[] {new Rechnen("Addition","Mathematik","+",100),
            new Rechnen("Subtraktion","Mathematik","-",100),
            new Rechnen("Multiplikation","Mathematik","\u00b7",100),
            new Rechnen("Division","Mathematik",":",100),
            new Bruchrechnen(),new Vektoren(),new Uhrzeit(),new Morsezeichen(),
            new Rechnen("Kopfrechnen","","+-\u00b7:",100),schriftlich};
    }
}
