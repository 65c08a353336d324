/*
 * Builds the application's shared objects (forms, bitmap fonts, the canvas and a submit task) and
 * exposes them as fields that the other classes reach through the midlet reference. The
 * constructor restores the saved name and email from the record store, starts a 100 ms timer that
 * runs the submit task, and shows the canvas. Two static helpers split strings on '|' or '^'.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{

	private SubmitTask submitTask;

	public PetCanvas gameScreen;
	SearchForm editor;
	/**
	 * Assigned in order inside the try below; if one font fails to load, it and the fonts after it
	 * stay null.
	 */
	public BitmapFont font16b, font16Title, font16Text, font24Digits;
	public Display display;
	SubmitDesignForm submitForm;
	SubmitPointsForm submitPoints;

	/**
	 * Restored here at startup and overwritten by SubmitDesignForm when the player submits.
	 */
	public String playerName;
	public String playerEmail;
	private Timer timer;

	public GameMIDlet()
	{
		super();

		playerName = "";
		playerEmail = "";

		MainMenu menu = new MainMenu();
		submitForm = new SubmitDesignForm(this);
		editor = new SearchForm(this);
		submitPoints = new SubmitPointsForm(this);
		submitTask = new SubmitTask(this);


		menu.configureDevice("N320_240");

		try
		{
			font16b = BitmapFont.create("/16_b.fnt", 16);
			font16Title = BitmapFont.create("/16_Fugu.fnt", 16);
			font16Text = BitmapFont.create("/16text.fnt", 16);
			font24Digits = BitmapFont.create("/24_Fugu.fnt", 24);
		}
		catch (IOException ioe)
		{
			System.out.println("fontfail!!!!!!!!!!!!!!!!!!!!!");
		}
		menu.setMenuLayout(60, 50, 12);

		display = Display.getDisplay(this);
		gameScreen = new PetCanvas(this, menu);

		gameScreen.setFullScreenMode(true);

		{
			String strInfo = RecordStoreHelper.load();
			// The stored record has the form "name|email". It must split into at least two
			// non-empty fields, since splitPipe drops empty ones and both indexes are read; the
			// literal "null" marks a record never filled in.
			String[] strings = splitPipe(strInfo);

			if (strings[0].equals("null") || strings[1].equals("null"))
			{
				this.playerName = "";
				this.playerEmail = "";
			}
			else
			{
				this.playerName = strings[0];
				this.playerEmail = strings[1];
			}
		}

		this.timer = new Timer();
		// Fires at once and then every 100 ms; the task checks the canvas state itself before
		// doing anything.
		timer.schedule(submitTask, 0, 100);

		display.setCurrent(gameScreen);
	}

	public void startApp()
	{
		Displayable screen = Display.getDisplay(this).getCurrent();

		// Starts the canvas thread only when no screen is current.
		if (screen == null)
		{
			gameScreen.startThread();
			display.setCurrent(gameScreen);
		}
	}

	/**
	 * Drops empty tokens: "a||b" gives {"a","b"}, "|a|" gives {"a"}, and "" gives an empty array.
	 */
	public static String[] splitPipe (String strIn)
	{
		String[] strRet = null;
		Vector vec = new Vector();
		int lP1 = 0;
		int iL = strIn.length();
		int iIdx = -1;
		int iSkipIdx = -1;
		char cCurrent = 0;

		while (++iIdx < iL)
		{
			// check current char
			cCurrent = strIn.charAt(iIdx);

			if (cCurrent == '|')
			{
				iSkipIdx = iIdx + 1;
			}

			// iSkipIdx is set only on a separator, so this block runs once per separator, and lP2
			// is the separator's own index, ending the token just before it.
			if (iSkipIdx > 0)
			{
				// add new token
				int lP2 = (cCurrent == '|') ? iSkipIdx - 1 : iSkipIdx;

				if (lP1 < lP2)
				{
					vec.addElement(strIn.substring(lP1, lP2));
				}

				lP1 = iSkipIdx;
				iSkipIdx = -1;
			}
		}

		// add last token
		if (lP1 < iL)
		{
			vec.addElement(strIn.substring(lP1, iL));
		}

		// create an string array to return
		strRet = new String[vec.size()];
		vec.copyInto(strRet);

		return strRet;
	}

	/**
	 * Applies the same token rules as splitPipe with '^' as the separator, so "x^^y" gives
	 * {"x","y"}.
	 */
	public static String[] splitCaret (String strIn)
	{
		String[] strRet = null;
		Vector vec = new Vector();
		int lP1 = 0;
		int iL = strIn.length();
		int iIdx = -1;
		int iSkipIdx = -1;
		char cCurrent = 0;

		while (++iIdx < iL)
		{
			// check current char
			cCurrent = strIn.charAt(iIdx);

			if (cCurrent == '^')
			{
				iSkipIdx = iIdx + 1;
			}

			if (iSkipIdx > 0)
			{
				// add new token
				int lP2 = (cCurrent == '^') ? iSkipIdx - 1 : iSkipIdx;

				if (lP1 < lP2)
				{
					vec.addElement(strIn.substring(lP1, lP2));
				}

				lP1 = iSkipIdx;
				iSkipIdx = -1;
			}
		}

		// add last token
		if (lP1 < iL)
		{
			vec.addElement(strIn.substring(lP1, iL));
		}

		// create an string array to return
		strRet = new String[vec.size()];
		vec.copyInto(strRet);

		return strRet;
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Runs destroyApp first, then notifyDestroyed tells the platform the midlet has ended.
	 */
	public final void exitApp()
	{
		try
		{
			destroyApp(false);
			notifyDestroyed();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
