/*
 * Exercises the student list of PNinum and the static side of Schueler: adding, renaming,
 * deleting, random picks with and without countdown, sorting and quotes, the three resets, the
 * protocol, and CSV save and load. Schueler keeps its count, pick list and task total in static
 * fields that all PNinum objects share, so the helper pn resets them before it builds a panel and
 * adds the given names through the name field. Dialogs the program opens block the calling thread,
 * so antwort starts Dialoge.antworten before it runs the action, and that other thread answers the
 * pane and returns its text. Small helpers turn table columns, names with numbers, counters and
 * keypad buttons into strings for plain equality checks.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Schülertabelle, Schülerwahl, Zurücksetzen, Protokoll und CSV
 */
class SchuelerTest
{
    /**
     * JUnit gives each test its own empty directory for the files written here.
     */
    @TempDir
    Path tmp;

    private static PNinum pn(String... namen)
    {
        Schueler.ruecksetzen();
        PNinum pn=new PNinum(new JFrame(),null);
        for (String n:namen)
        {
            pn.schuelername.setText(n);
            // Names go in through the text field and addschueler, the same way the panel itself
            // takes them.
            pn.addschueler();
        }
        return pn;
    }

    /**
     * Führt r aus und beantwortet den Dialog, den r zeigt; gibt dessen Text.
     */
    private static String antwort(int wert,Runnable r) throws Exception
    {
        // The watcher must run before r, because r does not return until its dialog is answered;
        // f.get then gives the pane's message, or null if no pane showed within the watcher's
        // wait.
        CompletableFuture<String> f=Dialoge.antworten(wert);
        r.run();
        return f.get();
    }

    /** Eine Spalte der Tabelle für alle Schüler, mit "|" verbunden. */
    private static String spalte(PNinum pn,int spalte)
    {
        List<String> werte=new ArrayList<>();
        // Only the first anzahl rows are read; rows past the last student are blank, as the delete
        // test checks.
        for (int i=0;i<Schueler.anzahl();i++) werte.add(String.valueOf(pn.tabellenmodell.getValueAt(i,spalte)));
        return String.join("|",werte);
    }

    private static String namen(Schueler[] s)
    {
        String t="";
        // The number after each name shows whether renumbering after a sort or a delete is right.
        for (int i=0;i<Schueler.anzahl();i++) t+=(i>0?" ":"")+s[i].name+s[i].nr;
        return t;
    }

    private static String zeile(Schueler s)
    {return s.name+"|"+s.zaehler(true)+"|"+s.zaehler(false);}

    private static Schueler neu(String name,int richtige,int versuche)
    {
        Schueler s=new Schueler(name);
        // The counters are set directly, without zaehlen, so any mix of right answers and attempts
        // can be built.
        s.richtige=richtige;
        s.versuche=versuche;
        return s;
    }

    private static String tasten(PNinum pn)
    {
        String t="";
        for (Component k:pn.ptastatur.getComponents())
        {t+=k==pn.tastatur[0]?"^":k==pn.tastatur[15]?"<":((JButton)k).getText();}
        return t;
    }

    @Test
    void hinzufuegenUmbenennenLoeschenWaehlen() throws Exception
    {
        PNinum pn=pn("Anna","Ben","Cleo");
        pn.schuelername.setText(" ");
        // A name of only a blank is refused with a message, and the count stays 3.
        assertEquals("Bitte Name eingeben!",antwort(JOptionPane.OK_OPTION,() -> pn.new AddSchueler().actionPerformed(null)));
        assertEquals(3,Schueler.anzahl());
        pn.selektion(1);
        pn.schuelername.setText("Bert");
        // Changes the name of the selected row, here from Ben to Bert.
        pn.aendern(false);
        assertEquals("Anna|Bert|Cleo",spalte(pn,0));
        pn.neueaufgabe(false);
        pn.selektion(2);
        pn.schuelername();
        pn.aendern(true);
        // After the selection and aendern(true), Cleo becomes the asked student, shown with a
        // question mark and two spaces.
        assertEquals("Cleo?  ",pn.aktschueler.getText());
        pn.selektion(0);
        // Deleting row 0 moves every later student up one: the third row turns blank, and the
        // index of the asked student Cleo goes from 2 to 1.
        pn.new DelSchueler().actionPerformed(null);
        assertEquals("Bert|Cleo",spalte(pn,0));
        assertEquals("",pn.tabellenmodell.getValueAt(2,0));
        assertEquals(1,pn.schuelernr);
    }

    @Test
    void zufallswahl() throws Exception
    {
        PNinum pn=pn("A","B","C");
        pn.neueaufgabe(false);
        Set<Integer> gewaehlt=new HashSet<>();
        for (int i=0;i<3;i++)
        {
            pn.wahl();
            gewaehlt.add(pn.schuelernr);
        }
        // Three picks among three students must hit each one once.
        assertEquals(Set.of(0,1,2),gewaehlt);
        int letzter=pn.schuelernr;
        // The fourth pick finds no one left, asks, and after Yes starts over with someone other
        // than the last pick.
        assertTrue(antwort(JOptionPane.YES_OPTION,pn::wahl).startsWith("Bereits alle Sch\u00fcler"));
        assertNotEquals(letzter,pn.schuelernr);
        assertEquals(pn.schueler[pn.schuelernr].name+"?  ",pn.aktschueler.getText());
    }

    @Test
    void wahlNachCountdown() throws Exception
    {
        PNinum pn=pn("A","B");
        pn.smaxtime.setValue(1);
        // With a maximum time of 1, neueaufgabe(true) runs the countdown first, so no name shows
        // yet.
        pn.neueaufgabe(true);
        assertTrue(pn.timer.isRunning());
        assertEquals("",pn.aktschueler.getText());
        long ende=System.currentTimeMillis()+5000;
        while (pn.aktschueler.getText().isEmpty() && System.currentTimeMillis()<ende) Thread.sleep(20);
        assertFalse(pn.aktschueler.getText().isEmpty());
        assertEquals("1s",pn.timebar.getString());
    }

    @Test
    void sortierenUndQuote()
    {
        PNinum pn=pn("Bert","anna","Cleo");
        // Bert ends with 2 right out of 3, Cleo with 1 out of 1, and anna with no attempts.
        pn.schueler[0].zaehlen(true);
        pn.schueler[0].zaehlen(true);
        pn.schueler[0].zaehlen(false);
        pn.schueler[2].zaehlen(true);
        pn.sortschueler.setSelectedIndex(1);
        // Sort choice 1 orders by name without regard to case, so anna comes before Bert.
        assertEquals("anna|Bert|Cleo",spalte(pn,0));
        JTableHeader kopf=pn.tabelle.getTableHeader();
        Rectangle r=kopf.getHeaderRect(7);
        // A press inside the header of column 7 is passed to Headerklick; the order that follows
        // matches sorting by quote.
        pn.new Headerklick().mousePressed(new MouseEvent(kopf,MouseEvent.MOUSE_PRESSED,0,0,r.x+5,r.y+5,1,false));
        assertEquals("Cleo|Bert|anna",spalte(pn,0));
        // Quotes have one decimal and a decimal comma: 2 of 3 gives 66,7%, and a student with no
        // attempts shows a dash.
        assertEquals("100,0%|66,7%|-",spalte(pn,3));
    }

    @Test
    void zuruecksetzen() throws Exception
    {
        PNinum pn=pn("Anna","Ben");
        pn.schueler[1].zaehlen(true);
        antwort(JOptionPane.YES_OPTION,() -> pn.new Ruecksetzen().actionPerformed(null));
        assertEquals("Anna|Ben",spalte(pn,0));
        // Ruecksetzen keeps the names but zeroes the counters, including Ben's one right answer.
        assertEquals("0|0",spalte(pn,2));
        pn.maufgabe[7].doClick();
        // Type 7 turns the keypad into letters, and AufgabenRuecksetzen brings back the digit
        // keypad.
        assertEquals("^ABCDEFGHIJKLMN<",tasten(pn));
        antwort(JOptionPane.YES_OPTION,() -> pn.new AufgabenRuecksetzen().actionPerformed(null));
        assertEquals("0123456789<",tasten(pn));
        pn.maufgabe[6].doClick();
        // Neu removes every student and leaves type 8 as the only chosen type.
        antwort(JOptionPane.YES_OPTION,() -> pn.new Neu().actionPerformed(null));
        assertEquals(0,Schueler.anzahl());
        assertEquals("",pn.tabellenmodell.getValueAt(0,0));
        assertEquals(8,pn.aufgabentyp);
        assertEquals(List.of(8),pn.aufgabentypen);
    }

    @Test
    void protokoll() throws Exception
    {
        PNinum pn=pn("Anna");
        pn.neueaufgabe(false);
        pn.vermutung.setText("x");
        pn.ueberpruefen();
        // The wrong answer x is logged after the header as three entries: the task text, the asked
        // name, and the wrong answer.
        assertEquals(List.of(pn.aufgabe.toString(),"Anna?","falsche L\u00f6sung x"),pn.protokoll.eintrag.subList(1,4));
        Path datei=tmp.resolve("p.txt");
        assertEquals(0,pn.protokoll.speichern(datei.toString()));
        List<String> zeilen=Files.readAllLines(datei,Charset.defaultCharset());
        ByteArrayOutputStream aus=new ByteArrayOutputStream();
        pn.protokoll.ausgeben(new PrintStream(aus,true,Charset.defaultCharset()));
        // The saved file and the text from ausgeben must agree line for line in the default
        // charset.
        assertEquals(aus.toString(Charset.defaultCharset()).lines().toList(),zeilen);
        assertEquals(4,zeilen.size());
        assertTrue(zeilen.get(0).matches("\\d\\d:\\d\\d:\\d\\d: Protokoll vom .+"));
        // Every line starts with the time kept in uhrzeit and a colon; the first line is the
        // header with the protocol date.
        assertEquals(pn.protokoll.uhrzeit.get(2)+": Anna?",zeilen.get(2));
    }

    @Test
    void tabelleSpeichernLaden() throws Exception
    {
        // A comma and quotes in the name test the CSV quoting on save and on load.
        PNinum pn=pn("M\u00fcller, \"Max\"","Eva");
        pn.schueler[0].zaehlen(true);
        pn.schueler[0].zaehlen(false);
        String datei=tmp.resolve("t.csv").toString();
        assertEquals(0,Schueler.speichern(pn.schueler,datei));
        // Writes to /dev/full fail on Linux with a no-space error, so speichern gives 1.
        assertEquals(1,Schueler.speichern(pn.schueler,"/dev/full"));
        Schueler.ruecksetzen();
        // The counters are loaded back into the same array after the static count has been
        // cleared.
        assertEquals(0,Schueler.laden(pn.schueler,datei));
        assertEquals(2,Schueler.anzahl());
        assertEquals("M\u00fcller, \"Max\"|1|2",zeile(pn.schueler[0]));
        assertEquals("Eva|0|0",zeile(pn.schueler[1]));
    }

    @Test
    void leereTabelleDrucken() throws Exception
    {
        PNinum pn=pn();
        assertEquals("Die Tabelle ist leer!",antwort(JOptionPane.OK_OPTION,() -> pn.new Drucken().actionPerformed(null)));
    }

    @Test
    void ladenLiestNamenUndZahlen() throws Exception
    {
        Path datei=tmp.resolve("r.csv");
        // Columns are name, attempts, right answers: doubled quotes inside a quoted field give one
        // quote, blanks before a quoted field are dropped, x or negative numbers count as 0, and
        // the right answers are capped at the attempts, so Tom's 4,9 gives 4|4.
        Files.writeString(datei,"\"\"\"Kurt\"\" Meier, \"\"A\"\"\",5,3\nUte,2,1\n   \"Lea, B\",x,1\nEva,-3,-1\nTom,4,9\n");
        Schueler[] s=new Schueler[38];
        Schueler.ruecksetzen();
        assertEquals(0,Schueler.laden(s,datei.toString()));
        List<String> zeilen=new ArrayList<>();
        for (int i=0;i<Schueler.anzahl();i++) zeilen.add(zeile(s[i]));
        assertEquals(List.of("\"Kurt\" Meier, \"A\"|3|5","Ute|1|2","Lea, B|0|0","Eva|0|0","Tom|4|4"),zeilen);
        // The loaded attempts add up to the task total: 5+2+0+0+4 = 11.
        assertEquals(11,Schueler.aufgaben());
        assertEquals(1,Schueler.laden(s,tmp.resolve("fehlt.csv").toString()));
        // After a failed load no students remain and the pick list is empty.
        assertEquals(0,Schueler.anzahl());
        assertTrue(Schueler.wahlliste.isEmpty());
    }

    @Test
    void sortierungen()
    {
        Schueler.ruecksetzen();
        Schueler[] s={neu("bert",2,4),neu("Anna",0,0),neu("cleo",2,2),neu("Dora",1,3),neu("emil",3,4),neu("Gus",0,2)};
        String[] erwartet={"bert0 Anna1 cleo2 Dora3 emil4 Gus5","Anna1 bert0 cleo2 Dora3 emil4 Gus5",
            "emil4 cleo2 bert0 Dora3 Gus5 Anna1","emil4 bert0 Dora3 cleo2 Gus5 Anna1",
            "cleo2 emil4 bert0 Dora3 Gus5 Anna1"};
        for (int i=0;i<erwartet.length;i++)
        {
            Schueler.sortierung(i);
            // Expected orders: 0 keeps the input order, 1 sorts by name without regard to case, 2
            // by right answers and 3 by attempts, both descending, and 4 by quote descending with
            // Anna, who has no attempts, last.
            assertEquals(erwartet[i],namen(Schueler.sort(s)),"Sortierung "+i);
        }
    }

    @Test
    void loeschenNummeriertNeu()
    {
        Schueler.ruecksetzen();
        Schueler[] s={neu("a",1,1),neu("b",1,2),neu("c",0,0),neu("d",0,3)};
        // 6 is the attempts total 1+2+0+3 of the four students.
        Schueler.aufgaben=6;
        Schueler.wahl(2);
        // Deleting index 1 moves d from 3 to 2, the pick list ends as [0,2], and the total drops
        // by b's 2 attempts from 6 to 4.
        Schueler.loeschen(s,1);
        assertEquals("a0 c1 d2",namen(s));
        assertEquals(List.of(0,2),Schueler.wahlliste);
        assertEquals(4,Schueler.aufgaben());
    }
}
