/*
 * Loads a bitmap font from a resource that holds 6-byte glyph records followed by a PNG atlas, and
 * draws strings by clipping the atlas to one glyph at a time. The constructor parses the records
 * into a table indexed by character code and decodes the trailing image. drawString checks the
 * anchor, uses measureWidth to shift the origin, then hands off to drawGlyphs. The glyph table,
 * atlas and spacing do not change after construction and are read by every drawing call.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private Image image;
	/**
	 * Indexed by character code 0-255; each present entry holds atlas x, atlas y, width, height
	 * and vertical offset, and characters without a record stay null.
	 */
	private int[][] glyphTable;
	/**
	 * Pixel gap added after each glyph; measureWidth subtracts it once so the total has no
	 * trailing gap.
	 */
	private int spacing = 1;
	/**
	 * Line height used only for vertical anchoring; glyph heights play no part in it.
	 */
	private int fontSize;

	private BitmapFont(String strFontFile, int fontSize) throws IOException
	{
		this.fontSize = fontSize;

		int size = 0;
		InputStream fontIS = null;
		if ((fontIS = this.getClass().getResourceAsStream(strFontFile)) == null)
		{
			throw new IOException();
		}

		try
		{
			// The buffer is sized from available() and filled by one read, so the whole resource
			// is expected to be readable in one call.
			size = fontIS.available();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		byte[] fontsource = new byte[size];

		try
		{
			fontIS.read(fontsource);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		if (fontIS != null)
		{
			try
			{
				fontIS.close();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		this.glyphTable = new int[256][];

		// glyph records of 6 bytes each, up to the embedded PNG signature
		int index = 0;
		// Each record's first byte is the character code, so the scan advances 6 bytes at a time
		// until the signature appears at a record boundary; the resource must contain it there.
		for (; (fontsource[index] & 255) != 137 ||
				(fontsource[index + 1] & 255) != 80 ||
				(fontsource[index + 2] & 255) != 78 ||
				(fontsource[index + 3] & 255) != 71;
			 index += 6)
		{
			// A duplicate character code overwrites the earlier record.
			int j = fontsource[index] & 255;
			this.glyphTable[j] = new int[5];
			this.glyphTable[j][0] = fontsource[index + 1] & 255;
			this.glyphTable[j][1] = fontsource[index + 2] & 255;
			this.glyphTable[j][2] = fontsource[index + 3] & 255;
			this.glyphTable[j][3] = fontsource[index + 4] & 255;
			this.glyphTable[j][4] = fontsource[index + 5] & 255;
		}

		// Everything from the signature to the end is the image; for example, a 600-byte file with
		// 20 records keeps the last 480 bytes.
		byte[] pngData = new byte[size - index];
		System.arraycopy(fontsource, index, pngData, 0, size - index);
		this.image = Image.createImage(pngData, 0, pngData.length);
	}

	public static BitmapFont create(String strFontFile, int fontSize) throws IOException
	{
		return new BitmapFont(strFontFile, fontSize);
	}

	/**
	 * Exactly one horizontal and one vertical anchor flag must be set, or the
	 * IllegalArgumentException thrown below is swallowed and nothing is drawn; a null Graphics or
	 * null text is swallowed the same way.
	 */
	public final void drawString(Graphics g, String text, int x, int y, int iAnchor)
	{
		int ichar = this.spacing;
		try
		{
			boolean alignLeft = (iAnchor & Graphics.LEFT) != 0;
			boolean alignRight = (iAnchor & Graphics.RIGHT) != 0;
			boolean alignHCenter = (iAnchor & Graphics.HCENTER) != 0;

			// Because the value is rebuilt from the three flags, a mask with none of them or with
			// two of them, such as LEFT|RIGHT, falls to default.
			switch ((alignRight ? Graphics.RIGHT : 0) | (alignLeft ? Graphics.LEFT : 0) | (alignHCenter ? Graphics.HCENTER : 0))
			{
				case Graphics.HCENTER:
				case Graphics.LEFT:
				case Graphics.RIGHT:
					break;

				default:
					throw new IllegalArgumentException();
			}

			boolean alignBottom = (iAnchor & Graphics.BOTTOM) != 0;
			boolean alignTop = (iAnchor & Graphics.TOP) != 0;
			boolean alignVCenter = (iAnchor & Graphics.VCENTER) != 0;

			switch ((alignBottom ? Graphics.BOTTOM : 0) | (alignTop ? Graphics.TOP : 0) | (alignVCenter ? Graphics.VCENTER : 0))
			{
				case Graphics.VCENTER:
				case Graphics.TOP:
				case Graphics.BOTTOM:
					break;

				default:
					throw new IllegalArgumentException();
			}

			int strWidth = measureWidth(text);
			int translateX = 0;
			if ((iAnchor & Graphics.RIGHT) != 0)
			{
				// With RIGHT, a 40-pixel string at x=100 starts at 60; HCENTER halves the width,
				// so a 41-pixel string shifts by 20.
				translateX -= strWidth;
			}
			else if ((iAnchor & Graphics.HCENTER) != 0)
			{
				translateX -= strWidth >> 1;
			}

			x += translateX;
			int translateY = 0;

			int height = this.fontSize;

			if ((iAnchor & Graphics.BOTTOM) != 0)
			{
				// With BOTTOM, y=50 and a 16-pixel font, drawing starts from y=34.
				translateY -= height;
			}
			else if ((iAnchor & Graphics.VCENTER) != 0)
			{
				translateY -= height >> 1;
			}

			y += translateY;
			drawGlyphs(g, text, x, y, ichar);
		}
		catch (IllegalArgumentException iae)
		{
		}
		catch (NullPointerException npe)
		{
		}
	}

	/**
	 * Draws each glyph by setting the clip to the glyph's box intersected with the caller's clip,
	 * then drawing the whole atlas offset so the glyph's cell lands at the pen; the caller's clip
	 * is restored at the end.
	 */
	private void drawGlyphs(Graphics g, String strText, int X, int Y, int ichar)
	{
		int offsetX = 0;
		int[] backup_clip = new int[4];
		backup_clip[0] = g.getClipX();
		backup_clip[1] = g.getClipY();
		backup_clip[2] = g.getClipWidth();
		backup_clip[3] = g.getClipHeight();

		for (int i = 0; i < strText.length(); ++i)
		{
			int index = strText.charAt(i);

			try
			{
				// map typographic quotes and dashes onto their ASCII glyphs
				if (index > 255)
				{
					if (index == 8217)
					{
						index = 39;
					}
					else if (index == 8211)
					{
						index = 45;
					}
					else if (index == 8220)
					{
						index = 34;
					}
					else if (index == 8221)
					{
						index = 34;
					}
					else
					{
						continue;
					}
				}

				// Copied fresh from the saved clip, so each glyph is intersected with the caller's
				// rectangle and not with the previous glyph's.
				int[] cliprect = { backup_clip[0], backup_clip[1], backup_clip[2], backup_clip[3] };

				int yy = Y + this.glyphTable[index][4];
				int xx = X + offsetX;
				int w = this.glyphTable[index][2];
				int h = this.glyphTable[index][3];

				int cx = cliprect[0] > xx ? cliprect[0] : xx;
				int cy = cliprect[1] > yy ? cliprect[1] : yy;
				int cx2 = cliprect[0] + cliprect[2] < xx + w ? cliprect[0] + cliprect[2] : xx + w;
				int cy2 = cliprect[1] + cliprect[3] < yy + h ? cliprect[1] + cliprect[3] : yy + h;

				cliprect[0] = cx;
				cliprect[1] = cy;
				cliprect[2] = cx2 - cx;
				cliprect[3] = cy2 - cy;

				g.setClip(cliprect[0], cliprect[1], cliprect[2], cliprect[3]);
				// Subtracting the atlas x and y places the glyph's cell at (xx, yy); a cell at
				// atlas x 30 with pen x 10 draws the atlas from x=-20.
				g.drawImage(this.image, X + offsetX - this.glyphTable[index][0],
						Y - this.glyphTable[index][1] + this.glyphTable[index][4],
						Graphics.TOP | Graphics.LEFT);
				offsetX += this.glyphTable[index][2] + ichar;

				// Spaces get 3 pixels on top of their glyph width and gap.
				if (index == 32)
				{
					offsetX += 3;
				}
			}
			catch (NullPointerException npe)
			{
				// A character without a record has a null entry, so the lookup throws; the
				// character is reported and the pen does not advance.
				System.out.println("'" + strText.charAt(i) + "'" + "(" + i + ")" + " cannot be found in the font.");
			}
		}

		g.setClip(backup_clip[0], backup_clip[1], backup_clip[2], backup_clip[3]);
	}

	/**
	 * Adds width plus spacing for each character, counting a space as 3 pixels. Characters above
	 * 255 or without a record add nothing. The final spacing is removed, so an empty string yields
	 * -spacing.
	 */
	private int measureWidth(String text)
	{
		int width = 0;
		for (int i = 0; i < text.length(); ++i)
		{
			try
			{
				int index = text.charAt(i);

				if (index > 255)
				{
					continue;
				}

				if (text.charAt(i) == ' ')
				{
					width += 3 + this.spacing;
				}
				else
				{
					width += this.glyphTable[index][2] + this.spacing;
				}
			}
			catch (NullPointerException e)
			{
			}
		}
		return width - this.spacing;
	}

}
