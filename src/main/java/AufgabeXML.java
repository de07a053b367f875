import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Speichern und Laden der gewählten Aufgabentypen mit ihren Parameterwerten (XML)
 */
public class AufgabeXML
{
    /**
     * Speichert die gewählten Aufgabentypen
     * @param aufgaben alle Aufgabentypen
     * @param typen Nummern der gewählten Typen
     * @param datei Dateiname (inkl. Pfad)
     * @return 0, falls kein Fehler auftrat, sonst 1
     */
    public int speichern(Aufgabe[] aufgaben,ArrayList<Integer> typen,String datei)
    {
        try
        {
            Document dok=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element wurzel=dok.createElement("aufgaben");
            dok.appendChild(wurzel);
            for (int i:typen)
            {
                Element aufgabe=dok.createElement("aufgabe");
                aufgabe.setAttribute("name",aufgaben[i].name());
                aufgabe.setAttribute("parameter",String.valueOf(aufgaben[i].parameter()));
                wurzel.appendChild(aufgabe);
            }
            Transformer trans=TransformerFactory.newInstance().newTransformer();
            trans.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
            trans.setOutputProperty(OutputKeys.INDENT,"yes");
            trans.transform(new DOMSource(dok),new StreamResult(new File(datei)));
        }
        catch (Exception e)
        {return 1;}
        return 0;
    }
    /**
     * Lädt die Aufgabentypen und setzt ihre Parameterwerte
     * @param aufgaben alle Aufgabentypen
     * @param typen wird durch die Nummern der Typen in der Datei ersetzt
     * @param datei Dateiname (inkl. Pfad)
     * @return "@", falls die Datei nicht gelesen werden konnte, sonst "" oder die Namen der Typen
     * mit fehlendem, falschem oder unzulässigem Wert (durch ", " getrennt)
     */
    public String laden(Aufgabe[] aufgaben,ArrayList<Integer> typen,String datei)
    {
        NodeList liste;
        ArrayList<String> fehler=new ArrayList<>();
        try
        {liste=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(datei)).getElementsByTagName("aufgabe");}
        catch (Exception e)
        {return "@";}
        typen.clear();
        for (int k=0;k<liste.getLength();k++)
        {
            Element aufgabe=(Element)liste.item(k);
            for (int i=0;i<aufgaben.length;i++) if (aufgaben[i].name().equals(aufgabe.getAttribute("name")))
            {
                if (!typen.contains(i)) typen.add(i);
                try
                {if (!aufgaben[i].parameter(Integer.parseInt(aufgabe.getAttribute("parameter")))) fehler.add(aufgaben[i].name());}
                catch (NumberFormatException e)
                {fehler.add(aufgaben[i].name());}
                break;
            }
        }
        return String.join(", ",fehler);
    }
}
