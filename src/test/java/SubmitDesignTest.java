import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class SubmitDesignTest
{
	private static final String LATEST = "http://pet-records.example/DressUpMyPet/record.aspx?t=1";

	@Test
	public void emptyFieldsAlertThenTheDesignIsSavedAndSent() throws Exception
	{
		Emulator.startServer();
		GameMIDlet midlet = Emulator.toMainMenu();
		// a cat with nothing on, to the score card, then to the form
		Emulator.keys(Emulator.FIRE, Emulator.FIRE, Emulator.POUND, Emulator.POUND);
		SubmitDesignForm form = midlet.submitForm;
		assertSame(form, Emulator.current());
		Emulator.command(form, "okCommand");
		assertEquals("Please fill the fields marked with '*'", ((Alert) Emulator.current()).getString());
		// The empty list proves that the alert's path sent nothing to the server.
		assertEquals("", Emulator.fetch(LATEST));

		// The alert replaced the form as the current screen, so the form is put back before its
		// fields are filled.
		Emulator.display().setCurrent(form);
		form.nameField.setString("Ann Lee");
		form.emailField.setString("ann@example.com");
		Emulator.command(form, "okCommand");
		Emulator.waitUntil(() -> midlet.gameScreen.state == 1 && Emulator.current() == midlet.gameScreen, "the main menu");
		assertEquals("Ann Lee|ann@example.com", RecordStoreHelper.load());
		assertEquals("1^Ann Lee^0^1|0|23|15|17|14|5|13|", Emulator.fetch(LATEST));
		// the submission's connection is closed once it is answered
		assertThrows(IOException.class, () -> midlet.submitPoints.httpc.getResponseCode());
	}
}
