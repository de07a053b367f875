import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

import javax.swing.SwingUtilities;

/**
 * A button without arrow that draws fraction bars and tall round brackets over its
 * multi-line HTML text. Positions are character columns of the monospaced text.
 */
public class TKBracketButton extends TKArrowButton
{
	/**
	 * Fraction bars in line 1: {column, length, colour}, or null for none.
	 */
	private int[][] striche = null;
	/**
	 * Left brackets: {column, colour}, or null for none.
	 */
	private int[][] links = null;
	/**
	 * Right brackets: {column, colour}, or null for none.
	 */
	private int[][] rechts = null;

	/**
	 * Set the fraction bars drawn through the middle of line 1 and repaint.
	 * @param striche entries {column, length, colour as 0xRRGGBB or -1 for the foreground}, or null
	 */
	public void setLine(int[][] striche)
	{
		this.striche = striche;
		repaint();
	}

	/**
	 * Set the tall left brackets spanning all lines and repaint.
	 * @param links entries {column, colour as 0xRRGGBB or -1 for the foreground}, or null
	 */
	public void setLeft(int[][] links)
	{
		this.links = links;
		repaint();
	}

	/**
	 * Set the tall right brackets spanning all lines and repaint.
	 * @param rechts entries {column, colour as 0xRRGGBB or -1 for the foreground}, or null
	 */
	public void setRight(int[][] rechts)
	{
		this.rechts = rechts;
		repaint();
	}

	/**
	 * Pair each position with one colour.
	 * @param pos columns
	 * @param farbe colour as 0xRRGGBB or -1 for the foreground
	 * @return entries {pos[i], farbe}, or null if pos is null
	 */
	public static int[][] addColor(int[] pos, int farbe)
	{
		if (pos == null)
			return null;

		int[][] ergebnis = new int[pos.length][2];
		for (int i = 0; i < pos.length; i++)
		{
			ergebnis[i][0] = pos[i];
			ergebnis[i][1] = farbe;
		}
		return ergebnis;
	}

	/**
	 * Paint the button, then the bars and brackets over its text.
	 * @param g graphics object
	 */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		if (striche == null && links == null && rechts == null)
			return;

		FontMetrics fm = getFontMetrics(getFont());
		String text = getText();

		// Same layout as BasicButtonUI, so the rectangle is where the text really stands.
		Insets ins = getInsets();
		Rectangle viewRect = new Rectangle(ins.left, ins.top,
			getWidth() - (ins.left + ins.right), getHeight() - (ins.top + ins.bottom));
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		SwingUtilities.layoutCompoundLabel(this, fm, text, getIcon(),
			getVerticalAlignment(), getHorizontalAlignment(),
			getVerticalTextPosition(), getHorizontalTextPosition(),
			viewRect, iconRect, textRect, text == null ? 0 : getIconTextGap());

		int zeilen = 1;
		if (text != null)
		{
			int p = 0;
			while ((p = text.indexOf("<br>", p)) >= 0)
			{
				zeilen++;
				p += 4;
			}
		}

		double cw = fm.charWidth('0');
		double lh = (double)textRect.height / zeilen;
		float dicke = Math.max(2f, fm.getHeight() / 12f);

		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			g2.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

			/* bars through the vertical middle of line 1 */
			if (striche != null)
			{
				double y = textRect.y + 1.5 * lh;
				for (int[] s : striche)
				{
					double x = textRect.x + s[0] * cw;
					g2.setColor(s[2] == -1 ? getForeground() : new Color(s[2]));
					g2.draw(new Line2D.Double(x, y, x + s[1] * cw, y));
				}
			}

			/* brackets: a half ellipse, about 2/3 of a character wide, centred in its cell */
			double bw = cw * 2 / 3;
			double top = textRect.y + dicke / 2;
			double hoehe = Math.max(0, textRect.height - dicke);
			if (links != null)
			{
				for (int[] k : links)
				{
					double x = textRect.x + k[0] * cw + (cw - bw) / 2;
					g2.setColor(k[1] == -1 ? getForeground() : new Color(k[1]));
					g2.draw(new Arc2D.Double(x, top, 2 * bw, hoehe, 90, 180, Arc2D.OPEN));
				}
			}
			if (rechts != null)
			{
				for (int[] k : rechts)
				{
					double x = textRect.x + k[0] * cw + (cw - bw) / 2 - bw;
					g2.setColor(k[1] == -1 ? getForeground() : new Color(k[1]));
					g2.draw(new Arc2D.Double(x, top, 2 * bw, hoehe, -90, 180, Arc2D.OPEN));
				}
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	/**
	 * A display button without arrow.
	 */
	public TKBracketButton()
	{
		super();
	}
}
