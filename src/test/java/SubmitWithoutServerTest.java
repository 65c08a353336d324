/*
 * With the proxy pointed at a port where nothing listens, submitting a filled form makes the
 * points screen show only "Connection Failed". A retry command is added to that screen, and the
 * canvas is left in state 1000.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class SubmitWithoutServerTest
{
	@Test
	public void connectionFailedOffersTryAgain() throws Exception
	{
		// Nothing listens on this port, so every HTTP request the game makes fails to connect.
		Emulator.noServer();
		GameMIDlet midlet = Emulator.toMainMenu();
		Emulator.keys(Emulator.FIRE, Emulator.FIRE, Emulator.POUND, Emulator.POUND);
		midlet.submitForm.nameField.setString("Ann");
		midlet.submitForm.emailField.setString("ann@example.com");
		Emulator.command(midlet.submitForm, "okCommand");
		SubmitPointsForm points = midlet.submitPoints;
		// The form is filled by a background connection, so the test polls until its only item
		// holds the failure text.
		Emulator.waitUntil(() -> points.size() == 1 && "Connection Failed\n".equals(((StringItem) points.get(0)).getText()), "Connection Failed");
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		assertTrue(((Vector<?>) commands.invoke(points)).contains(points.retryCommand));
		assertEquals(1000, midlet.gameScreen.state);
	}
}
