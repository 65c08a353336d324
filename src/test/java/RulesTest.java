/*
 * These are unit checks of the game's text helpers. Splitting on '|' and '^' drops empty pieces,
 * URL encoding covers spaces, reserved and non-ASCII characters, and the bitmap font has one glyph
 * per printable ASCII code and a width measure.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	@BeforeClass
	public static void host() throws Exception
	{
		// images, and so fonts, are made by the host's device
		Emulator.start();
	}

	@Test
	public void splitPipeAndSplitCaretSkipEmptyPieces()
	{
		assertArrayEquals(new String[] { "1", "0", "23" }, GameMIDlet.splitPipe("1||0|23|"));
		assertArrayEquals(new String[] { "7", "Ann Lee", "5", "1|2|" }, GameMIDlet.splitCaret("^7^Ann Lee^^5^1|2|"));
	}

	@Test
	public void urlEncoderEncodesSpacesReservedAndNonAsciiCharacters()
	{
		assertEquals("Ann+Lee", UrlEncoder.encode("Ann Lee"));
		assertEquals("a%40b.c%26d%3De%7C", UrlEncoder.encode("a@b.c&d=e|"));
		// 'ë' is two UTF-8 bytes, and each is percent-encoded in upper-case hex.
		assertEquals("Zo%C3%AB", UrlEncoder.encode("Zoë"));
		// Letters, digits and '-', '_', '.', '*' pass through unchanged.
		assertEquals("plain-text_1.*", UrlEncoder.encode("plain-text_1.*"));
	}

	@Test
	public void bitmapFontReadsItsGlyphsUpToThePngAndMeasuresSpaces() throws Exception
	{
		BitmapFont font = BitmapFont.create("/16_b.fnt", 16);
		int[][] glyphs = (int[][]) Emulator.get(font, "glyphTable");
		for (char c = 32; c <= 126; c++)
		{
			assertNotNull("glyph " + c, glyphs[c]);
		}
		// The table is indexed by character code and stops after '~' (126), so 127 has no glyph.
		assertNull(glyphs[127]);
		Method measure = BitmapFont.class.getDeclaredMethod("measureWidth", String.class);
		measure.setAccessible(true);
		// each glyph and a space of 3, one pixel apart
		assertEquals(glyphs['A'][2] + 1 + 3 + 1 + glyphs['B'][2], measure.invoke(font, "A B"));
	}
}
