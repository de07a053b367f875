/*
 * Runs an interactive quiz on a Swing panel: a task type is picked, a task is generated and shown,
 * a pupil types an answer, and the answer is checked and counted against the chosen pupil in a
 * two-half score table. The methods share one state: the current type and task, the chosen pupil
 * number and the flags geprueft, gewertet, gezeigt, zeigen and richtig. These flags enforce an
 * order: neueaufgabe clears them, ueberpruefen sets geprueft and richtig before wertung counts,
 * and showing the solution sets gezeigt, which locks the answer field. The inner listener classes
 * turn menu, button, key and timer events into calls of these methods.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Holds the whole quiz state and builds its own GUI in the constructor, so it can be hosted either
 * in a JFrame or in a JApplet.
 */
public class PNinum extends JPanel {

	final String VERSION = "3.16";
	final String BUILD = "2025020301";

	final String HOMEPAGE = "https://trainer.example";

	/**
	 * The table shows pupils in two halves of 19 rows each, so this value should stay even.
	 */
	final int MAXSCHUELER = 38;
	/**
	 * Longer names are cut to this many characters and followed by an ellipsis in the label that
	 * shows the current pupil.
	 */
	final int NAMENSLAENGE = 18;
	/**
	 * Key 0 is the shift arrow, key 15 is the backspace arrow, and keys 1 to 14 carry characters
	 * of the current task type.
	 */
	final int MAXTASTEN = 16;

	final boolean DEBUG = false;

	/**
	 * These characters are used as action commands, so Taste can tell the special keys apart from
	 * character keys.
	 */
	final char BACKSPACE = '\u2190',
			SHIFT = '\u2191',
			UNSHIFT = '\u2193';

	final Color ROT = new Color(0xc0,0x00,0x00),
		GRUEN = new Color(0x00,0xa0,0x00),
		GRAU = new Color(0x90,0x90,0x90);
	/**
	 * Used as a preferred size to collapse the verdict button while there is no verdict; setting
	 * the size back to null lets it size to its text again.
	 */
	final Dimension NULLDIM = new Dimension(0,0);
	
	/**
	 * Parent of every dialog; it is static, so the last panel that was constructed decides the
	 * parent.
	 */
	static Container fenster; // Parent fuer JFrame/JApplet je nach Existens von frame
	/**
	 * schueler is in entry order and is indexed by the pupil number nr; sschueler is the sorted
	 * view that the table reads, and it is rebuilt after every change to the list.
	 */
	Schueler[] sschueler, schueler = new Schueler[MAXSCHUELER];
	/**
	 * A schuelernr of -1 means no pupil is chosen for the current task; aufgabentyp indexes
	 * aufgaben.
	 */
	int schuelernr = -1, aufgabentyp;
	ArrayList<Integer> aufgabentypen = new ArrayList<Integer>();
	/**
	 * geprueft means the last check was on a new answer; gewertet means a correct answer was
	 * already counted; gezeigt means the solution is shown and input is locked; zeigen is false
	 * only on the start screen, where showing the solution is ignored.
	 */
	boolean geprueft = false, gewertet = false,
		gezeigt = false, zeigen, richtig, vermutungbunt = false;
	/**
	 * The last checked text, so that resubmitting the same answer neither rechecks nor recounts
	 * it.
	 */
	String letztevermutung;
	/**
	 * Both values are in milliseconds; maxzeit is zero when the timer is disabled.
	 */
	long startzeit, maxzeit;

	Aufgabe[] aufgaben = Aufgaben.aufgaben();
	Aufgabe aufgabe;
	AufgabeXML aufgabexml = new AufgabeXML();
	ProtokollG protokoll = new ProtokollG();
	JButton[] tastatur = new JButton[MAXTASTEN];
	
	/**
	 * The value is in thousandths of the allowed time; the string shows the elapsed seconds.
	 */
	JProgressBar timebar = new JProgressBar(0, 1000);
	/**
	 * Seconds from 0 to 3600 in steps of 5; a value of 0 turns the automatic pupil choice off.
	 */
	SpinnerNumberModel maxtimemodel = new SpinnerNumberModel(0, 0, 3600, 5);
	JSpinner smaxtime = new JSpinner(maxtimemodel);
	/**
	 * Fires every 100 ms while running and updates the progress bar through Zeit.
	 */
	Timer timer = new Timer(100, new Zeit());
	JCheckBox mehrtyp = new JCheckBox("Mehrtypenmodus");
	TKBracketButton display = new TKBracketButton();
	JLabel akttyp = new JLabel();
	JLabel aktschueler = new JLabel();
	JTextField vermutung = new JTextField(14);
	Color cvermutung = vermutung.getForeground();
	JButton bewertung = new JButton(),
		neueaufgabe = new JButton("Neue Aufgabe");
	JFileChooser dateiwahl = new JFileChooser(System.getProperty("user.home")),
	  adateiwahl = new JFileChooser(System.getProperty("user.home"));
	
	TKFileFilter filefilter = new TKFileFilter(".csv,.txt", "Text CSV (.csv;.txt)"),
		afilefilter = new TKFileFilter(".xml", "XML-Dokument (.xml)");

	/**
	 * One entry per task index; the entry stays null for tasks flagged nurblatt, which get no menu
	 * item.
	 */
	JCheckBoxMenuItem[] maufgabe;
	
	String spalten[] =
		{"Name", "Richtige", "Versuche", "Quote",
		"Name", "Richtige", "Versuche", "Quote"};

	/**
	 * Maps 19 rows by 8 columns onto 38 pupil slots: columns 4 to 7 show slots 19 to 37. For
	 * example, row 2 in column 5 reads the Richtige count of slot 21.
	 */
	TableModel tabellenmodell = new AbstractTableModel() {
		public int getColumnCount() { return 8; }
		public int getRowCount() { return MAXSCHUELER / 2; }
		public String getColumnName(int spalte) { return spalten[spalte]; }
		public Object getValueAt(int zeile, int spalte) {
			if(spalte > 3) { spalte -= 4; zeile += MAXSCHUELER / 2; }
			if(zeile < Schueler.anzahl()) switch(spalte) {
			case 0: return sschueler[zeile].name;
			case 1: return sschueler[zeile].zaehler(true);
			case 2: return sschueler[zeile].zaehler(false);
			case 3: if(sschueler[zeile].zaehler(false) != 0) {
					// Gives a percentage with one decimal and a comma separator: 2 correct out of
					// 3 gives 666.67, which rounds to 667, is divided to 66.7 and is shown as
					// "66,7%".
					return String.valueOf((double)Math.round(1000 *
						(double)sschueler[zeile].zaehler(true) /
						sschueler[zeile].zaehler(false)) /10).replace(".",",")
						+"%"; }
				else return "-";
			}
			// Slots past the current pupil count show empty cells.
			return "";
		}
	};
	JTable tabelle = new JTable(tabellenmodell);
	JScrollPane pane = new JScrollPane(tabelle);
	JTextField schuelername = new JTextField(9);
	String ssortschueler[] =
		{"Eingabe", "Name", "Richtige", "Versuche", "Quote"};
	/**
	 * The index chosen here is passed to Schueler.sortierung; a header click selects the entry
	 * (column % 4) + 1.
	 */
	JComboBox<String> sortschueler = new JComboBox<String>(ssortschueler);

	JPanel pparameter = new JPanel(),
		ptastatur = new JPanel();

	JLabel spacer3 = NinumBasis.spacer(),
		spacer4 = NinumBasis.spacer();

	/**
	 * Sets the display HTML for the task, or for its solution when loesung is true. Fraction bars
	 * are drawn as lines instead of text: their visible column positions on the second HTML line
	 * are collected in striche and handed to display.setLine.
	 */
	void displaySetText(boolean loesung)
	{
		final String strich = String.valueOf('\u2015');
		int[][] striche = null;
		int pos, fonttiefe = 0, farbe = -1;

		// The stroke character is changed only around this call, so that fraction bars can be
		// found in the text; it is reset right after, so later output uses '-' again.
		Bruch.strichzeichen('\u2015');
		String text = aufgabe.htmlausgabe(loesung);
		Bruch.strichzeichen('-');

		if(text.contains(strich)) {
			String[] zeilen = text.split("<br>");
			for(int i=0; i < zeilen.length; i++) {
				// The added leading space lets both loops start at index 1 and look at charAt(j-1)
				// safely, so visible positions start counting after it.
				zeilen[i] = " "+zeilen[i];
				pos = 0;

				// Suche nach Strich
				// (striche[][0] = Position, [1] = Laenge, [2] = Farbe)
				int si = 0;
				if(i == 1) { for(int j=1; j < zeilen[i].length(); j++)
					if(zeilen[i].charAt(j) == '\u2015' &&
						zeilen[i].charAt(j-1) != '\u2015')
					si++; striche = new int[si][3]; }
				si = 0;

				for(int j=1; j < zeilen[i].length(); j++) {
					switch(zeilen[i].charAt(j)) {
					// An entity such as &nbsp; takes one visible column; j skips to its ';'.
					case '&': // Sonderzeichen
						pos++;
						while(j < zeilen[i].length()-1)
							if(zeilen[i].charAt(++j) == ';') break;
						break;
					case '<': // Tag
						int tj = j;
						while(j < zeilen[i].length()-1)
							if(zeilen[i].charAt(++j) == '>') break;
						// Spaces, quotes and '#' are removed and the tag is lowercased: <font
						// color="#00A000"> becomes "<fontcolor=00a000", so the six hex digits
						// after "color=" can be parsed.
						String tag = zeilen[i].substring(tj, j)
							.replace(" ","").replace("\"","").replace("#","")
							.toLowerCase();
						if(tag.startsWith("<font")) { int p;
							if((p = tag.indexOf("color=")) >= 0
							 && tag.length() >= p + "color=".length() + 6) {
								// A colored font resets the depth to 1 and nested plain fonts
								// increase it; the closing tag that brings the depth back to 0
								// drops the color to -1, which means no color.
								fonttiefe = 1;
								try { farbe = Integer.parseInt
									(tag.substring(p + "color=".length(),
									p + "color=".length() +6), 16); }
								catch(Exception e) { farbe = -1; }
							}
							else { fonttiefe++; }
						}
						else if(tag.startsWith("</font")
						  && --fonttiefe == 0) farbe = -1;
						break;
					case '\u2015':
						pos++;
						// Each run stores its zero-based start column, its length and the color at
						// its start. For " a――" the first stroke is at pos 2, so the start is 1;
						// the second stroke raises pos to 3, so the length is 2.
						if(i == 1) { striche[si][0] = pos-1;
							while(j < zeilen[i].length()-1)
								if(zeilen[i].charAt(j+1) == '\u2015') { j++; pos++; }
								else break;
							striche[si][1] = pos - striche[si][0];
							striche[si][2] = farbe; // Farbe der ersten Position
							si++;
						} break;
					 default:
						pos++;
					}
				}
			} text = text.replace(strich, "&nbsp;"); }
		display.setText(text);
		display.setLine(striche);

		// Tuple brackets are drawn by the display itself; a null tuple clears both sides.
		TKTupel tupel = aufgabe.tupelausgabe(loesung);
		if(tupel == null) { display.setLeft(null); display.setRight(null); }
		else { display.setLeft(TKBracketButton.addColor(tupel.pos('(', 1), -1));
			display.setRight(TKBracketButton.addColor(tupel.pos(')', 1), -1)); }
	}

	/**
	 * Starts a new task of type typ, or of a random type from the selected list when typ is
	 * negative, and resets every answer and verdict flag. The timer runs only when zeitlauf is
	 * set, more than one pupil exists and a time limit is set.
	 */
	void neueaufgabe(boolean zeitlauf, int typ)
	{
		Random random = new Random();
		timer.stop();

		// zufaelliger Typ aus der Liste, moeglichst nicht der bisherige
		if(typ < 0) { do { typ = aufgabentypen.get(random.nextInt(aufgabentypen.size())); }
		while(aufgabentypen.size() > 1 && typ == aufgabentyp); }
		// Has to run before aufgabentyp is updated, because parameter compares anr with the old
		// type to decide whether to swap the parameter and keyboard widgets.
		parameter(typ, false);
		aufgabentyp = typ;
		aufgabe = aufgaben[aufgabentyp];

		aufgabe.guiset();
		aufgabe.neu();
		displaySetText(false);
		BufferedImage bild;
		// The image is optional; a null result removes any icon left from the previous task.
		if((bild = aufgabe.bild(
			NinumBasis.displayhoehe-NinumBasis.displaysub,
			display.getForeground(), display.getBackground()))
			!= null) display.setIcon(new ImageIcon(bild));
			else display.setIcon(null);

		protokoll.anfuegen(aufgabe.toString());
		vermutung.setText("");
		letztevermutung = "";
		vermutung.setForeground(cvermutung);
		vermutungbunt = false;
		vermutung.setEditable(true);
		bewertung.setText("");
		bewertung.setPreferredSize(NULLDIM);
		geprueft = false;
		gewertet = false;
		gezeigt = false;
		zeigen = true;
		// Restarts the pupil rotation for the new task; with exactly one pupil, that pupil is
		// chosen at once.
		Schueler.neuwahl();
		if(Schueler.anzahl() == 1) wahl();
		else {
			schuelernr = -1;
			aktschueler.setText("");
		}
		vermutung.requestFocusInWindow();

		timebar.setValue(0);
		startzeit = new Date().getTime();
		maxzeit = ((Integer)smaxtime.getValue())*1000;
		// Otherwise the bar reads "deaktiviert" and nothing will choose a pupil automatically.
		if(zeitlauf && Schueler.anzahl() > 1 && maxzeit > 0) timer.start();
		else timebar.setString("deaktiviert");
	}

	void neueaufgabe(boolean zeitlauf)
		{ neueaufgabe(zeitlauf, -1); }

	/**
	 * Puts the shifted or unshifted layout of the current type on keys 0 to 14, and adds them to
	 * the panel when hinzufuegen is true. Only keys up to the length of the unshifted layout are
	 * used; slots past the chosen layout get a blank command that Taste ignores.
	 */
	void settasten(boolean shift, boolean hinzufuegen)
	{
		String belegung =
			(shift ? UNSHIFT : SHIFT) + aufgaben[aufgabentyp].tastatur(shift);
		for(int i=0; i < MAXTASTEN-1; i++)
		if(i <= aufgaben[aufgabentyp].tastatur(false).length()) {
			if(i < belegung.length()) {
				if(i == 0) {
					((TKArrowButton)tastatur[i])
						.setDirection(shift ? TKArrowButton.DOWN : TKArrowButton.UP);
					tastatur[i].repaint();
				}
				else tastatur[i].setText(belegung.charAt(i)+"");
				tastatur[i].setActionCommand(belegung.charAt(i)+"");
			}
			else { tastatur[i].setText(" "); tastatur[i].setActionCommand(" "); }
			if(hinzufuegen) {
				// The shift arrow is added only when the type has a shifted layout; this test has
				// to match the removal in parameter.
				if(i > 0 || (i == 0 && !aufgaben[aufgabentyp]
					.tastatur(true).equals("")))
				ptastatur.add(tastatur[i]);
			}
		}
		// Adding the backspace key again moves it behind the character keys, because a Swing
		// container takes a component out of its old place first.
		ptastatur.add(tastatur[MAXTASTEN-1]);
	}

	/**
	 * Takes the parameter widgets and keys of the old type off the panels and puts those of type
	 * anr on them. Nothing happens when anr is already current, unless nurtasten forces the
	 * rebuild. When neu is set, a new task is started afterwards.
	 */
	void parameter(int anr, boolean neu, boolean nurtasten)
	{
		if(nurtasten || anr != aufgabentyp) {
		pparameter.remove(spacer4);
		aufgaben[aufgabentyp].guiremove(pparameter);
		// When aufgabentyp holds the last index, no keys are removed; the constructor sets that
		// index so that its first call finds no keys to take off.
		if(aufgabentyp != aufgaben.length-1) { for(int i=0;
			i <= aufgaben[aufgabentyp].tastatur(false).length(); i++) {
			if(i > 0 || (i == 0 && !aufgaben[aufgabentyp]
				.tastatur(true).equals("")))
			ptastatur.remove(tastatur[i]);
		}
		ptastatur.remove(tastatur[MAXTASTEN-1]); }
		aufgabentyp = anr;
		akttyp.setText(aufgaben[aufgabentyp].name() +" ");
		settasten(false, true);

		aufgaben[aufgabentyp].guiadd(pparameter);
		pparameter.add(spacer4);
		ptastatur.repaint();
		pparameter.repaint();
		if(neu) neueaufgabe(true);
		}
	}

	void parameter(int anr, boolean neu)
		{ parameter(anr, neu, false); }

	void parameter(int anr)
		{ parameter(anr, true); }
		
	/**
	 * Restores the defaults: only type 8 is selected, every task's GUI is initialised again, the
	 * menu checkboxes are synced, and the panels are rebuilt with nurtasten, because type 8 may
	 * already be the current type.
	 */
	void parareset()
	{
		pparameter.remove(spacer4);
		aufgaben[aufgabentyp].guiremove(pparameter);
		aufgabentypen.clear();
		aufgabentypen.add(8);
		for(int i=0; i < aufgaben.length; i++) {
			aufgaben[i].guiinit();
			if(maufgabe[i] != null)
				maufgabe[i].setSelected(aufgabentypen.contains(i));
		} parameter(8, false, true);
		neueaufgabe(true);
	}

	/**
	 * Cuts the selected list down to the current type and unchecks every other menu item.
	 */
	void nurdieser()
	{
		aufgabentypen.clear();
		aufgabentypen.add(aufgabentyp);
		for(int i=0; i < aufgaben.length; i++)
		if(maufgabe[i] != null)
			maufgabe[i].setSelected(i == aufgabentyp);
	}

	/**
	 * Selects the four cells of slot i in its half of the table; out-of-range slots are ignored.
	 * For example, slot 20 selects row 1 from column 7 back to column 4.
	 */
	void selektion(int i)
	{
		if(i >= 0 && i < MAXSCHUELER) {
			if(i < MAXSCHUELER / 2) {
				tabelle.changeSelection(i, 0, false, false);
				tabelle.changeSelection(i, 3, false, true);
			}
			else {
				tabelle.changeSelection(i - MAXSCHUELER / 2, 7, false, false);
				tabelle.changeSelection(i - MAXSCHUELER / 2, 4, false, true);
			}
		}
	}

	/**
	 * Converts a table cell to a slot index, the inverse of the method above: column 5, row 1
	 * gives 19 + 1 = 20. A negative row gives -1.
	 */
	int selektion(int c, int r)
	{
		int s = -1;
		if(r >= 0 && c <= 3) s = r;
		if(r >= 0 && c >= 4) s = MAXSCHUELER / 2 + r;

		return s;
	}

	/**
	 * With sortiert, returns the pupil number nr stored in the selected sorted slot; for a slot
	 * without a pupil it returns the negated slot index. Without sortiert it returns the slot
	 * index.
	 */
	int selektion(boolean sortiert)
	{
		int si = selektion(tabelle.getSelectedColumn(),
			tabelle.getSelectedRow());

		if(sortiert) {
			if(si >= 0 && si < Schueler.anzahl()) return sschueler[si].nr;
			else return -Math.abs(si);
		} else return si;
	}

	/**
	 * Chooses pupil n, or the next pupil from the rotation when n is negative, and clears any
	 * previous verdict so the new pupil can answer. Once the solution is shown, or when there are
	 * no pupils, only the table selection moves.
	 */
	void wahl(int n)
	{
		timer.stop();
		if(Schueler.anzahl() > 0 && !gezeigt) {
			if(n < 0) n = Schueler.wahl();
			else Schueler.wahl(n);
			// A negative result means every pupil has had this task; with more than one pupil the
			// user may restart the rotation.
			if(n < 0 && Schueler.anzahl > 1 &&
			 (JOptionPane.showConfirmDialog(fenster,
			 "Bereits alle Sch\u00fcler bei dieser Aufgabe gew\u00e4hlt.\n"+
			 "Von vorne beginnen?", "Sch\u00fclerwahl",
			 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
			 do { Schueler.neuwahl();
				// Drawing again until the result differs from the current pupil prevents the same
				// pupil from being asked twice in a row.
				n = Schueler.wahl();
			 } while(n == schuelernr);
			if(n >= 0) {
				schuelernr = n;
				if(schueler[schuelernr].name.length() <= NAMENSLAENGE)
					aktschueler.setText(schueler[schuelernr].name +"?  ");
				else aktschueler.setText(schueler[schuelernr].name.substring(0, NAMENSLAENGE)
					+ '\u2026' +"?  ");
				selektion(Schueler.nr(sschueler, n));
				schuelername();
				protokoll.anfuegen(schueler[schuelernr].name +"?");
				bewertung.setText("");
				bewertung.setPreferredSize(NULLDIM);
				letztevermutung = "";
				geprueft = false;
				gewertet = false;
			}
		}
		else selektion(Schueler.nr(sschueler, n));
		if(!gezeigt) vermutung.requestFocusInWindow();
	}

	void wahl()
		{ wahl(-1); }
		
	/**
	 * Counts the checked answer for the chosen pupil at most once per correct answer: gewertet
	 * takes the value of richtig, so wrong answers leave counting open. For example, a wrong
	 * answer followed by a right one gives 2 attempts and 1 correct.
	 */
	void wertung()
	{
		if(geprueft && !gewertet && schuelernr >= 0) {
			schueler[schuelernr].zaehlen(richtig);
			sschueler = Schueler.sort(schueler);
			// The list is resorted after counting, so the selection has to follow the pupil to its
			// new slot.
			selektion(Schueler.nr(sschueler, schuelernr));
			schuelername();
			pane.repaint();

			gewertet = richtig;
		}
	}

	/**
	 * Checks the answer field against the task only when its text differs from the last checked
	 * text. A correct answer shows the solution and locks the field; a wrong one keeps it open for
	 * another try.
	 */
	void ueberpruefen()
	{
		if(!gezeigt) {
			geprueft = !vermutung.getText().equals(letztevermutung);
			if(geprueft) {
				timer.stop();
				letztevermutung = vermutung.getText();
				richtig = aufgabe.richtig(letztevermutung);

				// letzte Vermutung farbig anzeigen
				vermutungbunt = true;

				if(richtig) {
					bewertung.setText("<html>&nbsp;&nbsp;Deine&nbsp;L\u00f6sung<br>"+
						"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ist<br>&nbsp;&nbsp;&nbsp;&nbsp;"+
						"<font color=\"#00a000\">richtig</font>!</html>");
					bewertung.setPreferredSize(null);
					vermutung.setForeground(GRUEN);

					protokoll.anfuegen("richtige L\u00f6sung "+letztevermutung);
					// Shows the solution only after a correct answer; a wrong answer leaves the
					// task open.
					displaySetText(true); // Loesung zeigen
					gezeigt = true;
				} else {
					bewertung.setText("<html>&nbsp;&nbsp;&nbsp;Deine&nbsp;L\u00f6sung<br>"+
						"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ist<br>&nbsp;&nbsp;leider&nbsp;"+
						"<font color=\"#c00000\">falsch</font>.</html>");
					bewertung.setPreferredSize(null);
					vermutung.setForeground(ROT);

					protokoll.anfuegen("falsche L\u00f6sung "+letztevermutung);
				}
				wertung();
			}
			if(gezeigt) { neueaufgabe.requestFocusInWindow();
			 vermutung.setEditable(false); }
			else vermutung.requestFocusInWindow();
		}
	}
	
	/**
	 * Copies the name of the selected slot into the name field, or clears the field for an empty
	 * slot; it writes only on change, so the caret is not reset without need.
	 */
	void schuelername()
	{
		int si = selektion(false);
		selektion(si); String name;
		if(si >= 0 && si < Schueler.anzahl())
			 name = schueler[sschueler[si].nr].name; else name = "";
		if(!name.equals(schuelername.getText())) schuelername.setText(name);
	}
	
	/**
	 * Appends a pupil with the trimmed name and then selects the next free slot; when the table is
	 * full it selects the last slot of the right half. Refused with a dialog at 38 pupils.
	 */
	void addschueler()
	{
		if(Schueler.anzahl() < MAXSCHUELER) {
			schueler[Schueler.anzahl()] = new Schueler(schuelername.getText().trim());
			sschueler = Schueler.sort(schueler);
			if(Schueler.anzahl() < MAXSCHUELER) selektion(Schueler.anzahl());
			else { tabelle.changeSelection(MAXSCHUELER / 2 - 1, 7, false, false);
			 tabelle.changeSelection(MAXSCHUELER / 2 - 1, 4, false, true); }
			schuelername();
			pane.repaint();
		}
		else JOptionPane.showMessageDialog(fenster,
			"Maximale Sch\u00fclerzahl erreicht!", "Fehler",
			JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Handles the name field: an empty name is refused. When the selected slot holds a pupil,
	 * Enter on an unchanged name (wechseln) chooses that pupil; otherwise the name is renamed. An
	 * empty slot adds a new pupil.
	 */
	void aendern(boolean wechseln)
	{
		boolean f = true; int si = -1;
		timer.stop();
		if(!schuelername.getText().trim().equals("")) {
			si = selektion(false);
			if(si >= 0 && si < Schueler.anzahl()) {
				int n = sschueler[si].nr;
				
				if(wechseln && schuelername.getText().equals(schueler[n].name)) {
					// After choosing the pupil, focus goes to the answer field unless the solution
					// is already shown.
					wahl(n); f = gezeigt; }
				
				else { schueler[n].name = schuelername.getText().trim();
					// The label and the log are updated only when the renamed pupil is the current
					// one.
					if(schuelernr == n && !aktschueler.getText().equals("")) {
					if(schueler[schuelernr].name.length() <= NAMENSLAENGE)
						aktschueler.setText(schueler[schuelernr].name +"?  ");
					else aktschueler.setText(schueler[schuelernr].name.substring(0, NAMENSLAENGE)
					 + '\u2026' +"?  ");
					if(!gewertet && !gezeigt)
					protokoll.anfuegen("Namens\u00e4nderung: "+schueler[schuelernr].name +"?"); }
					sschueler = Schueler.sort(schueler);
					selektion(Schueler.nr(sschueler, n));
					schuelername();
					pane.repaint();
				}
			}
			else addschueler();
		}
		else JOptionPane.showMessageDialog(fenster,
			"Bitte Name eingeben!", "Fehler",
			JOptionPane.ERROR_MESSAGE);
		if(f) schuelername.requestFocusInWindow();
		else vermutung.requestFocusInWindow();
	}
	
	void schliessen()
	{
		if(JOptionPane.showConfirmDialog(fenster,
		 "Soll das Programm wirklich\n"+
		 "beendet werden?", "Programm beenden",
		 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			System.exit(0);
	}

	/**
	 * Builds menus, panels, key bindings and listeners, then leaves the panel on a start screen.
	 * The frame gets a quit item, an icon and a confirm-on-close handler; the applet gets only the
	 * menu bar.
	 */
	PNinum(JFrame frame, JApplet applet)
	{
	fenster = (frame == null ? applet : frame);

	JMenuBar menubar = new JMenuBar();
	JMenu mdatei = new JMenu("Datei"),
		maufgaben = new JMenu("Aufgaben"),
		mhilfe = new JMenu("Hilfe");

	// Menue Datei

	JMenuItem mneu = new JMenuItem("Neu"),
		mruecksetzen = new JMenuItem("Tabelle zur\u00fccksetzen"),
		mareset = new JMenuItem("Aufgaben zur\u00fccksetzen"),
		mprotokoll = new JMenuItem("Protokoll zeigen"),
		mladen = new JMenuItem("Tabelle \u00f6ffnen"),
		msichern = new JMenuItem("Tabelle speichern"),
		maladen = new JMenuItem("Aufgaben \u00f6ffnen"),
		masichern = new JMenuItem("Aufgaben speichern"),
		mdrucken = new JMenuItem("Tabelle drucken"),
		mende = new JMenuItem("Ende");

	// aufgabentyp still has its default of 0 here, so task 0 is prepared before any type is
	// chosen.
	aufgabe = aufgaben[aufgabentyp];
	aufgabe.neu();

	mdatei.setMnemonic('d');
	menubar.add(mdatei);

	maufgaben.setMnemonic('a');
	menubar.add(maufgaben);

	mhilfe.setMnemonic('h');
	menubar.add(mhilfe);

	mneu.setAccelerator(KeyStroke.getKeyStroke("ctrl N"));
	mdatei.add(mneu);
	mneu.addActionListener(new Neu());

	mruecksetzen.setAccelerator(KeyStroke.getKeyStroke("ctrl R"));
	mdatei.add(mruecksetzen);
	mruecksetzen.addActionListener(new Ruecksetzen());

	mareset.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	mdatei.add(mareset);
	mareset.addActionListener(new AufgabenRuecksetzen());

	mprotokoll.setAccelerator(KeyStroke.getKeyStroke("ctrl K"));
	mdatei.add(mprotokoll);
	mprotokoll.addActionListener(new Protokoll());

	mdatei.addSeparator();

	mladen.setAccelerator(KeyStroke.getKeyStroke("ctrl O"));
	mdatei.add(mladen);
	mladen.addActionListener(new Laden());

	msichern.setAccelerator(KeyStroke.getKeyStroke("ctrl S"));
	mdatei.add(msichern);
	msichern.addActionListener(new Speichern());

	maladen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	mdatei.add(maladen);
	maladen.addActionListener(new AufgabenLaden());

	masichern.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	mdatei.add(masichern);
	masichern.addActionListener(new AufgabenSpeichern());

	mdrucken.setAccelerator(KeyStroke.getKeyStroke("ctrl P"));
	mdatei.add(mdrucken);
	mdrucken.addActionListener(new Drucken());

	if(frame != null) {
		mdatei.addSeparator();
		mende.setAccelerator(KeyStroke.getKeyStroke("ctrl Q"));
		mdatei.add(mende);
		mende.addActionListener(new Ende());
	}

	// Menue Hilfe

	JMenuItem mallg = new JMenuItem("Allgemein"),
		mhilfe2 = new JMenuItem("zur Aufgabe"),
		mlizenz = new JMenuItem("Lizenz"),
		muber = new JMenuItem("\u00dcber NiNuM"),
		mupdate = new JMenuItem("Update suchen"),
		msound = new JMenuItem("bei Tonproblemen");
	
	mallg.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	mhilfe.add(mallg);
	mallg.addActionListener(new HilfeAllgemein());

	mhilfe2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_DOWN_MASK));
	mhilfe.add(mhilfe2);
	AufgabenHilfe aufghilfe = new AufgabenHilfe();
	// The command -1 tells AufgabenHilfe to show help for the current type.
	mhilfe2.setActionCommand(-1+"");
	mhilfe2.addActionListener(aufghilfe);
	
	JMenuItem mtastatur = new JMenuItem("Tastatursteuerung");
	mtastatur.setAccelerator(KeyStroke.getKeyStroke("ctrl T"));
	mhilfe.add(mtastatur);
	mtastatur.addActionListener(new HilfeTastatur());
	
	mhilfe.add(msound);
	msound.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	msound.addActionListener(new HilfeSound());

	// Menue Aufgaben

	AufgabenTyp achbox = new AufgabenTyp();
	final JMenu fachmenue[] = new JMenu[aufgaben.length];
	String aktf = "";
	int fachz = -1;

	maufgabe = new JCheckBoxMenuItem[aufgaben.length];
	// Consecutive tasks with the same non-empty subject share one submenu, and a change of subject
	// opens a new submenu; tasks without a subject go straight into the task menu.
	for(int i=0; i < aufgaben.length; i++) {
		if(!aufgaben[i].nurblatt) {
			if(!aufgaben[i].fach().equals("") &&
				!aufgaben[i].fach().equals(aktf)) {
				aktf = aufgaben[i].fach();
				fachmenue[++fachz] = new JMenu(aktf);
				maufgaben.add(fachmenue[fachz]);
			}
			maufgabe[i] = new JCheckBoxMenuItem(aufgaben[i].name());
			if(aufgaben[i].fach().equals("")) maufgaben.add(maufgabe[i]);
				else fachmenue[fachz].add(maufgabe[i]);
			maufgabe[i].setActionCommand(String.valueOf(i));
			maufgabe[i].addActionListener(achbox);
			aufgaben[i].guiinit();
		}
	}
	// Type 8 is the default selection and matches the list entry added further down.
	maufgabe[8].setSelected(true);

	maufgaben.addSeparator();
	JMenuItem mdieser = new JMenuItem("Nur aktueller Typ");
	mdieser.setAccelerator(KeyStroke.getKeyStroke("ctrl Y"));
	maufgaben.add(mdieser);
	mdieser.addActionListener(new NurDieser());

	JMenuItem mblatt = new JMenuItem("Aufgabenblatt erzeugen");
	mblatt.setAccelerator(KeyStroke.getKeyStroke("ctrl B"));
	maufgaben.add(mblatt);
	mblatt.addActionListener(new Blatt());

	mhilfe.addSeparator();
	mupdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	mhilfe.add(mupdate);
	mupdate.addActionListener(new Update());

	mlizenz.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	mhilfe.add(mlizenz);
	mlizenz.addActionListener(new Lizenz());

	muber.setAccelerator(KeyStroke.getKeyStroke("ctrl U"));
	mhilfe.add(muber);
	muber.addActionListener(new Ueber());

	menubar.add(Box.createHorizontalGlue());
	akttyp.setText(aufgaben[8].name() +" ");
	menubar.add(akttyp);

	if(frame == null) applet.setJMenuBar(menubar); else {
	try { frame.setIconImage(ImageIO.read(
		 getClass().getClassLoader().getResource("ninum.png"))); }
	catch(IOException | IllegalArgumentException e) {  }
	// Closing goes through Schliessen, so the user has to confirm before exit.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(new Schliessen());
	frame.setJMenuBar(menubar); }

	// ------- GUI aufbauen -------
	setLayout(new BorderLayout());

	JPanel phoch = new JPanel(); // oberer Teil
	phoch.setLayout(new BorderLayout());

	JPanel pzeit = new JPanel();
	pzeit.setLayout(new FlowLayout());

	JLabel l = new JLabel("Sch\u00fclerwahl nach ");
	pzeit.add(l);
	pzeit.add(smaxtime);

	JLabel s = new JLabel("s           ");
	pzeit.add(s);

	timebar.setString("deaktiviert");
	timebar.setStringPainted(true);
	pzeit.add(timebar);

	s = new JLabel("           ");
	pzeit.add(s);

	pzeit.add(mehrtyp);
	mehrtyp.setMnemonic('m');
	mehrtyp.addItemListener(new Mehrtyp());
	phoch.add(pzeit, BorderLayout.NORTH);

	JPanel prest = new JPanel(); // grosser Rest
	prest.setLayout(new BorderLayout());

	JPanel pdis = new JPanel(); // Anzeige
	pdis.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

	// Invisible buttons of display height on both sides keep the display centered and the row
	// height fixed.
	final JButton dl = new JButton(), dr = new JButton();
	NinumBasis.spacer(dl, 1);
	NinumBasis.spacer(dr, 2);
	dl.setPreferredSize(new Dimension(0, NinumBasis.displayhoehe));
	dr.setPreferredSize(new Dimension(0, NinumBasis.displayhoehe));
	pdis.add(dl); // Spacer zentriert display

	NinumBasis.displaystil(display);
	display.setAntialiasing(true);
	pdis.add(display);
	display.addActionListener(new Abspielen());
	
	NinumBasis.displaystil(bewertung);
	bewertung.setPreferredSize(NULLDIM);
	pdis.add(bewertung);
	bewertung.addActionListener(new Abspielen());

	pdis.add(dr); // Spacer

	prest.add(pdis, BorderLayout.CENTER);
	
	JPanel p0 = new JPanel();
	p0.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

	aktschueler.setFont(new Font(NinumBasis.font, Font.PLAIN, 22));
	p0.add(aktschueler);

	vermutung.setFont(new Font(NinumBasis.font, Font.PLAIN, 22));
	p0.add(vermutung);
	vermutung.addActionListener(new UeberpruefenNeu());
	// Arrow Up replays the task, arrow Down chooses a pupil and Shift+Enter shows the solution,
	// all while the answer field has focus.
	vermutung.getInputMap().put(KeyStroke.getKeyStroke("UP"), "abspielen");
	vermutung.getInputMap().put(KeyStroke.getKeyStroke("KP_UP"), "abspielen");
	vermutung.getActionMap().put("abspielen", new Abspielen());
	vermutung.getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "selschueler");
	vermutung.getInputMap().put(KeyStroke.getKeyStroke("KP_DOWN"), "selschueler");
	vermutung.getActionMap().put("selschueler", new SelSchueler());
	vermutung.getInputMap().put(KeyStroke.getKeyStroke("shift ENTER"), "lsgzeigen");
	vermutung.getActionMap().put("lsgzeigen", new LsgZeigen());
	vermutung.getDocument().addDocumentListener(new Vermutung());
	
	// The character labels are only initial text, which settasten replaces. None of the keys take
	// focus, so clicks leave the caret in the answer field.
	for(int i=0; i < MAXTASTEN; i++) {
		switch(i) {
		case 0: tastatur[i] = new TKArrowButton(TKArrowButton.UP);
				((TKArrowButton)tastatur[i]).setAntialiasing(true); break;
		case MAXTASTEN-1: tastatur[i] = new TKArrowButton(TKArrowButton.LEFT);
				((TKArrowButton)tastatur[i]).setAntialiasing(true);
				tastatur[i].setActionCommand(BACKSPACE+""); break;
		default: tastatur[i] = new JButton("MmWw|g;!".charAt(i % 8)+"");
		}; tastatur[i].setFocusable(false);
		tastatur[i].setFont(new Font(NinumBasis.font, Font.BOLD, 9));
		tastatur[i].addActionListener(new Taste());
	} NinumBasis.buttonbreite(tastatur);

	prest.add(p0, BorderLayout.SOUTH);

	phoch.add(prest, BorderLayout.CENTER);

	ptastatur.setLayout(new FlowLayout());
	phoch.add(ptastatur, BorderLayout.SOUTH);

	add(phoch, BorderLayout.NORTH);

	JPanel ptabelle = new JPanel(); // Tabelle
	ptabelle.setLayout(new BorderLayout());

	JPanel ptbuttons = new JPanel();
	ptbuttons.setLayout(new FlowLayout());
	NinumBasis.fontstil(neueaufgabe);
	JButton bschueler = new JButton("Sch\u00fcler w\u00e4hlen");
	NinumBasis.fontstil(bschueler);
	JButton bweiter = new JButton("Antwort \u00fcberpr\u00fcfen");
	NinumBasis.fontstil(bweiter);
	JButton bloesung = new JButton("L\u00f6sung zeigen");
	NinumBasis.fontstil(bloesung);
	JButton[] bstandard = new JButton[] { neueaufgabe, bschueler, bweiter, bloesung };
	NinumBasis.buttonbreite(bstandard);
	neueaufgabe.setMnemonic('n');
	ptbuttons.add(neueaufgabe);
	neueaufgabe.addActionListener(new NeueAufgabe());

	bschueler.setMnemonic('w');
	ptbuttons.add(bschueler);
	bschueler.addActionListener(new SelSchueler());

	bweiter.setMnemonic('p');
	ptbuttons.add(bweiter);
	bweiter.addActionListener(new Ueberpruefen());

	bloesung.setMnemonic('z');
	ptbuttons.add(bloesung);
	bloesung.addActionListener(new LsgZeigen());
	ptabelle.add(ptbuttons, BorderLayout.NORTH);

	final MouseListener tabklick = new Tabklick();
	final MouseListener headerklick = new Headerklick();
	tabelle.setFocusable(false);
	tabelle.getTableHeader().setReorderingAllowed(false);
	tabelle.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	tabelle.setColumnSelectionAllowed(true);
	tabelle.setRowSelectionAllowed(true);
	// Starts with slot 0 selected, so the name field and the arrow keys have a selection to work
	// from.
	tabelle.changeSelection(0, 0, false, false);
	tabelle.changeSelection(0, 3, false, true);
	if(!NinumBasis.metal) {
	tabelle.setGridColor(new Color(0x74, 0x79, 0x80));
	tabelle.setIntercellSpacing(new Dimension(1, 1)); }

	tabelle.setShowGrid(true);
	Dimension dt = new Dimension(tabelle.getPreferredSize());
	// Widens the table viewport by a quarter over its preferred width.
	dt.setSize(dt.getWidth()*1.25, dt.getHeight());
	tabelle.setPreferredScrollableViewportSize(dt);

	tabelle.addMouseListener(tabklick);
	tabelle.getTableHeader().addMouseListener(headerklick);
	ptabelle.add(pane, BorderLayout.CENTER);

	final JPanel pname = new JPanel();
	pname.setLayout(new FlowLayout());
	JButton bres = new JButton("\u00c4ndern");
	JButton bdel = new JButton("L\u00f6schen");
	
	NinumBasis.fontstil(bres);
	NinumBasis.fontstil(sortschueler);
	NinumBasis.fontstil(bdel);
	JLabel n = new JLabel("Name: ");
	JButton badd = new JButton("Hinzuf\u00fcgen");
	NinumBasis.fontstil(badd);
	JComponent[] bnames = new JComponent[] { badd, bres, bdel, sortschueler };
	NinumBasis.buttonbreite(bnames);
	pname.add(n);
	pname.add(schuelername);
	schuelername.addActionListener(new NameWechseln());
	schuelername.getInputMap().put(KeyStroke.getKeyStroke("UP"), "up");
	schuelername.getInputMap().put(KeyStroke.getKeyStroke("KP_UP"), "up");
	schuelername.getActionMap().put("up", new Up());
	schuelername.getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "down");
	schuelername.getInputMap().put(KeyStroke.getKeyStroke("KP_DOWN"), "down");
	schuelername.getActionMap().put("down", new Down());

	bres.setMnemonic('e');
	pname.add(bres);
	bres.addActionListener(new NameAendern());

	badd.setMnemonic('f');
	pname.add(badd);
	badd.addActionListener(new AddSchueler());

	bdel.setMnemonic('l');
	pname.add(bdel);
	bdel.addActionListener(new DelSchueler());

	l = new JLabel("  Sortierung: ");
	pname.add(l);
	// The sort defaults to the quote, the same index that the combo box shows.
	Schueler.sortierung(4/*Quote*/);
	sortschueler.setSelectedIndex(4/*Quote*/);
	pname.add(sortschueler);
	sortschueler.addActionListener(new SortSchueler());

	ptabelle.add(pname, BorderLayout.SOUTH);
	
	add(ptabelle, BorderLayout.CENTER);

	pparameter.setLayout(new FlowLayout(FlowLayout.CENTER));
	pparameter.add(spacer3);
	aufgabentypen.add(8);
	// Makes parameter see a type change to 8 and skip removing keys on this first call.
	aufgabentyp = aufgaben.length-1; // fuer parameter() wichtig
	parameter(8, false);
	add(pparameter, BorderLayout.SOUTH);

	TKFileTools.setMaxlength(50);
	dateiwahl.setFileFilter(filefilter);
	adateiwahl.setFileFilter(afilefilter);
	sschueler = Schueler.sort(schueler);

	// Start screen: gezeigt blocks checking, zeigen blocks showing a solution, and the field stays
	// read-only until the first new task.
	gezeigt = true;
	zeigen = false;
	display.setText("<html><center>NiNuM "+ VERSION +"<br>"+
		"vom "+ NinumBasis.datum(BUILD) +"<br>"+
		HOMEPAGE +"</center></html>");

	vermutung.setEditable(false);
	}

	/**
	 * Updates the bar from the elapsed time; when the limit is reached it chooses a pupil, and
	 * wahl stops the timer. With a limit of 30000 ms and 12000 ms elapsed, the bar shows "12s" at
	 * 400.
	 */
	class Zeit implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			long zeit = (new Date().getTime() - startzeit);
			if(zeit >= maxzeit) zeit = maxzeit;
			timebar.setString((zeit / 1000) + "s");
			timebar.setValue((int)(1000*(double)zeit/maxzeit));
			if(zeit == maxzeit) wahl();
		}
	}

	/**
	 * Toggles task type anr in the selected list. Removing the last remaining type is refused by
	 * checking its box again. A newly added type becomes current at once, and without multi-type
	 * mode it becomes the only type.
	 */
	class AufgabenTyp implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		int anr = Integer.parseInt(e.getActionCommand());
		if(aufgabentypen.contains(anr)) {
			if(aufgabentypen.size() > 1) {
			 timer.stop();
			 aufgabentypen.remove((Integer)anr); }
			else maufgabe[anr].setSelected(true);
		} else {
			aufgabentypen.add(anr);
			parameter(anr, false);
			neueaufgabe(true, anr);
			if(!mehrtyp.isSelected()) nurdieser();
		}
		}
	}

	class AufgabenHilfe implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		int anr = Integer.parseInt(e.getActionCommand());
		timer.stop();
		if(anr < 0) anr = aufgabentyp;
		JOptionPane.showMessageDialog(fenster,
			aufgaben[anr].name() +":\n\n"+
			aufgaben[anr].hilfe() +"\n\n"+
			aufgaben[anr].autor() +", "+
			aufgaben[anr].datum(),
			aufgaben[anr].name(), JOptionPane.INFORMATION_MESSAGE);	
		}
	}

	/**
	 * Clears the pupil list after confirmation, logs the deletion when an open task had a pupil,
	 * and resets the task settings.
	 */
	class Neu implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(JOptionPane.showConfirmDialog(fenster,
		 "Sollen die Sch\u00fclerliste und\n"+
		 "die Aufgabeneinstellungen\n"+
		 "wirklich gel\u00f6scht werden?", "Alles l\u00f6schen",
		 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			if(Schueler.anzahl > 0) {
				Schueler.ruecksetzen();
				schuelername();
				pane.repaint();
				if(schuelernr != -1) { letztevermutung = "";
				 if(!gewertet && !gezeigt) {
				 protokoll.anfuegen("Sch\u00fclerliste gel\u00f6scht"); } }
				aktschueler.setText("");
				schuelernr = -1;
			}
			parareset();
		}
	}}

	class Ruecksetzen implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		// Counters are reset only when pupils exist and Schueler.aufgaben is above zero; the
		// selection follows the same pupil by nr after the resort.
		if(Schueler.anzahl > 0 && Schueler.aufgaben > 0 &&
		 JOptionPane.showConfirmDialog(fenster,
		 "Soll die Sch\u00fclerliste wirklich\n"+
		 "zur\u00fcckgesetzt werden?", "Sch\u00fclerliste zur\u00fccksetzen",
		 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			int si = selektion(true);
			Schueler.ruecksetzen(schueler);
			sschueler = Schueler.sort(schueler);
			selektion(Schueler.nr(sschueler, si));
			schuelername();
			pane.repaint();
		}
	}}

	class AufgabenRuecksetzen implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(JOptionPane.showConfirmDialog(fenster,
		 "Sollen die Aufgabeneinstellungen\n"+
		 "wirklich zur\u00fcckgesetzt werden?", "Aufgaben zur\u00fccksetzen",
		 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			parareset();
	}}

	class Protokoll implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		// The log is closed before it is shown.
		protokoll.schliessen();
		protokoll.zeigen(fenster, "NiNuM-Protokoll",
			fenster instanceof JFrame ? "ninum.png" : "");
	}}

	class Laden implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(dateiwahl.showOpenDialog(fenster) == JFileChooser.APPROVE_OPTION) {
			File datei = dateiwahl.getSelectedFile();
			// ".csv" is added only for a name that does not exist and has no dot.
			if(!datei.exists() && !datei.getName().contains(".")) {
				datei = new File(datei +".csv");
				dateiwahl.setSelectedFile(datei); }
			// A failed load is reported and logged; the steps after the else-if line run after
			// both outcomes.
			if(Schueler.laden(schueler, datei.toString()) != 0) {
				JOptionPane.showMessageDialog(fenster,
					"Fehler beim Laden von\n"+ TKFileTools.filename(datei),
					"Fehler", JOptionPane.ERROR_MESSAGE);
				if(schuelernr >= 0 && !gewertet && !gezeigt)
				protokoll.anfuegen("Sch\u00fclerliste nach Ladefehler gel\u00f6scht");
			}
			else if(schuelernr >= 0 && Schueler.anzahl() != 1 &&
				!gewertet && !gezeigt) protokoll.anfuegen("neue Sch\u00fclerliste geladen");
				sschueler = Schueler.sort(schueler);
				schuelername();
				pane.repaint();
				letztevermutung = "";
				// A single loaded pupil is chosen at once; otherwise the current choice is
				// cleared.
				if(Schueler.anzahl() == 1) wahl();
				else { aktschueler.setText(""); schuelernr = -1; }
	}}}
	
	class Speichern implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(dateiwahl.showSaveDialog(fenster) == JFileChooser.APPROVE_OPTION) {
			File datei = dateiwahl.getSelectedFile();
			// Unlike loading, ".csv" is added to any name without a dot, whether or not the file
			// exists.
			if(!datei.getName().contains(".")) {
				datei = new File(datei +".csv");
				dateiwahl.setSelectedFile(datei); }
			if(Schueler.speichern(schueler, datei.toString()) != 0)
				JOptionPane.showMessageDialog(fenster,
					"Fehler beim Speichern von\n"+ TKFileTools.filename(datei),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}}
	
	class AufgabenLaden implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		String ber;
		int err = 0;
		timer.stop();
		if(adateiwahl.showOpenDialog(fenster) == JFileChooser.APPROVE_OPTION) {
			File datei = adateiwahl.getSelectedFile();
			if(!datei.exists() && !datei.getName().contains(".")) {
				datei = new File(datei +".xml");
				adateiwahl.setSelectedFile(datei); }
			// The widgets of the current type are taken off before loading, so parameter can put
			// them back with the loaded values.
			pparameter.remove(spacer4);
			aufgaben[aufgabentyp].guiremove(pparameter);
			ber = aufgabexml.laden(aufgaben, aufgabentypen, datei.toString());
			// laden returns "@" on failure and a non-empty string naming the tasks whose
			// parameters could not be restored; an empty string means success.
			if(ber.equals("@")) {
				JOptionPane.showMessageDialog(fenster,
					"Fehler beim Laden von\n"+ TKFileTools.filename(datei),
					"Fehler", JOptionPane.ERROR_MESSAGE); err = 1; }
			else if(!ber.equals(""))
				JOptionPane.showMessageDialog(fenster,
					"Die Parameter der folgenden Aufgabe(n)\n"+
					"konnten nicht wiederhergestellt werden:\n"+
					TKFileTools.filename(ber), "Hinweis",
					JOptionPane.INFORMATION_MESSAGE);
			// Falls back to the defaults when loading failed or selected no type at all.
			if(err != 0 || aufgabentypen.size() == 0) parareset();
			else { for(int i=0; i < aufgaben.length; i++)
				if(maufgabe[i] != null) maufgabe[i]
				  .setSelected(aufgabentypen.contains(i));
				parameter(aufgabentyp, false, true);
				neueaufgabe(true); }
			// Unchecking the box triggers Mehrtyp, which cuts the list down to the current type.
			mehrtyp.setSelected(aufgabentypen.size() > 1);
	}}}

	class AufgabenSpeichern implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(adateiwahl.showSaveDialog(fenster) == JFileChooser.APPROVE_OPTION) {
			File datei = adateiwahl.getSelectedFile();
			if(!datei.getName().contains(".")) {
				datei = new File(datei +".xml");
				adateiwahl.setSelectedFile(datei); }
			if(aufgabexml.speichern(aufgaben, aufgabentypen, datei.toString()) != 0)
				JOptionPane.showMessageDialog(fenster,
					"Fehler beim Speichern von\n"+ TKFileTools.filename(datei),
					"Fehler", JOptionPane.ERROR_MESSAGE);
	}}}

	class Drucken implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		if(Schueler.anzahl() > 0) try {
			tabelle.print(JTable.PrintMode.FIT_WIDTH);
		} catch (Exception ex) {
		JOptionPane.showMessageDialog(fenster,
		"Fehler beim Drucken", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		else
		JOptionPane.showMessageDialog(fenster,
		"Die Tabelle ist leer!", "Fehler", JOptionPane.ERROR_MESSAGE);
	}}
	
	class Ende implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			schliessen();
		}
	}

	class HilfeAllgemein implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		JOptionPane.showMessageDialog(fenster, Hilfe.allgemein, "Allgemein",
			JOptionPane.INFORMATION_MESSAGE);	
	}}
	
	class HilfeTastatur implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		JOptionPane.showMessageDialog(fenster, Hilfe.tastatur, "Tastatursteuerung",
			JOptionPane.INFORMATION_MESSAGE);
	}}
	
	class HilfeSound implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		JOptionPane.showMessageDialog(fenster, Hilfe.sound, "Bei Tonproblemen",
			JOptionPane.INFORMATION_MESSAGE);
	}}
	
	class NurDieser implements ActionListener {
		public void actionPerformed(ActionEvent e) { nurdieser(); }
	}

	class Blatt implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		// Counts the selected types that allow worksheets and calls guiset on each, then fills an
		// array of exactly that size in a second pass.
		int ctr = 0;
		for(int i : aufgabentypen)
			if(aufgaben[i].aufgabenblatt) { ctr++; aufgaben[i].guiset(); }
		if(ctr > 0) {
			Aufgabe[] abaufgaben = new Aufgabe[ctr];
			ctr = 0;
			for(int i : aufgabentypen)
				if(aufgaben[i].aufgabenblatt) abaufgaben[ctr++] = aufgaben[i];
			(new AufgabenblattG(abaufgaben, NinumBasis.displayhoehe,
				display.getForeground(), display.getBackground()))
				.zeigen(fenster, "Aufgabenblatt erzeugen");
			// Afterwards a new task is started with the timer off.
			neueaufgabe(false);
		} else {
			if(aufgabentypen.size() == 1)
				JOptionPane.showMessageDialog(fenster,
					"Dieser Aufgabentyp erlaubt keine\n"+
					"Erzeugung von Aufgabenbl\u00e4ttern.",
					"Hinweis", JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(fenster,
					"Keiner dieser Aufgabentypen erlaubt\n"+
					"die Erzeugung von Aufgabenbl\u00e4ttern.",
					"Hinweis", JOptionPane.INFORMATION_MESSAGE);
		}
	}}

	class Update implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		NinumUpdate update = new NinumUpdate();
		// Starts a check only when none is running.
		if(!NinumUpdate.running) {
		update.parameter(fenster, HOMEPAGE, "ninum.txt", BUILD, "NiNuM");
		update.start(); }
	}}

	class Lizenz implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		JOptionPane.showMessageDialog(fenster,
		"This program is free software: you can redistribute\n"+
		"it and/or modify it under the terms of the GNU General\n"+
		"Public License as published by the Free Software\n"+
		"Foundation, either version 3 of the License, or (at\n"+
		"your option) any later version.\n"+
		"This program is distributed in the hope that it will\n"+
		"be useful, but WITHOUT ANY WARRANTY; without even\n"+
		"the implied warranty of MERCHANTABILITY or\n"+
		"FITNESS FOR A PARTICULAR PURPOSE. See the GNU\n"+
		"General Public License for more details. You should\n"+
		"have received a copy of the GNU General Public\n"+
		"License along with this program. If not, see\n"+
		"https://www.gnu.org/licenses/.",
		"Lizenz", JOptionPane.INFORMATION_MESSAGE);
	}}

	class Ueber implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		timer.stop();
		JOptionPane.showMessageDialog(fenster,
		"NiNuM "+ VERSION +" ("+ BUILD +")\n"+
		"vom "+ NinumBasis.datum(BUILD) +"\n\n"+
		"Der 'Nicht-Nur-Mathe'-Trainer\n"+
		"von Erika Beispiel\n\n"+
		"Informationen und Updates:\n"+
		HOMEPAGE + NinumBasis.sysinfo(),
		"\u00dcber NiNuM", JOptionPane.INFORMATION_MESSAGE);
	}}

	class Schliessen extends WindowAdapter {
		@Override public void windowClosing(WindowEvent e) {
			schliessen();
		}
	}

	/**
	 * Leaving multi-type mode keeps only the current type.
	 */
	class Mehrtyp implements ItemListener { public void itemStateChanged(ItemEvent e) {
	if(!mehrtyp.isSelected()) nurdieser(); }}
	class Abspielen extends AbstractAction {
		public void actionPerformed(ActionEvent e) { aufgabe.abspielen(); }
	}
	class UeberpruefenNeu implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		// Enter on an empty answer field starts a new task; otherwise it checks the answer.
		if(vermutung.getText().equals("")) neueaufgabe(true); else ueberpruefen();
	}}
	class SelSchueler extends AbstractAction {
		public void actionPerformed(ActionEvent e) { wahl(); }
	}
	class LsgZeigen extends AbstractAction {
		/**
		 * Ignored on the start screen. The first call locks the field and greys an answer that was
		 * never checked; a verdict that is already shown is rewritten, with "war" replacing "ist"
		 * for a wrong answer.
		 */
		public void actionPerformed(ActionEvent e)
		{ if(zeigen) { timer.stop(); if(!gezeigt) {
		neueaufgabe.requestFocusInWindow();
		vermutung.setEditable(false);
		if(!vermutungbunt) vermutung.setForeground(GRAU); }
		displaySetText(true);
		gezeigt = true;
		if(geprueft) { if(richtig) {
			bewertung.setText("<html>&nbsp;&nbsp;Deine&nbsp;L\u00f6sung<br>"+
			"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ist<br>"+
			"&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#00a000\">richtig</font>!</html>");
			bewertung.setPreferredSize(null); }
		else { bewertung.setText("<html>&nbsp;&nbsp;&nbsp;Deine&nbsp;L\u00f6sung<br>"+
			"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;war<br>&nbsp;&nbsp;leider&nbsp;"+
			"<font color=\"#c00000\">falsch</font>.</html>");
			bewertung.setPreferredSize(null); }
		}}}
	}
	
	/**
	 * Any edit of the answer field returns its color to normal after a colored verdict.
	 */
	class Vermutung implements DocumentListener {
	void vermutungschwarz()
		{ if(vermutungbunt) {
		vermutung.setForeground(cvermutung); vermutungbunt = false; }}
	public void changedUpdate(DocumentEvent e)
		{ vermutungschwarz(); }
	public void insertUpdate(DocumentEvent e)
		{ vermutungschwarz(); }
	public void removeUpdate(DocumentEvent e)
		{ vermutungschwarz(); }
	}
	
	class Taste implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Shift keys only swap the key labels; other keys edit the answer field only while it is
		// editable.
		switch(cmd.charAt(0)) {
		case SHIFT: settasten(true, false); break;
		case UNSHIFT: settasten(false, false); break;
		case BACKSPACE:
			if(vermutung.isEditable()) {
				if(vermutung.getSelectedText() == null) {
				// Without a selection, the character before the caret is deleted: "123" with the
				// caret at 2 becomes "13" with the caret at 1.
				int p = vermutung.getCaretPosition();
				if(p > 0) {
					String e1 = vermutung.getText();
					vermutung.setText(e1.substring(0, p-1)+
									  e1.substring(p));
					try { vermutung.setCaretPosition(p-1); }
					catch(Exception ex) {  }
				}} else vermutung.replaceSelection("");
				vermutung.requestFocusInWindow();
			} break;
		// Blank keys carry " " as their command and are ignored.
		default: if(vermutung.isEditable() && !cmd.equals(" ")) {
				vermutung.replaceSelection(cmd);
				vermutung.requestFocusInWindow(); }
		}}
	}
	class NeueAufgabe implements ActionListener {
		public void actionPerformed(ActionEvent e) { neueaufgabe(true); }
	}
	class Ueberpruefen implements ActionListener {
		public void actionPerformed(ActionEvent e) { ueberpruefen(); }
	}
	class Tabklick extends MouseAdapter {
		@Override public void mousePressed(MouseEvent e) {
		// A single click loads the slot's name into the name field; a double click chooses that
		// pupil, or only reselects when the slot is empty.
		if(e.getClickCount() == 1) { schuelername(); schuelername.requestFocusInWindow(); }
			if(e.getClickCount() > 1) {
			int i = selektion(true);
			if(i >= 0) wahl(i); else selektion(-i); }
		}
		@Override
		 public void mouseReleased(MouseEvent e)
		 { schuelername(); }
	}
	class Headerklick extends MouseAdapter {
		@Override
		 public void mousePressed(MouseEvent e)
		 { sortschueler.setSelectedIndex(tabelle.
		   columnAtPoint(e.getPoint()) % 4 +1); }
	}
	class NameWechseln implements ActionListener {
		public void actionPerformed(ActionEvent e) { aendern(true); }
	}
	class Up extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		// Moving up from slot 0 gives -1, which selektion ignores.
		selektion(selektion(false)-1);
		schuelername();
	}}
	class Down extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		int i = selektion(false);
		// A slot past 37 is ignored by selektion.
		if(i >= 0) { selektion(i+1);
			schuelername(); }
	}}
	class NameAendern implements ActionListener {
		public void actionPerformed(ActionEvent e) { aendern(false); }
	}
	class AddSchueler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			timer.stop();
		if(!schuelername.getText().trim().equals("")) addschueler();
		else JOptionPane.showMessageDialog(fenster,
			"Bitte Name eingeben!", "Fehler",
			JOptionPane.ERROR_MESSAGE);
		schuelername.requestFocusInWindow();
	}}

	/**
	 * Deletes the pupil of the selected slot. When that pupil was the current one, the only
	 * remaining pupil is chosen, or the choice is cleared and logged.
	 */
	class DelSchueler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		int i = selektion(true);
		if(i >= 0) {
			timer.stop();
			Schueler.loeschen(schueler, i);
			sschueler = Schueler.sort(schueler);
			if(schuelernr == i) {
				letztevermutung = "";
				if(Schueler.anzahl() == 1 && !gewertet && !gezeigt) {
					Schueler.neuwahl(); wahl(); }
				else {
				if(!gewertet && !gezeigt)
					protokoll.anfuegen("L\u00f6schung des gew\u00e4hlten Sch\u00fclers");
					schuelernr = -1; aktschueler.setText(""); } }
			// Deleting shifts the later entry numbers down by one, so a current pupil after the
			// deleted one moves with them.
			if(schuelernr > i) schuelernr--;
			schuelername();
			pane.repaint();
		}
		schuelername.requestFocusInWindow();
	}}

	class SortSchueler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Remembers the selected pupil by nr, so the selection stays on that pupil after the
			// resort.
			int i = selektion(true);
			Schueler.sortierung(sortschueler.getSelectedIndex());
			sschueler = Schueler.sort(schueler);
			selektion(Schueler.nr(sschueler, i));
			schuelername();
			pane.repaint();
	}}
			
}
