/*
 * FIRE on Start Game opens the pet screen, state 111, where RIGHT selects the dog and two LEFTs
 * still leave it selected. FIRE then enters dressing, state 3, with petType 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartGameTest
{
	@Test
	public void petScreenSwitchesCatAndDogAndFireDressesTheOneShown() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.FIRE);
		assertEquals(111, canvas.state);
		Emulator.keys(Emulator.RIGHT);
		assertEquals(true, Emulator.get(canvas, "dogSelected"));
		Emulator.keys(Emulator.LEFT, Emulator.LEFT);
		assertEquals(true, Emulator.get(canvas, "dogSelected"));
		Emulator.keys(Emulator.FIRE);
		assertEquals(3, canvas.state);
		assertEquals(2, Emulator.get(canvas, "petType"));
	}
}
