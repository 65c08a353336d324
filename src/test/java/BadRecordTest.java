import static org.junit.Assert.*;

import org.junit.Test;

public class BadRecordTest
{
	@Test
	public void aRecordWithABackgroundOutOfRangeEndsOnTheErrorScreen() throws Exception
	{
		Emulator.startServer();
		Emulator.submitted("Bob", "b", 3, "2|9|3|4|5|6|2|400|");
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 555, "the error screen");
	}
}
