import java.util.stream.IntStream;

/**
 * Plain-text lines of a tuple task, in the same columns as its HTML output, with '(' and ')'
 * where tall brackets stand.
 */
public class TKTupel
{
	private String[] zeilen;

	/**
	 * Find the columns of a character in one line.
	 * @param zeichen character, e.g. '(' or ')'
	 * @param zeile line index
	 * @return columns in ascending order
	 */
	public int[] pos(char zeichen, int zeile)
	{
		return IntStream.range(0, zeilen[zeile].length())
			.filter(i -> zeilen[zeile].charAt(i) == zeichen).toArray();
	}

	public TKTupel(String[] zeilen)
	{
		this.zeilen = zeilen;
	}
}
