import static org.junit.Assert.*;

import javax.imageio.ImageIO;

import org.junit.Test;

public class DressUpTest
{
	@Test
	public void downPicksASlotSidewaysChangesItsItemAndThePetWearsIt() throws Exception
	{
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		// Start Game, then the pet shown first, the cat.
		Emulator.keys(Emulator.FIRE, Emulator.FIRE);
		// background slot: one to the right
		Emulator.keys(Emulator.DOWN, Emulator.RIGHT);
		assertEquals(1, Emulator.get(canvas, "bgIndex"));
		// back to the slots, the next one is the clothes: the second item
		Emulator.keys(Emulator.UP, Emulator.RIGHT, Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT);
		assertEquals(1, Emulator.get(canvas, "shirtIndex"));
		Emulator.keys(Emulator.UP);
		assertEquals(true, Emulator.get(canvas, "inMenu"));
		// Point (5, 5) is taken to show the background as last painted.
		assertEquals(colour("/bg1.png"), Emulator.pixel(5, 5));
		// the cat's clothes stand at catX + 68 - 25, catY - 124 + 45
		assertEquals(colour("/clothes/catc1.png"), Emulator.pixel(150, 195));
	}

	private static int colour(String resource) throws Exception
	{
		// Only the image's top-left pixel is compared, without alpha, as pixel() returns it.
		return ImageIO.read(DressUpTest.class.getResource(resource)).getRGB(0, 0) & 0xFFFFFF;
	}
}
