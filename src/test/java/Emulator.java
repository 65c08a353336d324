import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Runs the real GameMIDlet in MicroEmulator's headless mode; keys and commands go through the host's display. */
final class Emulator
{
	/**
	 * Arrow and select keys use the negative codes the emulator's device sends; STAR and POUND are
	 * the character codes of '*' and '#', as MIDP's KEY_STAR and KEY_POUND.
	 */
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = '*', POUND = '#';
	static GameMIDlet start() throws Exception
	{
		// The system class loader loads the MIDlet, so the test's GameMIDlet and PetCanvas are the
		// same classes and the casts below hold. Record stores live in memory and end with this
		// JVM.
		Thread host = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
				"--resizableDevice", "320", "240", "GameMIDlet" }));
		// A daemon thread, so the emulator never keeps the JVM alive after the tests.
		host.setDaemon(true);
		host.start();
		return started(null);
	}

	/** The next start of the game: a new process would load RecordStoreHelper afresh, so its cache is cleared. */
	static GameMIDlet restart() throws Exception
	{
		GameMIDlet before = midlet();
		// The cached flag is static and outlives the MIDlet in this JVM; without this reset,
		// load() would keep the old answer.
		Field loaded = RecordStoreHelper.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		loaded.set(null, false);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return started(before);
	}

	private static GameMIDlet started(GameMIDlet before) throws Exception
	{
		// Comparing with before makes a restart wait for a new instance, and the canvas being
		// current means startup has finished.
		waitUntil(() -> midlet() != null && midlet() != before && midlet().gameScreen != null && display() != null
				&& current() == midlet().gameScreen, "the MIDlet to start");
		return midlet();
	}

	static GameMIDlet midlet()
	{
		return MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet ? (GameMIDlet) MIDletBridge.getCurrentMIDlet() : null;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current()
	{
		return display().getCurrent();
	}

	/** Presses each key as the emulator does, lets the game paint a few frames, and checks that the screen (if the game still runs) paints. */
	static void keys(int... codes) throws Exception
	{
		for (int code : codes)
		{
			DisplayAccess display = display();
			display.keyPressed(code);
			display.keyReleased(code);
			Thread.sleep(200);
			// After Exit the MIDlet is gone and there is no screen to paint.
			if (midlet() != null)
			{
				paints();
			}
		}
	}

	/** Paints the game's current screen once more on the host's event thread, where a thrown error surfaces. */
	static void paints() throws Exception
	{
		PetCanvas canvas = midlet().gameScreen;
		Throwable[] thrown = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// A Throwable can't leave the runnable, so it is kept in the array and rethrown on the
		// test thread.
		midlet().display.callSerially(() -> {
			try
			{
				canvas.paint(Image.createImage(320, 240).getGraphics());
			}
			catch (Throwable t)
			{
				thrown[0] = t;
			}
			done.countDown();
		});
		// Waits at most five seconds for the paint.
		done.await(5, TimeUnit.SECONDS);
		if (thrown[0] != null)
		{
			throw new AssertionError("screen " + canvas.state + " fails to paint", thrown[0]);
		}
	}

	/** Chooses a screen's command, as its soft key does. */
	static void command(Displayable screen, String commandField) throws Exception
	{
		display().commandAction((Command) get(screen, commandField), screen);
		Thread.sleep(300);
	}

	static void waitUntil(BooleanSupplier condition, String what) throws Exception
	{
		// Polls every 50 ms for up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** From the sound question (YES) and the intro to the main menu. */
	static GameMIDlet toMainMenu() throws Exception
	{
		GameMIDlet midlet = start();
		// '*' answers YES and shows the intro, state 0, then FIRE leaves the intro.
		waitUntil(() -> midlet.gameScreen.state == 222, "the sound screen");
		keys(STAR, FIRE);
		waitUntil(() -> midlet.gameScreen.state == 1, "the main menu");
		return midlet;
	}

	/** A private field of the game's, as the screens read it. */
	static Object get(Object owner, String name) throws Exception
	{
		// Looks only at fields declared by the owner's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The colour of a pixel on the emulator's screen, as last painted. */
	static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so the value compares with DressUpTest.colour.
		return rgb[0] & 0xFFFFFF;
	}

	/** Starts the design server's stand-in as the README does, and makes it this JVM's HTTP proxy. */
	static void startServer() throws Exception
	{
		int port = freePort();
		// The path is relative, so the tests must run from the project root. Each call starts
		// another server on a new port.
		Process server = new ProcessBuilder("java", "stubs" + File.separator + "DesignServer.java", String.valueOf(port)).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		useProxy(port);
		waitUntil(() -> {
			// A successful connect means the server listens.
			try (Socket socket = new Socket("127.0.0.1", port))
			{
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}, "the design server");
	}

	/** Reads a page of the design server through the same proxy setting as the game. */
	static String fetch(String url) throws Exception
	{
		try (InputStream in = new URL(url).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Puts a design on the server as the game's SubmitTask sends it. */
	static void submitted(String name, String email, int rate, String design) throws Exception
	{
		fetch("http://pets.example/DressUpMyPet/sub.aspx?name=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&email="
				+ URLEncoder.encode(email, StandardCharsets.UTF_8) + "&rate=" + rate + "&d=" + URLEncoder.encode(design, StandardCharsets.UTF_8));
	}

	/** Points the game's connections at a port of this machine where nothing listens. */
	static void noServer() throws Exception
	{
		// The port is free when chosen and nothing binds it, so connections are refused.
		useProxy(freePort());
	}

	private static void useProxy(int port)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static int freePort() throws Exception
	{
		// Port 0 asks the system for a free port; the socket closes on return, so the port is free
		// for the server.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
