/*
 * Splits text into words on single spaces and packs them greedily into lines of at most 20
 * characters, storing the result in lines.
 */
import java.util.Vector;

public final class TextWrapper
{
	String[] lines;

	public TextWrapper(int row, int col)
	{
	}


	public final void wrap(String text, int row)
	{
		// Maximum line length handed to joinLines.
		int row1 = 20;
		String[] strings;
		Vector vector = new Vector();
		String wrapStr = " ";

		int startIndex = 0;
		int endIndex = text.indexOf(wrapStr);

		// Consecutive spaces produce empty words, so "a  b" gives "a", "" and "b".
		while (endIndex < text.length() && endIndex != -1)
		{ // keep looping while wrapping characters are found
			vector.addElement(text.substring(startIndex, endIndex));
			startIndex = endIndex + wrapStr.length(); // update startIndex
			endIndex = text.indexOf(wrapStr, endIndex + wrapStr.length());
		}
		// Adds the text after the last space, or the whole text when it has no space.
		vector.addElement(text.substring(startIndex + 1 - wrapStr.length()));
		strings = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++)
		{
			strings[i] = (String) vector.elementAt(i);
		}

		lines = joinLines(strings, row1);
	}


	/**
	 * Adds each word to the current line until the next one would pass the limit, then emits the
	 * line and starts a new one with that word. With a limit of 20, "the quick brown fox jumps"
	 * gives "the quick brown fox" (19 characters) and "jumps".
	 */
	private static String[] joinLines(String[] strings, int maxLineLength)
	{
		String line = "";
		String word = "";
		Vector vector = new Vector();

		for (int i = 0; i < strings.length; i++)
		{
			word = line.length() == 0 ? strings[i] : line + " " + strings[i];

			if (word.length() > maxLineLength)
			{
				vector.addElement(line);
				word = strings[i];
			}

			line = word;
		}

		vector.addElement(word);

		strings = new String[vector.size() + 1];
		for (int i = 0; i < vector.size(); i++)
		{
			strings[i] = (String) vector.elementAt(i);
		}

		return strings;
	}
}
