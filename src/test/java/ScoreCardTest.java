import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreCardTest
{
	@Test
	public void scoreComesFromTheWornItemsAndTheBackgroundAndStarsFromTheScore() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.FIRE, Emulator.FIRE);
		// background 1 (3), clothes 1 (3), hat never picked, jewelry picked but unchanged, shoes 2 (5), glasses never picked
		Emulator.keys(Emulator.DOWN, Emulator.RIGHT, Emulator.UP, Emulator.RIGHT, Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT);
		Emulator.keys(Emulator.UP, Emulator.RIGHT, Emulator.RIGHT, Emulator.DOWN);
		Emulator.keys(Emulator.UP, Emulator.RIGHT, Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT);
		// '#' opens the score card, state 999.
		Emulator.keys(Emulator.POUND);
		assertEquals(999, canvas.state);
		// (3 + 3 + 0 + 0 + 5 + 0) * 999 / 72
		assertEquals(152, Emulator.get(canvas, "score"));
		// Stars are score / 99: 152 gives 1.
		assertEquals(1, canvas.stars);

		// a new pet with nothing on: background 0 (1) alone
		Emulator.keys(Emulator.STAR, Emulator.FIRE, Emulator.FIRE, Emulator.POUND);
		// 1 * 999 / 72 is 13 by integer division, and 13 / 99 gives 0 stars.
		assertEquals(13, Emulator.get(canvas, "score"));
		assertEquals(0, canvas.stars);
	}
}
