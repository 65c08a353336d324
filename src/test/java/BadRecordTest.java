import static org.junit.Assert.*;

import org.junit.Test;

public class BadRecordTest
{
	@Test
	public void aRecordWithABackgroundOutOfRangeEndsOnTheErrorScreen() throws Exception
	{
		Emulator.startServer();
		Emulator.fetch("http://pets.example/DressUpMyPet/sub.aspx?name=Bob&email=b&rate=3&d=2%7C9%7C3%7C4%7C5%7C6%7C2%7C400%7C");
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 555, "the error screen");
	}
}
