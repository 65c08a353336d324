/*
 * Holds the menu state for a phone game. configureDevice picks the screen size and key codes from
 * a device name, and buildMenu fills the menu item arrays for a menu state. The music methods
 * drive one looping MIDI Player. Call configureDevice before buildMenu, because buildMenu compares
 * against the device name that configureDevice stores. The soundState field links menu and music:
 * value 2 shows the sound item as on and starts playback, and value 1 shows it as off and stops
 * it. For music, call loadMusic, then playMusic to build the Player, before resumeMusic can start
 * it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MainMenu
{
    /**
     * Static, so every instance sees the size chosen by the last configureDevice call. When the
     * device name matches no branch it keeps its previous value, which is 0 at first.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static and written through this in configureDevice, so it is shared by all instances;
     * buildMenu chooses menu contents by comparing against it.
     */
    private static String deviceName;
    /**
     * These are the two states buildMenu handles; any other value leaves the item arrays as they
     * were.
     */
    final private int MENU0 = 0;
    final private int DESIGNMENU = 99;
    /**
     * The same message TutorialStep wraps at runtime, here already split into six pieces.
     */
    String[] introMessages =
    {
      "Did you know that Fugu is a ","fatal delicacy? Now experience ","the same heart pounding but yet","deliciously prepared menu of games","@www.pufferplay.example. What r u","waiting for? Get Hooked!"
    };
    /**
     * Key codes accepted for each action; the numbered copies hold extra codes for the same
     * action. Fields that a device branch does not set keep their previous value, which is 0 at
     * first.
     */
    public int upKey; public int upKey2; public int upKey4; public int upKey3; public int soundState;
    /**
     * Stored by setMenuLayout from its top argument.
     */
    public int menuTop;
    /**
     * Stored by setMenuLayout from its spacing argument.
     */
    public int menuSpacing;
    /**
     * Rebuilt by buildMenu. In the larger-screen main menu, index 2 is the sound item whose text
     * toggleSound rewrites.
     */
    public String[] mainMenuItems;
    public String[] designMenuItems;
    public int rightSoftKey2,  rightSoftKey3;
    public int selectKey,  selectKey2,  selectKey3,  selectKey4;
    public int downKey,  downKey2,  downKey3,  downKey4;
    public int leftKey,  leftKey2,  leftKey3,  leftKey4;
    public int rightKey,  rightKey2,  rightKey3,  rightKey4;
    public int leftSoftKey,  leftSoftKey2,  leftSoftKey3,  rightSoftKey;
    public TextWrapper textWrapper;
    /**
     * Created by playMusic, started by resumeMusic, stopped by pauseMusic, and closed and set to
     * null by stopMusic. Each of those methods returns early while it is null.
     */
    Player player;
    /**
     * Raw bytes of /bg.mid read by loadMusic; null if that resource could not be read.
     */
    private byte[] midiData;

    /** Creates a new instance of MainMenu */
    public MainMenu()
    {

    }

    public void configureDevice(String deviceName)
    {
        System.out.println("iphone     " + deviceName);
        // The size chain and the key chain below are separate. A name such as TOUCH_240_400 gets
        // key codes but no size, so screenWidth and screenHeight keep their earlier values.
        if (deviceName.equals("N60") || deviceName.equals("M2") || deviceName.equals("S4"))
        {
            screenWidth = 176;
            screenHeight = 208;
        } else if (deviceName.equals("N240_320") || deviceName.equals("M3") || deviceName.equals("S3"))
        {
            screenWidth = 240;
            screenHeight = 320;
        } else if (deviceName.equals("N40") || deviceName.equals("S1") || deviceName.equals("S2") || deviceName.equals("SE1"))
        {
            screenWidth = 128;
            screenHeight = 128;
        } else if (deviceName.equals("N40_128_160"))
        {
            screenWidth = 128;
            screenHeight = 160;
        } else if (deviceName.equals("N320_240") || deviceName.equals("M320_240") || deviceName.equals("BB_320_240"))
        {
            screenWidth = 320;
            screenHeight = 240;
        } else if (deviceName.equals("BB_240_260") || deviceName.equals("TOUCH_240_320"))
        {
            screenWidth = 240;
            screenHeight = 260;
        } else if (deviceName.equals("N360_360"))
        {
            screenWidth = 360;
            screenHeight = 360;
        } else if (deviceName.equals("BB_480_360"))
        {
            screenWidth = 480;
            screenHeight = 360;
        } else if (deviceName.equals("BB_480_320"))
        {
            screenWidth = 480;
            screenHeight = 320;
        }
        // Stored for buildMenu, which selects menu contents by these same names.
        this.deviceName = deviceName;

        // Names here and in the next branch share the direction and select codes. They differ only
        // in the second soft-key codes: -6 and -7 here, -21 and -22 there.
        if (deviceName.equals("N60") || deviceName.equals("N40") || deviceName.equals("S1") || deviceName.equals("S2") || deviceName.equals("S3") || deviceName.equals("S4") || deviceName.equals("SE1") || deviceName.equals("N240_320") || deviceName.equals("N40_128_160") || deviceName.equals("N320_240") || deviceName.equals("N360_360"))
        {
            //select
            selectKey = Canvas.KEY_NUM5;
            selectKey2 = -5;
            //up
            upKey = Canvas.KEY_NUM2;
            upKey2 = -1;
            //down
            downKey = Canvas.KEY_NUM8;
            downKey2 = -2;
            //left
            leftKey = Canvas.KEY_NUM4;
            leftKey2 = -3;
            //right
            rightKey = Canvas.KEY_NUM6;
            rightKey2 = -4;
            //left and right soft keys
            leftSoftKey = Canvas.KEY_STAR;
            leftSoftKey2 = -6;
            rightSoftKey = Canvas.KEY_POUND;
            rightSoftKey2 = -7;
        } else
        {
            if (deviceName.equals("M2") || deviceName.equals("M3") || deviceName.equals("M320_240") || deviceName.equals("TOUCH_240_320") || deviceName.equals("TOUCH_240_400") || deviceName.equals("LG_TOUCH_240_400"))
            {
                //select
                selectKey = Canvas.KEY_NUM5;
                selectKey2 = -5;
                //up
                upKey = Canvas.KEY_NUM2;
                upKey2 = -1;
                //down
                downKey = Canvas.KEY_NUM8;
                downKey2 = -2;
                //left
                leftKey = Canvas.KEY_NUM4;
                leftKey2 = -3;
                //right
                rightKey = Canvas.KEY_NUM6;
                rightKey2 = -4;
                //left and right soft keys
                leftSoftKey = Canvas.KEY_STAR;
                leftSoftKey2 = -21;
                rightSoftKey = Canvas.KEY_POUND;
                rightSoftKey2 = -22;
            } else if (deviceName.equals("BB_320_240") || deviceName.equals("BB_240_260") || deviceName.equals("BB_480_320") || deviceName.equals("BB_480_360"))
            {

                //select
                selectKey = Canvas.KEY_NUM5;
                selectKey2 = -8;
                selectKey3 = 68;
                selectKey4 = 100;
                //up
                upKey = Canvas.KEY_NUM2;
                upKey2 = 69;
                upKey3 = 101;
                upKey4 = 1;
                //down
                downKey = Canvas.KEY_NUM8;
                downKey2 = 88;
                downKey3 = 120;
                downKey4 = 6;
                //left
                leftKey = Canvas.KEY_NUM4;
                leftKey2 = 83;
                leftKey3 = 115;
                leftKey4 = 2;
                //right
                rightKey = Canvas.KEY_NUM6;
                rightKey2 = 70;
                rightKey3 = 102;
                rightKey4 = 5;
                //left and right soft keys
                leftSoftKey = Canvas.KEY_STAR;
                leftSoftKey2 = 65;
                leftSoftKey3 = 97;
                rightSoftKey = Canvas.KEY_POUND;
                rightSoftKey2 = 81;
                rightSoftKey3 = 113;
            }
        }

        // Built after the size chain so the wrapper gets this device's dimensions. For an
        // unmatched name it receives the earlier, or zero, size.
        textWrapper = new TextWrapper(screenWidth, screenHeight);
        // Each call assigns the shared static image field; the returned Image is not kept here.
        MainMenu.loadImage("/t/bNT.png");

        MainMenu.loadImage("/t/wNT.png");



    }

    /**
     * For MENU0 the item set depends on the device. Larger screens get a sound item at index 2,
     * while the 128x128 devices get score items instead and have no sound item. A name in neither
     * list, such as M320_240 or N360_360, leaves both arrays unchanged.
     */
    public void buildMenu(int state)
    {
        switch (state)
        {
            case MENU0:
                if (deviceName.equals("N60") || deviceName.equals("M2") || deviceName.equals("S4") || deviceName.equals("N240_320") || deviceName.equals("N320_240") || deviceName.equals("M3") || deviceName.equals("S3") || deviceName.equals("N40_128_160") || deviceName.equals("TOUCH_240_320") || deviceName.equals("BB_320_240") || deviceName.equals("BB_240_260") || deviceName.equals("BB_480_320") || deviceName.equals("BB_480_360"))
                {
                    mainMenuItems = new String[6];
                    mainMenuItems[0] = "Start Game";
                    mainMenuItems[1] = "Instructions";
                    mainMenuItems[2] = "";
                    mainMenuItems[3] = "View Designs";
                    mainMenuItems[4] = "About Pufferplay";
                    mainMenuItems[5] = "Exit";

                    designMenuItems = new String[4];
                    designMenuItems[0] = "Popular Designs";
                    designMenuItems[1] = "Latest Designs";
                    designMenuItems[2] = "My Designs";
                    designMenuItems[3] = "Search";

                    // Rebuilding the menu also applies the sound setting, so playback starts or
                    // stops here too. If soundState is neither 1 nor 2, index 2 stays empty and
                    // the music is left as it is.
                    switch (soundState)
                    {

                        case 2:
                            mainMenuItems[2] = "Sound on";
                            resumeMusic();
                            break;
                        case 1:
                            mainMenuItems[2] = "Sound off";
                            pauseMusic();
                            break;
                    }

                } else if (deviceName.equals("N40") || deviceName.equals("S1") || deviceName.equals("S2") || deviceName.equals("SE1"))
                {
                    mainMenuItems = new String[6];
                    mainMenuItems[0] = "Start Game";
                    mainMenuItems[1] = "Instructions";
                    mainMenuItems[2] = "Top Score";
                    mainMenuItems[3] = "Global Scorecard";
                    mainMenuItems[4] = "About Pufferplay";
                    mainMenuItems[5] = "Exit";

                    designMenuItems = new String[4];
                    designMenuItems[0] = "Popular Designs";
                    designMenuItems[1] = "Latest Designs";
                    designMenuItems[2] = "My Designs";
                    designMenuItems[3] = "Search";
                }
                break;
            // Replaces mainMenuItems with four in-game choices; designMenuItems keeps whatever the
            // previous build set.
            case DESIGNMENU:
                mainMenuItems = new String[4];
                mainMenuItems[0] = "Continue";
                mainMenuItems[1] = "New Game";
                mainMenuItems[2] = "Main Menu";
                mainMenuItems[3] = "Exit";
                break;
        }
    }

    /**
     * Reads soundState as it stands and does not flip it, so callers must set it to 1 or 2 first.
     * For example, soundState 1 writes Sound off and stops the Player. It writes mainMenuItems[2],
     * so buildMenu must already have created an array of at least three items or this throws.
     */
    public void toggleSound()
    {
        switch (soundState)
        {
            case 2:
                System.out.println("11111");
                mainMenuItems[2] = "Sound on";
                soundState = 2;
                resumeMusic();
                break;
            case 1:
                System.out.println("2222");
                mainMenuItems[2] = "Sound off";
                soundState = 1;
                pauseMusic();
                break;
        }

    }

    /**
     * Stores top and spacing for later layout.
     */
    public void setMenuLayout(int top, int j, int spacing)
    {
        menuTop = top;
        menuSpacing = spacing;
    }
    /**
     * Shared by every loadImage call and returned when a load fails, so a first call that fails
     * yields null.
     */
    private static Image image;
    /** create a Player ...
     * @param midi The MIDI data
     * @return The Player
     */
    private static Player createPlayer(byte[] midi)
    {
        Player player = null;

        try
        {
            ByteArrayInputStream is = new ByteArrayInputStream(midi);
            player = Manager.createPlayer(is, "audio/midi");
           
        } catch (Exception ex)
        {

            System.out.println(ex);

        }

        return player;
    }

    /** read a resource from this JAR file ...
     * @param filename The filename
     * @return The resource
     */
    private byte[] readResource(String filename)
    {
        byte[] data = null;
        try
        {

            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(filename));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) > -1)
            {
                out.write(ch);
            }
            data = out.toByteArray();
            in.close();
            out.close();
        } catch (Exception ex)
        {
        }
        return data;
    }

    /**
     * Must run before playMusic, which builds its Player from these bytes.
     */
    public void loadMusic()
    {
        midiData = readResource("/bg.mid");
    }

    /**
     * Prepares but does not start playback; the Player stays prefetched until resumeMusic calls
     * start. A loop count of -1 makes it repeat indefinitely once started.
     */
    public void playMusic()
    {
        try
        {
            player = createPlayer(midiData);
            if (player == null)
            {
                return;
            }
            player.prefetch();
            player.realize();
            player.setLoopCount(-1);
        } catch (MediaException ex)
        {
        }
    }

    /**
     * Starts only when soundState is 2, so with sound off this does nothing even if a Player
     * exists.
     */
    public void resumeMusic()
    {
        if (soundState == 2)
        {
            try
            {
                if (player == null)
                {
                    return;
                }

                player.start();
            } catch (Exception ex)
            {
            }
        }
    }

    /**
     * Stops regardless of soundState. An MMAPI stop keeps the media position, so a later start
     * continues from there.
     */
    public void pauseMusic()
    {
        try
        {
            if (player == null)
            {
                return;
            }

            player.stop();

        } catch (Exception ex)
        {
        }
    }

    /**
     * Unlike pauseMusic, this closes the Player and clears the field. Pause and resume then return
     * early until playMusic builds a new one.
     */
    public void stopMusic()
    {
        try
        {
            if (player == null)
            {
                return;
            }

            player.stop();
            player.close();
            player = null;

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // returns the last successfully loaded image if loading fails
    public static Image loadImage(String s)
    {
        try
        {
            // Only a successful createImage replaces the shared field, so two successful loads in
            // a row leave the second image there.
            image = Image.createImage(s);
        } catch (Exception e)
        {

        }

        return image;
    }
}
