/*
 * Checks that task settings survive a save and load through the XML helper, that loading reports
 * unreadable files and rejected entries, and that AufgabenblattG writes worksheets as HTML with
 * the expected layout, numbers and pictures. The helper blatt writes one sheet for a single task
 * type into the JUnit temp directory and returns only the lines between the body tags. muster
 * turns those lines into one letter per line, so a whole layout can be compared as a short string.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Aufgabeneinstellungen als XML und Aufgabenblätter als HTML
 */
class BlattXmlTest
{
    /**
     * JUnit makes a new directory for each test, so files from one test never meet those of
     * another.
     */
    @TempDir
    Path tmp;

    /** Die Zeilen im body eines neuen Blatts. */
    private List<String> blatt(int aufgabe,int anzahl,int block,int aufgabstand,int lsgabstand,int bilder,boolean typname) throws Exception
    {
        Path datei=tmp.resolve("blatt.html");
        Aufgabe[] a={Aufgaben.aufgaben()[aufgabe]};
        // A return of 0 means the file was written; a failed write gives 1, as blattSpeichern
        // checks.
        assertEquals(0,new AufgabenblattG(a,40,Color.BLACK,Color.WHITE).speichern(datei.toString(),anzahl,block,aufgabstand,lsgabstand,bilder,typname));
        List<String> zeilen=Files.readAllLines(datei);
        // Both tags must stand alone on a line; the sublist holds only the lines strictly between
        // them.
        return zeilen.subList(zeilen.indexOf("<body>")+1,zeilen.indexOf("</body>"));
    }

    /** A Aufgabe, L Lösung, B Leerzeile */
    private static String muster(List<String> zeilen)
    {
        String m="";
        // A line that is exactly <br> counts as B before the font test; any other line with a font
        // tag is a solution, since answers are wrapped in a coloured font tag.
        for (String z:zeilen) m+=z.equals("<br>")?"B":z.contains("<font")?"L":"A";
        return m;
    }

    @Test
    void aufgabenSpeichernLaden()
    {
        // Schueler keeps static state, so it is reset before a new PNinum is built.
        Schueler.ruecksetzen();
        PNinum pn=new PNinum(new JFrame(),null);
        pn.mehrtyp.setSelected(true);
        pn.maufgabe[4].doClick();
        pn.maufgabe[6].doClick();
        pn.maufgabe[8].doClick();
        // With mehrtyp on, each click toggles a type: 4 and 6 join, and the click on 8 takes it
        // out again, leaving [4,6].
        assertEquals(List.of(4,6),pn.aufgabentypen);
        // Every spinner in the parameter panel gets 15, so a successful load can be told apart
        // from the default 5 that parareset restores.
        for (Component k:pn.pparameter.getComponents()) if (k instanceof JSpinner) ((JSpinner)k).setValue(15);
        String datei=tmp.resolve("a.xml").toString();
        assertEquals(0,pn.aufgabexml.speichern(pn.aufgaben,pn.aufgabentypen,datei));
        pn.parareset();
        assertEquals(List.of(8),pn.aufgabentypen);
        assertEquals(5,pn.aufgaben[6].parameter());
        pn.pparameter.remove(pn.spacer4);
        pn.aufgaben[pn.aufgabentyp].guiremove(pn.pparameter);
        // An empty string means every entry was applied; the types and the parameter 15 must then
        // be back.
        assertEquals("",pn.aufgabexml.laden(pn.aufgaben,pn.aufgabentypen,datei));
        assertEquals(List.of(4,6),pn.aufgabentypen);
        assertEquals(15,pn.aufgaben[6].parameter());
    }

    @Test
    void ladenMeldetFehler() throws Exception
    {
        Aufgabe[] a=Aufgaben.aufgaben();
        ArrayList<Integer> typen=new ArrayList<>(List.of(1,2));
        AufgabeXML xml=new AufgabeXML();
        Path kaputt=Files.writeString(tmp.resolve("k.xml"),"<aufgaben><aufgabe name=");
        // A truncated file and a missing one both give "@" and leave the type list untouched.
        assertEquals("@",xml.laden(a,typen,kaputt.toString()));
        assertEquals("@",xml.laden(a,typen,tmp.resolve("fehlt.xml").toString()));
        assertEquals(List.of(1,2),typen);
        Path datei=Files.writeString(tmp.resolve("w.xml"),"<aufgaben><aufgabe name=\"Addition\" parameter=\"5\"/>"
            +"<aufgabe name=\"Uhrzeit\" parameter=\"x\"/><aufgabe name=\"Vektoren\"/>"
            +"<aufgabe name=\"Chemie\" parameter=\"3\"/><aufgabe name=\"Division\" parameter=\"50\"/>"
            +"<aufgabe name=\"Division\" parameter=\"50\"/></aufgaben>");
        // Expected: Addition with 5, Uhrzeit with x and Vektoren without a parameter are named in
        // the result yet still added as types; Chemie shows up in neither; the second Division
        // adds no second 3, and its 50 is taken.
        assertEquals("Addition, Uhrzeit, Vektoren",xml.laden(a,typen,datei.toString()));
        assertEquals(List.of(0,6,5,3),typen);
        assertEquals(50,a[3].parameter());
    }

    @Test
    void blattSpeichern() throws Exception
    {
        Aufgabe[] a={Aufgaben.aufgaben()[0]};
        Path datei=tmp.resolve("b.html");
        AufgabenblattG blatt=new AufgabenblattG(a,NinumBasis.displayhoehe,Color.BLACK,Color.WHITE);
        assertEquals(0,blatt.speichern(datei.toString(),6,3,2,1,1,true));
        // The sheet pads with &nbsp;, so it is turned into plain spaces before the patterns below
        // are matched.
        String html=Files.readString(datei).replace("&nbsp;"," ");
        Matcher aufg=Pattern.compile("<p><b>Addition</b><br>(\\d\\) +\\d+ \\+ \\d+ = )\\? *</p>").matcher(html);
        Matcher lsg=Pattern.compile("<p>(\\d\\) +(\\d+) \\+ (\\d+) = )<font color=\"#c00000\">(\\d+)</font> *</p>").matcher(html);
        for (int i=1;i<=6;i++)
        {
            // Tasks and solutions are matched in pairs: each pair must be numbered 1 to 6 in
            // order, show the same summands and give their sum, which is computed as long.
            assertTrue(aufg.find() && lsg.find());
            assertTrue(aufg.group(1).startsWith(i+") "));
            assertEquals(aufg.group(1),lsg.group(1));
            assertEquals(Long.parseLong(lsg.group(2))+Long.parseLong(lsg.group(3)),Long.parseLong(lsg.group(4)));
        }
        assertTrue(!aufg.find() && !lsg.find());
        // The folder fehlt does not exist in the temp directory, so the write fails and speichern
        // gives 1.
        assertEquals(1,blatt.speichern(tmp.resolve("fehlt/b.html").toString(),6,3,2,1,1,true));
    }

    @Test
    void bloeckeUndLeerzeilen() throws Exception
    {
        // 7 tasks in blocks of 3, with 2 blank lines after tasks and 1 after solutions, give two
        // full blocks AAA BB LLL B, then the last task alone as A BB L B.
        assertEquals("AAABBLLLB"+"AAABBLLLB"+"ABBLB",muster(blatt(0,7,3,2,1,0,false)));
        // Block 0 puts all 4 tasks in one block, with 1 blank line after the tasks and none after
        // the solutions.
        assertEquals("AAAABLLLL",muster(blatt(0,4,0,1,0,0,false)));
    }

    @Test
    void bilderUndTypname() throws Exception
    {
        // For six Uhrzeit tasks in blocks of 3: mode 0 gives no pictures, mode 1 a picture in
        // every task line, and mode 2 one only in the first line of each block.
        String[] erwartet={"AAAAAA","IIIIII","IAAIAA"};
        for (int bilder=0;bilder<3;bilder++)
        {
            String m="";
            for (String z:blatt(6,6,3,0,0,bilder,bilder>0)) if (!z.contains("<font"))
            {
                m+=z.contains("<img")?"I":"A";
                // The type name is switched on exactly when pictures are, so a task line starts
                // with the bold heading only then.
                assertEquals(bilder>0,z.startsWith("<p><b>Uhrzeit</b><br>"));
            }
            assertEquals(erwartet[bilder],m,"Bilder "+bilder);
        }
        String z=blatt(6,1,0,0,0,1,false).get(0);
        // The picture is an inline base64 PNG; 7 skips the text "base64," itself, and the data
        // ends at the quote before alt.
        String png=z.substring(z.indexOf("base64,")+7,z.indexOf("\" alt"));
        // Height 40 matches the 40 passed to AufgabenblattG in blatt.
        assertEquals(40,ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png))).getHeight());
    }
}
