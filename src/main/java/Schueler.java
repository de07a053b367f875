import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;
import java.util.Scanner;

/** Schülerobjekte verwalten Namen, Nummer, Aufgabenzahl, richtig beantwortete
Aufgaben und treffen die zufällige Auswahl der Schüler für die nächste Frage. */
public class Schueler implements Comparable<Schueler> {
   /** Name des Schülers. */
   public String name;
   /** Nummer des Schülers in der Liste. */
   int nr;
   /** Zahl der gestellten Aufgaben */
   int versuche;
   /** Zahl der davon richtig beantworteten Aufgaben. */
   int richtige;
   /** Zahl der verbrauchten Aufgaben aller Schüler seit dem letzten
   Rücksetzen. */
   static int aufgaben;
   /** Zahl der aktuell eingetragenen Schüler. */
   static int anzahl;
   /** Art der Sortierung.
   1 nach Name,
   2 nach Anzahl richtig,
   3 nach Anzahl Versuche,
   4 nach Prozent. */
   static int sortierung;
   /** Nummern der Schüler, die bei der zufälligen Wahl noch nicht gezogen
   wurden. */
   static LinkedList<Integer> wahlliste = new LinkedList<Integer>();

/** Zählen einer gestellten Aufgabe.
@param bool  richtige Antwort - true oder nicht - false. */
   void zaehlen(boolean bool) {
      if (bool) richtige++;
      versuche++;
      Schueler.aufgaben++;
   }

   /** Anzahl der gestellten Aufgaben oder der richtig beantworteten Aufgaben.
   @param bool  richtige Antwort - true oder nicht - false.
   @return Wert des Zählers. */
   public int zaehler(boolean bool) {
      if (bool) return richtige;
      else return versuche;
   }

   /** Addition der Aufgabenzahlen aller Schüler.
   @return Zahl der insgesamt verbrauchten Aufgaben. */
   public static int aufgaben() {
      return aufgaben;
   }

   /** Zahl der Schüler.
   @return Anzahl der eingetragenen Schüler. */
   public static int anzahl() {
      return anzahl;
   }

   /** Zurücksetzen der Liste von wahlfähigen Nummern auf alle eingetragenen
   Schüler. */
   public static void neuwahl() {
      wahlliste.clear();
      for (int i = 0; i < anzahl; i++) wahlliste.add(i);
   }

   /** Zufällige Wahl eines neuen Schülers. Ziehen kann ohne neuwahl() nur
   einmal aus vorhandenen Nummern (Zufallsreihenfolge).
   @return Wahl der Schülernummer oder -1, wenn wegen leerer Liste die
   Auslosung beendet ist. */
   public static int wahl() {
      Random r = new Random();
      int i;
      if (wahlliste.size() > 0) {
         int j = r.nextInt(wahlliste.size());
         i = wahlliste.get(j);
         wahlliste.remove(j);
      }
      else i = -1;
      return i;
   }

   /** Auswahl bestimmter Schüler, deren Nummer als Parameter übergeben
   wird. Die Nummer wird aus der Wahlliste entfernt.
   @param i  Nummer des gewählten Schülers. */
   public static void wahl(int i) {
      for (int j = 0; j < wahlliste.size(); j++)
         if (wahlliste.get(j) == i) {
            wahlliste.remove(j);
            return;
         }
   }

   /** Alle Schüler austragen und die Aufgabenzahl auf 0 stellen. */
   public static void ruecksetzen() {
      anzahl = 0;
      aufgaben = 0;
      neuwahl();
   }

   /** Löschen der Aufgabenzahlen aller Schüler. Die eingetragenen Namen
   bleiben jedoch erhalten und die Vorbereitung neuer Punktezählungen mit
   denselben Schülern wird unterstützt.
   @param s  die Objektreferenzen aller Schüler als Parameter */
   public static void ruecksetzen(Schueler[] s) {
      for (int i = 0; i < anzahl; i++) {
         s[i].versuche = 0;
         s[i].richtige = 0;
      }
      aufgaben = 0;
   }

   /** Löschen des Eintrags eines bestimmten Schülers. Übriggebliebene stehen
   danach auf der frei gewordenen Position.
   @param s  die Objektreferenzen aller Schüler
   @param i  Nummer des Schülers in der Liste. */
   public static void loeschen(Schueler[] s, int i) {
      int d = -1;
      if (i < anzahl) {
         for (int j = 0; j < wahlliste.size(); j++) {
            int k = wahlliste.get(j);
            if (k == i) d = j;
            if (k > i) wahlliste.set(j, k - 1);
         }
         if (d >= 0) wahlliste.remove(d);
         Schueler.aufgaben -= s[i].versuche;
         for (int k = i + 1; k < anzahl; k++) {
            s[k - 1] = s[k]; s[k - 1].nr = k - 1; }
         anzahl--;
      }
   }

   /** Speicherung zur Datensicherung. Es wird die Liste aller Schüler mit
   ihren Zahlenangaben in Textform (durch Kommas getrennt) gespeichert.
   @param s  die Objektreferenzen aller Schüler
   @param n  Dateiname als String
   @return 1 bei Fehler, sonst 0 */
   public static int speichern(Schueler[] s, String n) {
      PrintWriter p = null;
      int e = 0;
      try {
         p = new PrintWriter(n, "UTF-8");
         for (int i = 0; i < anzahl; i++) {
            p.println("\"" + s[i].name.replace("\"", "\"\"") + "\","
               + s[i].versuche + "," + s[i].richtige);
         }
      } catch (Exception ex) { e = 1; } finally {
         try {if (p != null) {p.close(); if (p.checkError()) e = 1;}} catch (Exception ex) { e = 1; }
      }
      return e;
   }

   /** Laden der Liste der Schüler mit ihren Zahlenangaben (wie sie durch die
   Methode speichern() gespeichert wurden).
   @param s  Schülerobjekte
   @param n  Dateiname als String
   @return 1 bei Fehler, sonst 0 */
   public static int laden(Schueler[] s, String n) {
      Scanner sc = null;
      int e = 0;
      try {
         sc = new Scanner(new File(n), "UTF-8");
         String str, str2, str3;
         anzahl = 0;
         aufgaben = 0;
         for (int i = 0; sc.hasNextLine() && i < s.length; i++) {

// Zeile mit dem Komma als Trennzeichen in Abschnitte zerlegen.
            Scanner s2 = new Scanner(sc.nextLine());
            s2.useDelimiter(",");

// Führende Leerzeichen des ersten Abschnitts entfernen.
            str = s2.next();
            while (str.startsWith(" ")) str = str.substring(1, str.length());

// Einen in Gänsefüßen stehenden Namen, der durch Kommas in Teile zerlegt wurde,
// wieder zusammensetzen. Doppelte Gänsefüße werden dabei vorübergehend durch
// ein Steuerzeichen ersetzt.

            if (str.trim().startsWith("\"") && !str.trim().equals("\"\"")) {
               str = str.substring(1, str.length());
               str = str.replace("\"\"","\u0006");
               while (!str.trim().endsWith("\"") && s2.hasNext()) {
                  str2 = s2.next();
                  str2 = str2.replace("\"\"","\u0006");
                  str = str + "," + str2;
               }
               str = "\"" + str.replace("\u0006","\"");
            }

// geschützte Namen in Gänsefüßen einlesen, anderes als Name nehmen.
            str2 = str.trim();
            if (str2.startsWith("\"") && str2.endsWith("\"")) str2 = str2.substring(0, str2.length() - 1);
            if (str2.startsWith("\"")) str2 = str2.substring(1, str2.length());
            s[i] = new Schueler();
            s[i].name = str2.trim();

// Zahl für Versuche muss als Integerzahl lesbar sein - auch nach Entfernen von Gänsefüßen.
            try {
               str3 = s2.next();
               str3 = str3.replace("\"", "");
               s[i].versuche = Integer.parseInt(str3.trim());
            } catch (Exception ex) { s[i].versuche = 0; }
            if (s[i].versuche < 0) s[i].versuche = 0;
            aufgaben += s[i].versuche;

// Zahl für richtige Versuche muss als Integerzahl lesbar sein - auch nach Entfernen von Gänsefüßen.
            try {
               str3 = s2.next();
               str3 = str3.replace("\"", "");
               s[i].richtige = Integer.parseInt(str3.trim());
            } catch (Exception ex) { s[i].richtige = 0; }
            if (s[i].richtige < 0) s[i].richtige = 0;
            if (s[i].richtige > s[i].versuche) s[i].richtige = s[i].versuche;

         }
      } catch (Exception ex) {
         anzahl = 0;
         aufgaben = 0;
         e = 1;
      } finally {
         try { if (sc != null) sc.close(); } catch (Exception ex) { }
      }
      neuwahl();
      return e;
   }

   /** Vorgabe der Art der Sortierung zur Erzeugung von Listen.
   @param i  1 nach Name,
   2 nach Anzahl richtig,
   3 nach Anzahl Versuche,
   4 nach Prozent. */
   public static void sortierung(int i) {
      sortierung = i;
   }

   /** Erstellung einer neuen, sortierten Liste der Schüler.
   @param s  Objektreferenzen
   @return sortierte Liste von Referenzen */
   public static Schueler[] sort(Schueler[] s) {
      Schueler[] t = s.clone();
      if (anzahl > 1) Arrays.sort(t, 0, anzahl);
      return t;
   }

   /** Finde Position (Objektreferenz) eines Schülers aus der Nummer.
   @param s  Objektreferenzen Array
   @param i  Nummer
   @return Position im Array oder -1, wenn die Nummer nicht vorhanden ist */
   public static int nr(Schueler[] s, int i) {
      for (int j = 0; j < anzahl; j++)
         if (s[j].nr == i) return j;
      return -1;
   }

   @Override
   /** Vergleich zweier Schüler in Hinblick auf eine bestimmte Sortierung.
   @param s  zweiter Schüler zum Vergleich
   @return negativ wenn "kleiner", 0 wenn "gleich", positiv wenn "größer" */
   public int compareTo(Schueler s) {
      switch(sortierung) {
         case 1: {   // Namensvergleich nach Namen ohne Groß- und Kleinschreibung
            if (!name.equalsIgnoreCase(s.name)) return name.compareToIgnoreCase(s.name);
            break;
         }
         case 3: {   // Vergleich nach der Anzahl der Versuche, bei Gleichstand weiter wie 2
            if (s.versuche != versuche) return s.versuche - versuche;
         }
         case 2: {   // Vergleich nach der Anzahl der richtigen Aufgaben, bei Gleichstand weiter wie 4
            if (s.richtige != richtige) return s.richtige - richtige;
         }
         case 4: {   // Vergleich nach Prozent, bei Gleichstand nach Richtigen, Versuchen und Nummer
            if (versuche == 0 && s.versuche == 0) return 0;
            else if (versuche == 0) return 1;
            else if (s.versuche == 0) return -1;
            double a = (double)richtige/versuche;
            double b = (double)s.richtige/s.versuche;
            if (a < b) return 1;
            else if (a > b) return -1;
            if (s.richtige != richtige) return s.richtige - richtige;
            if (s.versuche != versuche) return s.versuche - versuche;
            return nr - s.nr;
         }
      }
      return nr - s.nr;
   }

   /** Gleichheit in Hinblick auf die eingestellte Sortierung. */
   public boolean equals(Schueler s) {
      switch(sortierung) {
         case 1: return name.equalsIgnoreCase(s.name);
         case 2: return richtige == s.richtige;
         case 3: return versuche == s.versuche;
         case 4: return (double)richtige/versuche == (double)s.richtige/s.versuche;
         case 0:
         default: return nr == s.nr;
      }
   }

/** Erzeugung eines neuen Schülers mit Namen (Konstruktor).
@param s  Name des Schülers */
   public Schueler(String s) {
      name = s;
      nr = anzahl;
      versuche = 0;
      richtige = 0;
      wahlliste.add(anzahl);
      anzahl++;
   }

/** Erzeugung eines neuen Schülers (Konstruktor). */
   public Schueler() {
      name = "";
      nr = anzahl;
      versuche = 0;
      richtige = 0;
      wahlliste.add(anzahl);
      anzahl++;
   }

}
