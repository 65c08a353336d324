/*
 * This test starts the game directly and follows the start path. The loading bar ends on the sound
 * question (222), '*' moves to state 0, and FIRE reaches the main menu (1) on the game canvas with
 * its six entries in order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void loadingBarThenSoundQuestionThenIntroThenMainMenu() throws Exception
	{
		GameMIDlet midlet = Emulator.start();
		PetCanvas canvas = midlet.gameScreen;
		Emulator.waitUntil(() -> canvas.state == 222, "the loading bar to end on the sound screen");
		Emulator.paints();
		Emulator.keys(Emulator.STAR);
		assertEquals(0, canvas.state);
		Emulator.keys(Emulator.FIRE);
		assertEquals(1, canvas.state);
		assertSame(canvas, Emulator.current());
		assertArrayEquals(new String[] { "Start Game", "Instructions", "Sound on", "View Designs", "About Pufferplay", "Exit" },
				canvas.menu.mainMenuItems);
	}
}
