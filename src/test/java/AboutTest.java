/*
 * Two UPs wrap the main menu's cursor from Start Game to About Pufferplay (index 4). That opens
 * state 4 with six intro messages, and '#' returns to state 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AboutTest
{
	@Test
	public void creditsThenPoundBackToTheMenu() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.UP, Emulator.UP, Emulator.FIRE);
		assertEquals(4, canvas.state);
		assertEquals(6, canvas.menu.introMessages.length);
		Emulator.keys(Emulator.POUND);
		assertEquals(1, canvas.state);
	}
}
