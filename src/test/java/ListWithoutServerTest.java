import static org.junit.Assert.*;

import org.junit.Test;

/** A list fetched when the server can't be reached ends on screen 555, and '*' goes back to the design menu. */
public class ListWithoutServerTest
{
	@Test
	public void listWithoutServerEndsOnTheErrorScreen() throws Exception
	{
		// Set before the start, so the game's list request goes to a port where nothing listens.
		Emulator.noServer();
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		// View Designs, then three ups from Search reach Popular Designs.
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 555, "the error screen");
		Emulator.keys(Emulator.STAR);
		assertEquals(5, canvas.state);
	}
}
