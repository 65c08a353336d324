import static org.junit.Assert.*;

import org.junit.Test;

public class BadRecordTest
{
	@Test
	public void aRecordWithABackgroundOutOfRangeAndASearchWithNoMatchEndOnTheErrorScreen() throws Exception
	{
		Emulator.startServer();
		Emulator.submitted("Bob", "b", 3, "2|9|3|4|5|6|2|400|");
		GameMIDlet midlet = Emulator.toMainMenu();
		PetCanvas canvas = midlet.gameScreen;
		// Three DOWNs and FIRE open View Designs, index 3. The design menu opens on its last
		// entry, Search, so three UPs reach Popular Designs.
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 555, "the error screen");

		// the stand-in has no design by this name: an empty list
		Emulator.keys(Emulator.STAR, Emulator.UP, Emulator.FIRE);
		// The design menu kept Popular Designs, so the single UP wraps to Search, and its FIRE
		// showed the editor.
		midlet.editor.nameField.setString("zz");
		Emulator.command(midlet.editor, "okCommand");
		Emulator.waitUntil(() -> canvas.state == 555, "the error screen");
		Emulator.keys(Emulator.STAR);
		assertEquals(5, canvas.state);
	}
}
