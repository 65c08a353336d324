/*
 * Screen shown while a design upload is pending; SubmitDesignForm and SubmitTask write its fields
 * and manage its commands and text directly. Its own listener handles only Try Again, which counts
 * attempts and, on the first one after a reset, trims the form to its first item and shows a
 * waiting message.
 */
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitPointsForm extends Form implements CommandListener
{

	Command okCommand;
	Command retryCommand;

	GameMIDlet midlet;
	HttpConnection httpc;
	String strName;
	String strDesign;
	/**
	 * Reset to 0 by SubmitDesignForm and by each failed request in SubmitTask.
	 */
	int iTry;

	SubmitPointsForm(GameMIDlet midlet)
	{
		super("Submit Points");
		this.midlet = midlet;
		this.okCommand = new Command("OK", Command.SCREEN, 1);
		this.retryCommand = new Command("Try Again", Command.SCREEN, 1);

		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		System.out.println("222222222222");
		if (command == retryCommand)
		{
			this.iTry++;

			if (this.iTry == 1)
			{
				while (this.size() > 1)
				{
					this.delete(this.size() - 1);
				}

				this.append("Submitting your design, please wait...");
			}
		}
	}
}
