/*
 * A modal Swing dialog collects the settings for a task sheet, writes it as an HTML file through
 * the inherited speichern and then opens that file in the system browser. The input widgets and
 * the file chooser are static, so entered values carry over from one dialog to the next and are
 * shared by every AufgabenblattG instance. zeigen builds a new Anzahl dialog and stores it in
 * fenster, which the listeners use as the parent of their message boxes. Erzeugen reads all
 * widgets, saves, and on a zero result passes the file name to anzeigen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Erzeugung eines Aufgabenblatts mit Auswahldialog
 */
@SuppressWarnings("serial")
public class AufgabenblattG extends Aufgabenblatt
{
    /**
     * Dialog shown by the latest zeigen call; it is replaced on each call and serves as the parent
     * for the error and file dialogs.
     */
    private Anzahl fenster;
    /**
     * Shared by all instances and starts in the home directory, so the folder chosen last is
     * offered again the next time.
     */
    private static JFileChooser dateiwahl=new JFileChooser(System.getProperty("user.home"));
    private static TKFileFilter filefilter=new TKFileFilter(".html,.htm","HTML-Dokument (.html;.htm)");
    /**
     * Default target is aufgaben.html in the home directory, joined with the platform's file
     * separator; 15 is the column width of the field.
     */
    private static JTextField aname=new JTextField(System.getProperty("user.home")+System.getProperty("file.separator")+"aufgaben.html",15);
    /**
     * Each model is given as initial value, minimum, maximum and step, so the task count starts at
     * 5 and stays within 1 to 999.
     */
    private static SpinnerNumberModel sanzahlmodel=new SpinnerNumberModel(5,1,999,1);
    private static JSpinner sanzahl=new JSpinner(sanzahlmodel);
    private static SpinnerNumberModel sblockmodel=new SpinnerNumberModel(0,0,999,1);
    private static JSpinner sblock=new JSpinner(sblockmodel);
    private static SpinnerNumberModel saufgabstandmodel=new SpinnerNumberModel(2,0,999,1);
    private static JSpinner saufgabstand=new JSpinner(saufgabstandmodel);
    private static SpinnerNumberModel slsgabstandmodel=new SpinnerNumberModel(2,0,999,1);
    private static JSpinner slsgabstand=new JSpinner(slsgabstandmodel);
    /**
     * The selected index, not the text, is used: 0 ("nein") sends false to speichern and any other
     * index sends true.
     */
    private static String[] stypname={"nein","ja"};
    private static JComboBox ctypname=new JComboBox(stypname);
    /**
     * The index goes to speichern unchanged: 0 no pictures, 1 pictures, 2 pictures only at the
     * start of a block.
     */
    private static String[] sbilder={"nein","ja","nur am Blockanfang"};
    private static JComboBox cbilder=new JComboBox(sbilder);
    static
    {
        // Runs once when the class loads, so a choice the user makes later is not reset by new
        // instances.
        cbilder.setSelectedIndex(1);   // Bilder einbinden als Standard=true
    }
    /**
     * Methode zum Neuerzeugen des Dateiwahlfensters
     */
    public void neuedateiwahl()
    {
        // The new chooser opens in the default directory; the HTML filter is lost here but is set
        // again before every save dialog.
        dateiwahl=new JFileChooser();
    }
    /**
     * Zeigt ein Fenster zur Auswahl des Dateinamens, der Anzahl und weiterer Parameter
     * @param vater Parentcontainer (JFrame) für modalen Dialog oder null
     * @param titel Fenstertitel
     */
    public void zeigen(Container vater,String titel)
    {
        // pack must come before setLocationRelativeTo so the size is known when centring;
        // setVisible blocks until the modal dialog is closed.
        fenster=new Anzahl(vater,titel);
        fenster.pack();
        fenster.setLocationRelativeTo(vater);
        fenster.setVisible(true);
    }
    /**
     * Erzeugt AufgabenblattG-Objekt
     * @param aufgabe Array von Aufgaben
     * @param parameterzahl an Aufgabenblatt weitergereicht
     * @param hfarbe an Aufgabenblatt weitergereicht
     * @param agfarbe an Aufgabenblatt weitergereicht
     */
    AufgabenblattG(Aufgabe[] aufgabe,int parameterzahl,Color hfarbe,Color agfarbe)
    {
        super(aufgabe,parameterzahl,hfarbe,agfarbe);
        // With three task types the index is 1 ("ja"), with one it is 0 ("nein"); this overrides
        // the choice left from an earlier dialog.
        ctypname.setSelectedIndex(aufgabe.length>1?1:0);   // mehrere Typen = Standard: Aufgabentyp einfügen = true
    }
    /**
     * Fenster Anzahl-Auswahl (innere Klasse von AufgabenblattG)
     */
    private class Anzahl extends JDialog
    {
        /**
         * Anzeige einer HTML-Datei im Webbrowser
         * @param aname Dateiname
         * @param fehler Fehlermeldung als String, falls der Aufruf des Webbrowsers misslingt
         */
        private void anzeigen(String aname,String fehler)
        {
            // The relative name is made absolute before it becomes a URI; any failure, including a
            // platform without Desktop support, shows the caller's message.
            if (aname.equals("")) JOptionPane.showMessageDialog(fenster,"Fehlender Dateiname!","Fehler",JOptionPane.ERROR_MESSAGE);
            else try
            {Desktop.getDesktop().browse(new File(aname).getAbsoluteFile().toURI());}
            catch (Exception e)
            {JOptionPane.showMessageDialog(fenster,fehler,"Fehler",JOptionPane.ERROR_MESSAGE);}
        }
        /**
         * Konstruktor
         * @param vater Parentcontainer für modalen Dialog
         * @param titel Fenstertitel
         */
        Anzahl(Container vater,String titel)
        {
            // Only a JFrame becomes the owner; any other container, or null, gives a modal dialog
            // with no owner.
            super(vater instanceof JFrame?(JFrame)vater:null,titel,true);
            final JButton dat=new JButton("Aufgabendatei? ");
            final JLabel aanz=new JLabel("Aufgabenzahl? ");
            final JLabel ablock=new JLabel("Aufgaben in einem Block? ");
            final JLabel agabstand=new JLabel("Leerzeilen nach Aufgabenblock? ");
            final JLabel sgabstand=new JLabel("Leerzeilen nach Lösungsblock? ");
            final JLabel typname=new JLabel("Aufgabentyp einfügen? ");
            final JLabel bilder=new JLabel("Bilder einbinden? ");
            final JPanel paraneu=new JPanel();
            final JButton erz=new JButton("Erzeugen");
            final JButton abb=new JButton("Abbrechen");
            final JButton[] gbt={erz,abb};
            final JPanel steuerneu=new JPanel();
            // Hauptfenster
            Dateiwahl dw=new Dateiwahl();   // Dateiauswahl-Listener
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            setLayout(new BorderLayout());
            // Parameter
            paraneu.setLayout(new GridLayout(7,2));
            dat.setMnemonic('d');
            paraneu.add(dat);
            // The static field can belong to only one container, so adding it here moves it out of
            // any earlier dialog.
            paraneu.add(aname);
            dat.setActionCommand("a");
            dat.addActionListener(dw);
            aanz.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(aanz);
            paraneu.add(sanzahl);
            ablock.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(ablock);
            paraneu.add(sblock);
            agabstand.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(agabstand);
            paraneu.add(saufgabstand);
            sgabstand.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(sgabstand);
            paraneu.add(slsgabstand);
            typname.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(typname);
            paraneu.add(ctypname);
            bilder.setHorizontalAlignment(JLabel.CENTER);
            paraneu.add(bilder);
            paraneu.add(cbilder);
            add(paraneu,BorderLayout.NORTH);
            // Steuerpanel
            steuerneu.setLayout(new FlowLayout());
            NinumBasis.buttonbreite(gbt);
            erz.setMnemonic('e');
            steuerneu.add(erz);
            erz.addActionListener(new Erzeugen());
            abb.setMnemonic('a');
            steuerneu.add(abb);
            abb.addActionListener(new Abbruch());
            add(steuerneu,BorderLayout.CENTER);
        }
        /**
         * Listener Dateiwahl
         */
        class Dateiwahl implements ActionListener
        {
            @Override public void actionPerformed(ActionEvent e)
            {
                dateiwahl.setFileFilter(filefilter);
                // Canceling leaves the text field unchanged.
                if (dateiwahl.showSaveDialog(fenster)==JFileChooser.APPROVE_OPTION)
                {
                    File datei=dateiwahl.getSelectedFile();
                    // A name without a dot gets ".html", so "/x.y/blatt" becomes "/x.y/blatt.html".
                    if (!datei.getName().contains(".")) dateiwahl.setSelectedFile(datei=new File(datei+".html"));
                    // The field stays editable, and Erzeugen reads the field, not the chooser, so
                    // a typed name wins.
                    aname.setText(datei.toString());
                }
            }
        }
        /**
         * Listener Button Erzeugen
         */
        class Erzeugen implements ActionListener
        {
            @Override public void actionPerformed(ActionEvent e)
            {
                int fehler;
                String anamew=aname.getText();
                // Only an empty field is rejected here; a name of blanks still goes on to
                // speichern.
                if (anamew.equals(""))
                {
                    JOptionPane.showMessageDialog(fenster,"Dateiname nicht korrekt!","Fehler",JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The save runs on the event thread, so the wait cursor marks the time the dialog
                // does not respond.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // Arguments in order: file name, task count, tasks per block, blank lines after a
                // task block, blank lines after a solution block, picture mode and whether to add
                // the task type.
                fehler=speichern(anamew,((Integer)sanzahl.getValue()).intValue(),((Integer)sblock.getValue()).intValue(),((Integer)saufgabstand.getValue()).intValue(),((Integer)slsgabstand.getValue()).intValue(),cbilder.getSelectedIndex(),ctypname.getSelectedIndex()!=0);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Any nonzero code counts as a failed save; on success the browser error text
                // states that the file exists anyway.
                if (fehler!=0) JOptionPane.showMessageDialog(fenster,"Fehler beim Speichern!","Fehler",JOptionPane.ERROR_MESSAGE);
                else anzeigen(anamew,"Fehler beim Aufruf des Webbrowsers!\nDie Datei wurde aber gespeichert.");
            }
        }
        /**
         * Listener Button Abbrechen
         */
        class Abbruch implements ActionListener
        {
            /**
             * Closes without saving; the static widgets keep their values for the next dialog.
             */
            @Override public void actionPerformed(ActionEvent e)
            {dispose();}
        }
    }
}
