import java.util.Vector;

public final class TextWrapper
{
	String[] lines;

	public TextWrapper(int row, int col)
	{
	}


	public final void wrap(String text, int row)
	{
		int row1 = 20;
		String[] strings;
		Vector vector = null;
		String wrapStr = " ";
		String strText = text;
		int i1 = 0;
		vector = new Vector();

		String token = null;

		int startIndex = 0;
		int endIndex = strText.indexOf(wrapStr);

		while (endIndex < strText.length() && endIndex != -1)
		{ // keep looping while wrapping characters are found
			vector.addElement(strText.substring(startIndex, endIndex));
			startIndex = endIndex + wrapStr.length(); // update startIndex
			endIndex = strText.indexOf(wrapStr, endIndex + wrapStr.length());
		}
		vector.addElement(strText.substring(startIndex + 1 - wrapStr.length()));
		strings = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++)
		{
			strings[i] = (String) vector.elementAt(i);
		}

		String[] strings2 = strings;
		lines = joinLines(strings2, row1);
	}


	private static String[] joinLines(String[] strings, int maxLineLength)
	{
		String resultString = null;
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
