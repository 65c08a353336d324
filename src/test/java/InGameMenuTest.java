/*
 * This test drives the in-game menu that '*' opens while dressing (state 99). Continue keeps the
 * chosen background, New Game returns to the pet screen, Main Menu returns to state 1, and Exit
 * ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class InGameMenuTest
{
	@Test
	public void continueNewGameMainMenuAndExit() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.FIRE, Emulator.FIRE, Emulator.DOWN, Emulator.RIGHT);
		Emulator.keys(Emulator.STAR);
		assertEquals(99, canvas.state);
		Emulator.keys(Emulator.FIRE);
		assertEquals(3, canvas.state);
		assertEquals(1, Emulator.get(canvas, "bgIndex"));
		Emulator.keys(Emulator.STAR, Emulator.DOWN, Emulator.FIRE);
		assertEquals(111, canvas.state);
		// The in-game menu keeps its last entry between openings, so a single DOWN from New Game
		// reaches Main Menu.
		Emulator.keys(Emulator.FIRE, Emulator.STAR, Emulator.DOWN, Emulator.FIRE);
		assertEquals(1, canvas.state);
		Emulator.keys(Emulator.UP, Emulator.UP, Emulator.FIRE, Emulator.FIRE, Emulator.STAR, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> Emulator.midlet() == null, "the MIDlet to be destroyed");
	}
}
