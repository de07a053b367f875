/*
 * Drives the program through a PNinum built on a fresh frame: new tasks, checking answers, showing
 * solutions, the on-screen keyboard, type and parameter choice and Morse sound output. It then
 * tests every task's richtig, the Bruch fraction class, and the columns and pixels of the bracket
 * display directly. loesung reads the expected answer back from a task's toString, and the Anzeige
 * subclass records the bar and bracket arrays PNinum hands to its display. Schueler.ruecksetzen
 * runs before each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tasks through PNinum, then the rules they rest on. */
class AufgabenTest
{
    /**
     * Morse codes for A to Z in alphabetical order, looked up by letter minus 'A'.
     */
    static final String[] MORSE = (".- -... -.-. -.. . ..-. --. .... .. .--- -.- .-.. -- -. --- "
        + ".--. --.- .-. ... - ..- ...- .-- -..- -.-- --..").split(" ");

    static PNinum programm()
    {
        return new PNinum(new JFrame(), null);
    }

    /** The solution from toString(). */
    static String loesung(Aufgabe a)
    {
        String s = a.toString();
        // Takes the text after the last " = ", or else the first word after ": ": "X: 3 + 4 = 7"
        // gives "7", and "Uhrzeit: 3:25" gives "3:25".
        return s.contains(" = ") ? s.substring(s.lastIndexOf(" = ") + 3) : s.substring(s.indexOf(": ") + 2).split(" ")[0];
    }

    @BeforeEach
    void ohneSchueler()
    {
        Schueler.ruecksetzen();
    }

    @Test
    void neueAufgabe()
    {
        PNinum pn = programm();
        // A new task appends one log entry equal to its toString; Enter in an empty answer field
        // appends one more.
        List<String> log = pn.protokoll.eintrag;
        int n = log.size();
        pn.neueaufgabe.doClick(0);
        String text = pn.display.getText();
        assertTrue(text.startsWith("<html>") && text.endsWith("</html>"), text);
        String s = pn.aufgabe.toString();
        // The task part of toString, between ": " and the last " = ", must appear in the HTML once
        // &nbsp; is read as a space.
        assertTrue(text.replace("&nbsp;", " ").contains(s.substring(s.indexOf(": ") + 2, s.lastIndexOf(" = "))), text);
        // The solution colour #c00000 must not appear before the solution is shown.
        assertFalse(text.contains("c00000"));
        assertEquals(n + 1, log.size());
        assertEquals(s, log.get(n));
        pn.vermutung.postActionEvent();   // Enter im leeren Antwortfeld
        assertEquals(n + 2, log.size());
        assertNull(pn.display.getIcon());
        // Menu entry 6 is an image task; its icon is displayhoehe − displaysub pixels high.
        pn.maufgabe[6].doClick(0);   // Uhrzeit: mit Bild
        assertEquals(NinumBasis.displayhoehe - NinumBasis.displaysub, pn.display.getIcon().getIconHeight());
    }

    @Test
    void pruefen()
    {
        PNinum pn = programm();
        pn.schuelername.setText("Anna");
        pn.addschueler();
        Schueler anna = pn.schueler[0];
        pn.neueaufgabe.doClick(0);
        assertEquals(0, pn.schuelernr);
        pn.vermutung.setText(loesung(pn.aufgabe));
        pn.vermutung.postActionEvent();
        assertTrue(pn.bewertung.getText().contains("richtig"));
        assertEquals(pn.GRUEN, pn.vermutung.getForeground());
        // After one right answer both counters are 1, and after a wrong one only zaehler(false)
        // grows, so it counts all answers and zaehler(true) the right ones.
        assertEquals(1, anna.zaehler(true));
        assertEquals(1, anna.zaehler(false));
        pn.neueaufgabe.doClick(0);
        pn.vermutung.setText(loesung(pn.aufgabe) + "1");
        // Calls the check action directly with a null event instead of Enter.
        pn.new Ueberpruefen().actionPerformed(null);
        assertTrue(pn.bewertung.getText().contains("falsch"));
        assertEquals(pn.ROT, pn.vermutung.getForeground());
        assertEquals(1, anna.zaehler(true));
        assertEquals(2, anna.zaehler(false));
    }

    @Test
    void loesungZeigen()
    {
        PNinum pn = programm();
        pn.neueaufgabe.doClick(0);
        pn.new LsgZeigen().actionPerformed(null);
        assertTrue(pn.gezeigt);
        assertTrue(pn.display.getText().contains("<font color=\"#c00000\">" + loesung(pn.aufgabe) + "</font>"),
            pn.display.getText());
    }

    /** Click on the event thread, where the caret follows the text. */
    static void klick(JButton t) throws Exception
    {
        // invokeAndWait returns only after the click has run on the event thread, so the asserts
        // see its effect.
        SwingUtilities.invokeAndWait(() -> t.doClick(0));
    }

    @Test
    void tasten() throws Exception
    {
        PNinum pn = programm();
        pn.neueaufgabe.doClick(0);
        assertEquals("7", pn.tastatur[8].getText());
        klick(pn.tastatur[8]);
        assertEquals("7", pn.vermutung.getText());
        // The last key clears the answer field.
        klick(pn.tastatur[pn.MAXTASTEN - 1]);
        assertEquals("", pn.vermutung.getText());
        pn.maufgabe[7].doClick(0);
        assertEquals("A", pn.tastatur[1].getText());
        // Key 0 switches the letter layout: key 1 shows A, then O, then A again, and key 12 shows
        // Z in the second layout.
        klick(pn.tastatur[0]);
        assertEquals("O", pn.tastatur[1].getText());
        assertEquals("Z", pn.tastatur[12].getText());
        klick(pn.tastatur[1]);
        assertEquals("O", pn.vermutung.getText());
        klick(pn.tastatur[0]);
        assertEquals("A", pn.tastatur[1].getText());
    }

    @Test
    void typwahl()
    {
        PNinum pn = programm();
        pn.maufgabe[5].doClick(0);
        assertSame(pn.aufgaben[5], pn.aufgabe);
        assertEquals(List.of(5), pn.aufgabentypen);
        assertFalse(pn.maufgabe[8].isSelected());
        pn.mehrtyp.setSelected(true);
        pn.maufgabe[6].doClick(0);
        assertSame(pn.aufgaben[6], pn.aufgabe);
        assertEquals(List.of(5, 6), pn.aufgabentypen);
        // With two types chosen, a new task switches to the other one; NurDieser cuts the list
        // back to the current type.
        pn.neueaufgabe.doClick(0);   // der andere Typ
        assertSame(pn.aufgaben[5], pn.aufgabe);
        pn.new NurDieser().actionPerformed(null);
        assertEquals(List.of(5), pn.aufgabentypen);
        assertFalse(pn.maufgabe[6].isSelected());
    }

    @Test
    void parameter()
    {
        PNinum pn = programm();
        ((JSpinner)pn.pparameter.getComponent(2)).setValue(10);   // Platzhalter, Name, Wert, Platzhalter
        // With the parameter set to 10, every number in forty generated tasks must be at most 10.
        for (int i = 0; i < 40; i++)
        {
            pn.neueaufgabe.doClick(0);
            Matcher m = Pattern.compile("\\d+").matcher(pn.aufgabe.toString());
            while (m.find())
            {
                assertTrue(Long.parseLong(m.group()) <= 10, pn.aufgabe.toString());
            }
        }
    }

    @Test
    void ton() throws Exception
    {
        PNinum pn = programm();
        pn.maufgabe[7].doClick(0);
        ((JSpinner)pn.pparameter.getComponent(2)).setValue(24);   // Einheit 50 ms
        File wav = File.createTempFile("morse", ".wav");
        // Deleting the file keeps wav.length() at 0 until the program writes it; the loop waits up
        // to 250 × 20 ms for more than a 44-byte header, then 300 ms more for the write to finish.
        wav.delete();
        System.setProperty("ninum.wav", wav.getPath());
        try
        {
            pn.display.doClick(0);
            for (int i = 0; i < 250 && wav.length() <= 44; i++)
            {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            AudioInputStream in = AudioSystem.getAudioInputStream(wav);
            AudioFormat f = in.getFormat();
            byte[] pcm = in.readAllBytes();
            in.close();
            assertEquals(8000, f.getSampleRate());
            // Silence is 0x80 in unsigned 8-bit PCM and 0 in signed PCM.
            byte stille = (byte)(f.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED ? 0x80 : 0);
            String code = MORSE[loesung(pn.aufgabe).charAt(0) - 'A'];
            // One unit per gap between symbols, one per dot and three per dash: "-.-" gives 2 + 7
            // = 9 units, and at 8000 Hz a 50 ms unit is 400 one-byte samples, so 3600 bytes ± 18.
            int einheiten = code.length() - 1 + code.replace("-", "---").length();
            assertEquals(einheiten * 400, pcm.length, 2 * einheiten);
            StringBuilder gehoert = new StringBuilder();   // Mitte jeder Einheit: Ton oder Stille
            // Samples 210, 610, … lie near the middle of each 400-sample unit; for "-.-" the
            // expected string is "xxx x xxx".
            for (int i = 210; i < pcm.length; i += 400)
            {
                gehoert.append(pcm[i] != stille ? 'x' : ' ');
            }
            assertEquals(code.replace(".", "x ").replace("-", "xxx ").trim(), gehoert.toString());
        }
        finally
        {
            System.clearProperty("ninum.wav");
            wav.delete();
        }
        // Without the ninum.wav property the next click is expected to open a dialog mentioning
        // Tonproblemen, which antworten closes with OK, its future yielding the text; the empty
        // invokeAndWait waits for pending events.
        CompletableFuture<String> f = Dialoge.antworten(JOptionPane.OK_OPTION);
        pn.display.doClick(0);
        assertTrue(String.valueOf(f.get()).contains("Tonproblemen"));
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void richtig()
    {
        for (Aufgabe a : Aufgaben.aufgaben())
        {
            for (int i = 0; i < 30; i++)
            {
                a.neu();
                String l = loesung(a);
                assertTrue(a.richtig(l), a.toString());
                assertFalse(a.richtig(l + "1"), a.toString());
                // Besides the exact solution, the hour plus 12, a fraction with both parts doubled
                // and a vector without brackets must also count as right, while an appended 1 must
                // not.
                if (a instanceof Uhrzeit)
                {
                    assertTrue(a.richtig(Integer.parseInt(l.split(":")[0]) + 12 + l.substring(l.indexOf(':'))), l);
                }
                if (a instanceof Bruchrechnen)
                {
                    // Appending "/1" turns a whole number n into n/1; for a fraction the extra
                    // part is ignored.
                    String[] zn = (l + "/1").split("/");
                    assertTrue(a.richtig(2 * Long.parseLong(zn[0]) + "/" + 2 * Long.parseLong(zn[1])), l);
                }
                if (a instanceof Vektoren)
                {
                    assertTrue(l.startsWith("(") && a.richtig(l.replaceAll("[()]", "")), l);
                }
            }
        }
    }

    @Test
    void bruch()
    {
        Bruch a = new Bruch(2, 3), b = new Bruch(1, 6);
        assertEquals("5/6", a.plus(b).toString());
        assertEquals("-1/2", b.minus(a).toString());
        assertEquals("1/9", a.mal(b).toString());
        assertEquals("4", a.durch(b).toString());
        assertEquals("3/4", Bruch.lesen(" 3/4").toString());
        assertEquals("5", Bruch.lesen("5").toString());
        assertEquals("-1/4", Bruch.lesen("-1/4").toString());
        for (String s : new String[] {"", "x", "1/", "1/2/3", "3/0"})
        {
            // Empty, non-numeric, incomplete, three-part and zero-denominator input all give null.
            assertNull(Bruch.lesen(s), s);
        }
        assertTrue(String.join("|", new Bruch(3, 12).zeilen()).replace(" ", "").matches("3\\|--+\\|12"));
        // strichzeichen is static, so finally restores '-' for the other tests.
        try
        {
            Bruch.strichzeichen('#');
            assertTrue(String.join("|", new Bruch(-1, 4).zeilen()).replace(" ", "").matches("1\\|-#+\\|4"));
        }
        finally
        {
            Bruch.strichzeichen('-');
        }
    }

    /** Display that records what PNinum passes. */
    static class Anzeige extends TKBracketButton
    {
        int[][] linie, links, rechts;

        @Override public void setLine(int[][] s)
        {
            linie = s;
        }

        @Override public void setLeft(int[][] s)
        {
            links = s;
        }

        @Override public void setRight(int[][] s)
        {
            rechts = s;
        }
    }

    /** Bars {column, length, colour} in a line with solution marks (the solution comes last). */
    static int[][] striche(String zeile)
    {
        // Bars from the solution mark on get 0xc00000, earlier ones −1; positions come from the
        // visible text.
        int rot = zeile.indexOf(Aufgabe.LAN);
        Matcher m = Pattern.compile("\u2015+").matcher(Aufgabe.sichtbar(zeile));
        List<int[]> l = new ArrayList<>();
        while (m.find())
        {
            l.add(new int[] {m.start(), m.end() - m.start(), rot >= 0 && m.start() >= rot ? 0xc00000 : -1});
        }
        return l.toArray(new int[0][]);
    }

    static int[][] spalten(String zeile, char c)
    {
        // One {column, −1} entry per occurrence of c.
        return IntStream.range(0, zeile.length()).filter(i -> zeile.charAt(i) == c).mapToObj(i -> new int[] {i, -1})
            .toArray(int[][]::new);
    }

    @Test
    void spaltenImDisplay()
    {
        PNinum pn = programm();
        Anzeige a = new Anzeige();
        pn.display = a;
        for (int i = 0; i < 20; i++)
        {
            for (int typ : new int[] {4, 5})
            {
                pn.neueaufgabe(false, typ);
                for (boolean lsg : new boolean[] {false, true})
                {
                    if (lsg)
                    {
                        pn.new LsgZeigen().actionPerformed(null);
                    }
                    assertEquals("---", new Bruch(1, 2).zeilen()[1]);
                    // A distinct bar character makes bars findable in the line; it is reset at
                    // once, which the check on new Bruch(1, 2) in the next round confirms.
                    Bruch.strichzeichen('\u2015');
                    String zeile = pn.aufgabe.zeilen(lsg)[1];
                    Bruch.strichzeichen('-');
                    String sicht = Aufgabe.sichtbar(zeile);
                    String html = a.getText().split("<br>")[1].replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
                    assertEquals(sicht.replaceAll("[()\u2015]", " "), html);
                    // Type 4 must pass only bars and type 5 only brackets, each matching the
                    // columns of the visible line.
                    if (typ == 4)
                    {
                        assertTrue(sicht.contains("\u2015"), sicht);
                        assertArrayEquals(striche(zeile), a.linie, sicht);
                        assertNull(a.links);
                        assertNull(a.rechts);
                    }
                    else
                    {
                        assertNull(a.linie);
                        assertArrayEquals(spalten(sicht, '('), a.links, sicht);
                        assertArrayEquals(spalten(sicht, ')'), a.rechts, sicht);
                    }
                }
            }
        }
    }

    /** The pixel columns that hold dark pixels of the painted button. */
    static boolean[] dunkel(TKBracketButton b)
    {
        BufferedImage bild = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        b.paint(g);
        g.dispose();
        boolean[] d = new boolean[bild.getWidth()];
        for (int x = 0; x < d.length; x++)
        {
            for (int y = 0; y < bild.getHeight(); y++)
            {
                // A pixel column counts as dark if any of its pixels has a blue channel below 80.
                d[x] |= (bild.getRGB(x, y) & 0xff) < 80;
            }
        }
        return d;
    }

    @Test
    void zeichnen()
    {
        TKBracketButton b = new TKBracketButton();
        NinumBasis.displaystil(b);
        String leer = "&nbsp;".repeat(12);
        b.setText("<html>" + leer + "<br>" + leer + "<br>" + leer + "</html>");
        // 60 extra pixels centre the 12-column text, so x0 is its left edge; e is a two-pixel
        // tolerance in columns.
        b.setSize(b.getPreferredSize().width + 60, b.getPreferredSize().height);   // Text mittig
        double cw = b.getFontMetrics(b.getFont()).charWidth('0'), x0 = (b.getWidth() - 12 * cw) / 2, e = 2 / cw;
        b.setLine(new int[][] {{3, 4, -1}});
        b.setLeft(new int[][] {{1, -1}});
        b.setRight(new int[][] {{10, -1}});
        boolean[] d = dunkel(b);
        int links = 0, rechts = 0;
        for (int x = 0; x < d.length; x++)
        {
            double s = (x - x0) / cw;   // Spalte
            // Every pixel column from bar column 3 to 7 must be dark, and dark pixels may lie only
            // in the left bracket cell 1..2, the bar, or the right bracket cell 10..11.
            assertTrue(d[x] || s < 3 + e || s > 7 - e, "Strich fehlt bei Spalte " + s);
            assertTrue(!d[x] || s > 1 - e && s < 2 + e || s > 3 - e && s < 7 + e || s > 10 - e && s < 11 + e, "dunkel bei Spalte " + s);
            links += d[x] && s < 2.5 ? 1 : 0;
            rechts += d[x] && s > 8 ? 1 : 0;
        }
        assertTrue(links > 0 && rechts > 0);
    }
}
