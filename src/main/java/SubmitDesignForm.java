/*
 * Collects the player's name and email before a design is submitted. On OK it requires both
 * fields, stores them in the midlet and the record store, and sets the canvas state to 1000, which
 * the periodic submit task watches. It also fills the points form with the design and name and
 * shows a waiting message there. Cancel returns to the canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SubmitDesignForm extends Form implements CommandListener
{
	private GameMIDlet midlet;
	private Command okCommand;
	private Command cancelCommand;
	TextField nameField;
	TextField emailField;
	/**
	 * Copied into the points form as the design to upload.
	 */
	String designToSubmit;
	private String strPlayerName;

	/**
	 * Read by SubmitTask as the email query parameter.
	 */
	String strEmail;

	SubmitDesignForm(GameMIDlet midlet)
	{
		super("Submit My Design");
		this.midlet = midlet;

		okCommand = new Command("OK", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		// Input is capped at 15 characters for the name and 30 for the email.
		nameField = new TextField("*Name:", "", 15, TextField.ANY);
		emailField = new TextField("*Email:", "", 30, TextField.ANY);

		this.addCommand(okCommand);
		this.addCommand(cancelCommand);

		this.append("Submit your design for others to vote for. The more people vote for your design, the better your star rating.");

		this.append(nameField);
		this.append(emailField);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == okCommand)
		{
			// If either field is empty, a modal info alert is shown and nothing else changes.
			if (nameField.getString().length() == 0 || emailField.getString().length() == 0)
			{
				Alert alert = new Alert("");
				alert.setString("Please fill the fields marked with '*'");
				alert.setType(AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				midlet.display.setCurrent(alert);
				return;
			}

			this.strPlayerName = nameField.getString();
			this.strEmail = emailField.getString();

			midlet.playerName = this.strPlayerName;
			midlet.playerEmail = this.strEmail;

			// Saved in the same "name|email" layout that GameMIDlet splits at startup.
			RecordStoreHelper.save(this.strPlayerName + "|" + this.strEmail);

			// 1000 is one of the two states that make SubmitTask send the request on a later tick.
			midlet.gameScreen.state = 1000;

			{
				SubmitPointsForm form = midlet.submitPoints;

				// Setting iTry to 0 lets the first Try Again rebuild the form's text.
				form.iTry = 0;
				form.strDesign = designToSubmit;
				form.strName = strPlayerName;

				System.out.println("strName  " + form.strName);

				form.append("Submitting your score please wait...");

				midlet.display.setCurrent(midlet.submitPoints);
			}

			Alert completeAlert = new Alert("");
			completeAlert.setString("Connection complete\n");
			completeAlert.setTimeout(Alert.FOREVER);
			midlet.display.setCurrent(completeAlert);
		}
		else
		{
			if (command == cancelCommand)
			{
				midlet.display.setCurrent(midlet.gameScreen);
			}
		}
	}
}
