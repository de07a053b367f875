import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Aufgabenblatt mit Lösungen als HTML-Datei
 */
public class Aufgabenblatt
{
    /**
     * Aufgabentypen, Bildhöhe und Bildfarben (Vorder- und Hintergrund)
     */
    private final Aufgabe[] aufgabe;
    private final int parameterzahl;
    private final Color hfarbe,agfarbe;
    /**
     * Konstruktor
     * @param aufgabe Aufgabentypen, aus denen zufällig gewählt wird
     * @param parameterzahl Höhe der Bilder
     * @param hfarbe Vordergrundfarbe der Bilder
     * @param agfarbe Hintergrundfarbe der Bilder
     */
    Aufgabenblatt(Aufgabe[] aufgabe,int parameterzahl,Color hfarbe,Color agfarbe)
    {
        this.aufgabe=aufgabe;
        this.parameterzahl=parameterzahl;
        this.hfarbe=hfarbe;
        this.agfarbe=agfarbe;
    }
    /**
     * Speichert ein Aufgabenblatt als HTML-Datei
     * @param datei Dateiname (inkl. Pfad)
     * @param anzahl Anzahl der Aufgaben
     * @param block Aufgaben in einem Block (0: ein Block)
     * @param aufgabstand Leerzeilen nach einem Aufgabenblock
     * @param lsgabstand Leerzeilen nach einem Lösungsblock
     * @param bilder 0: keine Bilder, 1: zu jeder Aufgabe, 2: nur am Blockanfang
     * @param typname Aufgabentyp vor jeder Aufgabe
     * @return 0, falls kein Fehler auftrat, sonst 1
     */
    public int speichern(String datei,int anzahl,int block,int aufgabstand,int lsgabstand,int bilder,boolean typname)
    {
        int breite=(anzahl+") ").length();
        if (block<=0 || block>anzahl) block=anzahl;
        try (PrintWriter uf=new PrintWriter(datei,StandardCharsets.UTF_8))
        {
            uf.println("<!DOCTYPE html>");
            uf.println("<html>");
            uf.println("<head>");
            uf.println("<meta charset=\"UTF-8\">");
            uf.println("<title>Aufgabenblatt</title>");
            uf.println("<style>body{font-family:monospace}p{margin:0.3em 0}</style>");
            uf.println("</head>");
            uf.println("<body>");
            for (int anfang=1;anfang<=anzahl;anfang+=block)
            {
                int ende=Math.min(anfang+block-1,anzahl);
                String[] aufg=new String[ende-anfang+1],lsg=new String[aufg.length];
                for (int k=0;k<aufg.length;k++)
                {
                    Aufgabe a=aufgabe[Aufgabe.zufall.nextInt(aufgabe.length)];
                    a.neu();
                    aufg[k]="<p>";
                    if (typname) aufg[k]+="<b>"+a.name()+"</b><br>";
                    BufferedImage bild=bilder==1 || bilder==2 && k==0?a.bild(parameterzahl,hfarbe,agfarbe):null;
                    if (bild!=null)
                    {
                        ByteArrayOutputStream png=new ByteArrayOutputStream();
                        ImageIO.write(bild,"png",png);
                        aufg[k]+="<img src=\"data:image/png;base64,"+Base64.getEncoder().encodeToString(png.toByteArray())+"\" alt=\"\"><br>";
                    }
                    for (int l=0;l<2;l++)
                    {
                        String[] zeilen=a.zeilen(l==1);
                        for (int i=0;i<zeilen.length;i++) zeilen[i]=(i==(zeilen.length-1)/2?String.format("%-"+breite+"s",(anfang+k)+") "):" ".repeat(breite))+zeilen[i];
                        if (l==0) aufg[k]+=Aufgabe.html(zeilen)+"</p>";
                        else lsg[k]="<p>"+Aufgabe.html(zeilen)+"</p>";
                    }
                }
                for (String z:aufg) uf.println(z);
                for (int i=0;i<aufgabstand;i++) uf.println("<br>");
                for (String z:lsg) uf.println(z);
                for (int i=0;i<lsgabstand;i++) uf.println("<br>");
            }
            uf.println("</body>");
            uf.println("</html>");
            return uf.checkError()?1:0;
        }
        catch (Exception e)
        {return 1;}
    }
}
