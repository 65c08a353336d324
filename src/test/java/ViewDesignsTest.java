import static org.junit.Assert.*;

import org.junit.Test;

public class ViewDesignsTest
{
	@Test
	public void popularLatestMineAndSearchOpenTheViewerOnTheServersDesigns() throws Exception
	{
		Emulator.startServer();
		// These get ids 1, 2 and 3 in this order, with ratings 3, 7 and 5.
		Emulator.submitted("Bob", "bob@example.com", 3, "2|1|3|4|5|6|2|400|");
		Emulator.submitted("Ann", "ann@example.com", 7, "1|2|0|1|2|3|4|300|");
		Emulator.submitted("Cy", "cy@example.com", 5, "1|0|23|15|17|14|5|13|");
		GameMIDlet midlet = Emulator.toMainMenu();
		// My Designs asks for the records whose name and e-mail both equal these.
		midlet.playerName = "Ann";
		midlet.playerEmail = "ann@example.com";
		PetCanvas canvas = midlet.gameScreen;
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals(5, canvas.state);

		// the menu opens on Search: up to Popular Designs
		Emulator.keys(Emulator.UP, Emulator.UP, Emulator.UP);
		// Popular sorts by rating, highest first: 7, 5, 3.
		assertViewer(canvas, Emulator.FIRE, "Ann", "Cy", "Bob");
		Emulator.keys(Emulator.RIGHT, Emulator.RIGHT);
		// Two RIGHTs move the viewer to the third design, index 2.
		assertEquals(2, Emulator.get(canvas, "itemIndex"));
		// The design menu kept Popular, so one DOWN reaches Latest, which lists ids 3, 2 and 1.
		Emulator.keys(Emulator.STAR, Emulator.DOWN);
		assertViewer(canvas, Emulator.FIRE, "Cy", "Ann", "Bob");
		Emulator.keys(Emulator.STAR, Emulator.DOWN);
		assertViewer(canvas, Emulator.FIRE, "Ann");

		Emulator.keys(Emulator.STAR, Emulator.DOWN, Emulator.FIRE);
		assertSame(midlet.editor, Emulator.current());
		midlet.editor.nameField.setString("bo");
		assertViewer(canvas, 0, "Bob");
		// Bob's record "2|1|3|4|5|6|2|400|" gives its first field to petTypes and its last to
		// itemScores.
		assertArrayEquals(new int[] { 2 }, (int[]) Emulator.get(canvas, "petTypes"));
		assertArrayEquals(new int[] { 400 }, (int[]) Emulator.get(canvas, "itemScores"));
	}

	/** Opens a list with a key, or with the search form's OK where the key is 0, and checks the viewer's designs. */
	private static void assertViewer(PetCanvas canvas, int key, String... names) throws Exception
	{
		// 0 is no key code that keys() is given here, so it stands for choosing the search form's
		// OK command.
		if (key == 0)
		{
			Emulator.command(Emulator.current(), "okCommand");
		}
		else
		{
			Emulator.keys(key);
		}
		Emulator.waitUntil(() -> canvas.state == 10, "the design viewer");
		// This paints once before the labels are read, so a viewer that fails to paint fails the
		// test.
		Emulator.paints();
		assertArrayEquals(names, (String[]) Emulator.get(canvas, "itemLabels"));
		assertEquals(0, Emulator.get(canvas, "itemIndex"));
	}
}
