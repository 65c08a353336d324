/*
 * This test follows the sound setting over two starts. YES at the sound question gives soundState
 * 2 and a player, and the menu's third entry toggles its label and soundState. Sideways keys on
 * the menu set volumeLevel, and NO at the next start's question leaves soundState 1 and no player
 * until the menu turns sound on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest
{
	@Test
	public void yesMakesThePlayerTheMenuSwitchesItAndSetsTheVolumeAndNoTurnsItOffUntilTheMenuSwitchesItOn() throws Exception
	{
		GameMIDlet midlet = Emulator.toMainMenu();
		MainMenu menu = midlet.gameScreen.menu;
		assertNotNull(menu.player);
		assertEquals(2, menu.soundState);
		// From index 0, two DOWNs reach the third entry, so FIRE turns the sound off and relabels
		// the entry.
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals(1, menu.soundState);
		assertEquals("Sound off", menu.mainMenuItems[2]);
		Emulator.keys(Emulator.FIRE);
		assertEquals("Sound on", menu.mainMenuItems[2]);
		// Two LEFTs give 3, and three RIGHTs give 5 rather than 6, so the level stops at 5.
		Emulator.keys(Emulator.LEFT, Emulator.LEFT);
		assertEquals(3, Emulator.get(midlet.gameScreen, "volumeLevel"));
		Emulator.keys(Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT);
		assertEquals(5, Emulator.get(midlet.gameScreen, "volumeLevel"));

		// Exit, then NO on the next start's sound question
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		GameMIDlet next = Emulator.restart();
		Emulator.waitUntil(() -> next.gameScreen.state == 222, "the sound screen");
		// '#' answers NO, and FIRE leaves the intro for the main menu.
		Emulator.keys(Emulator.POUND, Emulator.FIRE);
		assertEquals(1, next.gameScreen.menu.soundState);
		assertNull(next.gameScreen.menu.player);
		assertEquals("Sound off", next.gameScreen.menu.mainMenuItems[2]);

		// after NO, the menu's "Sound on" makes the player; the volume changes and the game still answers keys
		Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		assertEquals("Sound on", next.gameScreen.menu.mainMenuItems[2]);
		assertNotNull(next.gameScreen.menu.player);
		// LEFT lowers the fresh start's level from 5 to 4, and DOWN still moves the cursor from 2
		// to 3.
		Emulator.keys(Emulator.LEFT, Emulator.DOWN);
		assertEquals(4, Emulator.get(next.gameScreen, "volumeLevel"));
		assertEquals(3, Emulator.get(next.gameScreen, "menuIndex"));
	}
}
