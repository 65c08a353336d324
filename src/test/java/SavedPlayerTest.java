import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedPlayerTest
{
	@Test
	public void savedNameAndEmailComeBackOnTheNextStartIntoTheSubmitForm() throws Exception
	{
		GameMIDlet midlet = Emulator.toMainMenu();
		// With nothing saved, load gives the text null|null, and the game keeps an empty name.
		assertEquals("null|null", RecordStoreHelper.load());
		assertEquals("", midlet.playerName);
		RecordStoreHelper.save("Ann|ann@example.com");
		assertEquals("Ann|ann@example.com", RecordStoreHelper.load());
		// Exit from the main menu, then start again
		Emulator.keys(Emulator.UP, Emulator.FIRE);
		Emulator.waitUntil(() -> Emulator.midlet() == null, "the MIDlet to be destroyed");
		// restart clears RecordStoreHelper's cache, so the name is read from the store again.
		GameMIDlet next = Emulator.restart();
		assertEquals("Ann", next.playerName);
		assertEquals("ann@example.com", next.playerEmail);
		Emulator.waitUntil(() -> next.gameScreen.state == 222, "the sound screen");
		// YES, intro, Start Game, the cat, then '#' to the score card and '#' to the form.
		Emulator.keys(Emulator.STAR, Emulator.FIRE, Emulator.FIRE, Emulator.FIRE, Emulator.POUND, Emulator.POUND);
		assertSame(next.submitForm, Emulator.current());
		assertEquals("Ann", next.submitForm.nameField.getString());
		assertEquals("ann@example.com", next.submitForm.emailField.getString());

		// when record 1 can't be written, the new data is not taken as saved and the store is closed again
		RecordStore records = RecordStore.openRecordStore("PC2", false);
		// Without record 1, the next save fails.
		records.deleteRecord(1);
		records.closeRecordStore();
		RecordStoreHelper.save("Bob|bob@example.com");
		assertEquals("Ann|ann@example.com", RecordStoreHelper.load());
		RecordStore.deleteRecordStore("PC2"); // throws while the store is still open
	}
}
