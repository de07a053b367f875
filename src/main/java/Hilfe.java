/**
 * Hilfetexte
 */
public class Hilfe
{
    /**
     * Allgemeine Hilfe: Ablauf einer Unterrichtsstunde
     */
    static final String allgemein=
        "NiNuM zeigt Aufgaben f\u00fcr die ganze Klasse und fragt einzelne Sch\u00fcler ab.\n\n"+
        "Vorbereitung:\n"+
        "- Im Men\u00fc Aufgaben die Aufgabentypen w\u00e4hlen (nach F\u00e4chern geordnet).\n"+
        "- Unten die Parameter des aktuellen Typs einstellen (z.B. Zahlen bis).\n"+
        "- Die Sch\u00fcler unter Name eintragen und mit Hinzuf\u00fcgen in die Tabelle\n"+
        "  \u00fcbernehmen; \u00c4ndern benennt um, L\u00f6schen entfernt.\n\n"+
        "Ablauf:\n"+
        "- Neue Aufgabe zeigt eine Aufgabe in der gro\u00dfen Anzeige.\n"+
        "- Sch\u00fcler w\u00e4hlen bestimmt zuf\u00e4llig einen Sch\u00fcler, ebenso Enter\n"+
        "  bzw. Doppelklick auf einen Namen in der Tabelle den gew\u00e4hlten.\n"+
        "- Mit Sch\u00fclerwahl nach \u2026 s geschieht die Wahl nach Ablauf der Zeit\n"+
        "  (0 schaltet den Countdown ab).\n"+
        "- Der Sch\u00fcler antwortet mit der Tastatur oder den Bildschirmtasten.\n"+
        "- Antwort \u00fcberpr\u00fcfen zeigt richtig oder falsch und z\u00e4hlt das Ergebnis\n"+
        "  in der Tabelle (Richtige, Versuche, Quote).\n"+
        "- L\u00f6sung zeigen blendet die L\u00f6sung ein.\n\n"+
        "Im Mehrtypenmodus bleiben mehrere Aufgabentypen gew\u00e4hlt, jede neue\n"+
        "Aufgabe stammt von einem zuf\u00e4lligen davon. Nur aktueller Typ w\u00e4hlt\n"+
        "wieder allein den gerade gezeigten Typ.\n\n"+
        "Das Protokoll (Men\u00fc Datei) f\u00fchrt Aufgaben, gew\u00e4hlte Sch\u00fcler und\n"+
        "Antworten mit Uhrzeit und l\u00e4sst sich speichern und drucken.\n"+
        "Tabelle und Aufgabeneinstellungen lassen sich im Men\u00fc Datei speichern\n"+
        "und wieder \u00f6ffnen, die Tabelle auch drucken.\n"+
        "Aufgabenblatt erzeugen (Men\u00fc Aufgaben) schreibt Aufgaben der gew\u00e4hlten\n"+
        "Typen mit L\u00f6sungen als HTML-Datei zum Ausdrucken.";
    /**
     * Tastatursteuerung
     */
    static final String tastatur=
        "Antwortfeld:\n"+
        "  Enter: Antwort \u00fcberpr\u00fcfen (leeres Feld: neue Aufgabe)\n"+
        "  Umschalt+Enter: L\u00f6sung zeigen\n"+
        "  Pfeil hoch (auch Ziffernblock): Ton der Aufgabe abspielen\n"+
        "  Pfeil runter (auch Ziffernblock): Sch\u00fcler w\u00e4hlen\n"+
        "Namensfeld:\n"+
        "  Enter: Sch\u00fcler w\u00e4hlen (Name unver\u00e4ndert), umbenennen\n"+
        "    oder auf freiem Platz hinzuf\u00fcgen\n"+
        "  Pfeil hoch/runter (auch Ziffernblock): Auswahl in der Tabelle\n"+
        "Schaltfl\u00e4chen:\n"+
        "  Alt+N Neue Aufgabe, Alt+W Sch\u00fcler w\u00e4hlen,\n"+
        "  Alt+P Antwort \u00fcberpr\u00fcfen, Alt+Z L\u00f6sung zeigen,\n"+
        "  Alt+E \u00c4ndern, Alt+F Hinzuf\u00fcgen, Alt+L L\u00f6schen,\n"+
        "  Alt+M Mehrtypenmodus\n"+
        "Men\u00fcs: Alt+D Datei, Alt+A Aufgaben, Alt+H Hilfe\n"+
        "Datei:\n"+
        "  Strg+N Neu, Strg+R Tabelle zur\u00fccksetzen,\n"+
        "  Strg+Alt+R Aufgaben zur\u00fccksetzen, Strg+K Protokoll zeigen,\n"+
        "  Strg+O Tabelle \u00f6ffnen, Strg+S Tabelle speichern,\n"+
        "  Strg+Alt+O Aufgaben \u00f6ffnen, Strg+Alt+S Aufgaben speichern,\n"+
        "  Strg+P Tabelle drucken, Strg+Q Ende (nur als Programm)\n"+
        "Aufgaben:\n"+
        "  Strg+Y Nur aktueller Typ, Strg+B Aufgabenblatt erzeugen\n"+
        "Hilfe:\n"+
        "  F1 Allgemein, Umschalt+F1 zur Aufgabe, Strg+T Tastatursteuerung,\n"+
        "  Strg+Alt+T bei Tonproblemen, Strg+Alt+U Update suchen,\n"+
        "  Strg+Alt+L Lizenz, Strg+U \u00dcber NiNuM";
    /**
     * Hilfe bei Tonproblemen
     */
    static final String sound=
        "Bleibt eine Tonaufgabe (z.B. Morsezeichen) stumm:\n\n"+
        "- Den Ton mit Pfeil hoch im Antwortfeld oder einem Klick auf die\n"+
        "  Anzeige erneut abspielen.\n"+
        "- Lautsprecher bzw. Kopfh\u00f6rer anschlie\u00dfen und einschalten.\n"+
        "- Die Lautst\u00e4rke pr\u00fcfen und die Stummschaltung am Ger\u00e4t und im\n"+
        "  Betriebssystem aufheben.\n"+
        "- Ein Tonausgabeger\u00e4t (Soundkarte, Onboard-Sound, USB-Kopfh\u00f6rer)\n"+
        "  muss vorhanden und im Betriebssystem eingerichtet sein.\n"+
        "- Das Ger\u00e4t darf nicht von einem anderen Programm belegt sein;\n"+
        "  ggf. Medienspieler, Browser oder Videokonferenz beenden.\n"+
        "- Bei mehreren Ger\u00e4ten (Kopfh\u00f6rer, HDMI, Bluetooth) pr\u00fcfen, auf\n"+
        "  welches der Ton ausgegeben wird.\n"+
        "- NiNuM spielt den Ton \u00fcber die Tonausgabe von Java (javax.sound);\n"+
        "  diese muss auf das Tonsystem des Rechners zugreifen d\u00fcrfen.\n"+
        "- Nach dem Anschlie\u00dfen oder Umstellen eines Ger\u00e4ts das Programm\n"+
        "  neu starten.\n"+
        "- Hilft das nicht, eine aktuelle Java-Version installieren.";
}
