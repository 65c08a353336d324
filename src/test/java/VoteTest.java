/*
 * This test opens the Latest list (Cy, then Bob) and moves to Bob. It casts a vote that starts at
 * the design's stars and stops at 10, then lowers the vote to 8 and sends it. The viewer's rates
 * array and the server's record both show 8, while Cy keeps 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class VoteTest
{
	@Test
	public void aVoteFromZeroToTenBecomesTheDesignsRating() throws Exception
	{
		Emulator.startServer();
		Emulator.submitted("Bob", "b", 3, "2|1|3|4|5|6|2|400|");
		Emulator.submitted("Cy", "c", 5, "1|0|2|1|0|3|1|300|");
		PetCanvas canvas = Emulator.toMainMenu().gameScreen;
		// Latest Designs: Cy, then Bob
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> canvas.state == 10, "the design viewer");
		// RIGHT moves from Cy, index 0, to Bob, and '#' opens the vote screen, state 333.
		Emulator.keys(Emulator.RIGHT, Emulator.POUND);
		assertEquals(333, canvas.state);
		// the vote starts at the design's own stars, 400 / 99
		assertEquals(4, Emulator.get(canvas, "rateValue"));
		// Seven RIGHTs from 4 would give 11, but the vote stops at 10.
		Emulator.keys(Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT);
		assertEquals(10, Emulator.get(canvas, "rateValue"));
		// Two LEFTs give 8, and '#' sends it and returns to the viewer at once.
		Emulator.keys(Emulator.LEFT, Emulator.LEFT, Emulator.POUND);
		assertEquals(10, canvas.state);
		int[] rates = (int[]) Emulator.get(canvas, "rates");
		// The reply arrives later, so the test polls until Bob's entry, index 1, holds the
		// server's answer.
		Emulator.waitUntil(() -> rates[1] == 8, "the server's reply");
		assertEquals(5, rates[0]);
		assertEquals("1^Bob^8^2|1|3|4|5|6|2|400|", Emulator.fetch("http://pet-records.example/DressUpMyPet/search.aspx?name=Bob"));
	}
}
