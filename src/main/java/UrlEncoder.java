/*
 * Percent-encodes strings for URL query parameters in form style. Letters, digits and " -_.*" pass
 * through, and spaces become '+'. Every other character is converted to bytes in the platform
 * encoding, or UTF-8 when none is reported, and written as %XX with uppercase hex. encode
 * delegates to encodeWith with the encoding chosen once in the static initializer.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder
{

	/**
	 * Indexed by character code below 256; true marks characters copied through without encoding.
	 */
	private static boolean[] safeChars = new boolean[256];
	private static String encoding = "";

	static
	{
		for (int i = 'a'; i <= 'z'; ++i)
			safeChars[i] = true;
		for (int i = 'A'; i <= 'Z'; ++i)
			safeChars[i] = true;
		for (int i = '0'; i <= '9'; ++i)
			safeChars[i] = true;

		safeChars[' '] = true;
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;

		encoding = System.getProperty("microedition.encoding");
		if (encoding == null || encoding.trim().length() == 0)
		{
			encoding = "UTF-8";
		}
	}

	private UrlEncoder()
	{
	}

	/**
	 * Returns the same String instance when nothing needs encoding.
	 */
	public static String encode(String name)
	{

		return encodeWith(name, encoding);

	}

	private static String encodeWith(String name, String charset)
	{

		boolean changeFrom = false;
		boolean charmapFlush = false;
		StringBuffer sb = new StringBuffer(name.length());
		ByteArrayOutputStream ba = new ByteArrayOutputStream(10);
		OutputStreamWriter charmap = null;
		try
		{
			charmap = new OutputStreamWriter(ba, charset);
		}
		catch (UnsupportedEncodingException ueee)
		{
			try
			{
				charmap = new OutputStreamWriter(ba, encoding);
			}
			catch (UnsupportedEncodingException ueee2)
			{
			}
		}

		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);

			if (c < 256 && safeChars[c])
			{
				if (c == ' ')
				{
					c = '+';
					changeFrom = true;
				}
				sb.append(c);
				charmapFlush = true;
			}
			else
			{

				try
				{
					if (charmapFlush)
					{
						charmap = new OutputStreamWriter(ba, charset);
						charmapFlush = false;
					}
					if (charmap != null)
					{
						charmap.write(c);
					}
					// A high surrogate followed by a low one is written as a pair, so the bytes of
					// one code point are emitted together (four bytes in UTF-8).
					if ((c >= 0xD800) && (c <= 0xDBFF))
					{
						if (i + 1 < name.length())
						{
							int d = name.charAt(i + 1);

							if ((d >= 0xDC00) && (d <= 0xDFFF))
							{
								charmap.write(d);
								i++;
							}
						}
					}
					charmap.flush();
				}
				catch (IOException ioee)
				{
					// On a write failure the buffered bytes are discarded and the character is
					// left out of the result.
					ba.reset();
					continue;
				}
				byte[] bytes = ba.toByteArray();
				for (int j = 0; j < bytes.length; j++)
				{
					sb.append('%');

					// Masking after the shift removes sign extension: byte 0xC3 is -61, -61 >> 4
					// is -4, and -4 & 0xF is 12, giving 'c', which becomes 'C'; so é in UTF-8
					// becomes "%C3%A9".
					char ch = hexDigit((bytes[j] >> 4) & 0xF);

					if (isAsciiLetter(ch))
					{
						ch = (char) (ch - 32);
					}
					sb.append(ch);
					ch = hexDigit(bytes[j] & 0xF);
					if (isAsciiLetter(ch))
					{
						ch = (char) (ch - 32);
					}
					sb.append(ch);
				}
				ba.reset();
				changeFrom = true;
			}
		}

		// changeFrom records whether any character was altered, so input with only pass-through
		// characters and no spaces comes back unchanged.
		if (changeFrom)
		{
			return sb.toString();
		}
		else
		{
			return name;
		}
	}

	private static boolean isAsciiLetter(char ch)
	{
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
	}

	/**
	 * Returns lowercase hex digits for 0-15 and the zero char otherwise; callers always pass
	 * values masked to 0-15.
	 */
	private static char hexDigit(int n)
	{
		if (n >= 16 || n < 0)
		{
			return 0;
		}
		if (n < 10)
		{
			return (char) ('0' + n);
		}
		else
		{
			return (char) ('a' + (n - 10));
		}
	}

}
