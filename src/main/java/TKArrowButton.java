import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class TKArrowButton extends JButton
{
	/**
	 * Bit flags that can be OR-combined. LEFT | RIGHT gives a double-headed arrow, and 0 draws the
	 * plain button only.
	 */
	public static final int LEFT = 0x01;
	public static final int RIGHT = 0x02;
	public static final int UP = 0x04;
	public static final int DOWN = 0x08;

	/**
	 * Direction of the arrow. Possible values are OR-combinations of
	 * LEFT, RIGHT, UP and DOWN.
	 */
	private int direction = 0x00;
	/**
	 * Flag, whether Anti Aliasing is used.
	 */
	private boolean antialiasing = false;

	/**
	 * Set the arrow direction. Possible values are OR-combinations
	 * of LEFT, RIGHT, UP and DOWN. The direction is only stored
	 * in the object. Repainting the component is not triggered.
	 * @param direction arrow direction
	 */
	public void setDirection(int direction)
	{
		// Callers must call repaint() themselves for a change to show.
		this.direction = direction;
	}

	/**
	 * Get the arrow direction. Possible return values are
	 * OR-combinations of LEFT, RIGHT, UP and DOWN.
	 * @return arrow direction
	 */
	public int getDirection()
	{
		return this.direction;
	}

	/**
	 * Enable or disable Anti Aliasing of the arrow component.
	 * Explicitly setting Anti Aliasing to enabled provides
	 * independency of the application settings rendering
	 * hints.
	 * <p/>
	 * Anti Aliasing setting change does not trigger repaint
	 * of the component.
	 * @param antialiasing Anti Aliasing enabled, true or false
	 */
	public void setAntialiasing(boolean antialiasing)
	{
		this.antialiasing = antialiasing;
	}

	/**
	 * Get the Anti Aliasing setting for the arrow component.
	 * @return whether Anti Aliasing is set
	 */
	public boolean getAntialiasing()
	{
		return this.antialiasing;
	}

	/**
	 * Paint the component.
	 * @param g graphics object
	 */
	@Override
	public void paint(Graphics g)
	{
		Insets ins = this.getInsets();
		int w = this.getWidth();
		int h = this.getHeight();
		Graphics2D g2 = (Graphics2D)g;

		// The button is painted first so the arrow lines lie on top of its background and border.
		super.paint(g);

		int horHead = 0; /* length of horizontal head */
		int left, right, top, bottom;

		// The hint is set on the passed Graphics after super.paint(), so it affects only the arrow
		// lines.
		if (antialiasing)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		/* calculate edge coordinates */
		left = ins.left;
		right = w - ins.right;
		top = ins.top;
		bottom = h - ins.bottom;

		/* calculate middle coordinates */
		int mx = w / 2;
		// The centre comes from the full size, not the insets, so uneven insets do not shift the
		// arrow.
		int my = h / 2;

		// The shared shaft is drawn once, even when both LEFT and RIGHT are set.
		if ((direction & (LEFT | RIGHT)) != 0)
		{
			/* draw horizontal line, depending on used space */
			g2.drawLine(left, my, right, my);
			/* calculate line head, fit to half the height or 30 percent of the line length - whatever is smaller */
			horHead = (int)Math.min(Math.round(0.3 * (right - left + 1)), my - top);
		}

		/* draw head for LEFT */
		if ((direction & LEFT) != 0)
		{
			// Example: width 100, height 40, no insets gives horHead = min(round(0.3 * 101), 20) =
			// 20.
			g2.drawLine(left, my, left + horHead, my - horHead);
			g2.drawLine(left, my, left + horHead, my + horHead);
		}

		/* draw head for RIGHT */
		if ((direction & RIGHT) != 0)
		{
			g2.drawLine(right, my, right - horHead, my - horHead);
			g2.drawLine(right, my, right - horHead, my + horHead);
		}

		/* layout for vertical stuff: a quarter of each half stays free */
		int vertLineTop = top + (int)((my - top) * 0.25 + 0.5);
		// Example: height 40, no insets, my 20 gives a shaft from 5 to 35.
		int vertLineEnd = bottom - (int)((bottom - my) * 0.25 + 0.5);
		int vertHead = 0; /* length of line head translated to horizontal coordinates */

		if ((direction & (UP | DOWN)) != 0)
		{
			/* draw vertical line, depending on used space */
			g2.drawLine(mx, vertLineTop, mx, vertLineEnd);
			/* calculate line head, fit to half the width or 30 percent of the line length - whatever is smaller */
			vertHead = (int)Math.min(Math.round(0.3 * (vertLineEnd - vertLineTop + 1)), mx - left);
		}

		/* draw head for UP */
		if ((direction & UP) != 0)
		{
			g2.drawLine(mx, vertLineTop, mx - vertHead, vertLineTop + vertHead);
			g2.drawLine(mx, vertLineTop, mx + vertHead, vertLineTop + vertHead);
		}

		/* draw head for DOWN */
		if ((direction & DOWN) != 0)
		{
			g2.drawLine(mx, vertLineEnd, mx - vertHead, vertLineEnd - vertHead);
			g2.drawLine(mx, vertLineEnd, mx + vertHead, vertLineEnd - vertHead);
		}
	}

	/*
	 * Constructors
	 */

	public TKArrowButton(int direction)
	{
		super();
		setDirection(direction);
	}

	public TKArrowButton(Icon icon, int direction)
	{
		super(icon);
		setDirection(direction);
	}

	public TKArrowButton(String text, int direction)
	{
		super(text);
		setDirection(direction);
	}

	public TKArrowButton(String text, Icon icon, int direction)
	{
		super(text, icon);
		setDirection(direction);
	}

	/**
	 * Without a direction the arrow stays 0 and nothing is drawn.
	 */
	public TKArrowButton()
	{
		super();
	}

	public TKArrowButton(Action a)
	{
		super(a);
	}

	public TKArrowButton(Icon icon)
	{
		super(icon);
	}

	public TKArrowButton(String text)
	{
		super(text);
	}

	public TKArrowButton(String text, Icon icon)
	{
		super(text, icon);
	}
}
