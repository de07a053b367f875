import java.io.File;

public class TKFileTools
{
	/**
	 * Maximum length of a file name in a message.
	 */
	private static int maxlength = 50;

	/**
	 * Set the maximum length of file names returned by filename().
	 * @param maxlength maximum length in characters
	 */
	public static void setMaxlength(int maxlength)
	{
		TKFileTools.maxlength = maxlength;
	}

	/**
	 * Get the name of a file for a message.
	 * @param file file
	 * @return path, shortened like filename(String)
	 */
	public static String filename(File file)
	{
		return filename(file.toString());
	}

	/**
	 * Get a text for a message. A text longer than maxlength keeps its end and is cut at the
	 * front to maxlength characters, the first of them an ellipsis.
	 * @param name text, e.g. a path
	 * @return text of at most maxlength characters
	 */
	public static String filename(String name)
	{
		if (name.length() > maxlength)
			return '\u2026' + name.substring(name.length() - maxlength + 1);
		return name;
	}
}
