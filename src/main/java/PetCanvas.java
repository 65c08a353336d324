/*
 * A MIDP canvas runs a cat-or-dog dress-up game as one state machine: the int field state decides
 * what paint draws and how keyPressed reacts, and keyPressed, paint and the network methods move
 * it between screens. A worker thread started by the constructor asks for a repaint about every 60
 * ms, so the drawing code also advances the animation counters for the tail, the arrows, the
 * spinner and the loading bar. In the editor the player picks a pet, a background and five item
 * slots, and the choices are scored through per-item score tables into a value from 0 to 999 that
 * is packed into a pipe-separated string for the midlet's submit form. The network methods read an
 * HTTP body, parseResponse splits it into parallel per-record arrays, and the browsing states draw
 * each record with its stored items and let the player rate it from 0 to 10. Image arrays are
 * rebuilt on each dress-up paint, and only the items in use are loaded.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

/**
 * Being Runnable makes the same object the body of the repaint-loop thread, while Canvas supplies
 * the paint and keyPressed callbacks. Those callbacks read and write the same fields as that loop
 * and as the network methods.
 */
public final class PetCanvas extends Canvas implements Runnable {

    private GameMIDlet midlet;
    /**
     * Text for searchPets. It is percent-encoded before it enters the query string, so any
     * characters may be typed; a null reaches encode and becomes the text "null".
     */
    String searchName = "";
    /**
     * Number of records from the last parse, 0 for an empty body. The catch blocks of fetchRecord,
     * fetchTopRecord and searchPets set it to -1, and those methods enter state 10 only when it is
     * positive.
     */
    public int itemCount;
    /**
     * Last rating value: drawDressUp copies rates[0] into it while records exist, and sendRating
     * overwrites it with the integer that the rating request returns.
     */
    private int rate;
    /**
     * Spinner frame from 0 to 3 for drawLoading, which advances it modulo 4 on each call; the
     * network methods set it back to 0 when they end, whether or not they succeed.
     */
    public int loading;
    /**
     * Scratch fields of parseResponse: records holds the '~'-separated pieces of the body, parts
     * the caret fields of one record, and fieldParts that record's pipe fields.
     */
    private String[] records;
    private String[] parts;
    private String[] fieldParts;
    /**
     * The per-record arrays below run in parallel. parseResponse sizes each to itemCount and
     * itemIndex indexes them; itemIds supplies the id sent with a rating and itemLabels the
     * caption under the panel.
     */
    private String[] itemIds;
    private String[] itemLabels;
    /**
     * Id of the record on screen. It is refreshed on each dress-up paint while records exist, and
     * sendRating puts it into the rating request.
     */
    private String itemId;
    /**
     * Stored rating per record; drawScoreCard fills that many of its ten star slots, and
     * sendRating replaces the entry for the current record.
     */
    private int[] rates;
    /**
     * Whole HTTP body as text. The fetch loops build it one byte per char, and parseResponse or
     * Integer.parseInt consumes it.
     */
    private String response;
    private String url;
    /**
     * True while a network method runs; in state 5, paint shows the spinner only while this is
     * set.
     */
    private boolean busy = false;
    /**
     * The single open HttpConnection. Each network method opens it, and its finally block closes
     * it and sets it back to null.
     */
    private HttpConnection connection;
    /**
     * Counts paints in the boot states. State -1 widens its bar by 5 px per count and leaves at
     * 20, and state -3 holds the count at 20 once it gets there.
     */
    private int frameCount;
    /**
     * Screen selector: -1 loading bar, 222 sound prompt, 0 intro, 1 main menu, 111 cat/dog choice,
     * 3 editor, 99 pause menu, 999 score and submit, 5 gallery menu, 10 record browser, 333
     * rating, 555 no records, 666 static cat screen, 4 credits. It is package-private, so other
     * classes can set it as well.
     */
    int state;
    int levelScore;
    private int idleTicks;
    /**
     * 1 draws the cat set and 2 the dog set, while any other value draws no pet. resetSelection
     * sets it to -1, the static cat screen sets 1 and leaving that screen sets 0, and in browsing
     * it is copied from petTypes for the current record.
     */
    private int petType;
    /**
     * Paint counter shared by the arrow blinks in the editor, record and scoreboard views. Every
     * sixth value shows the alternate arrow frame, and the counter wraps to 0 once it passes
     * 10000.
     */
    private int animTicks;
    /**
     * Tail frame counter from 0 to 7; drawTail shows each of the four tail images for two
     * consecutive calls.
     */
    private int tailTicks = 0;
    /**
     * Volume step from 0 to 5, changed with left and right on the sound row. VolumeControl
     * receives step × 20, so 0 to 100, and the menu reveals 5 px of the volume image per step.
     */
    private int volumeLevel = 5;
    /**
     * Sum of the six slot scores in state 999. With the current tables it ranges from 1, the
     * smallest background with nothing worn, to 78 (23 + 15 + 17 + 14 + 5 + 4).
     */
    private int totalScore;
    /**
     * Design score: totalScore × 999 / 72 in integer arithmetic, capped at 999. The smallest total
     * of 1 gives 13, and the value is sent with the submitted design.
     */
    private int score;
    private String digitOnes = "";
    private String digitTens = "";
    private String digitHundreds = "";
    /**
     * Filled stars for the design score, equal to score / 99: 13 gives 0, 499 gives 5 and 999
     * gives 10, matching the ten-slot bar.
     */
    public int stars;
    /**
     * Slot chosen in the editor's top panel: 0 background, 1 shirt, 2 hat, 3 jewelry, 4 shoes, 5
     * glasses. It wraps at both ends, and the down key turns it into an editing mode.
     */
    private int selIndex;
    private VolumeControl volumeControl;
    private Random random;
    private int animCounter = 0;
    /**
     * Editor indices into the image and score tables. For the item slots, the last score entry
     * (23, 15, 17, 14, 5) means nothing is worn and has no image and no offset column. Whenever
     * the matching choice flag is 1, the index is a real item; -1 or the empty index occurs only
     * while the flag is -1.
     */
    private int bgIndex = 0;
    private int shirtIndex = 0;
    private int hatIndex = 0;
    private int shoeIndex = 0;
    private int jewelryIndex = 0;
    private int glassesIndex = 0;
    /**
     * Per-slot choice flags: -1 means no item and 1 means an item is picked. The editor skips
     * loading and drawing a slot whose flag is -1, and state 999 scores such a slot as its last
     * table entry.
     */
    private int glasses;
    private int jewelry;
    private int shoes;
    private int hat;
    private int shirt;
    /**
     * Slots the player has entered with the down key, in the order shirt, hat, jewelry, shoes,
     * glasses. State 999 treats an entry still at -1 as an empty slot.
     */
    private int[] wornSlots = {-1, -1, -1, -1, -1};
    private boolean dogSelected;
    /**
     * True while the editor's focus is on the top panel, where left and right move selIndex; false
     * while left and right change the current slot's item.
     */
    private boolean inMenu;
    /**
     * Editing modes set by the down key. The switch there leaves at most one of them true, and
     * that one decides what left and right change when focus is off the panel.
     */
    private boolean shirtMode;
    private boolean shoeMode;
    private boolean glassesMode;
    private boolean jewelryMode;
    private boolean hatMode;
    private boolean bgMode;
    /**
     * Set when the editor leaves the panel on any slot but the background. Until then the pet is
     * drawn with tail and head only, without clothes or accessories.
     */
    private boolean showAllLayers;
    /**
     * Set once a slot has been entered. The draw methods show a slot's item only when its worn
     * flag is true and its choice flag is not -1.
     */
    private boolean shirtWorn;
    private boolean shoesWorn;
    private boolean glassesWorn;
    private boolean jewelryWorn;
    private boolean hatWorn;
    /**
     * False until the first right press in a slot. That press jumps straight to item 0 instead of
     * stepping; after it, right steps by one.
     */
    private boolean shirtTouched;
    private boolean shoeTouched;
    private boolean glassesTouched;
    private boolean jewelryTouched;
    private boolean hatTouched;
    /**
     * Eight integers per record, in the same order the submit string writes them: pet type,
     * background, shirt, hat, jewelry, shoes, glasses, score.
     */
    private int[][] itemStats;
    private int[] petTypes;
    private Image[] loadingFrames;
    private Image loadingImage;
    private Image unmuteImage;
    private Image volumeOffImage;
    private Image volumeOnImage;
    private Image[] tagImages;
    private Image introImage;
    private Image menuBgImage;
    private Image menuButtonImage;
    private Image selectButtonImage;
    private Image panelBgImage;
    private Image catSelectImage;
    private Image dogSelectImage;
    private Image dogSetImage;
    private Image catSetImage;
    private Image[] dogHeadImages;
    private Image[] dogTailImages;
    private Image[] catHeadImages;
    private Image[] catTailImages;
    private Image panelSelectImage;
    private Image[] panelArrowLeftImages;
    private Image[] panelArrowRightImages;
    private Image[] arrowLeftImages;
    private Image[] arrowRightImages;
    private Image[] changeButtonImages;
    private Image[] selectButtonImages;
    private Image[] dogClothesImages;
    private Image[] dogShoesImages;
    private Image[] dogGlassesImages;
    private Image[] dogHatImages;
    private Image[] dogJewelryImages;
    private Image[] catClothesImages;
    private Image[] catShoesImages;
    private Image[] catGlassesImages;
    private Image[] catHatImages;
    private Image[] catJewelryImages;
    private Image[] backgroundImages;
    private Image starEmptyImage;
    private Image starFullImage;
    private Image scoreTextImage;
    private Image maskImage;
    /**
     * Head offsets. The first index is 0 for the cat and 1 for the dog; the second is 0 for the
     * usual head image and 1 for the alternate one. The constructor derives the hat and glasses
     * anchor from column 0.
     */
    private int[][] headOffsetsX = {{21, 21}, {-13, -13}};
    private int[][] headOffsetsY = {{-214, -208}, {-217, -220}};
    /**
     * Tail offsets per pet for the four tail frames; drawTail adds further per-frame constants to
     * them.
     */
    private int[][] tailOffsetsX = {{-14, -11, -17, -19}, {113, 119, 122, 117}};
    private int[][] tailOffsetsY = {{23, -30, -23, -33}, {-132, -122, -115, -122}};
    /**
     * Item offset tables filled in by the constructor, with row 0 for the cat and row 1 for the
     * dog. Each has one column per real item (23 clothes, 15 hats, 17 jewelry, 14 shoes, 5
     * glasses), so the empty index has no column and must never reach a draw call.
     */
    private int[][] clothesOffsetsX;
    private int[][] clothesOffsetsY;
    private int[][] hatOffsetsX;
    private int[][] hatOffsetsY;
    private int[][] jewelryOffsetsX;
    private int[][] jewelryOffsetsY;
    private int[][] shoeOffsetsX;
    private int[][] shoeOffsetsY;
    private int[][] glassesOffsetsX;
    private int[][] glassesOffsetsY;
    /**
     * parseResponse also uses the lengths of these score tables as the bounds for a record's item
     * indices, so each table decides both scoring and what a fetched record may contain.
     */
    private int[] clothesScores;
    private int[] hatScores;
    private int[] jewelryScores;
    private int[] shoeScores;
    private int[] glassesScores;
    private int[] bgScores;
    /**
     * Per-record item indices, already checked against the score table lengths. A value equal to a
     * table's last index means that record has nothing in the slot, and the record view skips it.
     */
    private int[] bgIds;
    private int[] clothesIds;
    private int[] hatIds;
    private int[] jewelryIds;
    private int[] shoeIds;
    private int[] glassesIds;
    /**
     * Design score stored with each record; drawItemScore turns it into starCount by dividing by
     * 99.
     */
    private int[] itemScores;
    /**
     * Record shown in states 10 and 333. The left and right keys keep it between 0 and itemCount -
     * 1 without wrapping, and each parse resets it to 0.
     */
    private int itemIndex;
    /**
     * Stars derived from the current record's stored score; opening the rating screen starts
     * rateValue from this value.
     */
    private int starCount;
    /**
     * Rating being chosen, from 0 to 10. The scoreboard draws it as stars and sendRating sends it.
     */
    private int rateValue;
    /**
     * Digit text of the one-based record number that drawItemScore draws.
     */
    private String tensText;
    private String onesText;
    /**
     * Pet anchors: catX/catY and dogX/dogY are the bottom-left corner of the body image, 5 px
     * above the screen bottom. The hat pairs are the derived head point that glasses and hats are
     * placed from.
     */
    private int catX;
    private int catY;
    private int catHatX;
    private int catHatY;
    private int dogX;
    private int dogY;
    private int dogHatX;
    private int dogHatY;
    /**
     * Helper object that supplies key codes, menu texts, layout values, the sound state and music
     * control.
     */
    MainMenu menu;
    /**
     * Thread running the repaint loop in run; startThread compares the current thread against it.
     */
    private Thread worker;
    /**
     * Read only in state 11: -1 logs levelScore and 1 counts a play and enters the editor, and
     * both then clear it to 0.
     */
    private int pendingAction;
    int playCount;
    /**
     * Highlighted row, shared by the main, pause and gallery menus and not reset when moving
     * between them. Each menu wraps it by its own item count.
     */
    private int menuIndex;
    /**
     * Static, so all instances share it. The run loop adds one each time at least 1000 ms have
     * passed since its last mark.
     */
    private static int elapsedSeconds;
    /**
     * Timing for run: frameStart and frameTime measure one loop pass, while secondStart and
     * timerStarted track the one-second window.
     */
    private long frameStart;
    private long frameTime;
    private long secondStart;
    private boolean timerStarted;

    /**
     * Fills the layout and score tables, sets defaults, prepares the music and loads the fixed
     * images. Only then does it start the repaint loop, so the first paint in state -1 finds
     * loadingImage already loaded. Clothing images are not loaded here; the dress-up paints load
     * them when needed.
     */
    public PetCanvas(GameMIDlet midlet, MainMenu menu) {
        this.clothesOffsetsX = new int[][]{{68, 68, 67, 68, 68, 54, 69, 68, 55, 56, 72, 70, 69, 68, 42, 42, 70, 70, 54, 69, 70, 69, 70},
                {34, 33, 34, 27, 34, 34, 34, 33, 19, 19, 28, 30, 31, 33, 19, 19, 31, 35, 34, 30, 27, 31, 30}};
        this.clothesOffsetsY = new int[][]{
                {-125, -124, -122, -121, -121, -122, -121, -123, -125, -123, -122, -124, -123, -126, -115, -116, -121, -124, -121, -123,
                        -122, -123, -124}, {-117, -117, -120, -119, -118, -119, -122, -123, -120, -120, -119, -121, -120, -121, -117, -117,
                -120, -122, -118, -120, -121, -120, -119}};
        this.hatOffsetsX = new int[][]{{27, 50, 40, 27, 29, 50, 39, 44, 49, 44, 45, 23, 8, 48, 36},
                {24, 32, 38, 28, 36, 37, 26, 31, 23, 34, 23, 11, 24, 27, 30}};
        this.hatOffsetsY = new int[][]{{-19, 0, -26, -22, -65, -4, -19, 0, 0, -11, -9, -25, -27, -8, -29},
                {-21, -8, -26, -24, -70, -7, -21, -9, -9, -7, -10, -35, -36, -8, -35}};
        this.jewelryOffsetsX = new int[][]{
                {101, 104, 100, 100, 104, 94, 89, 89, 91, 89, 90, 92, 89, 90, 91, 88, 90}, {34, 34, 31, 32, 35, 36, 35, 31, 36, 30, 33, 35,
                33, 36, 36, 36, 34}};
        this.jewelryOffsetsY = new int[][]{
                {2, 1, -1, 0, 2, -9, -10, -7, 2, 2, 2, 2, 3, 1, 0, 2, 2},
                {7, 8, 8, 7, 10, 3, 1, 4, 8, 2, 3, 9, 7, 8, 7, 7, 7}};
        this.shoeOffsetsX = new int[][]{{60, 60, 60, 61, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60}, {7, 3, 4, 7, 5, 6, 6, 5, 5, 5, 5, 5, 5, 5}};
        this.shoeOffsetsY = new int[][]{
                {-40, -40, -40, -40, -40, -40, -40, -40, -40, -42, -42, -40, -42, -40},
                {-37, -36, -37, -37, -37, -36, -37, -37, -37, -37, -37, -37, -37, -37}};
        this.glassesOffsetsX = new int[][]{{44, 39, 37, 45, 41}, {37, 36, 36, 36, 37}};
        this.glassesOffsetsY = new int[][]{{52, 50, 45, 53, 48}, {41, 42, 42, 42, 41}};
        // Score per item; the last entry stands for no item worn
        this.clothesScores = new int[]{1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 0};
        // Each score table lists odd values first and then even ones, so item order and score
        // order differ. For example, hat index 7 scores 15 while index 8 scores 2.
        this.hatScores = new int[]{1, 3, 5, 7, 9, 11, 13, 15, 2, 4, 6, 8, 10, 12, 14, 0};
        this.jewelryScores = new int[]{1, 3, 5, 7, 9, 11, 13, 15, 17, 2, 4, 6, 8, 10, 12, 14, 16, 0};
        this.shoeScores = new int[]{1, 3, 5, 7, 9, 11, 13, 2, 4, 6, 8, 10, 12, 14, 0};
        this.glassesScores = new int[]{1, 3, 5, 2, 4, 0};
        // The background table has no empty entry because a background is always drawn; the editor
        // cycles bgIndex over these four.
        this.bgScores = new int[]{1, 3, 2, 4};
        this.itemIndex = 0;
        this.starCount = 0;
        this.rateValue = 0;
        this.tensText = " ";
        this.onesText = " ";
        this.midlet = midlet;
        this.menu = menu;
        // Choice flags start at -1, so a new session begins with nothing worn.
        this.glasses = -1;
        this.jewelry = -1;
        this.shoes = -1;
        this.hat = -1;
        this.shirt = -1;
        // Boot starts at the loading bar.
        this.state = -1;
        this.inMenu = true;
        this.showAllLayers = false;
        // soundState 2 is treated as sound on: the volume bar and the volume keys require it, and
        // YES at the sound prompt sets it.
        menu.soundState = 2;
        this.catX = 100;
        this.catY = MainMenu.screenHeight - 5;
        // The head point is the body anchor plus head column 0: catHatX = 100 + 21 = 121 and
        // catHatY = screenHeight - 5 - 214. For the dog the x offset is subtracted, giving 115 -
        // (-13) = 128.
        this.catHatX = this.catX + this.headOffsetsX[0][0];
        this.catHatY = this.catY + this.headOffsetsY[0][0];
        this.dogX = 115;
        this.dogY = MainMenu.screenHeight - 5;
        this.dogHatX = this.dogX - this.headOffsetsX[1][0];
        this.dogHatY = this.dogY + this.headOffsetsY[1][0];
        menu.soundState = 2;
        new TutorialStep(this, 0);
        // Music is loaded and paused at once; the sound prompt in state 222 later plays or stops
        // it.
        menu.loadMusic();
        menu.pauseMusic();
        this.state = -1;
        // These arrays are sized to the frame counts that the loops below fill. The clothing image
        // arrays stay null until a dress-up paint creates them.
        this.loadingFrames = new Image[4];
        this.arrowLeftImages = new Image[2];
        this.arrowRightImages = new Image[2];
        this.dogHeadImages = new Image[2];
        this.dogTailImages = new Image[4];
        this.catHeadImages = new Image[2];
        this.catTailImages = new Image[4];
        this.panelArrowLeftImages = new Image[2];
        this.panelArrowRightImages = new Image[2];
        this.selectButtonImages = new Image[6];
        this.backgroundImages = new Image[4];
        this.changeButtonImages = new Image[6];
        this.tagImages = new Image[3];
        // Only background 0 is loaded up front; other backgrounds are loaded by the dress-up
        // paints as they are chosen.
        this.backgroundImages[0] = MainMenu.loadImage("/bg" + this.bgIndex + ".png");
        this.maskImage = MainMenu.loadImage("/sc/mask.png");
        this.scoreTextImage = MainMenu.loadImage("/sc/txt_scorecard.png");
        this.starEmptyImage = MainMenu.loadImage("/sc/star_0.png");
        this.starFullImage = MainMenu.loadImage("/sc/star_1.png");
        this.loadingImage = MainMenu.loadImage("/loading.png");
        this.unmuteImage = MainMenu.loadImage("/sound.png");
        this.volumeOffImage = MainMenu.loadImage("/vol0.png");
        this.volumeOnImage = MainMenu.loadImage("/vol1.png");
        this.introImage = MainMenu.loadImage("/intro.png");
        this.menuBgImage = MainMenu.loadImage("/mbg.png");
        this.panelBgImage = MainMenu.loadImage("/panel/bg.png");
        this.dogSetImage = MainMenu.loadImage("/dogcat/ds.png");
        this.catSetImage = MainMenu.loadImage("/dogcat/cs.png");
        this.panelSelectImage = MainMenu.loadImage("/panel/select.png");
        this.menuButtonImage = MainMenu.loadImage("/mbtn.png");
        this.selectButtonImage = MainMenu.loadImage("/select_btn.png");
        this.catSelectImage = MainMenu.loadImage("/select_cat.png");
        this.dogSelectImage = MainMenu.loadImage("/select_dog.png");

        int idx;
        // Four spinner frames, cycled by drawLoading.
        for (idx = 0; idx < 4; ++idx) {
            this.loadingFrames[idx] = MainMenu.loadImage("/l" + idx + ".png");
        }

        for (idx = 0; idx < 2; ++idx) {
            this.dogHeadImages[idx] = MainMenu.loadImage("/dogcat/dh" + idx + ".png");
        }

        for (idx = 0; idx < 4; ++idx) {
            this.dogTailImages[idx] = MainMenu.loadImage("/dogcat/dw" + idx + ".png");
        }

        for (idx = 0; idx < 2; ++idx) {
            this.catHeadImages[idx] = MainMenu.loadImage("/dogcat/ch" + idx + ".png");
        }

        for (idx = 0; idx < 4; ++idx) {
            this.catTailImages[idx] = MainMenu.loadImage("/dogcat/cw" + idx + ".png");
        }

        for (idx = 0; idx < 2; ++idx) {
            this.panelArrowLeftImages[idx] = MainMenu.loadImage("/panel/a_l" + idx + ".png");
            this.panelArrowRightImages[idx] = MainMenu.loadImage("/panel/a_r" + idx + ".png");
            this.arrowLeftImages[idx] = MainMenu.loadImage("/arr_l" + idx + ".png");
            this.arrowRightImages[idx] = MainMenu.loadImage("/arr_r" + idx + ".png");
        }

        // Six panel buttons, one per editor slot. The select image is drawn in the panel centre
        // for the chosen slot, and the change images beside it for its neighbours.
        for (idx = 0; idx < 6; ++idx) {
            this.changeButtonImages[idx] = MainMenu.loadImage("/panel/btn_Change" + idx + ".png");
            this.selectButtonImages[idx] = MainMenu.loadImage("/panel/btn_select" + idx + ".png");
        }

        for (idx = 0; idx < 3; ++idx) {
            this.tagImages[idx] = MainMenu.loadImage("/t" + idx + ".png");
        }

        // Started last, so the loop never paints before the images above exist.
        this.startThread();
    }

    /**
     * Creates and starts a new loop thread unless called from the loop thread itself, which would
     * otherwise start a second loop from inside the first.
     */
    final void startThread() {
        if (Thread.currentThread() != this.worker) {
            this.worker = new Thread(this);
            this.worker.start();
        }
    }

    /**
     * Draws the current spinner frame centred on the screen (anchor 3 is HCENTER|VCENTER) and
     * steps to the next one, so consecutive busy paints cycle through the four frames.
     */
    private void drawLoading(Graphics graphics) {
        graphics.drawImage(this.loadingFrames[this.loading], MainMenu.screenWidth / 2, MainMenu.screenHeight / 2, 3);
        this.loading = (this.loading + 1) % 4;
    }

    /**
     * Shows the one-based record number as two digits around the centre and derives starCount from
     * the record's stored score. For example, itemIndex 11 prints 1 then 2, and itemIndex 3 prints
     * 0 then 4.
     */
    private void drawItemScore(Graphics graphics) {
        // Index 9 and up means record number 10 or more, which needs a real tens digit.
        if (this.itemIndex > 8) {
            int tens = (this.itemIndex + 1) / 10;
            int ones = (this.itemIndex + 1) % 10;
            this.tensText = String.valueOf(tens);
            this.onesText = String.valueOf(ones);
            this.midlet.font24Digits.drawString(graphics, this.onesText, MainMenu.screenWidth / 2 + 10, 30, 17);
            this.midlet.font24Digits.drawString(graphics, this.tensText, MainMenu.screenWidth / 2 - 10, 30, 17);
        } else if (this.itemIndex < 9 && this.itemIndex >= 0) {
            this.onesText = String.valueOf(this.itemIndex + 1);
            this.midlet.font24Digits.drawString(graphics, this.onesText, MainMenu.screenWidth / 2 + 10, 30, 17);
            this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2 - 10, 30, 17);
        }

        // A stored score of 499 gives 499 / 99 = 5; this becomes rateValue when the player opens
        // the rating screen.
        this.starCount = this.itemScores[this.itemIndex] / 99;
        System.out.println("starYeltp" + this.itemScores[this.itemIndex]);
    }

    /**
     * Draws the top panel with the score caption, the record number and a ten-star bar filled to
     * the record's stored rating. A star's x is the panel's left edge + starWidth × i + 17, and
     * the row sits just below the panel.
     */
    private void drawScoreCard(Graphics graphics) {
        int left = MainMenu.screenWidth / 2 - this.panelBgImage.getWidth() / 2;
        int top = this.panelBgImage.getHeight();
        graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
        graphics.drawImage(this.scoreTextImage, MainMenu.screenWidth / 2, 13, 17);
        this.drawItemScore(graphics);

        int star;
        for (star = 0; star < 10; ++star) {
            int offset = this.starEmptyImage.getWidth() * star + 17;
            graphics.drawImage(this.starEmptyImage, left + offset, top, 20);
        }

        // Filled stars are painted over the first rates[itemIndex] empty stars at the same
        // positions.
        for (star = 0; star < this.rates[this.itemIndex]; ++star) {
            int offset = this.starFullImage.getWidth() * star + 17;
            graphics.drawImage(this.starFullImage, left + offset, top, 20);
        }

    }

    /**
     * Renders one fetched record. It takes the record's pet type and item indices, rebuilds the
     * image arrays and loads only that record's images, then draws the background, pet, tail,
     * clothes and accessories, the blinking arrows, the rating overlay for state 10 or 333, and
     * the record's label. The loading runs on every call, so the image files are read again on
     * each paint.
     */
    private void drawDressUp(Graphics graphics) {
        // itemId follows the record on screen, so a rating sent later refers to that record.
        if (this.itemCount > 0) {
            this.itemId = this.itemIds[this.itemIndex];
            this.rate = this.rates[0];
            System.out.println("cselect" + 0);
        }

        // Only pet types 1 and 2 load images here; with any other value the pet arrays are left as
        // they were and no pet is drawn.
        this.petType = this.petTypes[this.itemIndex];
        switch (this.petType) {
            case 1:
                // The new arrays are sized to the score tables, one slot per index including the
                // empty one, and they replace the previous record's images.
                this.backgroundImages = new Image[4];
                this.catClothesImages = new Image[24];
                this.catHatImages = new Image[16];
                this.catJewelryImages = new Image[18];
                this.catShoesImages = new Image[15];
                this.catGlassesImages = new Image[6];
                this.backgroundImages[this.bgIds[this.itemIndex]] =
                        MainMenu.loadImage("/bg" + this.bgIds[this.itemIndex] + ".png");
                // Index 23 is the empty shirt, which has no image; the bounds 15, 17, 14 and 5
                // guard the other slots in the same way.
                if (this.clothesIds[this.itemIndex] < 23) {
                    this.catClothesImages[this.clothesIds[this.itemIndex]] =
                            MainMenu.loadImage("/clothes/catc" + this.clothesIds[this.itemIndex] + ".png");
                }

                System.out.println("tpshort[tpSel]" + this.clothesIds[this.itemIndex]);
                if (this.hatIds[this.itemIndex] < 15) {
                    this.catHatImages[this.hatIds[this.itemIndex]] =
                            MainMenu.loadImage("/hats/cath" + this.hatIds[this.itemIndex] + ".png");
                }

                if (this.jewelryIds[this.itemIndex] < 17) {
                    this.catJewelryImages[this.jewelryIds[this.itemIndex]] =
                            MainMenu.loadImage("/jewelry/catt" + this.jewelryIds[this.itemIndex] + ".png");
                }

                if (this.shoeIds[this.itemIndex] < 14) {
                    this.catShoesImages[this.shoeIds[this.itemIndex]] =
                            MainMenu.loadImage("/shoes/cats" + this.shoeIds[this.itemIndex] + ".png");
                }

                if (this.glassesIds[this.itemIndex] < 5) {
                    this.catGlassesImages[this.glassesIds[this.itemIndex]] =
                            MainMenu.loadImage("/sunglasses/catg" + this.glassesIds[this.itemIndex] + ".png");
                }
                break;
            case 2:
                this.backgroundImages = new Image[4];
                this.dogClothesImages = new Image[24];
                this.dogHatImages = new Image[16];
                this.dogJewelryImages = new Image[18];
                this.dogShoesImages = new Image[15];
                this.dogGlassesImages = new Image[6];
                this.backgroundImages[this.bgIds[this.itemIndex]] =
                        MainMenu.loadImage("/bg" + this.bgIds[this.itemIndex] + ".png");
                if (this.clothesIds[this.itemIndex] < 23) {
                    this.dogClothesImages[this.clothesIds[this.itemIndex]] =
                            MainMenu.loadImage("/clothes/dogc" + this.clothesIds[this.itemIndex] + ".png");
                }

                System.out.println("tpshort[tpSel]" + this.clothesIds[this.itemIndex]);
                if (this.hatIds[this.itemIndex] < 15) {
                    this.dogHatImages[this.hatIds[this.itemIndex]] =
                            MainMenu.loadImage("/hats/dogh" + this.hatIds[this.itemIndex] + ".png");
                }

                if (this.jewelryIds[this.itemIndex] < 17) {
                    this.dogJewelryImages[this.jewelryIds[this.itemIndex]] =
                            MainMenu.loadImage("/jewelry/dogt" + this.jewelryIds[this.itemIndex] + ".png");
                }

                if (this.shoeIds[this.itemIndex] < 14) {
                    this.dogShoesImages[this.shoeIds[this.itemIndex]] =
                            MainMenu.loadImage("/shoes/dogs" + this.shoeIds[this.itemIndex] + ".png");
                }

                if (this.glassesIds[this.itemIndex] < 5) {
                    this.dogGlassesImages[this.glassesIds[this.itemIndex]] =
                            MainMenu.loadImage("/sunglasses/dogg" + this.glassesIds[this.itemIndex] + ".png");
                }
                break;
        }

        // The background is drawn top-left (anchor 20 is TOP|LEFT) over a white fill. The pet set
        // image is placed by its bottom-left corner (anchor 36 is BOTTOM|LEFT).
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
        graphics.drawImage(this.backgroundImages[this.bgIds[this.itemIndex]], 0, 0, 20);
        // Layer order is body set, tail, clothes, then the accessory method, which draws the head
        // before glasses and hat so that they sit on top.
        switch (this.petType) {
            case 1:
                graphics.drawImage(this.catSetImage, this.catX, this.catY, 36);
                this.drawTail(graphics);
                this.drawCatClothes(graphics);
                this.drawCatAccessories(graphics);
                break;
            case 2:
                graphics.drawImage(this.dogSetImage, this.dogX, this.dogY, 36);
                this.drawTail(graphics);
                this.drawDogClothes(graphics);
                this.drawDogAccessories(graphics);
        }

        // Arrow blink: the alternate frame [1] shows on every sixth paint and the usual frame [0]
        // otherwise.
        ++this.animTicks;
        if (this.animTicks > 10000) {
            this.animTicks = 0;
        } else if (this.animTicks % 6 == 0) {
            graphics.drawImage(this.arrowLeftImages[1], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2 + 25, 17);
            graphics.drawImage(this.arrowRightImages[1], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2 + 25, 17);
        } else {
            graphics.drawImage(this.arrowLeftImages[0], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2 + 25, 17);
            graphics.drawImage(this.arrowRightImages[0], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2 + 25, 17);
        }

        // State 10 shows the stored rating. State 333 dims the scene with the mask image and shows
        // the scoreboard with the rating being chosen.
        if (this.state == 10) {
            this.drawScoreCard(graphics);
        } else if (this.state == 333) {
            graphics.drawImage(this.maskImage, 0, 0, 20);
            this.drawScoreBoard(graphics);
        }

        // The soft-key hints match keyPressed: * is the left soft key and # the right one in both
        // states.
        switch (this.state) {
            case 10:
                this.midlet.font16Text.drawString(graphics, "Menu(*)", 0, MainMenu.screenHeight - 10, 36);
                this.midlet.font16Text.drawString(graphics, "Vote(#)", MainMenu.screenWidth, MainMenu.screenHeight - 10, 40);
                break;
            case 333:
                this.midlet.font16Title.drawString(graphics, "Back(*)", 0, MainMenu.screenHeight - 10, 36);
                this.midlet.font16Title.drawString(graphics, "Submit(#)", MainMenu.screenWidth, MainMenu.screenHeight - 10, 40);
        }

        // Record label centred on the panel's bottom edge minus 10 px (anchor 33 is
        // BOTTOM|HCENTER).
        this.midlet.font16Title.drawString(graphics, this.itemLabels[this.itemIndex], MainMenu.screenWidth / 2, this.panelBgImage.getHeight() - 10, 33);
    }

    /**
     * Returns the editor to a fresh session: indices 0, choice flags -1, modes and worn and
     * touched flags cleared, focus on the panel and petType -1. selIndex and wornSlots are not
     * changed here.
     */
    private void resetSelection() {
        this.bgIndex = 0;
        this.shirtIndex = 0;
        this.hatIndex = 0;
        this.shoeIndex = 0;
        this.jewelryIndex = 0;
        this.glassesIndex = 0;
        this.glasses = -1;
        this.jewelry = -1;
        this.shoes = -1;
        this.hat = -1;
        this.shirt = -1;
        this.dogSelected = false;
        this.inMenu = true;
        this.shirtMode = false;
        this.shoeMode = false;
        this.glassesMode = false;
        this.jewelryMode = false;
        this.hatMode = false;
        this.bgMode = false;
        this.showAllLayers = false;
        this.shirtWorn = false;
        this.shoesWorn = false;
        this.glassesWorn = false;
        this.jewelryWorn = false;
        this.hatWorn = false;
        this.shirtTouched = false;
        this.shoeTouched = false;
        this.glassesTouched = false;
        this.jewelryTouched = false;
        this.hatTouched = false;
        this.petType = -1;
    }

    /**
     * Dispatches on state, and each case draws one full screen. Several cases also change state,
     * counters or selections, so paint is part of the state machine: state -1 moves on to 222
     * after 20 paints, and state 999 rewrites the slot indices it scores.
     */
    public final void paint(Graphics graphics) {
        switch (this.state) {
            // -3: black screen. frameCount climbs to 21 and is pulled back to 20, so it stays at
            // 20 from then on.
            case -3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
                ++this.frameCount;
                switch (this.frameCount) {
                    case 21:
                        --this.frameCount;
                        return;
                    default:
                        return;
                }
            // -1: loading bar. Each paint widens the red fill by 5 px, so after 20 paints it spans
            // 100 px inside the 101 px outline; the game then moves to the sound prompt and drops
            // the loading image.
            case -1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
                graphics.drawImage(this.loadingImage, MainMenu.screenWidth / 2, MainMenu.screenHeight / 2, 3);
                ++this.frameCount;
                graphics.setColor(0, 0, 0);
                graphics.drawRect(MainMenu.screenWidth / 2 - 51, MainMenu.screenHeight - 31, 101, 9);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(MainMenu.screenWidth / 2 - 50, MainMenu.screenHeight - 30, 5 * this.frameCount, 8);
                if (this.frameCount == 20) {
                    this.state = 222;
                    this.frameCount = 0;
                    this.loadingImage = null;
                }

                return;
            // 0: intro image, shown until keyPressed sees a select key.
            case 0:
                ++this.idleTicks;
                graphics.drawImage(this.introImage, 0, 0, 20);
                return;
            // 1: main menu. While sound is on, the volume image is clipped to 5 px per step, so
            // step 3 reveals 15 px of it from the left.
            case 1:
                this.menu.setMenuLayout(85, 25, 25);
                this.menu.buildMenu(0);
                this.drawMenu(graphics, this.menu.mainMenuItems, this.menu.menuTop, this.menu.menuSpacing);
                if (this.menu.soundState == 2) {
                    graphics.drawImage(this.volumeOffImage, 200, 128, 20);
                    graphics.setClip(209, 128, 5 * this.volumeLevel, 20);
                    graphics.drawImage(this.volumeOnImage, 209, 129, 20);
                }

                return;
            case 2:
            default:
                return;
            // 3: editor. Music is resumed and the chosen items' images are reloaded on every
            // paint. A slot whose flag is -1 is skipped, so an index of -1 or the empty index
            // never reaches an image path.
            case 3:
                this.menu.resumeMusic();
                this.backgroundImages = new Image[4];
                switch (this.petType) {
                    case 1:
                        this.catClothesImages = new Image[24];
                        this.catHatImages = new Image[16];
                        this.catJewelryImages = new Image[18];
                        this.catShoesImages = new Image[15];
                        this.catGlassesImages = new Image[6];
                        this.backgroundImages[this.bgIndex] = MainMenu.loadImage("/bg" + this.bgIndex + ".png");
                        if (this.shirt != -1) {
                            this.catClothesImages[this.shirtIndex] = MainMenu.loadImage("/clothes/catc" + this.shirtIndex + ".png");
                        }

                        if (this.hat != -1) {
                            this.catHatImages[this.hatIndex] = MainMenu.loadImage("/hats/cath" + this.hatIndex + ".png");
                        }

                        if (this.jewelry != -1) {
                            this.catJewelryImages[this.jewelryIndex] = MainMenu.loadImage("/jewelry/catt" + this.jewelryIndex + ".png");
                        }

                        if (this.shoes != -1) {
                            this.catShoesImages[this.shoeIndex] = MainMenu.loadImage("/shoes/cats" + this.shoeIndex + ".png");
                        }

                        if (this.glasses != -1) {
                            this.catGlassesImages[this.glassesIndex] = MainMenu.loadImage("/sunglasses/catg" + this.glassesIndex + ".png");
                        }
                        break;
                    case 2:
                        this.dogClothesImages = new Image[24];
                        this.dogHatImages = new Image[16];
                        this.dogJewelryImages = new Image[18];
                        this.dogShoesImages = new Image[15];
                        this.dogGlassesImages = new Image[6];
                        this.backgroundImages[this.bgIndex] = MainMenu.loadImage("/bg" + this.bgIndex + ".png");
                        if (this.shirt != -1) {
                            this.dogClothesImages[this.shirtIndex] = MainMenu.loadImage("/clothes/dogc" + this.shirtIndex + ".png");
                        }

                        if (this.hat != -1) {
                            this.dogHatImages[this.hatIndex] = MainMenu.loadImage("/hats/dogh" + this.hatIndex + ".png");
                        }

                        if (this.jewelry != -1) {
                            this.dogJewelryImages[this.jewelryIndex] = MainMenu.loadImage("/jewelry/dogt" + this.jewelryIndex + ".png");
                        }

                        if (this.shoes != -1) {
                            this.dogShoesImages[this.shoeIndex] = MainMenu.loadImage("/shoes/dogs" + this.shoeIndex + ".png");
                        }

                        if (this.glasses != -1) {
                            this.dogGlassesImages[this.glassesIndex] = MainMenu.loadImage("/sunglasses/dogg" + this.glassesIndex + ".png");
                        }
                }

                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
                graphics.drawImage(this.backgroundImages[this.bgIndex], 0, 0, 20);
                this.midlet.font16Text.drawString(graphics, "MENU(*)", 0, MainMenu.screenHeight - 10, 36);
                this.midlet.font16Text.drawString(graphics, "DONE(#)", MainMenu.screenWidth, MainMenu.screenHeight - 10, 40);
                graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
                graphics.drawImage(this.panelSelectImage, MainMenu.screenWidth / 2, 6, 17);
                // With focus on an item (inMenu false) the arrows beside the pet blink. On the
                // panel the panel arrows blink instead, with their two frames in the opposite
                // order.
                if (!this.inMenu) {
                    ++this.animTicks;
                    if (this.animTicks > 10000) {
                        this.animTicks = 0;
                    } else if (this.animTicks % 6 == 0) {
                        graphics.drawImage(this.arrowLeftImages[1], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2 + 25, 17);
                        graphics.drawImage(this.arrowRightImages[1], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2 + 25, 17);
                    } else {
                        graphics.drawImage(this.arrowLeftImages[0], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2 + 25, 17);
                        graphics.drawImage(this.arrowRightImages[0], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2 + 25, 17);
                    }

                    // The panel shows the chosen slot's button in the centre and its neighbours on
                    // either side, wrapping at the ends: slot 0 has slot 5 on its left, and slot 5
                    // has slot 0 on its right.
                    if (this.selIndex == 0) {
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 1], MainMenu.screenWidth / 2 + 70, 35, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 5], MainMenu.screenWidth / 2 - 70, 35, 17);
                    } else if (this.selIndex == 5) {
                        graphics.drawImage(this.changeButtonImages[this.selIndex - 1], MainMenu.screenWidth / 2 - 70, 35, 17);
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[0], MainMenu.screenWidth / 2 + 70, 35, 17);
                    } else {
                        graphics.drawImage(this.changeButtonImages[this.selIndex - 1], MainMenu.screenWidth / 2 - 70, 35, 17);
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 1], MainMenu.screenWidth / 2 + 70, 35, 17);
                    }
                } else {
                    ++this.animTicks;
                    if (this.animTicks > 10000) {
                        this.animTicks = 0;
                    } else if (this.animTicks % 6 == 0) {
                        graphics.drawImage(this.panelArrowLeftImages[0], MainMenu.screenWidth / 2 - 95, 45, 17);
                        graphics.drawImage(this.panelArrowRightImages[0], MainMenu.screenWidth / 2 + 95, 45, 17);
                    } else {
                        graphics.drawImage(this.panelArrowLeftImages[1], MainMenu.screenWidth / 2 - 95, 45, 17);
                        graphics.drawImage(this.panelArrowRightImages[1], MainMenu.screenWidth / 2 + 95, 45, 17);
                    }

                    if (this.selIndex == 0) {
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 1], MainMenu.screenWidth / 2 + 70, 35, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 5], MainMenu.screenWidth / 2 - 70, 35, 17);
                    } else if (this.selIndex == 5) {
                        graphics.drawImage(this.changeButtonImages[this.selIndex - 1], MainMenu.screenWidth / 2 - 70, 35, 17);
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[0], MainMenu.screenWidth / 2 + 70, 35, 17);
                    } else {
                        graphics.drawImage(this.changeButtonImages[this.selIndex - 1], MainMenu.screenWidth / 2 - 70, 35, 17);
                        graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                        graphics.drawImage(this.changeButtonImages[this.selIndex + 1], MainMenu.screenWidth / 2 + 70, 35, 17);
                    }
                }

                // Before showAllLayers is set, only tail and head are drawn over the set image;
                // after that the full clothes and accessories pass runs.
                switch (this.petType) {
                    case 1:
                        graphics.drawImage(this.catSetImage, this.catX, this.catY, 36);
                        if (this.showAllLayers) {
                            this.drawTail(graphics);
                            this.drawCatClothes(graphics);
                            this.drawCatAccessories(graphics);
                        } else {
                            this.drawTail(graphics);
                            this.drawCatBody(graphics);
                        }

                        return;
                    case 2:
                        graphics.drawImage(this.dogSetImage, this.dogX, this.dogY, 36);
                        if (this.showAllLayers) {
                            this.drawTail(graphics);
                            this.drawDogClothes(graphics);
                            this.drawDogAccessories(graphics);
                        } else {
                            this.drawTail(graphics);
                            this.drawDogBody(graphics);
                        }
                    // The dog case falls through to this return.
                    default:
                        return;
                }
            case 4:
                this.drawCredits(graphics);
                return;
            // 5: gallery menu; the spinner runs while a network method holds busy.
            case 5:
                this.menu.setMenuLayout(105, 25, 25);
                this.menu.buildMenu(0);
                this.drawMenu(graphics, this.menu.designMenuItems, this.menu.menuTop, this.menu.menuSpacing);
                if (this.busy) {
                    this.drawLoading(graphics);
                }

                this.midlet.font16Text.drawString(graphics, "Back(*)", 0, MainMenu.screenHeight, 36);
                return;
            // States 10 and 333 share the record view, and drawDressUp picks the overlay by state.
            case 10:
                this.drawDressUp(graphics);
                return;
            // 99: pause menu, built with the state number.
            case 99:
                this.menu.setMenuLayout(85, 25, 25);
                this.menu.buildMenu(this.state);
                this.drawMenu(graphics, this.menu.mainMenuItems, this.menu.menuTop, this.menu.menuSpacing);
                this.menu.toggleSound();
                return;
            // 111: cat or dog choice. Left or right flips dogSelected, and select enters the
            // editor with petType 2 or 1.
            case 111:
                graphics.drawImage(this.menuBgImage, 0, 0, 20);
                graphics.drawImage(this.selectButtonImage, MainMenu.screenWidth / 2, MainMenu.screenHeight - 30, 33);
                if (this.dogSelected) {
                    graphics.drawImage(this.dogSelectImage, MainMenu.screenWidth / 2, MainMenu.screenHeight / 2, 3);
                    this.midlet.font16Title.drawString(graphics, "dog", MainMenu.screenWidth / 2 + 5, MainMenu.screenHeight - 40, 33);
                } else {
                    graphics.drawImage(this.catSelectImage, MainMenu.screenWidth / 2, MainMenu.screenHeight / 2, 3);
                    this.midlet.font16Title.drawString(graphics, "cat", MainMenu.screenWidth / 2 + 5, MainMenu.screenHeight - 40, 33);
                }

                graphics.drawImage(this.arrowLeftImages[0], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2, 3);
                graphics.drawImage(this.arrowRightImages[0], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2, 3);
                return;
            // 222: sound prompt. The left soft key answers YES and the right soft key NO.
            case 222:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
                graphics.drawImage(this.unmuteImage, MainMenu.screenWidth / 2, MainMenu.screenHeight / 2, 3);
                this.midlet.font16Text.drawString(graphics, "YES(*)", 10, MainMenu.screenHeight - 10, 36);
                this.midlet.font16Text.drawString(graphics, "NO(#)", MainMenu.screenWidth - 10, MainMenu.screenHeight - 10, 40);
                return;
            case 333:
                this.drawDressUp(graphics);
                return;
            // 555: shown when a fetch fails or returns no records, with a fixed 00 in the score
            // place.
            case 555:
                graphics.drawImage(this.menuBgImage, 0, 0, 20);
                graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
                this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2 + 10, 40, 17);
                this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2 - 10, 40, 17);
                this.midlet.font16Text.drawString(graphics, "Back(*)", 0, MainMenu.screenHeight - 5, 36);
                return;
            // 666: static screen with the cat, the panel and the arrows. animCounter runs 1 to 180
            // and then 0, showing tag 0 for 1 to 60, tag 1 for 61 to 120 and tag 2 for 121 to 180.
            case 666:
                graphics.drawImage(this.backgroundImages[0], 0, 0, 20);
                graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
                graphics.drawImage(this.panelSelectImage, MainMenu.screenWidth / 2, 6, 17);
                graphics.drawImage(this.panelArrowLeftImages[0], MainMenu.screenWidth / 2 - 95, 45, 17);
                graphics.drawImage(this.panelArrowRightImages[0], MainMenu.screenWidth / 2 + 95, 45, 17);
                graphics.drawImage(this.changeButtonImages[5], MainMenu.screenWidth / 2 - 70, 35, 17);
                graphics.drawImage(this.selectButtonImages[this.selIndex], MainMenu.screenWidth / 2, 10, 17);
                graphics.drawImage(this.changeButtonImages[this.selIndex + 1], MainMenu.screenWidth / 2 + 70, 35, 17);
                graphics.drawImage(this.arrowLeftImages[0], MainMenu.screenWidth / 2 - 95, MainMenu.screenHeight / 2 + 25, 17);
                graphics.drawImage(this.arrowRightImages[0], MainMenu.screenWidth / 2 + 95, MainMenu.screenHeight / 2 + 25, 17);
                graphics.drawImage(this.catSetImage, this.catX, this.catY, 36);
                this.drawCatBody(graphics);
                this.drawTail(graphics);
                if (this.animCounter < 180) {
                    ++this.animCounter;
                } else {
                    this.animCounter = 0;
                }

                if (this.animCounter > 0 && this.animCounter <= 60) {
                    graphics.drawImage(this.tagImages[0], MainMenu.screenWidth / 2, 10 + this.selectButtonImages[0].getHeight() - 4, 17);
                }

                if (this.animCounter > 60 && this.animCounter <= 120) {
                    graphics.drawImage(this.tagImages[1], MainMenu.screenWidth / 2 + 50, MainMenu.screenHeight / 2 + 35, 17);
                }

                if (this.animCounter > 120 && this.animCounter <= 180) {
                    graphics.drawImage(this.tagImages[2], MainMenu.screenWidth / 2, 10 + this.selectButtonImages[0].getHeight() - 4, 17);
                }

                this.midlet.font16Text.drawString(graphics, "Menu(*)", 0, MainMenu.screenHeight - 5, 36);
                return;
            // 999: final scene with its score. Scoring first rewrites unused slots to their empty
            // index, and keyPressed later submits these same indices and this score.
            case 999:
                graphics.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
                graphics.drawImage(this.backgroundImages[this.bgIndex], 0, 0, 20);
                this.midlet.font16Text.drawString(graphics, "Menu(*)", 0, MainMenu.screenHeight - 10, 36);
                this.midlet.font16Text.drawString(graphics, "Submit(#)", MainMenu.screenWidth, MainMenu.screenHeight - 10, 40);
                switch (this.petType) {
                    case 1:
                        graphics.drawImage(this.catSetImage, this.catX, this.catY, 36);
                        if (this.showAllLayers) {
                            this.drawTail(graphics);
                            this.drawCatClothes(graphics);
                            this.drawCatAccessories(graphics);
                        } else {
                            this.drawTail(graphics);
                            this.drawCatBody(graphics);
                        }
                        break;
                    case 2:
                        graphics.drawImage(this.dogSetImage, this.dogX, this.dogY, 36);
                        if (this.showAllLayers) {
                            this.drawTail(graphics);
                            this.drawDogClothes(graphics);
                            this.drawDogAccessories(graphics);
                        } else {
                            this.drawTail(graphics);
                            this.drawDogBody(graphics);
                        }
                }

                int left = MainMenu.screenWidth / 2 - this.panelBgImage.getWidth() / 2;
                int top = this.panelBgImage.getHeight();
                graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
                graphics.drawImage(this.scoreTextImage, MainMenu.screenWidth / 2, 15, 17);
                // Slots never chosen or switched off score as "no item"
                if (this.wornSlots[0] == -1 || this.shirt == -1) {
                    this.shirt = -1;
                    this.shirtIndex = 23;
                }

                if (this.wornSlots[1] == -1 || this.hat == -1) {
                    this.hat = -1;
                    this.hatIndex = 15;
                }

                if (this.wornSlots[2] == -1 || this.jewelry == -1) {
                    this.jewelry = -1;
                    this.jewelryIndex = 17;
                }

                if (this.wornSlots[3] == -1 || this.shoes == -1) {
                    this.shoes = -1;
                    this.shoeIndex = 14;
                }

                if (this.wornSlots[4] == -1 || this.glasses == -1) {
                    this.glasses = -1;
                    this.glassesIndex = 5;
                }

                // Example: shirt 0 (1), hat 8 (2), nothing else (0 each) and background 2 (2) give
                // totalScore 5, score 5 × 999 / 72 = 69 and 0 stars.
                this.totalScore = this.clothesScores[this.shirtIndex] + this.hatScores[this.hatIndex] + this.jewelryScores[this.jewelryIndex]
                        + this.shoeScores[this.shoeIndex] + this.glassesScores[this.glassesIndex] + this.bgScores[this.bgIndex];
                // Scaling by 999 / 72 maps a total of 72 to the full 999, and totals from 73 to 78
                // would go past it, hence the cap. A total of 36 gives 35964 / 72 = 499.
                this.score = this.totalScore * 999 / 72;
                if (this.score > 999) {
                    this.score = 999;
                }

                // score / 99: 499 gives 5 stars and 999 gives 10.
                this.stars = this.score / 99;
                // Three digits from 101 to 999. For 499, hundreds 4, tens 9 and ones 9 are drawn
                // at centre - 20, centre and centre + 20.
                if (this.score > 100 && this.score <= 999) {
                    int ones = this.score % 100 % 10;
                    int tens = this.score % 100 / 10;
                    int hundreds = this.score / 100;
                    this.digitOnes = String.valueOf(ones);
                    this.digitTens = String.valueOf(tens);
                    this.digitHundreds = String.valueOf(hundreds);
                    this.midlet.font24Digits.drawString(graphics, this.digitOnes, MainMenu.screenWidth / 2 + 20, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, this.digitTens, MainMenu.screenWidth / 2, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, this.digitHundreds, MainMenu.screenWidth / 2 - 20, 40, 17);
                    System.out.println("1");
                } else if (this.score > 10 && this.score <= 99) {
                    System.out.println("2");
                    int tens = this.score / 10;
                    int ones = this.score % 10;
                    this.digitTens = String.valueOf(tens);
                    this.digitHundreds = String.valueOf(ones);
                    this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2 - 20, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, this.digitTens, MainMenu.screenWidth / 2, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, this.digitHundreds, MainMenu.screenWidth / 2 + 20, 40, 17);
                    System.out.println("Sscore     " + this.score);
                } else if (this.score > 0 && this.score < 10) {
                    this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2 - 20, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, "0", MainMenu.screenWidth / 2, 40, 17);
                    this.midlet.font24Digits.drawString(graphics, this.digitHundreds, MainMenu.screenWidth / 2 + 20, 40, 17);
                    System.out.println("3");
                }

                // Same ten-slot star bar as the record card, filled to stars.
                int star;
                for (star = 0; star < 10; ++star) {
                    int offset = this.starEmptyImage.getWidth() * star + 17;
                    graphics.drawImage(this.starEmptyImage, left + offset, top, 20);
                }

                for (star = 0; star < this.stars; ++star) {
                    int offset = this.starFullImage.getWidth() * star + 17;
                    graphics.drawImage(this.starFullImage, left + offset, top, 20);
                }

                return;
        }
    }

    /**
     * Lists the menu's intro messages centred, 25 px apart starting at y 80, over the menu
     * background, with a Back hint for the right soft key.
     */
    private void drawCredits(Graphics graphics) {
        graphics.drawImage(this.menuBgImage, 0, 0, 20);

        for (int line = 0; line < this.menu.introMessages.length; ++line) {
            this.midlet.font16Text.drawString(graphics, this.menu.introMessages[line], MainMenu.screenWidth / 2, 80 + line * 25, 3);
        }

        this.midlet.font16Text.drawString(graphics, "Back(#)", MainMenu.screenWidth - 10, MainMenu.screenHeight - 10, 40);
    }

    /**
     * Draws the items down the screen at top + i × spacing. The row equal to menuIndex gets the
     * button image and the title font, and the other rows the plain font.
     */
    private void drawMenu(Graphics graphics, String[] items, int top, int spacing) {
        graphics.drawImage(this.menuBgImage, 0, 0, 20);

        for (int item = 0; item < items.length; ++item) {
            if (item == this.menuIndex) {
                graphics.drawImage(this.menuButtonImage, MainMenu.screenWidth / 2, top + item * spacing, 3);
                this.midlet.font16Title.drawString(graphics, items[item], MainMenu.screenWidth / 2, top + item * spacing, 3);
            } else {
                this.midlet.font16b.drawString(graphics, items[item], MainMenu.screenWidth / 2, top + item * spacing, 3);
            }
        }

    }

    /**
     * Draws the cat's shirt, jewelry and shoes. In states 10 and 333 the indices come from the
     * current record, and empty indices are skipped. Otherwise they come from the editor, and a
     * slot is drawn only once it has been entered and an item is chosen; the position is the cat
     * anchor plus the item's offset plus fixed adjustments.
     */
    private void drawCatClothes(Graphics graphics) {
        if (this.state == 10 || this.state == 333) {
            if (this.clothesIds[this.itemIndex] < 23) {
                graphics.drawImage(this.catClothesImages[this.clothesIds[this.itemIndex]],
                        this.catX + this.clothesOffsetsX[0][this.clothesIds[this.itemIndex]] - 25,
                        this.catY + this.clothesOffsetsY[0][this.clothesIds[this.itemIndex]] + 45, 20);
            }

            if (this.jewelryIds[this.itemIndex] < 17) {
                graphics.drawImage(this.catJewelryImages[this.jewelryIds[this.itemIndex]],
                        this.catX + this.jewelryOffsetsX[0][this.jewelryIds[this.itemIndex]] - 35,
                        this.catY + this.jewelryOffsetsY[0][this.jewelryIds[this.itemIndex]] - 114 + 36, 20);
            }

            if (this.shoeIds[this.itemIndex] < 14) {
                graphics.drawImage(this.catShoesImages[this.shoeIds[this.itemIndex]],
                        this.catX + this.shoeOffsetsX[0][this.shoeIds[this.itemIndex]] - 22,
                        this.catY + this.shoeOffsetsY[0][this.shoeIds[this.itemIndex]] + 15, 20);
            }
        } else {
            if (this.shirtWorn && this.shirt != -1) {
                graphics.drawImage(this.catClothesImages[this.shirtIndex], this.catX + this.clothesOffsetsX[0][this.shirtIndex] - 25,
                        this.catY + this.clothesOffsetsY[0][this.shirtIndex] + 45, 20);
            }

            if (this.jewelryWorn && this.jewelry != -1) {
                graphics.drawImage(this.catJewelryImages[this.jewelryIndex], this.catX + this.jewelryOffsetsX[0][this.jewelryIndex] - 35,
                        this.catY + this.jewelryOffsetsY[0][this.jewelryIndex] - 114 + 36, 20);
            }

            if (this.shoesWorn && this.shoes != -1) {
                graphics.drawImage(this.catShoesImages[this.shoeIndex], this.catX + this.shoeOffsetsX[0][this.shoeIndex] - 22,
                        this.catY + this.shoeOffsetsY[0][this.shoeIndex] + 15, 20);
            }
        }

    }

    /**
     * Same as drawCatClothes, but with the dog anchor, row 1 of the offset tables and the dog
     * image arrays.
     */
    private void drawDogClothes(Graphics graphics) {
        if (this.state == 10 || this.state == 333) {
            if (this.clothesIds[this.itemIndex] < 23) {
                graphics.drawImage(this.dogClothesImages[this.clothesIds[this.itemIndex]], this.dogX + this.clothesOffsetsX[1][this.clothesIds[this.itemIndex]] - 11,
                        this.dogY + this.clothesOffsetsY[1][this.clothesIds[this.itemIndex]] + 43, 20);
            }

            if (this.jewelryIds[this.itemIndex] < 17) {
                graphics.drawImage(this.dogJewelryImages[this.jewelryIds[this.itemIndex]], this.dogX + this.jewelryOffsetsX[1][this.jewelryIds[this.itemIndex]] - 10,
                        this.dogY + this.jewelryOffsetsY[1][this.jewelryIds[this.itemIndex]] - 114 + 33, 20);
            }

            if (this.shoeIds[this.itemIndex] < 14) {
                graphics.drawImage(this.dogShoesImages[this.shoeIds[this.itemIndex]], this.dogX + this.shoeOffsetsX[1][this.shoeIds[this.itemIndex]] - 2,
                        this.dogY + this.shoeOffsetsY[1][this.shoeIds[this.itemIndex]] + 13, 20);
            }
        } else {
            if (this.shirtWorn && this.shirt != -1) {
                graphics.drawImage(this.dogClothesImages[this.shirtIndex], this.dogX + this.clothesOffsetsX[1][this.shirtIndex] - 11,
                        this.dogY + this.clothesOffsetsY[1][this.shirtIndex] + 43, 20);
            }

            if (this.jewelryWorn && this.jewelry != -1) {
                graphics.drawImage(this.dogJewelryImages[this.jewelryIndex], this.dogX + this.jewelryOffsetsX[1][this.jewelryIndex] - 10,
                        this.dogY + this.jewelryOffsetsY[1][this.jewelryIndex] - 114 + 33, 20);
            }

            if (this.shoesWorn && this.shoes != -1) {
                graphics.drawImage(this.dogShoesImages[this.shoeIndex], this.dogX + this.shoeOffsetsX[1][this.shoeIndex] - 2,
                        this.dogY + this.shoeOffsetsY[1][this.shoeIndex] + 13, 20);
            }
        }

    }

    /**
     * Advances tailTicks through 0 to 7 and draws one of four tail images, each for two calls, so
     * one full cycle takes eight calls. The cat tail is anchored bottom-left (36) and the dog tail
     * top-left (20).
     */
    private void drawTail(Graphics graphics) {
        switch (this.petType) {
            case 1:
                ++this.tailTicks;
                if (this.tailTicks > 7) {
                    this.tailTicks = 0;
                }

                switch (this.tailTicks) {
                    case 0:
                    case 1:
                        graphics.drawImage(this.catTailImages[0], this.catX + this.tailOffsetsX[0][0] + 6, this.catY - this.tailOffsetsY[0][0] + 11, 36);
                        return;
                    case 2:
                    case 3:
                        graphics.drawImage(this.catTailImages[1], this.catX + this.tailOffsetsX[0][1] + 2, this.catY + this.tailOffsetsY[0][1] + 11, 36);
                        return;
                    case 4:
                    case 5:
                        graphics.drawImage(this.catTailImages[2], this.catX + this.tailOffsetsX[0][2] + 7, this.catY + this.tailOffsetsY[0][2] + 5, 36);
                        return;
                    case 6:
                    case 7:
                        graphics.drawImage(this.catTailImages[3], this.catX + this.tailOffsetsX[0][3] + 8, this.catY + this.tailOffsetsY[0][3] + 12, 36);
                        return;
                    default:
                        return;
                }
            case 2:
                ++this.tailTicks;
                if (this.tailTicks > 7) {
                    this.tailTicks = 0;
                }

                switch (this.tailTicks) {
                    case 0:
                    case 1:
                        graphics.drawImage(this.dogTailImages[0], this.dogX + this.tailOffsetsX[1][0] - 40, this.dogY + this.tailOffsetsY[1][0] + 48, 20);
                        return;
                    case 2:
                    case 3:
                        graphics.drawImage(this.dogTailImages[1], this.dogX + this.tailOffsetsX[1][1] - 43, this.dogY + this.tailOffsetsY[1][1] + 45, 20);
                        return;
                    case 4:
                    case 5:
                        graphics.drawImage(this.dogTailImages[2], this.dogX + this.tailOffsetsX[1][2] - 45, this.dogY + this.tailOffsetsY[1][2] + 41, 20);
                        return;
                    case 6:
                    case 7:
                        graphics.drawImage(this.dogTailImages[3], this.dogX + this.tailOffsetsX[1][3] - 42, this.dogY + this.tailOffsetsY[1][3] + 44, 20);
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * Draws the head first, then the glasses, then the hat, so the hat covers the glasses where
     * they overlap. Both accessories are placed from the head point catHatX/catHatY, not from the
     * body anchor.
     */
    private void drawCatAccessories(Graphics graphics) {
        if (this.state == 10 || this.state == 333) {
            this.drawCatBody(graphics);
            if (this.glassesIds[this.itemIndex] < 5) {
                graphics.drawImage(this.catGlassesImages[this.glassesIds[this.itemIndex]],
                        this.catHatX + this.glassesOffsetsX[0][this.glassesIds[this.itemIndex]] - 21,
                        this.catHatY + this.glassesOffsetsY[0][this.glassesIds[this.itemIndex]] + 54, 20);
            }

            if (this.hatIds[this.itemIndex] < 15) {
                graphics.drawImage(this.catHatImages[this.hatIds[this.itemIndex]], this.catHatX + this.hatOffsetsX[0][this.hatIds[this.itemIndex]] - 15,
                        this.catHatY + this.hatOffsetsY[0][this.hatIds[this.itemIndex]] + 80, 20);
            }
        } else if (!this.hatWorn && !this.glassesWorn) {
            this.drawCatBody(graphics);
        } else {
            this.drawCatBody(graphics);
            if (this.glassesWorn && this.glasses != -1) {
                graphics.drawImage(this.catGlassesImages[this.glassesIndex], this.catHatX + this.glassesOffsetsX[0][this.glassesIndex] - 21,
                        this.catHatY + this.glassesOffsetsY[0][this.glassesIndex] + 54, 20);
            }

            if (this.hatWorn && this.hat != -1) {
                graphics.drawImage(this.catHatImages[this.hatIndex], this.catHatX + this.hatOffsetsX[0][this.hatIndex] - 15,
                        this.catHatY + this.hatOffsetsY[0][this.hatIndex] + 80, 20);
            }
        }

    }

    /**
     * Dog version of drawCatAccessories, using row 1 and dogHatX/dogHatY.
     */
    private void drawDogAccessories(Graphics graphics) {
        if (this.state == 10 || this.state == 333) {
            this.drawDogBody(graphics);
            if (this.glassesIds[this.itemIndex] < 5) {
                graphics.drawImage(this.dogGlassesImages[this.glassesIds[this.itemIndex]],
                        this.dogHatX + this.glassesOffsetsX[1][this.glassesIds[this.itemIndex]] - 35,
                        this.dogHatY + this.glassesOffsetsY[1][this.glassesIds[this.itemIndex]] + 59, 20);
            }

            if (this.hatIds[this.itemIndex] < 15) {
                graphics.drawImage(this.dogHatImages[this.hatIds[this.itemIndex]], this.dogHatX + this.hatOffsetsX[1][this.hatIds[this.itemIndex]] - 25,
                        this.dogHatY + this.hatOffsetsY[1][this.hatIds[this.itemIndex]] + 80, 20);
            }
        } else if (!this.hatWorn && !this.glassesWorn) {
            this.drawDogBody(graphics);
        } else {
            this.drawDogBody(graphics);
            if (this.glassesWorn && this.glasses != -1) {
                graphics.drawImage(this.dogGlassesImages[this.glassesIndex], this.dogHatX + this.glassesOffsetsX[1][this.glassesIndex] - 35,
                        this.dogHatY + this.glassesOffsetsY[1][this.glassesIndex] + 59, 20);
            }

            if (this.hatWorn && this.hat != -1) {
                graphics.drawImage(this.dogHatImages[this.hatIndex], this.dogHatX + this.hatOffsetsX[1][this.hatIndex] - 25,
                        this.dogHatY + this.hatOffsetsY[1][this.hatIndex] + 80, 20);
            }
        }

    }

    /**
     * Picks the head image with a new Random on each call. Both remainder tests must give 0,
     * roughly one chance in 6 and then one in 8, about 1 paint in 48, to draw head 0 at offset
     * column 1; otherwise head 1 is drawn at column 0.
     */
    private void drawCatBody(Graphics graphics) {
        this.random = new Random();
        if ((this.random.nextInt() + 8) % 6 == 0) {
            if ((this.random.nextInt() + 9) % 8 == 0) {
                graphics.drawImage(this.catHeadImages[0], this.catX + this.headOffsetsX[0][1] - 5, this.catY + this.headOffsetsY[0][1] + 76, 20);
            } else {
                graphics.drawImage(this.catHeadImages[1], this.catX + this.headOffsetsX[0][0] - 5, this.catY + this.headOffsetsY[0][0] + 76, 20);
            }
        } else {
            graphics.drawImage(this.catHeadImages[1], this.catX + this.headOffsetsX[0][0] - 5, this.catY + this.headOffsetsY[0][0] + 76, 20);
        }

    }

    /**
     * Dog head, chosen the same way with the dog's offsets.
     */
    private void drawDogBody(Graphics graphics) {
        this.random = new Random();
        if ((this.random.nextInt() + 8) % 6 == 0) {
            if ((this.random.nextInt() + 9) % 8 == 0) {
                graphics.drawImage(this.dogHeadImages[0], this.dogX + this.headOffsetsX[1][1] + 4, this.dogY + this.headOffsetsY[1][1] + 73, 20);
            } else {
                graphics.drawImage(this.dogHeadImages[1], this.dogX + this.headOffsetsX[1][0] + 4, this.dogY + this.headOffsetsY[1][0] + 73, 20);
            }
        } else {
            graphics.drawImage(this.dogHeadImages[1], this.dogX + this.headOffsetsX[1][0] + 4, this.dogY + this.headOffsetsY[1][0] + 73, 20);
        }

    }

    /**
     * Rating screen. It works like drawScoreCard but fills rateValue stars, the value that left
     * and right change, and blinks the panel arrows at x 50 and 270 beside the bar.
     */
    private void drawScoreBoard(Graphics graphics) {
        int left = MainMenu.screenWidth / 2 - this.panelBgImage.getWidth() / 2;
        int top = this.panelBgImage.getHeight();
        graphics.drawImage(this.panelBgImage, MainMenu.screenWidth / 2, 0, 17);
        graphics.drawImage(this.scoreTextImage, MainMenu.screenWidth / 2, 13, 17);
        this.drawItemScore(graphics);

        int star;
        for (star = 0; star < 10; ++star) {
            int offset = this.starEmptyImage.getWidth() * star + 17;
            graphics.drawImage(this.starEmptyImage, left + offset, top, 20);
        }

        for (star = 0; star < this.rateValue; ++star) {
            int offset = this.starFullImage.getWidth() * star + 17;
            graphics.drawImage(this.starFullImage, left + offset, top, 20);
        }

        ++this.animTicks;
        if (this.animTicks > 10000) {
            this.animTicks = 0;
        } else if (this.animTicks % 6 == 0) {
            graphics.drawImage(this.panelArrowLeftImages[0], 50, top + 2, 17);
            graphics.drawImage(this.panelArrowRightImages[0], 270, top + 2, 17);
        } else {
            graphics.drawImage(this.panelArrowLeftImages[1], 50, top + 2, 17);
            graphics.drawImage(this.panelArrowRightImages[1], 270, top + 2, 17);
        }

    }

    /**
     * Routes each key by state. Every action compares the key against several alternative codes
     * from the menu object, so a new key binding has to be added to each of those comparisons. In
     * most states the left soft key goes back or opens a menu and the right soft key confirms.
     */
    public final void keyPressed(int keyCode) {
        switch (this.state) {
            // -10 and 0: a select key leaves the intro for the main menu and drops the intro
            // image.
            case -10:
                if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    this.state = 1;
                    this.introImage = null;
                }
                break;
            case 0:
                if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    this.introImage = null;
                    this.state = 1;
                }
                break;
            case 1:
                if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    // Main menu rows: 0 cat/dog choice, 1 static cat screen with background 0, 2
                    // sound toggle, 3 gallery menu, 4 credits, 5 exit.
                    switch (this.menuIndex) {
                        case 0:
                            this.state = 111;
                            this.resetSelection();
                            break;
                        case 1:
                            this.state = 666;
                            this.petType = 1;
                            this.backgroundImages[0] = MainMenu.loadImage("/bg0.png");
                            this.selIndex = 0;
                            break;
                        case 2:
                            // Turning sound on starts the player only if none exists yet; turning
                            // it off only changes soundState.
                            if (this.menu.soundState == 1) {
                                this.menu.soundState = 2;
                                if (this.menu.player == null) {
                                    this.menu.playMusic();
                                }
                            } else if (this.menu.soundState == 2) {
                                this.menu.soundState = 1;
                            }
                            break;
                        case 3:
                            this.state = 5;
                            break;
                        case 4:
                            this.state = 4;
                            break;
                        case 5:
                            this.midlet.exitApp();
                    }
                } else if (keyCode == this.menu.downKey || keyCode == this.menu.downKey2 || keyCode == this.menu.downKey3
                        || keyCode == this.menu.downKey4) {
                    // Down wraps to the first row: with six items, 5 + 1 becomes 0.
                    this.menuIndex = (this.menuIndex + 1) % this.menu.mainMenuItems.length;
                } else if (keyCode == this.menu.upKey || keyCode == this.menu.upKey2 || keyCode == this.menu.upKey3
                        || keyCode == this.menu.upKey4) {
                    // Up wraps from the first row to the last by adding the item count.
                    --this.menuIndex;
                    if (this.menuIndex < 0) {
                        this.menuIndex += this.menu.mainMenuItems.length;
                    }
                } else if (keyCode != this.menu.leftKey && keyCode != this.menu.leftKey2 && keyCode != this.menu.leftKey3
                        && keyCode != this.menu.leftKey4) {
                    // Volume changes only on the sound row while sound is on. This branch handles
                    // right and the final else handles left, each kept within 0 to 5.
                    if ((keyCode == this.menu.rightKey || keyCode == this.menu.rightKey2 || keyCode == this.menu.rightKey3
                            || keyCode == this.menu.rightKey4) && this.menuIndex == 2 && this.menu.soundState == 2 && this.volumeLevel < 5) {
                        ++this.volumeLevel;
                        // VolumeControl levels run from 0 to 100, so step 4 sets 80.
                        this.volumeControl = (VolumeControl) this.menu.player.getControl("VolumeControl");
                        this.volumeControl.setLevel(this.volumeLevel * 20);
                    }
                } else if (this.menuIndex == 2 && this.menu.soundState == 2 && this.volumeLevel > 0) {
                    --this.volumeLevel;
                    this.volumeControl = (VolumeControl) this.menu.player.getControl("VolumeControl");
                    this.volumeControl.setLevel(this.volumeLevel * 20);
                }
                break;
            case 3:
                // Editor: the left soft key opens the pause menu and pauses the music; the right
                // soft key goes to the score screen.
                if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                    this.state = 99;
                    this.menu.pauseMusic();
                } else if (keyCode == this.menu.rightSoftKey || keyCode == this.menu.rightSoftKey2 || keyCode == this.menu.rightSoftKey3) {
                    this.state = 999;
                } else if (keyCode == this.menu.leftKey || keyCode == this.menu.leftKey2 || keyCode == this.menu.leftKey3
                        || keyCode == this.menu.leftKey4) {
                    // On the panel, left moves selIndex and wraps from 0 to 5.
                    if (this.inMenu) {
                        System.out.println("it      " + this.selIndex);
                        if (this.selIndex > 0) {
                            --this.selIndex;
                        } else {
                            this.selIndex = 5;
                        }

                        return;
                    }

                    if (this.bgMode) {
                        if (this.bgIndex > 0) {
                            --this.bgIndex;
                        } else {
                            this.bgIndex = 3;
                        }

                        return;
                    }

                    // Left in an item slot steps back, and going below 0 lands on the empty index
                    // (23 for shirts) with the flag -1. Example: 0 → 23 (nothing), then 23 → 22
                    // with the flag back at 1.
                    if (this.shirtMode) {
                        this.shirt = 1;
                        --this.shirtIndex;
                        if (this.shirtIndex < 0) {
                            this.shirt = -1;
                            this.shirtIndex = 23;
                        }
                    } else if (this.hatMode) {
                        this.hat = 1;
                        --this.hatIndex;
                        if (this.hatIndex < 0) {
                            this.hatIndex = 15;
                            this.hat = -1;
                        }
                    } else if (this.jewelryMode) {
                        this.jewelry = 1;
                        --this.jewelryIndex;
                        if (this.jewelryIndex < 0) {
                            this.jewelryIndex = 17;
                            this.jewelry = -1;
                        }
                    } else if (this.shoeMode) {
                        this.shoes = 1;
                        --this.shoeIndex;
                        if (this.shoeIndex < 0) {
                            this.shoeIndex = 14;
                            this.shoes = -1;
                        }
                    } else if (this.glassesMode) {
                        this.glasses = 1;
                        --this.glassesIndex;
                        if (this.glassesIndex < 0) {
                            this.glassesIndex = 5;
                            this.glasses = -1;
                        }
                    }
                } else if (keyCode == this.menu.rightKey || keyCode == this.menu.rightKey2 || keyCode == this.menu.rightKey3
                        || keyCode == this.menu.rightKey4) {
                    if (this.inMenu) {
                        System.out.println("ems      " + this.selIndex);
                        if (this.selIndex < 5) {
                            ++this.selIndex;
                        } else {
                            this.selIndex = 0;
                        }

                        return;
                    }

                    if (this.bgMode) {
                        if (this.bgIndex < 3) {
                            ++this.bgIndex;
                        } else {
                            this.bgIndex = 0;
                        }

                        return;
                    }

                    // Right: the first press in a slot jumps to item 0 and later presses step
                    // forward. Stepping past the last real item clears the slot to index -1 and
                    // flag -1, so the next press gives 0. Example: 22 → -1 (nothing) → 0.
                    if (this.shirtMode) {
                        this.shirt = 1;
                        if (this.shirtTouched) {
                            ++this.shirtIndex;
                        } else {
                            this.shirtIndex = 0;
                            this.shirtTouched = true;
                        }

                        if (this.shirtIndex > 22) {
                            this.shirtIndex = 0;
                            this.shirt = -1;
                            this.shirtIndex = -1;
                        }
                    } else if (this.hatMode) {
                        this.hat = 1;
                        if (this.hatTouched) {
                            ++this.hatIndex;
                        } else {
                            this.hatIndex = 0;
                            this.hatTouched = true;
                        }

                        if (this.hatIndex > 14) {
                            this.hatIndex = 0;
                            this.hat = -1;
                            this.hatIndex = -1;
                        }
                    } else if (this.jewelryMode) {
                        this.jewelry = 1;
                        if (this.jewelryTouched) {
                            ++this.jewelryIndex;
                        } else {
                            this.jewelryIndex = 0;
                            this.jewelryTouched = true;
                        }

                        if (this.jewelryIndex > 16) {
                            this.jewelryIndex = 0;
                            this.jewelry = -1;
                            this.jewelryIndex = -1;
                        }
                    } else if (this.shoeMode) {
                        this.shoes = 1;
                        if (this.shoeTouched) {
                            ++this.shoeIndex;
                        } else {
                            this.shoeIndex = 0;
                            this.shoeTouched = true;
                        }

                        if (this.shoeIndex > 13) {
                            this.shoes = -1;
                            this.shoeIndex = -1;
                        }
                    } else if (this.glassesMode) {
                        this.glasses = 1;
                        if (this.glassesTouched) {
                            ++this.glassesIndex;
                        } else {
                            this.glassesIndex = 0;
                            this.glassesTouched = true;
                        }

                        if (this.glassesIndex > 4) {
                            this.glasses = -1;
                            this.glassesIndex = -1;
                        }
                    }
                } else if (keyCode == this.menu.downKey || keyCode == this.menu.downKey2 || keyCode == this.menu.downKey3
                        || keyCode == this.menu.downKey4) {
                    // Down leaves the panel and enters the selected slot. It sets the one matching
                    // mode and records the slot in wornSlots and in its worn flag; for any slot
                    // but the background it also turns on full drawing.
                    this.inMenu = false;
                    if (this.selIndex > 0) {
                        this.showAllLayers = true;
                    }

                    if (!this.inMenu) {
                        switch (this.selIndex) {
                            case 0:
                                this.bgMode = true;
                                this.shirtMode = false;
                                this.shoeMode = false;
                                this.jewelryMode = false;
                                this.hatMode = false;
                                this.glassesMode = false;
                                return;
                            case 1:
                                this.bgMode = false;
                                this.wornSlots[0] = 1;
                                this.shirtWorn = true;
                                this.shirtMode = true;
                                this.shoeMode = false;
                                this.jewelryMode = false;
                                this.hatMode = false;
                                this.glassesMode = false;
                                return;
                            case 2:
                                this.bgMode = false;
                                this.wornSlots[1] = 1;
                                this.hatWorn = true;
                                this.shirtMode = false;
                                this.shoeMode = false;
                                this.jewelryMode = false;
                                this.hatMode = true;
                                this.glassesMode = false;
                                return;
                            case 3:
                                this.bgMode = false;
                                this.wornSlots[2] = 1;
                                this.shirtMode = false;
                                this.shoeMode = false;
                                this.jewelryMode = true;
                                this.jewelryWorn = true;
                                this.hatMode = false;
                                this.glassesMode = false;
                                return;
                            case 4:
                                this.bgMode = false;
                                this.wornSlots[3] = 1;
                                this.shirtMode = false;
                                this.shoeMode = true;
                                this.shoesWorn = true;
                                this.jewelryMode = false;
                                this.hatMode = false;
                                this.glassesMode = false;
                                return;
                            case 5:
                                this.bgMode = false;
                                this.wornSlots[4] = 1;
                                this.shirtMode = false;
                                this.shoeMode = false;
                                this.jewelryMode = false;
                                this.hatMode = false;
                                this.glassesMode = true;
                                this.glassesWorn = true;
                                return;
                            default:
                                return;
                        }
                    }
                } else if (keyCode == this.menu.upKey || keyCode == this.menu.upKey2 || keyCode == this.menu.upKey3
                        || keyCode == this.menu.upKey4) {
                    // Up returns focus to the panel. The current mode stays set, but left and
                    // right test inMenu first.
                    this.inMenu = true;
                }
                break;
            // Credits: the right soft key goes back to the main menu.
            case 4:
                if (keyCode == this.menu.rightSoftKey || keyCode == this.menu.rightSoftKey2 || keyCode == this.menu.rightSoftKey3) {
                    this.state = 1;
                }
                break;
            case 5:
                if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    // Gallery rows 0 to 2 start a background action numbered by the row. Any later
                    // row opens the midlet's name editor with an empty field.
                    if (this.menuIndex < 3) {
                        this.startLoad(this.menuIndex);
                        System.out.println("selectIndex  " + this.menuIndex);
                        System.out.println("11111111");
                        return;
                    }

                    this.midlet.editor.nameField.setString("");
                    this.midlet.display.setCurrent(this.midlet.editor);
                } else {
                    if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                        this.state = 1;
                        return;
                    }

                    if (keyCode == this.menu.downKey || keyCode == this.menu.downKey2 || keyCode == this.menu.downKey3
                            || keyCode == this.menu.downKey4) {
                        // Wraps by the gallery menu's own length.
                        this.menuIndex = (this.menuIndex + 1) % this.menu.designMenuItems.length;
                    } else if (keyCode == this.menu.upKey || keyCode == this.menu.upKey2 || keyCode == this.menu.upKey3
                            || keyCode == this.menu.upKey4) {
                        --this.menuIndex;
                        if (this.menuIndex < 0) {
                            this.menuIndex += this.menu.designMenuItems.length;
                        }
                    }
                }
                break;
            case 10:
                // Browsing: the right soft key opens the rating screen seeded with starCount, the
                // left soft key returns to the gallery, and left and right move between records
                // without wrapping.
                if (keyCode != this.menu.rightSoftKey && keyCode != this.menu.rightSoftKey2 && keyCode != this.menu.rightSoftKey3) {
                    if (keyCode != this.menu.leftSoftKey && keyCode != this.menu.leftSoftKey2 && keyCode != this.menu.leftSoftKey3) {
                        if ((keyCode == this.menu.leftKey || keyCode == this.menu.leftKey2 || keyCode == this.menu.leftKey3
                                || keyCode == this.menu.leftKey4) && this.itemIndex > 0) {
                            --this.itemIndex;
                        } else if ((keyCode == this.menu.rightKey || keyCode == this.menu.rightKey2 || keyCode == this.menu.rightKey3
                                || keyCode == this.menu.rightKey4) && this.itemIndex < this.itemCount - 1) {
                            ++this.itemIndex;
                        }
                    } else {
                        this.state = 5;
                    }
                } else {
                    this.state = 333;
                    this.rateValue = this.starCount;
                }
                break;
            case 11:
                // Only the first two select codes are accepted here.
                if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2) {
                    switch (this.pendingAction) {
                        case -1:
                            System.out.println("levelScore      " + this.levelScore);
                            this.pendingAction = 0;
                            return;
                        case 1:
                            ++this.playCount;
                            this.pendingAction = 0;
                            this.state = 3;
                            break;
                        default:
                            return;
                    }
                }
                break;
            // Pause menu: 0 resumes editing, 1 goes to the cat or dog choice, 2 goes to the main
            // menu and 3 exits. Rows 1 and 2 clear the editor selection first.
            case 99:
                if (keyCode == this.menu.downKey || keyCode == this.menu.downKey2 || keyCode == this.menu.downKey3
                        || keyCode == this.menu.downKey4) {
                    this.menuIndex = (this.menuIndex + 1) % this.menu.mainMenuItems.length;
                } else if (keyCode == this.menu.upKey || keyCode == this.menu.upKey2 || keyCode == this.menu.upKey3
                        || keyCode == this.menu.upKey4) {
                    --this.menuIndex;
                    if (this.menuIndex < 0) {
                        this.menuIndex += this.menu.mainMenuItems.length;
                    }
                } else if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    switch (this.menuIndex) {
                        case 0:
                            this.state = 3;
                            this.menu.resumeMusic();
                            return;
                        case 1:
                            this.resetSelection();
                            this.state = 111;
                            return;
                        case 2:
                            this.resetSelection();
                            this.state = 1;
                            return;
                        case 3:
                            this.midlet.exitApp();
                    }
                }
                break;
            // With two pets, left and right both simply flip the choice.
            case 111:
                if (keyCode == this.menu.leftKey || keyCode == this.menu.leftKey2 || keyCode == this.menu.leftKey3
                        || keyCode == this.menu.leftKey4) {
                    this.dogSelected = !this.dogSelected;
                } else if (keyCode == this.menu.rightKey || keyCode == this.menu.rightKey2 || keyCode == this.menu.rightKey3
                        || keyCode == this.menu.rightKey4) {
                    this.dogSelected = !this.dogSelected;
                } else if (keyCode == this.menu.selectKey || keyCode == this.menu.selectKey2 || keyCode == this.menu.selectKey3
                        || keyCode == this.menu.selectKey4) {
                    if (this.dogSelected) {
                        this.petType = 2;
                    } else {
                        this.petType = 1;
                    }

                    this.state = 3;
                    // dogSelected is cleared so the next visit to the choice screen starts on the
                    // cat.
                    this.dogSelected = false;
                }
                break;
            case 222:
                if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                    this.menu.soundState = 2;
                    this.menu.playMusic();
                    this.state = 0;
                } else if (keyCode == this.menu.rightSoftKey || keyCode == this.menu.rightSoftKey2 || keyCode == this.menu.rightSoftKey3) {
                    this.menu.soundState = 1;
                    this.menu.stopMusic();
                    this.state = 0;
                }
                break;
            // Rating: left and right keep rateValue within 0 to 10. The right soft key hands
            // action 3 to startLoad and returns to browsing at once, and the left soft key returns
            // without sending.
            case 333:
                if (keyCode != this.menu.rightSoftKey && keyCode != this.menu.rightSoftKey2 && keyCode != this.menu.rightSoftKey3) {
                    if (keyCode != this.menu.leftSoftKey && keyCode != this.menu.leftSoftKey2 && keyCode != this.menu.leftSoftKey3) {
                        if (keyCode == this.menu.leftKey || keyCode == this.menu.leftKey2 || keyCode == this.menu.leftKey3
                                || keyCode == this.menu.leftKey4) {
                            if (this.rateValue > 0) {
                                --this.rateValue;
                            }
                        } else if ((keyCode == this.menu.rightKey || keyCode == this.menu.rightKey2 || keyCode == this.menu.rightKey3
                                || keyCode == this.menu.rightKey4) && this.rateValue < 10) {
                            ++this.rateValue;
                        }
                    } else {
                        this.state = 10;
                    }
                } else {
                    this.startLoad(3);
                    this.state = 10;
                }
                break;
            case 555:
                if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                    this.state = 5;
                }
                break;
            case 666:
                // Leaving the static cat screen sets petType 0, which draws no pet until a new
                // choice is made.
                if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                    this.petType = 0;
                    this.state = 1;
                }
                break;
            case 999:
                if (keyCode == this.menu.leftSoftKey || keyCode == this.menu.leftSoftKey2 || keyCode == this.menu.leftSoftKey3) {
                    this.state = 1;
                } else if (keyCode == this.menu.rightSoftKey || keyCode == this.menu.rightSoftKey2 || keyCode == this.menu.rightSoftKey3) {
                    // Design string: pet type, background and the five item indices, then the
                    // score, each followed by '|'. The order matches the eight fields that
                    // parseResponse reads from a record; for example, '1|2|0|8|17|14|5|69|' is
                    // background 2, shirt 0, hat 8, no jewelry, shoes or glasses, score 69.
                    this.midlet.submitForm.designToSubmit =
                            this.petType + "|" + this.bgIndex + "|" + this.shirtIndex + "|" + this.hatIndex + "|" + this.jewelryIndex + "|"
                                    + this.shoeIndex + "|" + this.glassesIndex + "|" + this.score + "|";
                    // The form is filled in with the stored player name and email before it is
                    // shown.
                    this.midlet.submitForm.nameField.setString(this.midlet.playerName);
                    this.midlet.submitForm.emailField.setString(this.midlet.playerEmail);
                    this.midlet.display.setCurrent(this.midlet.submitForm);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs the numbered action in an ActionRunner on its own new thread, so keyPressed returns at
     * once and the repaint loop keeps drawing while the runner works.
     */
    final void startLoad(int action) {
        ActionRunner runner = new ActionRunner(this, action);
        (new Thread(runner)).start();
    }

    /**
     * Requests the record list with t=0, reads the whole body, parses it, and enters browsing if a
     * record came back or the empty screen otherwise. Any exception, including a record rejected
     * by parseResponse, leads to itemCount -1 and state 555. The finally block closes the
     * connection in every case; if opening failed the close throws, and its own catch absorbs
     * that.
     */
    public final void fetchRecord() {
        this.busy = true;

        try {
            this.url = "http://pet-records.example/DressUpMyPet/record.aspx?t=0";
            System.out.println("urlstr" + this.url);
            this.connection = (HttpConnection) Connector.open(this.url);
            InputStream stream = this.connection.openInputStream();
            // Length and response code are only logged; the body is read to the end of the stream
            // regardless.
            int length = (int) this.connection.getLength();
            System.out.println("len    " + length);
            int responseCode = this.connection.getResponseCode();
            System.out.println("rc    " + responseCode);

            this.response = "";

            int read;
            // Each byte is appended as one char, so the text holds the raw bytes of the body.
            while ((read = stream.read()) != -1) {
                this.response = this.response + (char) read;
            }
            stream.close();

            this.parseResponse();
            this.loading = 0;
            // Browsing needs at least one record, because drawDressUp indexes the arrays at
            // itemIndex 0.
            this.state = this.itemCount > 0 ? 10 : 555;
            this.busy = false;
        } catch (Exception e) {
            this.loading = 0;
            this.busy = false;
            this.itemCount = -1;
            this.state = 555;
            e.printStackTrace();
        } finally {
            try {
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same flow as fetchRecord, with t=1 and without logging.
     */
    public final void fetchTopRecord() {
        this.busy = true;

        try {
            this.url = "http://pet-records.example/DressUpMyPet/record.aspx?t=1";
            this.connection = (HttpConnection) Connector.open(this.url);
            InputStream stream = this.connection.openInputStream();
            this.connection.getLength();
            this.connection.getResponseCode();

            this.response = "";

            int read;
            while ((read = stream.read()) != -1) {
                this.response = this.response + (char) read;
            }
            stream.close();

            this.parseResponse();
            this.loading = 0;
            this.busy = false;
            this.state = this.itemCount > 0 ? 10 : 555;
        } catch (Exception e) {
            this.loading = 0;
            this.busy = false;
            this.itemCount = -1;
            this.state = 555;
            e.printStackTrace();
        } finally {
            try {
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fetches the current player's records, passing name and email percent-encoded. On failure it
     * goes to state 555 without touching itemCount.
     */
    public final void fetchMyRecord() {
        this.busy = true;

        try {
            this.url = "http://pet-records.example/DressUpMyPet/myrecord.aspx?name=" + encode(this.midlet.playerName)
                    + "&email=" + encode(this.midlet.playerEmail);
            this.connection = (HttpConnection) Connector.open(this.url);
            InputStream stream = this.connection.openInputStream();
            this.connection.getLength();
            this.connection.getResponseCode();

            this.response = "";

            int read;
            while ((read = stream.read()) != -1) {
                this.response = this.response + (char) read;
            }
            stream.close();

            System.out.println("xxxxxxxx:" + this.midlet.playerName);
            this.parseResponse();
            this.loading = 0;
            this.busy = false;
            this.state = this.itemCount > 0 ? 10 : 555;
        } catch (Exception e) {
            this.loading = 0;
            this.busy = false;
            this.state = 555;
            System.out.println("urlstr" + this.url);
            e.printStackTrace();
        } finally {
            try {
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends rateValue for record itemId and reads the reply as an integer, which becomes rate and
     * the current record's stored rating, so the card shows it once browsing resumes. A
     * non-numeric reply throws NumberFormatException and leaves rates as they were; state is not
     * changed here.
     */
    public final void sendRating() {
        this.busy = true;

        try {
            this.url = "http://pet-records.example/DressUpMyPet/rate.aspx?id=" + this.itemId + "&rate=" + this.rateValue;
            System.out.println("urlstr   " + this.url);
            this.connection = (HttpConnection) Connector.open(this.url);
            InputStream stream = this.connection.openInputStream();
            this.connection.getLength();
            this.connection.getResponseCode();

            this.response = "";

            int read;
            while ((read = stream.read()) != -1) {
                this.response = this.response + (char) read;
            }
            stream.close();

            // Parsing comes before the store, so a bad reply changes neither rate nor rates.
            this.rate = Integer.parseInt(this.response);
            this.rates[this.itemIndex] = this.rate;
            this.loading = 0;
            this.busy = false;
        } catch (Exception e) {
            this.loading = 0;
            this.busy = false;
            e.printStackTrace();
        } finally {
            try {
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Searches by searchName, percent-encoded, then parses and switches state exactly as
     * fetchRecord does.
     */
    public final void searchPets() {
        this.busy = true;

        try {
            this.url = "http://pet-records.example/DressUpMyPet/search.aspx?name=" + encode(this.searchName);
            this.connection = (HttpConnection) Connector.open(this.url);
            InputStream stream = this.connection.openInputStream();
            this.connection.getLength();
            this.connection.getResponseCode();

            this.response = "";

            int read;
            while ((read = stream.read()) != -1) {
                this.response = this.response + (char) read;
            }
            stream.close();

            this.parseResponse();
            this.loading = 0;
            this.busy = false;
            this.state = this.itemCount > 0 ? 10 : 555;
        } catch (Exception e) {
            this.loading = 0;
            this.busy = false;
            this.itemCount = -1;
            this.state = 555;
            e.printStackTrace();
        } finally {
            try {
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    // Percent-encodes a value for use in a URL query string.
    private static String encode(String value) {
        // String.valueOf turns null into "null". The bytes are UTF-8, or the platform default if
        // UTF-8 is unsupported.
        String text = String.valueOf(value);
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }

        String hex = "0123456789ABCDEF";
        StringBuffer out = new StringBuffer();
        for (int idx = 0; idx < bytes.length; ++idx) {
            // Masking with 0xFF turns a signed byte into 0 to 255 for the range tests and the hex
            // lookup; for example, byte -61 becomes 195, written %C3.
            int c = bytes[idx] & 0xFF;
            // Letters, digits and - _ . ~ pass through unchanged; any other byte becomes %XX. A
            // space (32) gives %20, since 32 >> 4 = 2 and 32 & 15 = 0.
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '~') {
                out.append((char) c);
            } else {
                out.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0F));
            }
        }

        return out.toString();
    }

    // Splits the response on '~' into records and fills the per-record tables.
    private void parseResponse() {
        // Count and position are reset first, so an empty body leaves no records and browsing
        // starts at the first record.
        this.itemCount = 0;
        this.itemIndex = 0;
        if (this.response.length() != 0) {
            String text = this.response;
            System.out.println("text  " + text);
            int length = text.length();
            int pos = -1;
            int start = 0;
            int next = -1;
            Vector pieces = new Vector();

            // Cuts at each '~': a piece runs from start to just before the tilde, and the empty
            // pieces left by leading or doubled tildes are dropped. Example: "a~b~~c" yields a, b
            // and c.
            while (++pos < length) {
                char ch;
                if ((ch = text.charAt(pos)) == '~') {
                    next = pos + 1;
                }

                if (next > 0) {
                    int end = next;
                    if (ch == '~') {
                        --end;
                    }

                    if (start < end) {
                        pieces.addElement(text.substring(start, end));
                    }

                    start = next;
                    next = -1;
                }
            }

            // Text after the last tilde is the final piece; a trailing tilde adds none.
            if (start < length) {
                pieces.addElement(text.substring(start, length));
            }

            String[] split = new String[pieces.size()];
            pieces.copyInto(split);
            this.records = split;
            this.itemCount = this.records.length;
            // Every per-record array is replaced by one with exactly itemCount entries, so indices
            // from the previous parse no longer apply.
            this.itemIds = new String[this.itemCount];
            this.itemLabels = new String[this.itemCount];
            this.rates = new int[this.itemCount];
            this.itemStats = new int[this.itemCount][8];
            this.petTypes = new int[this.itemCount];
            this.bgIds = new int[this.itemCount];
            this.clothesIds = new int[this.itemCount];
            this.jewelryIds = new int[this.itemCount];
            this.shoeIds = new int[this.itemCount];
            this.hatIds = new int[this.itemCount];
            this.glassesIds = new int[this.itemCount];
            this.itemScores = new int[this.itemCount];
        } else {
            this.itemCount = 0;
        }

        // Each record is caret-separated: id, label, stored rating, then a pipe-separated block
        // whose first eight fields are integers. A non-number throws NumberFormatException, which
        // aborts the whole parse through the caller's catch.
        for (int record = 0; record < this.itemCount; ++record) {
            this.parts = GameMIDlet.splitCaret(this.records[record]);
            this.itemIds[record] = this.parts[0];
            this.itemLabels[record] = this.parts[1];
            this.rates[record] = Integer.parseInt(this.parts[2]);
            this.fieldParts = GameMIDlet.splitPipe(this.parts[3]);
            System.out.println("rates          " + this.rates[record]);

            for (int field = 0; field < 8; ++field) {
                this.itemStats[record][field] = Integer.parseInt(this.fieldParts[field]);
            }

            this.petTypes[record] = this.itemStats[record][0];
            // Item indices are checked against the score tables, so the empty index is accepted
            // and anything beyond it rejects the whole response.
            this.bgIds[record] = checkIndex(this.itemStats[record][1], this.bgScores.length);
            this.clothesIds[record] = checkIndex(this.itemStats[record][2], this.clothesScores.length);
            this.hatIds[record] = checkIndex(this.itemStats[record][3], this.hatScores.length);
            this.jewelryIds[record] = checkIndex(this.itemStats[record][4], this.jewelryScores.length);
            this.shoeIds[record] = checkIndex(this.itemStats[record][5], this.shoeScores.length);
            this.glassesIds[record] = checkIndex(this.itemStats[record][6], this.glassesScores.length);
            this.itemScores[record] = this.itemStats[record][7];
            System.out.println("tpbg[i]  " + this.petTypes[record]);
        }

    }

    /**
     * Returns value when 0 <= value < size and throws otherwise. With size 24 for clothes, 23 (the
     * empty shirt) passes and 24 is rejected.
     */
    private static int checkIndex(int value, int size) {
        if (value < 0 || value >= size) {
            throw new IllegalArgumentException("index out of range: " + value);
        }

        return value;
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Endless loop paced to about one pass per 60 ms: repaint only queues a paint, and the rest of
     * the 60 ms is spent sleeping. A 15 ms pass sleeps 45 ms, a pass of 60 ms or more does not
     * sleep, and an interrupt only cuts the current sleep short.
     */
    public final void run() {
        while (true) {
            this.frameStart = System.currentTimeMillis();
            // The one-second window starts at the first pass after each counted second.
            if (!this.timerStarted) {
                this.secondStart = System.currentTimeMillis();
                this.timerStarted = true;
            }

            this.repaint();
            this.frameTime = System.currentTimeMillis() - this.frameStart;
            if (this.frameTime < 60L) {
                try {
                    Thread.sleep(60L - this.frameTime);
                } catch (InterruptedException e) {
                }
            }

            // After 1000 ms since the mark, one second is counted and timerStarted is cleared so
            // the next pass sets a new mark; time beyond the full second is not carried over.
            if (System.currentTimeMillis() - this.secondStart >= 1000L) {
                ++elapsedSeconds;
                this.timerStarted = false;
            }
        }
    }
}
