import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Protokoll (in GUI als Tabelle darstellbar)
 */
public class ProtokollG extends Protokoll
{
    private PTab fenster;
    private JTable tabelle;
    /**
     * One chooser is shared by all logs and is separate from the one for task sheets.
     */
    private static JFileChooser dateiwahl=new JFileChooser(System.getProperty("user.home"));
    private static TKFileFilter filefilter=new TKFileFilter(".txt","Text (.txt)");
    /**
     * Methode zum Neuerzeugen des Dateiwahlfensters
     */
    public void neuedateiwahl()
    {dateiwahl=new JFileChooser();}
    /**
     * Neuer Protokolleintrag
     * @param eintrag Protokolleintrag
     * @return 1, falls Fehler auftrat, sonst 0
     */
    public int anfuegen(String eintrag)
    {
        int rueck;
        rueck=super.anfuegen(eintrag);
        if (tabelle!=null)
        {
            // The model fires no change events, so an open table sees new rows only through
            // revalidate and repaint.
            tabelle.revalidate();   // Aktualisierung während Programmablauf
            tabelle.repaint();   // Aktualisierung während Programmablauf
        }
        return rueck;
    }
    /**
     * Anzeige des Protokolls
     * @param vater Parent-Container des Protokolls für Positionierung
     * @param titel Titel
     * @param aname Ressourcenpfad des Icons oder "" für kein eigenes Icon
     * @param breite Breite der Tabellenansicht (negativ: bevorzugte Tabellenbreite)
     */
    public void zeigen(Container vater,String titel,String aname,int breite)
    {
        fenster=new PTab(titel,aname,breite);
        fenster.pack();
        // Sizing and centring happen only with a parent. Otherwise the window keeps its pack size
        // and default position.
        if (vater!=null)
        {
            NinumBasis.fenstergroesse(vater,fenster,50,50,72,true);
            fenster.setLocationRelativeTo(vater);
        }
        fenster.setVisible(true);
    }
    /**
     * Anzeige des Protokolls
     * @param vater Parent-Container des Protokolls für Positionierung
     * @param titel Titel
     * @param aname Ressourcenpfad des Icons oder "" für kein eigenes Icon
     */
    public void zeigen(Container vater,String titel,String aname)
    {zeigen(vater,titel,aname,-1);}
    /**
     * Anzeige des Protokolls
     * @param titel Titel
     * @param aname Ressourcenpfad des Icons oder "" für kein eigenes Icon
     * @param breite Breite der Tabellenansicht (negativ: bevorzugte Tabellenbreite)
     */
    public void zeigen(String titel,String aname,int breite)
    {zeigen(null,titel,aname,breite);}
    /**
     * Anzeige des Protokolls
     * @param titel Titel
     * @param aname Ressourcenpfad des Icons oder "" für kein eigenes Icon
     */
    public void zeigen(String titel,String aname)
    {zeigen(titel,aname,600);}
    /**
     * Schließen
     */
    public void schliessen()
    {
        // The null check allows calling schliessen repeatedly or before zeigen.
        if (fenster!=null)
        {
            fenster.dispose();
            fenster=null;
        }
    }
    /**
     * Protokollfenster (innere Klasse von ProtokollG)
     */
    private class PTab extends JFrame
    {
        TableModel tabellenmodell=new AbstractTableModel()
        {
            @Override public int getColumnCount()
            {return 1;}
            // At least 35 rows, so a short log still fills the view. With 3 entries there are 35
            // rows, and rows 3 to 34 are empty.
            @Override public int getRowCount()
            {return Math.max(35,eintrag.size());}
            @Override public String getColumnName(int spalte)
            {return null;}
            @Override public Object getValueAt(int zeile,int spalte)
            {
                // The padding rows beyond the log show an empty string.
                if (zeile>=eintrag.size()) return "";
                return uhrzeit.get(zeile)+": "+eintrag.get(zeile);
            }
        };
        /**
         * Konstruktor
         * @param titel Fenstertitel
         * @param aname Ressourcenpfad des Icons oder "" für kein eigenes Icon
         * @param breite Breite der Tabellenansicht (negativ: bevorzugte Tabellenbreite)
         */
        PTab(String titel,String aname,int breite)
        {
            super(titel);
            final JButton abb=new JButton("Abbrechen");
            final JButton sav=new JButton("Speichern");
            final JButton druck=new JButton("Drucken");
            final JButton[] gbt={sav,druck,abb};
            final JPanel steuerneu=new JPanel();
            // An empty path skips the icon. The path is relative to the class path root and has no
            // leading separator. An IOException or a missing resource leaves the default icon.
            if (!aname.equals("")) try
            {setIconImage(ImageIO.read(getClass().getClassLoader().getResource(aname)));}   // wird aus den Ressourcen geladen (ohne führenden Pfadseparator, aber mit ggf. Pfad wegen package usw.)
            catch (IOException | IllegalArgumentException e)
            {}
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            setLayout(new BorderLayout());
            tabelle=new JTable(tabellenmodell);
            tabelle.setTableHeader(null);   // keine Kopfzeile
            tabelle.setCellSelectionEnabled(false);   // keine Zellauswahl
            // Copies the preferred table size, whose height comes from at least 35 rows.
            Dimension dim=new Dimension(tabelle.getPreferredSize());
            // A negative width keeps the preferred size. Otherwise only the width is replaced,
            // e.g. 600 by the preferred height.
            if (breite<0) dim.setSize(dim.getWidth(),dim.getHeight());
            else dim.setSize(breite,dim.getHeight());
            tabelle.setPreferredScrollableViewportSize(dim);
            add(new JScrollPane(tabelle),BorderLayout.CENTER);
            // Steuerpanel
            steuerneu.setLayout(new FlowLayout());
            NinumBasis.buttonbreite(gbt);
            sav.setMnemonic('s');
            steuerneu.add(sav);
            sav.addActionListener(new Speichern());
            druck.setMnemonic('d');
            steuerneu.add(druck);
            druck.addActionListener(new Drucken());
            abb.setMnemonic('a');
            steuerneu.add(abb);
            abb.addActionListener(new Abbruch());
            add(steuerneu,BorderLayout.SOUTH);
        }
        /**
         * Listener Button Speichern
         */
        class Speichern implements ActionListener
        {
            @Override public void actionPerformed(ActionEvent e)
            {
                dateiwahl.setFileFilter(filefilter);
                if (dateiwahl.showSaveDialog(fenster)==JFileChooser.APPROVE_OPTION)
                {
                    File datei=dateiwahl.getSelectedFile();
                    // Same rule as for task sheets: a name without a dot gets ".txt".
                    if (!datei.getName().contains(".")) dateiwahl.setSelectedFile(datei=new File(datei+".txt"));
                    // Calls Protokoll.speichern of the outer log. A return other than 0 means
                    // failure.
                    if (speichern(datei.toString())!=0) JOptionPane.showMessageDialog(fenster,"Fehler beim Speichern von\n"+TKFileTools.filename(datei),"Fehler",JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        /**
         * Listener Button Drucken
         */
        class Drucken implements ActionListener
        {
            @Override public void actionPerformed(ActionEvent e)
            {
                // print shows the print dialog and blocks until it is done. FIT_WIDTH scales the
                // column to the page width. Cancelling gives no message.
                try {tabelle.print(JTable.PrintMode.FIT_WIDTH);}
                catch (Exception f) {JOptionPane.showMessageDialog(fenster,"Fehler beim Drucken","Fehler",JOptionPane.ERROR_MESSAGE);}
            }
        }
        /**
         * Listener Button Abbrechen
         */
        class Abbruch implements ActionListener
        {
            @Override public void actionPerformed(ActionEvent e)
            {dispose();}
        }
    }
}
