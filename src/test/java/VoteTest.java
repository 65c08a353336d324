import static org.junit.Assert.*;

import org.junit.Test;

public class VoteTest
{
	@Test
	public void aVoteFromZeroToTenBecomesTheDesignsRating() throws Exception
	{
		Emulator.startServer();
		String submit = "http://pets.example/DressUpMyPet/sub.aspx?name=";
		Emulator.fetch(submit + "Bob&email=b&rate=3&d=2%7C1%7C3%7C4%7C5%7C6%7C2%7C400%7C");
		Emulator.fetch(submit + "Cy&email=c&rate=5&d=1%7C0%7C2%7C1%7C0%7C3%7C1%7C300%7C");
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		// Latest Designs: Cy, then Bob
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 10, "the design viewer");
		Emulator.keys(Emulator.RIGHT, Emulator.POUND);
		assertEquals(333, canvas.state);
		// the vote starts at the design's own stars, 400 / 99
		assertEquals(4, Emulator.get(canvas, "rateValue"));
		Emulator.keys(Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT);
		assertEquals(10, Emulator.get(canvas, "rateValue"));
		Emulator.keys(Emulator.LEFT, Emulator.LEFT, Emulator.POUND);
		assertEquals(10, canvas.state);
		int[] rates = (int[]) Emulator.get(canvas, "rates");
		Emulator.waitUntil(() -> rates[1] == 8, "the server's reply");
		assertEquals(5, rates[0]);
		assertEquals("1^Bob^8^2|1|3|4|5|6|2|400|", Emulator.fetch("http://pet-records.example/DressUpMyPet/search.aspx?name=Bob"));
	}
}
