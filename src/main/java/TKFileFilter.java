import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TKFileFilter extends FileFilter
{
	/**
	 * Accepted endings in lower case, e.g. ".csv" and ".txt".
	 */
	private String[] extensions;
	/**
	 * Description shown in the file chooser.
	 */
	private String description;

	/**
	 * Create a filter for the given endings.
	 * @param extensions comma separated endings, e.g. ".csv,.txt"
	 * @param description description shown in the file chooser
	 */
	public TKFileFilter(String extensions, String description)
	{
		this.extensions = extensions.toLowerCase().split(",");
		this.description = description;
	}

	/**
	 * Accept directories and files ending with one of the endings, ignoring case.
	 * @param f file to check
	 * @return whether the file is shown
	 */
	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String e : extensions)
			if (name.endsWith(e))
				return true;
		return false;
	}

	/**
	 * Get the description of the filter.
	 * @return description
	 */
	@Override
	public String getDescription()
	{
		return description;
	}
}
