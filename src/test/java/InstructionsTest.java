import static org.junit.Assert.*;

import org.junit.Test;

public class InstructionsTest
{
	@Test
	public void tutorialOpensAfterADressUpOnAnotherBackgroundAndStarGoesBack() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		// a cat on background 2, the glasses slot last chosen, then back to the main menu through the in-game menu
		Emulator.keys(Emulator.FIRE, Emulator.FIRE, Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT, Emulator.UP, Emulator.LEFT);
		// Two downs in the in-game menu reach Main Menu.
		Emulator.keys(Emulator.STAR, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals(1, canvas.state);
		// The main menu keeps index 2, so up reaches Instructions, state 666.
		Emulator.keys(Emulator.UP, Emulator.FIRE);
		assertEquals(666, canvas.state);
		Emulator.keys(Emulator.STAR);
		assertEquals(1, canvas.state);
	}
}
