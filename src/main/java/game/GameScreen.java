/*
 * Runs a side-scrolling flying game on a MIDP canvas. One game thread reads the latched key,
 * advances the ship, camera, hazards and banner animations for the current mode, then repaints and
 * sleeps so that each frame takes at least 50 ms. screenState selects the mode: 0 hands input and
 * drawing to MenuScreen, 5 waits for a start or continue tap, 1 is play, 3 is the level-cleared
 * results screen and 4 is game over. The key and pointer callbacks only record intent in keyCode,
 * moveDir, touchActive and fireRequested, and run acts on that intent in its next frame. loadLevel
 * fills the per-level item arrays for the static level, and the collision checks and drawGame read
 * those arrays behind level thresholds that match the levels which define them.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Serves as the canvas and as the Runnable game loop. The thread started in the constructor is the
 * only one that runs the update code in run, while MIDP delivers paint and the key and pointer
 * callbacks on its own event thread. Fields such as keyCode therefore act as one-slot mailboxes
 * between the two threads.
 */
public final class GameScreen extends Canvas implements Runnable {

    /**
     * Provides the display used for vibration, and exit() for the exit button on the level 10
     * results screen.
     */
    public SpaceHudlerMidlet midlet;
    /**
     * Static, so one BitmapFont is shared by every instance and by the menu. It is created in the
     * constructor only when no earlier instance has made it, and paint and drawGame use it for
     * level numbers and scores.
     */
    static BitmapFont textRenderer;
    /**
     * GameScreen reads and writes this object's fields directly (screenState, selectedItem,
     * hasSavedGame, unlockedLevels, buttons and images) instead of going through methods, so both
     * classes share that state.
     */
    MenuScreen menu;
    /**
     * run keeps looping only while the thread running it is this one. Clearing or replacing this
     * reference therefore ends the loop after the current frame.
     */
    private Thread gameThread;
    /**
     * Holds the time at the start of a frame and is then overwritten with that frame's elapsed
     * time, so run can sleep out the rest of a 50 ms slot.
     */
    private long lastFrameTime;
    /**
     * Top-level mode: 0 menu, 1 play, 3 level results, 4 game over, 5 waiting for a start or
     * continue tap. No input, update or paint branch does anything for 2. Set it through
     * setScreenState so that the matching images and counters are prepared.
     */
    int screenState;

    /**
     * Fixed 320x240 layout size, used for the camera, the full clear in paint and the centering of
     * the overlay button. screenWidth and screenHeight hold the real canvas size and are used for
     * HUD placement and culling.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * One-slot input latch. Key and pointer handlers write a code here, and run acts on it in the
     * next frame and then resets it to 0, so a second press within one frame replaces the first.
     */
    int keyCode = 0;
    /**
     * These are the values keyPressed stores for the soft keys and for the star and pound keys.
     * run treats rightKey as pause during play and as the menu command on the results screen.
     */
    int leftKey = 6;
    int rightKey = 7;
    /**
     * Counts frames since the last mode change. setScreenState and the start tap reset it, and the
     * menu splash reads it: the logo shows below 40 and the menu appears after 60.
     */
    int frameCounter;
    /**
     * Counts shown frames. On every 500th frame, which is no sooner than 25 s at the 50 ms pace,
     * run starts a LoaderThread and restarts the count at 1.
     */
    private int tickCounter;
    int screenWidth;
    int screenHeight;
    /**
     * Set on the Graphics at the start of every paint. The menu branch then replaces it with the
     * menu's own font.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Pause button shown during play. setScreenState(5) creates it once, and neither release
     * method clears it, so it lasts for the life of the canvas.
     */
    private MenuButton menuButton;
    /**
     * Results and game-over buttons. setScreenState(3) and setScreenState(4) create them with
     * different art and positions, and releaseMenuImages sets them to null. They therefore exist
     * only while one of those screens is set up.
     */
    private MenuButton replayButton;
    private MenuButton nextLevelButton;
    private MenuButton homeButton;
    /**
     * Each player is created on first use and then kept for reuse by playWrongSound and
     * collectPickups.
     */
    private Player wrongSound;
    private Player catchSound;
    /**
     * Centered hint shown in state 5. Its width shows which hint image is loaded: newGame expects
     * 457 and loadContinueImage expects 529. Each method reloads the image only when the other one
     * is held or none is loaded.
     */
    private Image touchHint;

    /**
     * Level length in pixels along x, set by loadLevel. The level finishes once shipX passes
     * levelLength - 320, and the camera never scrolls past levelLength - 320.
     */
    private int levelLength;
    /**
     * Left edge of the view in level coordinates. drawGame translates by -cameraX so that items
     * draw at their level x. Only updateCamera sets it.
     */
    private int cameraX;
    /**
     * Top-left corner of the ship in level coordinates. x grows by scrollSpeed in each play frame.
     * y moves 4 px per frame during up or down manoeuvres, and from its start of 97 it stays
     * within 17..193.
     */
    private int shipX;
    private int shipY;
    /**
     * Eight background tiles that drawGame lays out 200 px apart in two rows, with the 2x images
     * above the 1x images. releaseImages frees them.
     */
    private Image skyLayer1a;
    private Image skyLayer2a;
    private Image skyLayer1b;
    private Image skyLayer2b;
    private Image skyLayer1c;
    private Image skyLayer2c;
    private Image skyLayer1d;
    private Image skyLayer2d;
    /**
     * Loaded with the game art and drawn over the background in every play frame, before the view
     * is translated.
     */
    private Image menuLayerImage;
    /**
     * Holds one sprite per banking frame, indexed by shipLane. Only the sprite for the current
     * lane is repositioned, so every collision test must go through shipSprites[shipLane].
     */
    private Sprite[] shipSprites = new Sprite[14]; //ship0-ship13
    private Image[] flameImages = new Image[5]; //flameFrames0–4
    private Image[] smokeImages = new Image[12]; //smoke0–11
    /**
     * blastImages serves both the ship's death animation (deathFrame 0..6) and destroyed turrets
     * (timer 0..6).
     */
    private Image[] blastImages = new Image[7]; //blast0–6
    /**
     * Live turrets use these as animation frames indexed by their timer.
     */
    private Image[] cubeImages = new Image[8]; //0–7

    /**
     * The turret's center overlay and the line drawn from y 20 down to each turret. The line
     * counts in both ship and shot collisions.
     */
    private Image yellowCubeImage, lineImage;
    /**
     * Only indices 1..3 are loaded. drawGame picks one for each coin by the coin's variant.
     */
    private Image[] layerImages = new Image[4];
    private Image rockImage, rockCopyImage, rock1Image, rock1CopyImage, cageImage, cageCopyImage, gunImage, botBeamImage, topBeamImage, botBarImage, topBarImage, levelImage, healthImage, redImage, greenImage, timeImage, lightImage, redLightImage, greenLightImage, endSignImage, pointImage, commonButtonImage, scoreBoxImage, gameOverScoreImage, gameOverImage, gameOverScoreImageAlt;
    /**
     * On-screen fire button, placed 60 px in from the bottom-right corner of the real screen.
     * pointerReleased fires when the button reports a release.
     */
    private MenuButton fireButton;

    /**
     * Current banking frame (0..13), used as the index into shipSprites and both flame offset
     * tables. 6 is level flight. Down manoeuvres count it down, up manoeuvres count it up, and it
     * snaps back to 6 when it passes either end.
     */
    private int shipLane;
    /**
     * Exhaust animation frame, 0..4. run advances it every flameInterval frames.
     */
    private int flameFrame;
    /**
     * Vertical offsets for the two exhaust flames, so the flames stay attached as the sprite
     * banks. Entry k pairs with shipSprites[k], and newGame fills both tables.
     */
    private int[] shipYOffsets = new int[14];
    private int[] shipYOffsets2 = new int[14];
    /**
     * Pending manoeuvre: 1 down, 2 up, 3 slow down, 4 speed up, 5 idle. Input sets it only while
     * the ship is idle or in level flight. run returns it to 5 when the manoeuvre ends and no
     * input is held.
     */
    private int moveDir = 5;
    private int spawnCounter;
    /**
     * Direction of the last drag in degrees. 0 points right and the angle grows clockwise, because
     * screen y grows downward, so 90 is straight down.
     */
    private int touchAngle;
    /**
     * Current level, 1..10. It is static, so it survives screen changes. loadLevel, the hazard
     * gates (level 2, 4, 5, 7 and 8 upward) and the results logic all read it.
     */
    static int level;
    /**
     * True while a direction key or a touch is held. It lets run hold the ship at a mid-bank frame
     * (lane 2 or 11) while the ship keeps moving, and it stops moveDir from going back to idle.
     * The release handlers clear it.
     */
    private boolean touchActive = false;
    private int touchStartX;
    private int touchStartY;
    /**
     * Position and hold counter of the top banner (start lights, or finish sign). The
     * levelTransition branch in run animates them.
     */
    private int bannerY;
    private int bannerTimer;
    /**
     * Fixed pool of 15 projectiles, created by newGame and reused. A slot is free when its active
     * flag is false.
     */
    private Projectile[] shots = new Projectile[15];
    /**
     * Set by key 5 or the fire button. It is cleared only when run finds a free shot slot, so a
     * request made while all slots are busy waits for a later frame.
     */
    private boolean fireRequested = false;
    /**
     * True while the banner animates at level start or after the finish line. During it run skips
     * normal movement and collisions, the touch handlers ignore play input, and shots are not
     * drawn.
     */
    private boolean levelTransition = false;
    /**
     * Set together with levelTransition when the ship crosses the finish. While it is set, run
     * flies the ship on at 5 px per frame and opens the results screen when the banner ends.
     */
    private boolean levelFinished = false;
    /**
     * True for 80 frames after a damaging hit. During that time drawGame cycles the smoke frames
     * above the ship.
     */
    private boolean hitFlash = false;
    /**
     * Set by any fatal contact, or when hitMeter reaches 62. run then shows seven blast frames and
     * switches to game over.
     */
    private boolean dead = false;
    /**
     * Marks a paused game, so that the next start tap resumes play without the start banner.
     */
    private boolean pausedFlag = false;
    /**
     * Per-level item arrays, replaced by loadLevel. Coins are only drawn, pickups score, rocks and
     * moving obstacles add damage, and turrets, cannons and platforms kill on contact. Arrays that
     * a level does not define keep their earlier contents or stay null, so the code that reads
     * them is gated by level thresholds matching the levels that fill them.
     */
    private Bouncer[] coins;
    private Bouncer[] pickups;
    private Bouncer[] rocks;
    private Bouncer[] turrets;
    private Bouncer[] cannons;
    private Platform[] platforms;
    private Projectile[] movingObstacles;

    /**
     * Damage taken in this attempt, 8 per hit. A total of 62 or more kills the ship, so the eighth
     * hit (64) is fatal. drawGame also uses it as the pixel width of the red part of the health
     * bar.
     */
    private int hitMeter;
    /**
     * Score banked from earlier levels. The HUD and the results screens show totalScore +
     * gameScore, and gameScore is added in only when moving on to the next level.
     */
    private int totalScore;
    /**
     * Points from the current attempt, 50 per pickup. resetShip clears it, so a replay or a retry
     * after death loses the attempt's points.
     */
    private int gameScore;
    /**
     * Death animation step. run increments it each frame while dead, and drawGame shows
     * blastImages[deathFrame].
     */
    private int deathFrame;
    /**
     * Smoke animation frame (0..11) and the count of frames the smoke has shown, which stops it at
     * 80.
     */
    private int smokeFrame;
    private int smokeTimer;
    /**
     * Pixels the ship advances per frame: 3, 5, 7 or 9. Each speed input changes it by 2, and
     * resetShip sets it back to 3.
     */
    private int scrollSpeed;
    /**
     * Free-running frame count, used only to pace the exhaust animation by flameInterval.
     */
    private int scrollCounter;
    /**
     * Frames per exhaust frame, chosen from scrollSpeed so the flame flickers faster at speed: 3
     * gives 4, 5 and 7 give 3, and 9 gives 2.
     */
    private int flameInterval;

    /**
     * Highest level unlocked as tracked here. The constructor sets it from the saved value, and
     * maxLevel keeps that starting value, so menu.unlockedLevels is raised only above what was
     * loaded.
     */
    private int unlockedLevel;
    /**
     * Cursor on the results and game-over screens: 0 replay, 1 next level or menu, 2 the overlay
     * button when there is one.
     */
    private int menuSelection;
    /**
     * Set by hideNotify so that the following setScreenState(5) keeps the loaded game images
     * instead of reloading them. setScreenState(5) clears it again.
     */
    private boolean resumeFlag = false;
    private int maxLevel;
    /**
     * Optional list of strings. openStoreLink passes element 1 to the platform.
     */
    Vector urls;
    /**
     * Optional extra button shared by the menu, results and game-over screens. Drawing, layout and
     * hit tests all check for null first.
     */
    MenuButton overlayButton;

    private String[] storeUrls = {
        "http://store.ovi.mobi/content/250717",
        "http://store.ovi.mobi/content/260452",
        "http://store.ovi.mobi/content/252616"
    };

    // tangent per degree 0..45, scaled by 1024
    private static short[] angleTable = {
        0, 18, 36, 54, 72, 90, 108, 126, 144, 162, 181, 199, 218, 236, 255, 274, 294,
        313, 333, 353, 373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615,
        640, 665, 691, 717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024
    };

    /**
     * Scroll position of the repeating background. drawGame recomputes it on every frame from
     * shipX.
     */
    private int backgroundOffset = 0;

    static {
        // sine per degree 0..90, scaled by 16384
        short[] sinTable = {
            0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686,
            3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182,
            7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311,
            10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551,
            12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330,
            14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582,
            15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262,
            16294, 16322, 16344, 16362, 16374, 16382, 16384
        };
    }

    /**
     * Builds the canvas, shares one BitmapFont with a new MenuScreen, loads the splash logo and
     * starts the game thread at once, so the splash begins drawing straight away. The midlet's
     * hudState becomes the unlocked level, and 0 means nothing is saved, which leaves level 1
     * unlocked.
     */
    public GameScreen(SpaceHudlerMidlet app) {
        this.setFullScreenMode(true);
        this.midlet = app;
        // Full-screen mode is set first, so these sizes are the full-screen ones.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // The layout is designed for 320x240 whatever size the device reports.
        this.canvasWidth = 320;
        this.canvasHeight = 240;
        // menu is always null in a newly built instance, so this block always builds the menu. The
        // font is created only when no earlier instance has left one.
        if (this.menu == null) {
            if (textRenderer == null) {
                textRenderer = new BitmapFont();
            }

            this.menu = new MenuScreen(this, textRenderer);
        }

        this.menu.loadLogo();
        // From here the game thread runs concurrently with the rest of the constructor and with
        // the event callbacks.
        this.gameThread = new Thread(this);
        this.gameThread.start();
        // A hudState of 0 is taken to mean no saved progress, so level 1 is unlocked. Any other
        // value is used as the unlocked level.
        if (app.hudState == 0) {
            this.unlockedLevel = 1;
            this.menu.unlockedLevels = this.unlockedLevel;
            this.maxLevel = this.unlockedLevel;
        } else {
            this.unlockedLevel = app.hudState;
            this.menu.unlockedLevels = this.unlockedLevel;
            this.maxLevel = app.hudState;
        }

    }

    /**
     * Each call starts a new LoaderThread. run calls this every 500 frames and when the splash
     * ends.
     */
    public final void startLoader() {
        new LoaderThread(this).start();
    }

    /**
     * Centers the overlay button across the 320 px layout at y 1. It does so when the menu is on
     * its screens 1 to 4, or when the game is on the results or game-over screen; otherwise the
     * button's position is left unchanged. Example: a 100 px wide button goes to x (320 - 100) >>
     * 1 = 110.
     */
    public final void layoutOverlay() {
        if (this.overlayButton != null) {
            if (this.menu.screenState != 1 && this.screenState != 3 && this.screenState != 4) {
                if (this.menu.screenState != 2) {
                    if (this.menu.screenState != 3) {
                        if (this.menu.screenState != 4) {
                            return;
                        }
                    }
                }
            }
            // Subtraction binds tighter than >>, so this halves the free width rather than the
            // layout width.
            this.overlayButton.setPosition(this.canvasWidth - this.overlayButton.width >> 1, 1);
        }
    }

    /**
     * Hit-tests the overlay button, giving false when there is none.
     */
    private boolean overlayHit(int x, int y) {
        return this.overlayButton != null ? this.overlayButton.hit(x, y) : false;
    }

    /**
     * Hands the URL at index 1 of urls to the platform. A missing list or a short list leaves url
     * null. Null and empty entries are skipped, and any other failure is swallowed.
     */
    public final void openStoreLink() {
        try {
            String url = null;

            try {
                url = (String) this.urls.elementAt(1);
            } catch (Exception e) {
            }

            if (url != null && !url.equals("")) {
                // MIDlet.platformRequest returns true when the MIDlet must exit before the request
                // can be served. The value is only logged here.
                boolean shouldClose = SpaceHudlerMidlet.instance.platformRequest(url);
                System.out.println("platformRequest - the midlet should be close? " + shouldClose);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Plays only while sound is on. The player is created on first use and reused afterwards.
     * In state Player.STARTED, a trigger that arrives while the sound is still playing is
     * dropped rather than restarted. Audio errors are swallowed.
     */
    private void playWrongSound() {
        if (this.menu.soundOn) {
            try {
                if (this.wrongSound == null) {
                    this.wrongSound = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/Wrong.wav"), "audio/x-wav");
                    // A player is realized and prefetched before start, following the MMAPI
                    // lifecycle, and a player that is still STARTED is left alone.
                    if (this.wrongSound.getState() != Player.STARTED) {
                        this.wrongSound.realize();
                        this.wrongSound.prefetch();
                        this.wrongSound.start();
                    }
                } else if (this.wrongSound.getState() != Player.STARTED) {
                    this.wrongSound.realize();
                    this.wrongSound.prefetch();
                    this.wrongSound.start();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Vibrates for 300 ms when the menu's vibrate option is on. Errors from the display are
     * ignored.
     */
    private void vibrate() {
        if (this.menu.vibrateOn) {
            try {
                this.midlet.display.vibrate(300);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Prepares state 5 for continuing a game. It loads the continue hint and all game images, but
     * only when the continue hint is not already held, which it judges by a width of 529. If
     * createImage fails, loadGameImages is skipped as well.
     */
    public final void loadContinueImage() {
        if (this.touchHint == null || this.touchHint != null && this.touchHint.getWidth() != 529) {
            try {
                this.touchHint = Image.createImage("/res/menu/touch2con.png");
                this.loadGameImages();
                System.out.println("load in contnuewgame");
            } catch (Exception e) {
            }

        }
    }

    /**
     * Starts play on whatever level is set. It resets the ship, scores, hit meter and speed,
     * rebuilds the projectile pool, lays out the level, then enters state 5 to wait for the start
     * tap. Unlike resetShip, it also clears totalScore.
     */
    public final void newGame() {
        // Reloads the start hint unless it is already held, judged by a width of 457.
        if (this.touchHint == null || this.touchHint != null && this.touchHint.getWidth() != 457) {
            try {
                this.touchHint = Image.createImage("/res/menu/touch2start.png");
            } catch (Exception e) {
            }
        }

        System.out.println("initGame()");
        this.spawnCounter = 0;
        this.shipX = 50;
        this.shipY = 97;
        // Flame offsets for each banking frame, first flame. They must stay paired index for index
        // with the Flight frame images.
        this.shipYOffsets[0] = 14;
        this.shipYOffsets[1] = 22;
        this.shipYOffsets[2] = 25;
        this.shipYOffsets[3] = 26;
        this.shipYOffsets[4] = 26;
        this.shipYOffsets[5] = 21;
        this.shipYOffsets[6] = 16;
        this.shipYOffsets[7] = 11;
        this.shipYOffsets[8] = 6;
        this.shipYOffsets[9] = 2;
        this.shipYOffsets[10] = 0;
        this.shipYOffsets[11] = 4;
        this.shipYOffsets[12] = 11;
        this.shipYOffsets[13] = 13;
        // Second flame's offsets, also indexed by shipLane.
        this.shipYOffsets2[0] = 14;
        this.shipYOffsets2[1] = 22;
        this.shipYOffsets2[2] = 16;
        this.shipYOffsets2[3] = 11;
        this.shipYOffsets2[4] = 6;
        this.shipYOffsets2[5] = 2;
        this.shipYOffsets2[6] = 16;
        this.shipYOffsets2[7] = 14;
        this.shipYOffsets2[8] = 20;
        this.shipYOffsets2[9] = 24;
        this.shipYOffsets2[10] = 25;
        this.shipYOffsets2[11] = 22;
        this.shipYOffsets2[12] = 19;
        this.shipYOffsets2[13] = 12;
        // Interim value. loadLevel replaces it for levels 1..10.
        this.levelLength = 1000;
        this.shipLane = 6;
        this.flameFrame = 0;
        this.touchActive = false;
        // The banner starts 156 px above the screen and slides in during the start transition.
        this.bannerY = -156;
        this.bannerTimer = 0;

        // Fills all 15 slots. The bound 14 is the pool's last index, and run's fire and move loops
        // use the same bound.
        for(int i = 0; i <= 14; ++i) {
            this.shots[i] = new Projectile(0, 0);
        }

        this.fireRequested = false;
        this.hitMeter = 0;
        this.hitFlash = false;
        this.dead = false;
        this.smokeTimer = 0;
        this.smokeFrame = 0;
        this.deathFrame = 0;
        this.scrollSpeed = 3;
        this.flameInterval = 4;
        this.totalScore = 0;
        this.hitMeter = 0;
        this.gameScore = 0;
        this.pausedFlag = false;
        this.resumeFlag = false;
        // loadLevel calls resetShip, which repeats most of the resets above for the level being
        // laid out.
        this.loadLevel();
        // resumeFlag was just cleared, so state 5 will load the game images.
        this.setScreenState(5);
    }

    /**
     * Puts the ship back at the start for a new attempt at the current level: position, level
     * flight, idle input, speed 3, empty hit meter and zero gameScore. totalScore, level and the
     * loaded images are kept.
     */
    private void resetShip() {
        this.spawnCounter = 0;
        this.shipX = 50;
        this.shipY = 97;
        this.shipLane = 6;
        this.flameFrame = 0;
        this.touchActive = false;
        this.bannerY = -156;
        this.bannerTimer = 0;
        // The sprite is repositioned only when images are loaded, because releaseImages may have
        // cleared the sprite array.
        if (this.shipSprites[this.shipLane] != null) {
            this.shipSprites[this.shipLane].setPosition(this.shipX, this.shipY);
        }

        this.hitFlash = false;
        this.dead = false;
        this.smokeTimer = 0;
        this.smokeFrame = 0;
        this.deathFrame = 0;
        this.scrollSpeed = 3;
        this.menuSelection = 0;
        this.gameScore = 0;
        this.hitMeter = 0;
        this.levelFinished = false;
        this.moveDir = 5;
        this.touchActive = false;
    }

    /**
     * Lays out the current level. It rebuilds the item arrays with fixed positions, calls
     * resetShip and then places the camera. Every level uses the same eleven coins. Level 8 gets a
     * second platform pair from run partway through. A level outside 1..10 changes nothing except
     * the camera.
     */
    private void loadLevel() {
        switch(level) {
            case 1:
                System.out.println(" level" + level);
                // Level 1 defines only coins, pickups and rocks. Its finish line is at 5649 - 320
                // = 5329, which at speed 3 from x 50 takes about 1760 frames, at least 88 s.
                this.levelLength = 5649;
                this.resetShip();
                // The same eleven coin placements are used in every level, and coins are
                // decoration only.
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[23];
                this.pickups[0] = new Bouncer(612, 45, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(662, 30, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(710, 27, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(761, 27, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(812, 41, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(1381, 131, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(1425, 130, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1472, 123, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1516, 104, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1560, 85, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1607, 76, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(2430, 110, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(2475, 132, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(2521, 152, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(2575, 162, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2687, 150, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2675, 128, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2729, 104, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(4769, 90, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(4819, 74, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(4871, 66, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(4917, 62, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(4967, 64, 0, 0, 0, false);
                this.rocks = new Bouncer[8];
                this.rocks[0] = new Bouncer(1065, 123, 0, 0, 1, false);
                this.rocks[1] = new Bouncer(1784, 122, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(2235, -51, 0, 0, 1, true);
                this.rocks[3] = new Bouncer(2873, 115, 0, 0, 2, false);
                this.rocks[4] = new Bouncer(3473, -95, 0, 0, 2, true);
                this.rocks[5] = new Bouncer(3723, 95, 0, 0, 2, false);
                this.rocks[6] = new Bouncer(4317, -55, 0, 0, 1, true);
                this.rocks[7] = new Bouncer(4893, 128, 0, 0, 1, false);
                break;
            // Level 2 is the first level that reads turrets (the level >= 2 gates). Its finish
            // line is at 5038.
            case 2:
                System.out.println(" level" + level);
                this.levelLength = 5358;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[29];
                this.pickups[0] = new Bouncer(506, 122, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(594, 90, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(662, 110, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(724, 128, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(868, 132, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(1092, 46, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(1174, 28, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1346, 86, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1402, 113, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1468, 132, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1508, 65, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1668, 47, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(2042, 64, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(2114, 46, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(2198, 24, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2338, 92, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2712, 48, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2886, 102, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(3002, 98, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(3218, 50, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3324, 64, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3750, 66, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3824, 54, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3890, 58, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(4030, 72, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(4068, 64, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(4532, 88, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(4574, 62, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(4704, 75, 0, 0, 0, false);
                this.rocks = new Bouncer[9];
                this.rocks[0] = new Bouncer(898, -55, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(1190, 128, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(2122, 120, 0, 0, 1, false);
                this.rocks[3] = new Bouncer(2168, 128, 0, 0, 1, false);
                this.rocks[4] = new Bouncer(2074, 128, 0, 0, 2, false);
                this.rocks[5] = new Bouncer(3256, 76, 0, 0, 2, false);
                this.rocks[6] = new Bouncer(3840, 126, 0, 0, 2, false);
                this.rocks[7] = new Bouncer(4112, -50, 0, 0, 1, true);
                this.rocks[8] = new Bouncer(4606, 128, 0, 0, 1, false);
                // Level 2 onward must define turrets, because the turret timer loop,
                // checkTurretCollisions, updateShots and drawGame read them whenever level >= 2.
                this.turrets = new Bouncer[1];
                this.turrets[0] = new Bouncer(2768, 106, 0, 0, 0, false);
                break;
            case 3:
                System.out.println(" level" + level);
                // Shorter level, with its finish line at 3940 - 320 = 3620.
                this.levelLength = 3940;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[30];
                this.pickups[0] = new Bouncer(324, 94, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(404, 62, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(524, 112, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(636, 26, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(692, 16, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(764, 24, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(816, 40, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1122, 118, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1166, 52, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1244, 32, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1496, 52, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1554, 112, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1650, 56, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1752, 94, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(1836, 94, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(1940, 82, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(1986, 80, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2042, 64, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2164, 109, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(2288, 113, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(2390, 52, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(2486, 100, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(2776, 118, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(2884, 106, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(3028, 139, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(3070, 118, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(3112, 76, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(3186, 48, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(3384, 50, 0, 0, 0, false);
                this.pickups[29] = new Bouncer(3296, 96, 0, 0, 0, false);
                this.rocks = new Bouncer[9];
                this.rocks[0] = new Bouncer(908, -55, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(1190, 128, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(2006, 126, 0, 0, 2, false);
                this.rocks[3] = new Bouncer(1974, 154, 0, 0, 1, false);
                this.rocks[4] = new Bouncer(2044, 152, 0, 0, 1, false);
                this.rocks[5] = new Bouncer(2030, -91, 0, 0, 1, true);
                this.rocks[6] = new Bouncer(2854, -85, 0, 0, 2, true);
                this.rocks[7] = new Bouncer(3150, 78, 0, 0, 2, false);
                this.rocks[8] = new Bouncer(3460, -17, 0, 0, 1, true);
                this.turrets = new Bouncer[3];
                this.turrets[0] = new Bouncer(1072, 94, 0, 0, 0, false);
                this.turrets[1] = new Bouncer(2642, 54, 0, 0, 0, false);
                this.turrets[2] = new Bouncer(2642, 130, 0, 0, 0, false);
                break;
            case 4:
                System.out.println(" level" + level);
                // Finish line at 4640.
                this.levelLength = 4960;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[31];
                this.pickups[0] = new Bouncer(322, 128, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(426, 106, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(498, 108, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(546, 94, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(622, 138, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(770, 148, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(830, 90, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(990, 74, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1058, 118, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1108, 74, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1262, 106, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1306, 164, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1434, 130, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1732, 94, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(1844, 100, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2048, 77, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2386, 140, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2444, 58, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2508, 184, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(2648, 134, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(2856, 130, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3078, 92, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3168, 86, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3364, 70, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(3524, 110, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(3658, 98, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(3742, 68, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(3996, 74, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(4056, 124, 0, 0, 0, false);
                this.pickups[29] = new Bouncer(4358, 70, 0, 0, 0, false);
                this.pickups[30] = new Bouncer(4426, 134, 0, 0, 0, false);
                this.rocks = new Bouncer[12];
                this.rocks[0] = new Bouncer(594, -50, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(1156, -91, 0, 0, 1, true);
                this.rocks[2] = new Bouncer(1306, -87, 0, 0, 1, true);
                this.rocks[3] = new Bouncer(1347, -87, 0, 0, 2, true);
                this.rocks[4] = new Bouncer(1144, 162, 0, 0, 2, false);
                this.rocks[5] = new Bouncer(1706, 128, 0, 0, 2, false);
                this.rocks[6] = new Bouncer(1666, 152, 0, 0, 1, false);
                this.rocks[7] = new Bouncer(1896, 154, 0, 0, 1, false);
                this.rocks[8] = new Bouncer(2040, 166, 0, 0, 2, false);
                this.rocks[9] = new Bouncer(2914, -43, 0, 0, 1, true);
                this.rocks[10] = new Bouncer(3482, -93, 0, 0, 2, true);
                this.rocks[11] = new Bouncer(3830, 128, 0, 0, 1, false);
                this.turrets = new Bouncer[3];
                this.turrets[0] = new Bouncer(1580, 78, 0, 0, 0, false);
                this.turrets[1] = new Bouncer(2774, 62, 0, 0, 0, false);
                this.turrets[2] = new Bouncer(2772, 140, 0, 0, 0, false);
                // Cannons start here, matching the level >= 4 gates in run, checkCannonCollisions
                // and drawGame.
                this.cannons = new Bouncer[2];
                this.cannons[0] = new Bouncer(430, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(4214, 0, 2, 0, 0, false);
                break;
            case 5:
                System.out.println(" level" + level);
                // Levels 5 to 9 all share a length of 4868, so their finish line is at 4548.
                this.levelLength = 4868;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[37];
                this.pickups[0] = new Bouncer(336, 64, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(362, 72, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(422, 106, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(504, 94, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(562, 76, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(622, 94, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(716, 106, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(824, 82, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(984, 104, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1066, 108, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1120, 82, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1222, 24, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1266, 70, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1312, 92, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(1414, 78, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(1496, 55, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(1710, 112, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(1776, 68, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(1832, 108, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(1878, 80, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(1988, 84, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(2054, 112, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(2176, 128, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(2314, 122, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(2442, 126, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(2592, 90, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(2916, 152, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(3081, 58, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(3134, 28, 0, 0, 0, false);
                this.pickups[29] = new Bouncer(3382, 52, 0, 0, 0, false);
                this.pickups[30] = new Bouncer(3462, 122, 0, 0, 0, false);
                this.pickups[31] = new Bouncer(3586, 102, 0, 0, 0, false);
                this.pickups[32] = new Bouncer(3680, 78, 0, 0, 0, false);
                this.pickups[33] = new Bouncer(3784, 110, 0, 0, 0, false);
                this.pickups[34] = new Bouncer(3914, 130, 0, 0, 0, false);
                this.pickups[35] = new Bouncer(4070, 108, 0, 0, 0, false);
                this.pickups[36] = new Bouncer(4480, 42, 0, 0, 0, false);
                this.rocks = new Bouncer[12];
                this.rocks[0] = new Bouncer(594, -59, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(754, 156, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(972, 126, 0, 0, 2, false);
                this.rocks[3] = new Bouncer(1704, 124, 0, 0, 2, false);
                this.rocks[4] = new Bouncer(1904, 152, 0, 0, 1, false);
                this.rocks[5] = new Bouncer(2058, -99, 0, 0, 2, true);
                this.rocks[6] = new Bouncer(2916, -91, 0, 0, 2, true);
                this.rocks[7] = new Bouncer(3488, -97, 0, 0, 2, true);
                this.rocks[8] = new Bouncer(3676, 153, 0, 0, 1, false);
                this.rocks[9] = new Bouncer(4236, 110, 0, 0, 1, false);
                this.rocks[10] = new Bouncer(844, 140, 0, 0, 5, false);
                this.rocks[11] = new Bouncer(1404, 90, 0, 0, 5, false);
                // From level 5, run also calls update on turrets whose mode is 3.
                this.turrets = new Bouncer[4];
                this.turrets[0] = new Bouncer(1584, 66, 3, 0, 0, false);
                this.turrets[1] = new Bouncer(2378, 100, 3, 0, 0, false);
                this.turrets[2] = new Bouncer(2642, 100, 3, 0, 0, false);
                this.turrets[3] = new Bouncer(4192, 70, 3, 0, 0, false);
                this.cannons = new Bouncer[3];
                this.cannons[0] = new Bouncer(2240, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(2502, 0, 2, 0, 0, false);
                this.cannons[2] = new Bouncer(2764, 0, 2, 0, 0, false);
                break;
            case 6:
                System.out.println(" level" + level);
                this.levelLength = 4868;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[30];
                this.pickups[0] = new Bouncer(266, 134, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(387, 106, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(472, 153, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(582, 137, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(663, 101, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(759, 67, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(854, 109, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(922, 133, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1273, 104, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1366, 148, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1467, 98, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1746, 40, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1832, 85, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1920, 92, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(1972, 130, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2046, 124, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2330, 130, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2618, 34, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2880, 24, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(2968, 12, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3200, 88, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3388, 66, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3488, 66, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3686, 72, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(3904, 54, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(3958, 108, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(4082, 136, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(4302, 40, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(4424, 94, 0, 0, 0, false);
                this.pickups[29] = new Bouncer(4482, 142, 0, 0, 0, false);
                this.rocks = new Bouncer[11];
                this.rocks[0] = new Bouncer(695, 107, 0, 0, 2, false);
                this.rocks[1] = new Bouncer(1071, 168, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(1025, -50, 0, 0, 1, true);
                this.rocks[3] = new Bouncer(1151, -88, 0, 0, 2, true);
                this.rocks[4] = new Bouncer(1673, 167, 0, 0, 1, false);
                this.rocks[5] = new Bouncer(1706, 105, 0, 0, 2, false);
                this.rocks[6] = new Bouncer(1952, -40, 0, 0, 1, true);
                this.rocks[7] = new Bouncer(3488, -89, 0, 0, 2, true);
                this.rocks[8] = new Bouncer(4254, 124, 0, 0, 1, false);
                this.rocks[9] = new Bouncer(1080, -107, 0, 0, 5, true);
                this.rocks[10] = new Bouncer(3768, 80, 0, 0, 5, false);
                this.turrets = new Bouncer[2];
                this.turrets[0] = new Bouncer(1584, 66, 3, 0, 0, false);
                this.turrets[1] = new Bouncer(4202, 66, 3, 0, 0, false);
                this.cannons = new Bouncer[5];
                this.cannons[0] = new Bouncer(2220, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(2752, 0, 2, 0, 0, false);
                this.cannons[2] = new Bouncer(3282, 0, 2, 0, 0, false);
                this.cannons[3] = new Bouncer(2488, 80, 2, 0, 1, false);
                this.cannons[4] = new Bouncer(3016, 82, 2, 0, 1, false);
                break;
            case 7:
                System.out.println(" level" + level);
                this.levelLength = 4868;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[30];
                this.pickups[0] = new Bouncer(366, 124, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(414, 74, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(464, 114, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(584, 122, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(730, 112, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(842, 112, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(952, 104, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1142, 118, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1222, 46, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1334, 46, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1512, 82, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1672, 82, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1764, 98, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1826, 90, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(1944, 112, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2140, 76, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2362, 168, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2576, 56, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2736, 116, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(2950, 88, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3154, 170, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3534, 76, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3668, 94, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3818, 68, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(3904, 68, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(3962, 158, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(4126, 108, 0, 0, 0, false);
                this.pickups[27] = new Bouncer(4390, 46, 0, 0, 0, false);
                this.pickups[28] = new Bouncer(4470, 106, 0, 0, 0, false);
                this.pickups[29] = new Bouncer(4482, 142, 0, 0, 0, false);
                this.rocks = new Bouncer[16];
                this.rocks[0] = new Bouncer(918, -49, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(1052, -95, 0, 0, 2, true);
                this.rocks[2] = new Bouncer(1010, 156, 0, 0, 1, false);
                this.rocks[3] = new Bouncer(1254, 118, 0, 0, 1, false);
                this.rocks[4] = new Bouncer(1324, 98, 0, 0, 2, false);
                this.rocks[5] = new Bouncer(1456, 158, 0, 0, 1, false);
                this.rocks[6] = new Bouncer(1684, -80, 0, 0, 1, true);
                this.rocks[7] = new Bouncer(3274, 114, 0, 0, 1, false);
                this.rocks[8] = new Bouncer(3986, -51, 0, 0, 2, true);
                this.rocks[9] = new Bouncer(4090, -107, 0, 0, 2, true);
                this.rocks[10] = new Bouncer(4368, 118, 0, 0, 1, false);
                this.rocks[11] = new Bouncer(976, -95, 0, 0, 5, true);
                this.rocks[12] = new Bouncer(2594, 198, 0, 0, 5, false);
                this.rocks[13] = new Bouncer(2214, -133, 0, 0, 5, true);
                this.rocks[14] = new Bouncer(3032, -132, 0, 0, 5, true);
                this.rocks[15] = new Bouncer(3404, 210, 0, 0, 5, false);
                // Moving obstacles start at level 7, and every later level defines them, because
                // checkMovingObstacles, run and drawGame read them from level 7 upward.
                this.movingObstacles = new Projectile[5];
                this.movingObstacles[0] = new Projectile(1028, -10, 4, 2);
                this.movingObstacles[1] = new Projectile(2646, 213, 5, 1);
                this.movingObstacles[2] = new Projectile(2266, -10, 4, 2);
                this.movingObstacles[3] = new Projectile(3084, -10, 4, 2);
                this.movingObstacles[4] = new Projectile(3456, 225, 5, 1);
                this.turrets = new Bouncer[2];
                this.turrets[0] = new Bouncer(1450, 14, 3, 0, 0, false);
                this.turrets[1] = new Bouncer(4276, 98, 0, 0, 0, false);
                this.cannons = new Bouncer[4];
                this.cannons[0] = new Bouncer(2058, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(2850, 0, 2, 0, 0, false);
                this.cannons[2] = new Bouncer(3728, 0, 2, 0, 0, false);
                this.cannons[3] = new Bouncer(2454, 84, 2, 0, 1, false);
                break;
            case 8:
                System.out.println(" level" + level);
                this.levelLength = 4868;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[26];
                this.pickups[0] = new Bouncer(232, 110, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(384, 66, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(446, 130, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(638, 134, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(718, 160, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(812, 118, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(910, 140, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1052, 102, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1170, 38, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1440, 46, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1536, 92, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1706, 76, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1884, 76, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(1972, 110, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(2102, 88, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2742, 46, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2822, 16, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(3036, 42, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(3118, 130, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(3936, 102, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3996, 132, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(4110, 116, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(4190, 124, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(4262, 57, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(4350, 64, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(4438, 80, 0, 0, 0, false);
                this.rocks = new Bouncer[10];
                this.rocks[0] = new Bouncer(906, -49, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(1000, 158, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(1238, 128, 0, 0, 1, false);
                this.rocks[3] = new Bouncer(1296, 84, 0, 0, 2, false);
                this.rocks[4] = new Bouncer(1446, 158, 0, 0, 1, false);
                this.rocks[5] = new Bouncer(1748, -49, 0, 0, 1, true);
                this.rocks[6] = new Bouncer(1850, 156, 0, 0, 1, false);
                this.rocks[7] = new Bouncer(4292, 136, 0, 0, 1, false);
                this.rocks[8] = new Bouncer(4102, -95, 0, 0, 2, true);
                this.rocks[9] = new Bouncer(1604, 152, 0, 0, 5, false);
                this.movingObstacles = new Projectile[1];
                this.movingObstacles[0] = new Projectile(1656, 172, 5, 1);
                this.turrets = new Bouncer[3];
                this.turrets[0] = new Bouncer(2358, 98, 3, 0, 0, false);
                this.turrets[1] = new Bouncer(3366, 98, 0, 0, 0, false);
                this.turrets[2] = new Bouncer(3610, 98, 0, 0, 0, false);
                this.cannons = new Bouncer[5];
                this.cannons[0] = new Bouncer(2062, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(2652, 0, 2, 0, 0, false);
                this.cannons[2] = new Bouncer(3174, 0, 2, 0, 0, false);
                this.cannons[3] = new Bouncer(3888, 0, 2, 0, 0, false);
                this.cannons[4] = new Bouncer(2906, 92, 2, 0, 1, false);
                // Platforms start at level 8. run replaces this pair with one further along once
                // shipX passes 2812.
                this.platforms = new Platform[2];
                this.platforms[0] = new Platform(2162, -62, 450, 115, 5, 75, 1);
                this.platforms[1] = new Platform(2162, 160, 450, 115, 5, 75, 1);
                break;
            case 9:
                System.out.println(" level" + level);
                this.levelLength = 4868;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[27];
                this.pickups[0] = new Bouncer(386, 56, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(504, 40, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(538, 90, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(644, 132, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(732, 140, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(842, 145, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(1012, 102, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1166, 72, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1282, 118, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1418, 102, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1516, 60, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1644, 58, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1740, 94, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(2030, 48, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(2126, 54, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2376, 150, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2504, 152, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2694, 74, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2778, 52, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(2944, 52, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3156, 64, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3316, 54, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3486, 132, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3610, 154, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(3946, 108, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(4028, 75, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(4214, 96, 0, 0, 0, false);
                this.rocks = new Bouncer[10];
                this.rocks[0] = new Bouncer(864, -47, 0, 0, 1, true);
                this.rocks[1] = new Bouncer(992, -91, 0, 0, 2, true);
                this.rocks[2] = new Bouncer(960, 165, 0, 0, 1, false);
                this.rocks[3] = new Bouncer(1230, 156, 0, 0, 1, false);
                this.rocks[4] = new Bouncer(1550, 132, 0, 0, 2, false);
                this.rocks[5] = new Bouncer(4182, 124, 0, 0, 1, false);
                this.rocks[6] = new Bouncer(916, -95, 0, 0, 5, true);
                this.rocks[7] = new Bouncer(1318, -95, 0, 0, 5, true);
                this.rocks[8] = new Bouncer(1056, 165, 0, 0, 5, false);
                this.rocks[9] = new Bouncer(2896, 100, 0, 0, 6, false);
                this.movingObstacles = new Projectile[4];
                this.movingObstacles[0] = new Projectile(968, -10, 4, 2);
                this.movingObstacles[1] = new Projectile(1370, -10, 4, 2);
                this.movingObstacles[2] = new Projectile(1108, 185, 5, 1);
                this.movingObstacles[3] = new Projectile(2816, 115, 2, 3);
                this.turrets = new Bouncer[2];
                this.turrets[0] = new Bouncer(2250, 100, 0, 0, 0, false);
                this.turrets[1] = new Bouncer(3396, 100, 0, 0, 0, false);
                this.cannons = new Bouncer[1];
                this.cannons[0] = new Bouncer(4054, 0, 2, 0, 0, false);
                // Level 9 uses one arrangement of six platforms twice, the second set shifted 1244
                // px to the right.
                this.platforms = new Platform[12];
                this.platforms[0] = new Platform(1886, 148, 436, 140, 5, 75, 1);
                this.platforms[1] = new Platform(2360, 204, 260, 116, 3, 75, 1);
                this.platforms[2] = new Platform(2686, 160, 94, 64, 0, 94, 2);
                this.platforms[3] = new Platform(1869, -23, 88, 64, 0, 88, 2);
                this.platforms[4] = new Platform(1982, -120, 276, 123, 3, 75, 1);
                this.platforms[5] = new Platform(2306, -62, 412, 98, 5, 75, 1);
                this.platforms[6] = new Platform(3130, 148, 436, 140, 5, 75, 1);
                this.platforms[7] = new Platform(3604, 204, 260, 116, 3, 75, 1);
                this.platforms[8] = new Platform(3930, 160, 94, 64, 0, 94, 2);
                this.platforms[9] = new Platform(3113, -23, 88, 64, 0, 88, 2);
                this.platforms[10] = new Platform(3226, -120, 276, 123, 3, 75, 1);
                this.platforms[11] = new Platform(3550, -62, 412, 98, 5, 75, 1);
                break;
            case 10:
                System.out.println(" level" + level);
                this.levelLength = 5268;
                this.resetShip();
                this.coins = new Bouncer[11];
                this.coins[0] = new Bouncer(103, 58, 0, 0, 2, false);
                this.coins[1] = new Bouncer(361, 71, 0, 0, 1, false);
                this.coins[2] = new Bouncer(3100, 75, 0, 0, 3, false);
                this.coins[3] = new Bouncer(700, 68, 0, 0, 1, false);
                this.coins[4] = new Bouncer(1080, 63, 0, 0, 2, false);
                this.coins[5] = new Bouncer(1303, 83, 0, 0, 3, false);
                this.coins[6] = new Bouncer(1639, 54, 0, 0, 2, false);
                this.coins[7] = new Bouncer(1878, 65, 0, 0, 1, false);
                this.coins[8] = new Bouncer(2051, 75, 0, 0, 3, false);
                this.coins[9] = new Bouncer(2400, 54, 0, 0, 1, false);
                this.coins[10] = new Bouncer(2700, 65, 0, 0, 2, false);
                this.pickups = new Bouncer[27];
                this.pickups[0] = new Bouncer(342, 88, 0, 0, 0, false);
                this.pickups[1] = new Bouncer(426, 126, 0, 0, 0, false);
                this.pickups[2] = new Bouncer(526, 120, 0, 0, 0, false);
                this.pickups[3] = new Bouncer(686, 92, 0, 0, 0, false);
                this.pickups[4] = new Bouncer(742, 122, 0, 0, 0, false);
                this.pickups[5] = new Bouncer(892, 100, 0, 0, 0, false);
                this.pickups[6] = new Bouncer(980, 122, 0, 0, 0, false);
                this.pickups[7] = new Bouncer(1162, 96, 0, 0, 0, false);
                this.pickups[8] = new Bouncer(1414, 98, 0, 0, 0, false);
                this.pickups[9] = new Bouncer(1540, 164, 0, 0, 0, false);
                this.pickups[10] = new Bouncer(1610, 170, 0, 0, 0, false);
                this.pickups[11] = new Bouncer(1844, 178, 0, 0, 0, false);
                this.pickups[12] = new Bouncer(1914, 176, 0, 0, 0, false);
                this.pickups[13] = new Bouncer(2056, 20, 0, 0, 0, false);
                this.pickups[14] = new Bouncer(2122, 30, 0, 0, 0, false);
                this.pickups[15] = new Bouncer(2188, 24, 0, 0, 0, false);
                this.pickups[16] = new Bouncer(2366, 98, 0, 0, 0, false);
                this.pickups[17] = new Bouncer(2808, 100, 0, 0, 0, false);
                this.pickups[18] = new Bouncer(2906, 48, 0, 0, 0, false);
                this.pickups[19] = new Bouncer(3044, 24, 0, 0, 0, false);
                this.pickups[20] = new Bouncer(3144, 26, 0, 0, 0, false);
                this.pickups[21] = new Bouncer(3286, 62, 0, 0, 0, false);
                this.pickups[22] = new Bouncer(3662, 38, 0, 0, 0, false);
                this.pickups[23] = new Bouncer(3776, 104, 0, 0, 0, false);
                this.pickups[24] = new Bouncer(4294, 102, 0, 0, 0, false);
                this.pickups[25] = new Bouncer(4530, 92, 0, 0, 0, false);
                this.pickups[26] = new Bouncer(4790, 90, 0, 0, 0, false);
                this.rocks = new Bouncer[9];
                this.rocks[0] = new Bouncer(628, 150, 0, 0, 1, false);
                this.rocks[1] = new Bouncer(674, 162, 0, 0, 1, false);
                this.rocks[2] = new Bouncer(772, -53, 0, 0, 1, true);
                this.rocks[3] = new Bouncer(482, -54, 0, 0, 1, true);
                this.rocks[4] = new Bouncer(4322, -117, 0, 0, 2, true);
                this.rocks[5] = new Bouncer(4580, -105, 0, 0, 2, true);
                this.rocks[6] = new Bouncer(2668, -45, 0, 0, 1, true);
                this.rocks[7] = new Bouncer(1390, 172, 0, 0, 6, false);
                this.rocks[8] = new Bouncer(2480, 18, 0, 0, 6, false);
                this.movingObstacles = new Projectile[2];
                this.movingObstacles[0] = new Projectile(1390, 187, 2, 3);
                this.movingObstacles[1] = new Projectile(2480, 187, 3, 4);
                this.turrets = new Bouncer[4];
                this.turrets[0] = new Bouncer(596, 106, 0, 0, 0, false);
                this.turrets[1] = new Bouncer(800, 104, 0, 0, 0, false);
                this.turrets[2] = new Bouncer(2616, 100, 0, 0, 0, false);
                this.turrets[3] = new Bouncer(4638, 110, 0, 0, 0, false);
                this.cannons = new Bouncer[2];
                this.cannons[0] = new Bouncer(1052, 0, 2, 0, 0, false);
                this.cannons[1] = new Bouncer(4168, 0, 2, 0, 0, false);
                // Level 10 alternates top-and-bottom platform pairs with platform rows at y 72.
                // Its finish line is at 5268 - 320 = 4948.
                this.platforms = new Platform[10];
                this.platforms[0] = new Platform(1154, -62, 316, 122, 3, 75, 1);
                this.platforms[1] = new Platform(1154, 152, 316, 132, 3, 75, 1);
                this.platforms[2] = new Platform(1724, 72, 200, 64, 0, 200, 2);
                this.platforms[3] = new Platform(1988, 72, 200, 64, 0, 200, 2);
                this.platforms[4] = new Platform(2480, -62, 314, 132, 3, 75, 1);
                this.platforms[5] = new Platform(2480, 152, 314, 132, 3, 75, 1);
                this.platforms[6] = new Platform(3048, 72, 200, 64, 0, 200, 2);
                this.platforms[7] = new Platform(3288, 72, 200, 64, 0, 200, 2);
                this.platforms[8] = new Platform(3814, -63, 312, 100, 3, 75, 1);
                this.platforms[9] = new Platform(3814, 153, 312, 100, 3, 75, 1);
        }

        // Places the camera for the reset ship, so the first frame draws the start of the level.
        this.updateCamera();
    }

    /**
     * Tests the current ship frame against every rock not yet hit, pixel-exact, using the same
     * image that drawGame shows for that rock's variant and active state. Each rock can damage the
     * ship only once. A hit adds 8 to hitMeter, starts the smoke and vibrates, and the eighth hit
     * sets dead. All rocks are tested, not only those in view.
     */
    private void checkRockCollisions() {
        for(int i = 0; i < this.rocks.length; ++i) {
            if (!this.rocks[i].hit) {
                // Variants 1, 2 and 5 switch to their Copy image when active. Variant 6 has a
                // single image.
                if (this.rocks[i].variant == 1) {
                    if (this.rocks[i].active) {
                        // The final true asks Sprite for a pixel-level test, so only opaque pixels
                        // of both images count.
                        if (this.shipSprites[this.shipLane].collidesWith(this.rockCopyImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                            this.rocks[i].hit = true;
                            this.hitMeter += 8;
                            this.hitFlash = true;
                            // Example: seven hits total 56 and the ship flies on. The eighth
                            // brings it to 64 and sets dead.
                            if (this.hitMeter >= 62) {
                                this.dead = true;
                            }

                            this.vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.rockImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                        this.rocks[i].hit = true;
                        this.hitMeter += 8;
                        this.hitFlash = true;
                        if (this.hitMeter >= 62) {
                            this.dead = true;
                        }

                        this.vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (this.rocks[i].variant == 2) {
                    if (this.rocks[i].active) {
                        if (this.shipSprites[this.shipLane].collidesWith(this.rock1CopyImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                            this.rocks[i].hit = true;
                            this.hitMeter += 8;
                            this.hitFlash = true;
                            if (this.hitMeter >= 62) {
                                this.dead = true;
                            }

                            this.vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.rock1Image, this.rocks[i].startX, this.rocks[i].startY, true)) {
                        this.rocks[i].hit = true;
                        this.hitMeter += 8;
                        this.hitFlash = true;
                        if (this.hitMeter >= 62) {
                            this.dead = true;
                        }

                        this.vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (this.rocks[i].variant == 5) {
                    if (this.rocks[i].active) {
                        if (this.shipSprites[this.shipLane].collidesWith(this.cageCopyImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                            this.rocks[i].hit = true;
                            this.hitMeter += 8;
                            this.hitFlash = true;
                            if (this.hitMeter >= 62) {
                                this.dead = true;
                            }

                            this.vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.cageImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                        this.rocks[i].hit = true;
                        this.hitMeter += 8;
                        this.hitFlash = true;
                        if (this.hitMeter >= 62) {
                            this.dead = true;
                        }

                        this.vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (this.rocks[i].variant == 6 && this.shipSprites[this.shipLane].collidesWith(this.gunImage, this.rocks[i].startX, this.rocks[i].startY, true)) {
                    this.rocks[i].hit = true;
                    this.hitMeter += 8;
                    this.hitFlash = true;
                    if (this.hitMeter >= 62) {
                        this.dead = true;
                    }

                    this.vibrate();
                }
            }
        }

    }

    /**
     * From level 7, tests the ship against each obstacle's current frame sprite, pixel-exact. The
     * exploded flag lets an obstacle damage the ship once per pass, and run clears it when the
     * obstacle wraps back to its start. Damage is the same 8 points as a rock.
     */
    private void checkMovingObstacles() {
        if (level >= 7) {
            for(int i = 0; i < this.movingObstacles.length; ++i) {
                // Sprite-against-sprite test, so it uses the positions both sprites were last
                // given.
                if (this.shipSprites[this.shipLane].collidesWith(this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex], true) && !this.movingObstacles[i].exploded) {
                    this.hitMeter += 8;
                    this.hitFlash = true;
                    if (this.hitMeter >= 62) {
                        this.dead = true;
                    }

                    this.vibrate();
                    // Also hides the obstacle in drawGame until it wraps.
                    this.movingObstacles[i].exploded = true;
                }
            }

        }
    }

    /**
     * From level 4, any contact with a cannon's beams or bars kills the ship outright instead of
     * adding damage. Only cannons whose x lies between shipX - 250 and the right edge of the view
     * are tested. The bar positions come from the cannon's posX and posY fields, the same fields
     * drawGame draws them at.
     */
    private void checkCannonCollisions() {
        if (level >= 4) {
            for(int i = 0; i < this.cannons.length; ++i) {
                if (this.cannons[i].startX < this.cameraX + this.screenWidth && this.cannons[i].startX > this.shipX - 250) {
                    if (this.shipSprites[this.shipLane].collidesWith(this.topBeamImage, this.cannons[i].startX, this.cannons[i].startY, true)) {
                        this.dead = true;
                    } else if (this.cannons[i].variant == 1) {
                        if (this.shipSprites[this.shipLane].collidesWith(this.botBeamImage, this.cannons[i].startX, this.cannons[i].startY, true)) {
                            this.dead = true;
                        } else if (this.shipSprites[this.shipLane].collidesWith(this.botBarImage, this.cannons[i].startX + 23, this.cannons[i].posY, true)) {
                            this.dead = true;
                        } else if (this.shipSprites[this.shipLane].collidesWith(this.topBarImage, this.cannons[i].startX + 23, this.cannons[i].posY - 33 + this.botBarImage.getHeight(), true)) {
                            this.dead = true;
                        }
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.botBeamImage, this.cannons[i].startX, this.screenHeight - this.botBeamImage.getHeight(), true)) {
                        this.dead = true;
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.botBarImage, this.cannons[i].startX + 23, this.cannons[i].posX, true)) {
                        this.dead = true;
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.topBarImage, this.cannons[i].startX + 23, this.cannons[i].posY, true)) {
                        this.dead = true;
                    }
                }
            }

        }
    }

    /**
     * From level 8, kills the ship when its box overlaps any platform, using rectangles rather
     * than pixels. The ship is taken as a 96x40 box at shipX, shipY. Each platform box is shifted
     * 20 px right and 15 px down from the platform's x and y, keeps its width, and is 10 px
     * taller. Example: a platform at (1000, 100), 200 wide and 50 high, gives 1020..1220 by
     * 115..175; a ship at (930, 80) spans 930..1026 by 80..120, overlaps it and dies.
     */
    private void checkPlatformCollisions() {
        if (level >= 8) {
            for(int i = 0; i < this.platforms.length; ++i) {
                boolean collision = false;
                int shipPosX = this.shipX;
                int shipPosY = this.shipY;
                int platformX = this.platforms[i].x + 20;
                int platformY = this.platforms[i].y + 15;
                int platformWidth = this.platforms[i].width;
                int platformHeight = this.platforms[i].height + 10;
                int w2 = platformWidth;
                int h2 = platformHeight;
                int y2 = platformY;
                int x2 = platformX;
                int h1 = 40;
                int w1 = 96;
                int y1 = shipPosY;
                int x1 = shipPosX;
                // The comparisons are strict, so boxes that only share an edge do not collide.
                collision = x1 + w1 > x2 && x1 < x2 + w2 && y1 + h1 > y2 && y1 < y2 + h2;
                if (collision) {
                    this.dead = true;
                    System.out.println("Object " + i);
                }
            }

        }
    }

    /**
     * From level 2, any live turret that has not been shot kills the ship on contact. The contact
     * can be with its current cube frame (pixel-exact) or with its line from y 20 at x + 12, which
     * is tested by bounding box because pixelLevel is false. Turrets are tested whether or not
     * they are in view.
     */
    private void checkTurretCollisions() {
        if (level >= 2) {
            for(int i = 0; i < this.turrets.length; ++i) {
                if (this.turrets[i].alive && !this.turrets[i].hit) {
                    if (this.shipSprites[this.shipLane].collidesWith(this.cubeImages[this.turrets[i].timer], this.turrets[i].startX, this.turrets[i].startY, true)) {
                        this.dead = true;
                    } else if (this.shipSprites[this.shipLane].collidesWith(this.lineImage, this.turrets[i].startX + 12, 20, false)) {
                        this.dead = true;
                    }
                }
            }

        }
    }

    /**
     * Moves nothing, whatever its name suggests. It tests each active shot against turrets in a
     * window around the view, and on contact with the cube or its line it marks the turret hit and
     * frees the shot. Shots are moved and culled later in run. A hit turret stops being a threat
     * at once and plays its blast before run removes it.
     */
    private void updateShots() {
        if (level >= 2) {
            for(int i = 0; i < this.shots.length; ++i) {
                if (this.shots[i].active) {
                    for(int i1 = 0; i1 < this.turrets.length; ++i1) {
                        // Only turrets between shipX - 200 and the right edge of the view can be
                        // shot. The tests use bounding boxes (pixelLevel false).
                        if (this.turrets[i1].alive && !this.turrets[i1].hit && this.turrets[i1].startX < this.cameraX + this.screenWidth && this.turrets[i1].startX > this.shipX - 200) {
                            if (this.shots[i].sprite.collidesWith(this.cubeImages[this.turrets[i1].timer], this.turrets[i1].startX, this.turrets[i1].startY, false)) {
                                this.turrets[i1].hit = true;
                                this.shots[i].active = false;
                            } else if (this.shots[i].sprite.collidesWith(this.lineImage, this.turrets[i1].startX + 12, 20, false)) {
                                this.turrets[i1].hit = true;
                                this.shots[i].active = false;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Awards 50 points for each live pickup that touches the ship, pixel-exact, and plays the
     * catch sound when sound is on. The catch-sound player is created once, and a catch while it
     * is still playing makes no new sound.
     */
    private void collectPickups() {
        for(int i = 0; i < this.pickups.length; ++i) {
            if (this.pickups[i].alive && this.shipSprites[this.shipLane].collidesWith(this.pointImage, this.pickups[i].startX, this.pickups[i].startY, true)) {
                // Marking the pickup dead and moving it to 0, 0 stops it from being drawn or
                // collected again in this attempt.
                this.pickups[i].alive = false;
                this.pickups[i].startY = 0;
                this.pickups[i].startX = 0;
                this.gameScore += 50;
                if (this.menu.soundOn) {
                    try {
                        if (this.catchSound == null) {
                            this.catchSound = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/iconCatched.wav"), "audio/x-wav");
                            if (this.catchSound.getState() != Player.STARTED) {
                                this.catchSound.realize();
                                this.catchSound.prefetch();
                                this.catchSound.start();
                            }
                        } else if (this.catchSound.getState() != Player.STARTED) {
                            this.catchSound.realize();
                            this.catchSound.prefetch();
                            this.catchSound.start();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Switches mode and does that mode's setup. 0 sends the menu to its main screen. 3 and 4 load
     * the results or game-over art and buttons when the menu background is absent. 5 creates the
     * pause button and reloads game images unless a resume kept them. State 1 needs no setup and
     * is only stored.
     */
    private void setScreenState(int screenState) {
        switch(screenState) {
            case 0:
                if (this.resumeFlag) {
                    this.resumeFlag = false;
                }

                this.menu.setScreen(1);
                break;
            case 3:
                // This test relies on releaseMenuImages having cleared menu.backgroundImage. When
                // the background is still set, the buttons from the last setup are reused as they
                // are.
                if (this.menu.backgroundImage == null) {
                    try {
                        // Level 10 has no next level, so its two buttons become menu and exit, and
                        // the Bravo image takes the place of the game-over art.
                        if (level == 10) {
                            gameOverImage = Image.createImage("/res/menu/Bravo.png");
                            this.replayButton = new MenuButton(138, 152, "/res/menu/menu0.png", "/res/menu/menu1.png");
                            this.nextLevelButton = new MenuButton(141, 189, "/res/menu/exit0.png", "/res/menu/exit1.png");
                            this.homeButton = new MenuButton(298, 0, "/res/menu/home0.png", "/res/menu/home1.png");
                        } else {
                            this.replayButton = new MenuButton(130, 158, "/res/menu/replay0.png", "/res/menu/replay1.png");
                            this.homeButton = new MenuButton(263, 220, "/res/menu/ghome0.png", "/res/menu/ghome1.png");
                            this.nextLevelButton = new MenuButton(113, 195, "/res/menu/nextlevel0.png", "/res/menu/nextlevel1.png");
                        }

                        // These images are held in GameScreen and MenuScreen fields that
                        // releaseMenuImages clears again when the screen is left.
                        gameOverScoreImage = Image.createImage("/res/menu/game over score.png");
                        this.menu.backgroundImage = Image.createImage("/res/menu/menuBg.png");
                        this.menu.leftBarImage = Image.createImage("/res/menu/lbar.png");
                        this.menu.rightBarImage = Image.createImage("/res/menu/rbar.png");
                        this.menu.topBarImage = Image.createImage("/res/menu/topbar.png");
                        this.menu.menuLayerImage = Image.createImage("/res/menu/menulayer.png");
                        commonButtonImage = Image.createImage("/res/menu/common button.png");
                        scoreBoxImage = Image.createImage("/res/menu/scorebox.png");
                        this.replayButton.setImageIndex(1);
                        this.nextLevelButton.setImageIndex(1);
                    } catch (Exception e) {
                        Exception err = e;
                        e.printStackTrace();
                    }
                }

                // Starts the frame count afresh for the new screen.
                this.frameCounter = 0;
                break;
            case 4:
                if (this.menu.backgroundImage == null) {
                    try {
                        this.menu.backgroundImage = Image.createImage("/res/menu/menuBg.png");
                        this.menu.leftBarImage = Image.createImage("/res/menu/lbar.png");
                        this.menu.rightBarImage = Image.createImage("/res/menu/rbar.png");
                        this.menu.topBarImage = Image.createImage("/res/menu/topbar.png");
                        this.menu.menuLayerImage = Image.createImage("/res/menu/menulayer.png");
                        commonButtonImage = Image.createImage("/res/menu/common button.png");
                        scoreBoxImage = Image.createImage("/res/menu/scorebox.png");
                        gameOverImage = Image.createImage("/res/menu/game over.png");
                        gameOverScoreImageAlt = Image.createImage("/res/menu/game over score.png");
                        this.replayButton = new MenuButton(112, 157, "/res/menu/play again0.png", "/res/menu/play again1.png");
                        this.homeButton = new MenuButton(134, 196, "/res/menu/menu0.png", "/res/menu/menu1.png");
                        this.replayButton.setImageIndex(1);
                        this.homeButton.setImageIndex(1);
                    } catch (Exception e) {
                        Exception err = e;
                        e.printStackTrace();
                    }
                }

                this.frameCounter = 0;
                break;
            case 5:
                // The pause button is kept across games, so it is built only once.
                if (this.menuButton == null) {
                    this.menuButton = new MenuButton(260, 215, "/res/menu/ghome0.png", "/res/menu/ghome1.png");
                }

                this.frameCounter = 0;
                this.keyCode = 0;
                // After hideNotify the images were never released, so reloading them is skipped.
                if (!this.resumeFlag) {
                    this.loadGameImages();
                }

                this.resumeFlag = false;
                System.out.println("load in resetmode");
        }

        // Stored last, so the state-specific setup above runs before the loop sees the new mode.
        this.screenState = screenState;
    }

    /**
     * Game loop. On each pass while the canvas is shown, it counts frames, starts the loader
     * periodically, acts on keyCode for the current mode, updates that mode, repaints, and sleeps
     * so that a frame takes at least 50 ms, giving at most about 20 frames a second. Any exception
     * is printed and the loop goes on with the next pass.
     */
    public final void run() {
        Thread thread = Thread.currentThread();

        // Ends once gameThread stops pointing at this thread.
        while(thread == this.gameThread) {
            this.lastFrameTime = System.currentTimeMillis();

            try {
                // Updates and repaints only while the canvas is visible.
                if (this.isShown()) {
                    ++this.frameCounter;
                    ++this.tickCounter;
                    // Every 500 frames the loader is started again, and the count restarts at 1.
                    if (this.tickCounter % 500 == 0) {
                        this.startLoader();
                        this.tickCounter = 1;
                    }

                    GameScreen game = this;
                    // Input phase. Every branch resets keyCode to 0 once it has read it, so a key
                    // is acted on once.
                    switch(screenState) {
                        case 0:
                            game.menu.handleKeyPressed(game.keyCode);
                            game.keyCode = 0;
                            break;
                        case 1:
                            // The right soft key pauses: it frees the game images and returns to
                            // the menu with Continue offered and selected. pausedFlag makes the
                            // later resume skip the start banner.
                            if (game.keyCode == game.rightKey) {
                                game.menu.hasSavedGame = true;
                                game.menu.selectedItem = 0;
                                game.pausedFlag = true;
                                game.releaseImages();
                                game.setScreenState(0);
                            } else if (game.keyCode == 50) {
                                game.moveDir = 2;
                            } else if (game.keyCode == 56) {
                                game.moveDir = 1;
                            } else if (game.keyCode == 52) {
                                game.moveDir = 3;
                                if (game.scrollSpeed > 3) {
                                    game.scrollSpeed -= 2;
                                }
                            } else if (game.keyCode == 54) {
                                game.moveDir = 4;
                                if (game.scrollSpeed < 9) {
                                    game.scrollSpeed += 2;
                                }
                            } else if (game.keyCode == 53 && !game.dead && !game.levelTransition) {
                                game.fireRequested = true;
                                game.playWrongSound();
                            }

                            // Derives the exhaust pace from the new speed. pointerReleased repeats
                            // the same mapping for swipes.
                            if (game.scrollSpeed <= 3) {
                                game.flameInterval = 4;
                            } else if (game.scrollSpeed >= 4 && game.scrollSpeed <= 7) {
                                game.flameInterval = 3;
                            } else if (game.scrollSpeed >= 8 && game.scrollSpeed <= 9) {
                                game.flameInterval = 2;
                            } else {
                                game.flameInterval = 1;
                            }

                            game.keyCode = 0;
                            break;
                        case 3:
                            // The right soft key on the results screen banks the score, loads the
                            // next level and returns to the menu with Continue selected.
                            // Continuing then starts that next level. Level 10 has no next level,
                            // so there it returns to the menu with no saved game.
                            if (game.keyCode == game.rightKey && level == 10) {
                                game.releaseImages();
                                game.releaseMenuImages();
                                game.menu.hasSavedGame = false;
                                game.menu.selectedItem = 1;
                                game.setScreenState(0);
                            } else if (game.keyCode == game.rightKey) {
                                game.menu.hasSavedGame = true;
                                game.menu.selectedItem = 0;
                                game.levelTransition = true;
                                ++level;
                                // Banking must happen before loadLevel, because its resetShip
                                // clears gameScore.
                                game.totalScore += game.gameScore;
                                game.loadLevel();
                                game.releaseMenuImages();
                                game.releaseImages();
                                game.setScreenState(0);
                            } else if (game.keyCode == 50) {
                                if (game.menuSelection > 0) {
                                    --game.menuSelection;
                                } else if (game.overlayButton != null) {
                                    game.menuSelection = (byte)(game.overlayButton != null ? 2 : 1);
                                }
                            } else if (game.keyCode == 56) {
                                // Moving down wraps to 0 after the last item, which is 2 with the
                                // overlay button and 1 without it.
                                if (game.menuSelection < (game.overlayButton != null ? 2 : 1)) {
                                    ++game.menuSelection;
                                } else {
                                    game.menuSelection = 0;
                                }
                            } else if (game.keyCode == 53) {
                                if (game.menuSelection == 1) {
                                    if (level == 10) {
                                        game.midlet.exit();
                                    } else {
                                        // Next level: banks this level's points into totalScore
                                        // before clearing gameScore, loads the next level, and
                                        // returns to play behind the start banner. The game images
                                        // are still loaded, because finishing a level does not
                                        // release them.
                                        game.levelTransition = true;
                                        game.totalScore += game.gameScore;
                                        game.gameScore = 0;
                                        ++level;
                                        game.loadLevel();
                                        game.releaseMenuImages();
                                        game.setScreenState(1);
                                    }
                                } else if (game.menuSelection == 0) {
                                    if (level == 10) {
                                        game.releaseImages();
                                        game.releaseMenuImages();
                                        game.menu.hasSavedGame = false;
                                        game.setScreenState(0);
                                    } else {
                                        // Replay: the attempt's points are dropped and totalScore
                                        // is kept. The game images are still loaded, so only the
                                        // results art is freed.
                                        game.levelTransition = true;
                                        game.gameScore = 0;
                                        game.loadLevel();
                                        game.releaseMenuImages();
                                        game.setScreenState(1);
                                    }
                                } else if (game.menuSelection == 2) {
                                    // Item 2 is the overlay button.
                                    game.openStoreLink();
                                }
                            }

                            game.keyCode = 0;
                            break;
                        case 4:
                            // Game over. Replay must reload the game images, because the death
                            // transition released them.
                            if (game.keyCode == 53) {
                                if (game.menuSelection == 0) {
                                    game.levelTransition = true;
                                    game.loadLevel();
                                    game.releaseMenuImages();
                                    game.loadGameImages();
                                    game.setScreenState(1);
                                } else if (game.menuSelection == 1) {
                                    // Back to the menu with Play selected and no game to continue.
                                    game.releaseMenuImages();
                                    game.menu.hasSavedGame = false;
                                    game.menu.selectedItem = 1;
                                    game.setScreenState(0);
                                } else if (game.menuSelection == 2) {
                                    game.openStoreLink();
                                }
                            } else if (game.keyCode == 50) {
                                if (game.menuSelection > 0) {
                                    --game.menuSelection;
                                } else {
                                    game.menuSelection = (byte)(game.overlayButton != null ? 2 : 1);
                                }
                            } else if (game.keyCode == 56) {
                                if (game.menuSelection < (game.overlayButton != null ? 2 : 1)) {
                                    ++game.menuSelection;
                                } else {
                                    game.menuSelection = 0;
                                }
                            }

                            game.keyCode = 0;
                            break;
                        case 5:
                            if (game.keyCode == 53) {
                                game.frameCounter = 0;
                                // A fresh start shows the start banner. A resume after pause or
                                // hide goes straight into play.
                                if (!game.pausedFlag) {
                                    game.levelTransition = true;
                                }

                                game.pausedFlag = false;
                                game.setScreenState(1);
                            }

                            game.keyCode = 0;
                    }

                    // Update phase for the mode, after input has been handled.
                    switch(screenState) {
                        case 0:
                            MenuScreen menuScreen;
                            // While the menu shows its splash, this waits past 60 frames (at least
                            // 3 s), then drops the logo and background, shows the main menu and
                            // starts the loader.
                            switch((menuScreen = this.menu).screenState) {
                                case 0:
                                    if (menuScreen.gameCanvas.frameCounter > 60) {
                                        menuScreen.logoImage = null;
                                        menuScreen.backgroundImage = null;
                                        menuScreen.setScreen(1);
                                        menuScreen.gameCanvas.startLoader();
                                    }
                            }
                            break;
                        case 1:
                            // Death animation. The collision frame draws blast frame 0 and the
                            // next frames draw 1..6. On the seventh increment the game frees its
                            // images and moves to game over.
                            if (this.dead) {
                                ++this.deathFrame;
                                if (this.deathFrame > 6) {
                                    this.deathFrame = 0;
                                    this.dead = false;
                                    this.screenState = 4;
                                    this.releaseImages();
                                    this.setScreenState(4);
                                }
                            } else if (this.levelTransition) {
                                if (this.bannerY < -45 && this.bannerTimer == 0) {
                                    this.bannerY += 4;
                                } else if (this.bannerTimer < 45) {
                                    ++this.bannerTimer;
                                } else if (this.bannerY > -160) {
                                    this.bannerY -= 10;
                                } else {
                                    this.bannerTimer = 0;
                                    this.levelTransition = false;
                                    // At the end of the finish banner, the next level is unlocked
                                    // and the results screen opens.
                                    if (this.levelFinished) {
                                        this.levelFinished = false;
                                        if (level < 10) {
                                            this.unlockedLevel = level + 1;
                                            // menu.unlockedLevels is raised here only when the new
                                            // level is above both it and the level count loaded at
                                            // start.
                                            if (this.maxLevel < this.unlockedLevel && this.menu.unlockedLevels < this.unlockedLevel) {
                                                this.menu.unlockedLevels = this.unlockedLevel;
                                                System.out.println("here" + this.unlockedLevel);
                                            }
                                        }

                                        this.setScreenState(3);
                                    }
                                }

                                // After the finish line the ship keeps animating and flies on at a
                                // fixed 5 px per frame. The camera is clamped at the end of the
                                // level, so the ship leaves the view on the right.
                                if (this.levelFinished) {
                                    switch(this.moveDir) {
                                        case 1:
                                            --this.shipLane;
                                            if (this.shipLane < 0) {
                                                this.shipLane = 6;
                                                if (!this.touchActive) {
                                                    this.moveDir = 5;
                                                }
                                            }
                                            break;
                                        case 2:
                                            ++this.shipLane;
                                            if (this.shipLane > 13) {
                                                this.shipLane = 6;
                                                if (!this.touchActive) {
                                                    this.moveDir = 5;
                                                }
                                            }
                                            break;
                                        case 3:
                                            if (!this.touchActive) {
                                                this.moveDir = 5;
                                            }
                                            break;
                                        case 4:
                                            if (!this.touchActive) {
                                                this.moveDir = 5;
                                            }
                                    }

                                    // Same exhaust and smoke stepping as in normal play, so the
                                    // finishing ship looks the same.
                                    ++this.scrollCounter;
                                    if (this.scrollCounter % this.flameInterval == 0) {
                                        ++this.flameFrame;
                                    }

                                    if (this.flameFrame > 4) {
                                        this.flameFrame = 0;
                                    }

                                    if (this.hitFlash) {
                                        ++this.smokeFrame;
                                        ++this.smokeTimer;
                                        if (this.smokeFrame > 11) {
                                            this.smokeFrame = 0;
                                        }

                                        if (this.smokeTimer % 80 == 0) {
                                            this.smokeTimer = 0;
                                            this.hitFlash = false;
                                            this.smokeFrame = 0;
                                        }
                                    }

                                    this.shipX += 5;
                                    this.shipSprites[this.shipLane].setPosition(this.shipX, this.shipY);
                                }
                            } else if (!this.resumeFlag) {
                                // Down (1) and up (2) step the bank frame toward 0 or 13 and move
                                // the ship 4 px per frame. A tap runs the full sweep: down takes 7
                                // frames and 28 px before the lane wraps to 6, and up takes 8
                                // frames and 32 px. While input is held, the frame stops at 2 or
                                // 11 and the ship keeps moving until release. Speed inputs (3 and
                                // 4) were applied when they arrived, so here they only wait for
                                // release.
                                switch(this.moveDir) {
                                    case 1:
                                        if (!this.touchActive || this.shipLane > 2) {
                                            --this.shipLane;
                                        }

                                        // Moving down stops once y is 190 or more, and moving up
                                        // stops once y is 20 or less, so from 97 the ship ranges
                                        // over 17..193.
                                        if (this.shipY < 190) {
                                            this.shipY += 4;
                                        }

                                        // Passing either end snaps the lane back to 6 within the
                                        // same frame, before any drawing, so shipSprites is never
                                        // indexed outside 0..13.
                                        if (this.shipLane < 0) {
                                            this.shipLane = 6;
                                            if (!this.touchActive) {
                                                this.moveDir = 5;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // While held, the up sweep pauses at lane 11 and resumes
                                        // on release.
                                        if (!this.touchActive || this.shipLane < 11) {
                                            ++this.shipLane;
                                        }

                                        if (this.shipY > 20) {
                                            this.shipY -= 4;
                                        }

                                        if (this.shipLane > 13) {
                                            this.shipLane = 6;
                                            if (!this.touchActive) {
                                                this.moveDir = 5;
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (!this.touchActive) {
                                            this.moveDir = 5;
                                        }
                                        break;
                                    case 4:
                                        if (!this.touchActive) {
                                            this.moveDir = 5;
                                        }
                                }

                                // At speed 3 the exhaust advances every 4th frame, cycling through
                                // frames 0..4.
                                ++this.scrollCounter;
                                if (this.scrollCounter % this.flameInterval == 0) {
                                    ++this.flameFrame;
                                }

                                if (this.flameFrame > 4) {
                                    this.flameFrame = 0;
                                }

                                // Smoke cycles through frames 0..11 and stops when smokeTimer
                                // reaches 80, which is when % 80 first gives 0.
                                if (this.hitFlash) {
                                    ++this.smokeFrame;
                                    ++this.smokeTimer;
                                    if (this.smokeFrame > 11) {
                                        this.smokeFrame = 0;
                                    }

                                    if (this.smokeTimer % 80 == 0) {
                                        this.smokeTimer = 0;
                                        this.hitFlash = false;
                                        this.smokeFrame = 0;
                                    }
                                }

                                // Both branches advance by scrollSpeed. Past levelLength - 320 the
                                // ship keeps moving, and the next test starts the finish.
                                if (this.shipX < this.levelLength - this.canvasWidth) {
                                    this.shipX += this.scrollSpeed;
                                } else {
                                    this.shipX += this.scrollSpeed;
                                    System.out.println("in stoped");
                                }

                                // Finish line: crossed once shipX passes levelLength - 320, for
                                // example 5329 on level 1. The levelTransition test keeps the
                                // finish from starting twice.
                                if (this.shipX > this.levelLength - this.canvasWidth && !this.levelTransition) {
                                    this.levelFinished = this.levelTransition = true;
                                    this.touchActive = false;
                                    this.shipX += this.scrollSpeed;
                                    System.out.println("in start end");
                                }

                                int i;
                                // Turret frames cycle 0..6. A live turret wraps back to 0, while a
                                // hit turret runs its remaining blast frames up to 6 and is then
                                // removed by clearing alive.
                                if (level >= 2) {
                                    for(i = 0; i < this.turrets.length; ++i) {
                                        ++this.turrets[i].timer;
                                        if (this.turrets[i].timer > 6 && !this.turrets[i].hit) {
                                            this.turrets[i].timer = 0;
                                        } else if (this.turrets[i].timer > 6 && this.turrets[i].hit) {
                                            this.turrets[i].timer = 0;
                                            this.turrets[i].alive = false;
                                        }
                                    }
                                }

                                if (level >= 7) {
                                    // Each kind wraps back to its start once it leaves its range:
                                    // kind 1 when above y -100, kind 2 when below y 340, kind 3
                                    // when more than one screen width left of the view, and kind 4
                                    // when past the right edge. Wrapping also re-arms the obstacle
                                    // so it can damage the ship again.
                                    for(i = 0; i < this.movingObstacles.length; ++i) {
                                        if (this.movingObstacles[i].active) {
                                            this.movingObstacles[i].update();
                                            switch(this.movingObstacles[i].kind) {
                                                case 1:
                                                    if (this.movingObstacles[i].posY < -100) {
                                                        this.movingObstacles[i].posY = this.movingObstacles[i].startY;
                                                        this.movingObstacles[i].exploded = false;
                                                    }
                                                    break;
                                                case 2:
                                                    if (this.movingObstacles[i].posY > 340) {
                                                        this.movingObstacles[i].posY = this.movingObstacles[i].startY;
                                                        this.movingObstacles[i].exploded = false;
                                                    }
                                                    break;
                                                case 3:
                                                    if (this.movingObstacles[i].posX < this.cameraX - this.screenWidth) {
                                                        this.movingObstacles[i].posX = this.movingObstacles[i].startX;
                                                        this.movingObstacles[i].exploded = false;
                                                    }
                                                    break;
                                                case 4:
                                                    if (this.movingObstacles[i].posX > this.cameraX + this.screenWidth) {
                                                        this.movingObstacles[i].posX = this.movingObstacles[i].startX;
                                                        this.movingObstacles[i].exploded = false;
                                                    }
                                            }
                                        }
                                    }
                                }

                                // Level 8 switches to a second platform pair at 3272 once the ship
                                // is past 2812. The check on the first platform's x makes the
                                // switch happen once per level load.
                                if (level == 8 && this.platforms[0].x == 2162 && this.shipX > 2812) {
                                    this.platforms = new Platform[2];
                                    this.platforms[0] = new Platform(3272, -62, 472, 110, 6, 75, 1);
                                    this.platforms[1] = new Platform(3272, 160, 472, 121, 6, 75, 1);
                                }

                                // Cannons animate from level 4. Their positions feed both
                                // checkCannonCollisions and drawGame.
                                if (level >= 4) {
                                    for(i = 0; i < this.cannons.length; ++i) {
                                        this.cannons[i].update();
                                    }
                                }

                                // From level 5, only turrets in mode 3 are updated. The rest stay
                                // where loadLevel placed them.
                                if (level >= 5) {
                                    for(i = 0; i < this.turrets.length; ++i) {
                                        if (this.turrets[i].mode == 3) {
                                            this.turrets[i].update();
                                        }
                                    }
                                }

                                // Positions the current frame before the checks, since it is the
                                // only sprite moved and the lane may have changed this frame.
                                // Pickups are collected before the damage checks, so points from a
                                // fatal frame still count.
                                this.shipSprites[this.shipLane].setPosition(this.shipX, this.shipY);
                                this.collectPickups();
                                this.checkRockCollisions();
                                this.updateShots();
                                this.checkMovingObstacles();
                                this.checkPlatformCollisions();
                                this.checkTurretCollisions();
                                this.checkCannonCollisions();
                                // Launches from the first free slot, 65 px right of and 15 px
                                // below the ship's corner. With all 15 slots busy, the request
                                // waits for a later frame.
                                if (this.fireRequested) {
                                    for(i = 0; i <= 14; ++i) {
                                        if (!this.shots[i].active) {
                                            this.shots[i].active = true;
                                            this.shots[i].setPosition(this.shipX + 65, this.shipY + 15);
                                            this.fireRequested = false;
                                            break;
                                        }
                                    }
                                }

                                // Shots move through their own update and are freed once they pass
                                // the right edge of the view.
                                for(i = 0; i <= 14; ++i) {
                                    if (this.shots[i].active) {
                                        this.shots[i].update();
                                        if (this.shots[i].posX > this.cameraX + this.screenWidth) {
                                            this.shots[i].active = false;
                                            this.shots[i].setPosition(0, 0);
                                        }
                                    }
                                }
                            }

                            // The camera follows the ship after its movement this frame.
                            this.updateCamera();
                            break;
                        case 5:
                            // While waiting in state 5, the camera keeps framing the stationary
                            // ship.
                            this.updateCamera();
                    }

                    // Example: a 20 ms frame sleeps 30 ms, while a frame that takes over 50 ms
                    // goes straight on.
                    this.repaint();
                    this.lastFrameTime = System.currentTimeMillis() - this.lastFrameTime;
                    if (this.lastFrameTime < 50L) {
                        Thread.sleep(50L - this.lastFrameTime);
                    }
                }
            } catch (Exception e) {
                Exception err = e;
                e.printStackTrace();
            }
        }

    }

    /**
     * Drops the game art and the fire button and asks for garbage collection. It is called before
     * leaving play for the menu or game over. Nothing that draws play may run again until
     * loadGameImages has restored these images.
     */
    public final void releaseImages() {
        this.skyLayer1a = null;
        this.skyLayer2a = null;
        this.skyLayer1b = null;
        this.skyLayer2b = null;
        this.skyLayer1c = null;
        this.skyLayer2c = null;
        this.skyLayer1d = null;
        this.skyLayer2d = null;
        this.menuLayerImage = null;

        // Mirrors the index ranges in loadGameImages, so each loaded image is cleared.
        for(int i = 0; i < 14; ++i) {
            this.shipSprites[i] = null;
            if (i < 5) {
                this.flameImages[i] = null;
            }

            if (i < 12) {
                this.smokeImages[i] = null;
            }

            if (i < 7) {
                this.blastImages[i] = null;
            }

            if (i > 0 && i < 4) {
                this.layerImages[i] = null;
            }

            if (i < 8) {
                this.cubeImages[i] = null;
            }
        }

        this.yellowCubeImage = null;
        this.lineImage = null;
        this.rockImage = null;
        this.rockCopyImage = null;
        this.rock1Image = null;
        this.rock1CopyImage = null;
        this.cageImage = null;
        this.cageCopyImage = null;
        this.gunImage = null;
        this.botBeamImage = null;
        this.topBeamImage = null;
        this.botBarImage = null;
        this.topBarImage = null;
        this.pointImage = null;
        this.levelImage = null;
        this.healthImage = null;
        this.redImage = null;
        this.greenImage = null;
        this.timeImage = null;
        this.fireButton = null;
        this.lightImage = null;
        this.redLightImage = null;
        this.greenLightImage = null;
        this.endSignImage = null;
        // Only a hint to the VM to reclaim the freed images.
        System.gc();
        System.out.println("game Image Cleared");
    }

    /**
     * Loads all game art from resources, building the 14 ship sprites and placing the fire button
     * relative to the real screen size. The first failure stops the rest of the loading and is
     * only printed, which leaves the later images null.
     */
    private void loadGameImages() {
        try {
            this.skyLayer1a = Image.createImage("/res/game/0_Layer 1a.png");
            this.skyLayer2a = Image.createImage("/res/game/0_Layer 2a.png");
            this.skyLayer1b = Image.createImage("/res/game/0_Layer 1b.png");
            this.skyLayer2b = Image.createImage("/res/game/0_Layer 2b.png");
            this.skyLayer1c = Image.createImage("/res/game/0_Layer 1c.png");
            this.skyLayer2c = Image.createImage("/res/game/0_Layer 2c.png");
            this.skyLayer1d = Image.createImage("/res/game/0_Layer 1d.png");
            this.skyLayer2d = Image.createImage("/res/game/0_Layer 2d.png");
            this.menuLayerImage = Image.createImage("/res/menu/menulayer.png");

            for(int i = 0; i < 14; ++i) {
                // Frame i comes from Flight<i>.png, so the file names must run 0..13 to match
                // shipLane.
                this.shipSprites[i] = new Sprite(Image.createImage("/res/game/ship/Flight" + i + ".png"));
                if (i < 5) {
                    this.flameImages[i] = Image.createImage("/res/game/ship fire/shipflame" + i + ".png");
                }

                if (i < 12) {
                    this.smokeImages[i] = Image.createImage("/res/game/smoke/smoke" + i + ".png");
                }

                if (i < 7) {
                    this.blastImages[i] = Image.createImage("/res/game/blast/blast" + i + ".png");
                }

                if (i > 0 && i < 4) {
                    this.layerImages[i] = Image.createImage("/res/game/layer" + i + ".png");
                }

                if (i < 8) {
                    this.cubeImages[i] = Image.createImage("/res/game/CUBE/cube" + i + ".png");
                }
            }

            // Places the current frame at once, so the ship draws correctly before the first
            // update.
            this.shipSprites[this.shipLane].setPosition(this.shipX, this.shipY);
            this.yellowCubeImage = Image.createImage("/res/game/CUBE/YELLOW.png");
            this.lineImage = Image.createImage("/res/game/CUBE/line.png");
            this.rockImage = Image.createImage("/res/game/obstacles/rock0.png");
            this.rockCopyImage = Image.createImage("/res/game/obstacles/rock0 - Copy.png");
            this.rock1Image = Image.createImage("/res/game/obstacles/rock1.png");
            this.rock1CopyImage = Image.createImage("/res/game/obstacles/rock1 - Copy.png");
            this.cageImage = Image.createImage("/res/game/obstacles/cage.png");
            this.cageCopyImage = Image.createImage("/res/game/obstacles/cage - Copy.png");
            this.gunImage = Image.createImage("/res/game/obstacles/Gun.png");
            this.botBeamImage = Image.createImage("/res/game/obstacles/botbeam.png");
            this.topBeamImage = Image.createImage("/res/game/obstacles/topBeam.png");
            this.botBarImage = Image.createImage("/res/game/obstacles/Bbar.png");
            this.topBarImage = Image.createImage("/res/game/obstacles/Tbar.png");
            this.pointImage = Image.createImage("/res/game/obstacles/point.png");
            new Sprite(Image.createImage("/res/game/temp.png"));
            this.levelImage = Image.createImage("/res/game/level.png");
            this.healthImage = Image.createImage("/res/game/health.png");
            this.redImage = Image.createImage("/res/game/red.png");
            this.greenImage = Image.createImage("/res/game/green.png");
            this.timeImage = Image.createImage("/res/game/time.png");
            // Built from screenWidth and screenHeight, so it sits 60 px in from the corner on any
            // screen size.
            this.fireButton = new MenuButton(this.screenWidth - 60, this.screenHeight - 60, "/res/game/firebutton.png", "/res/game/firebutton1.png");
            Image.createImage("/res/game/Trackbutton.png");
            Image.createImage("/res/game/trackball.png");
            this.lightImage = Image.createImage("/res/game/light.png");
            this.redLightImage = Image.createImage("/res/game/Rred.png");
            this.greenLightImage = Image.createImage("/res/game/Rgreen.png");
            this.endSignImage = Image.createImage("/res/game/endSig.png");
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Draws one play frame in three passes. The scrolling background is drawn in screen space.
     * Level items, shots and the ship are drawn in level space after translating by -cameraX. The
     * HUD, banner and buttons are drawn back in screen space. Items are culled to those whose x
     * lies between a margin left of the ship and the right edge of the view, and that margin
     * differs per item type.
     */
    private void drawGame(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 320, 240);
        // shipX * 5 / 5 equals shipX here, so the offset is shipX mod 800. Example: shipX 1000
        // gives 200, so the b tiles start at x 0.
        this.backgroundOffset = shipX * 5 / 5 % 800;
        // Eight tile pairs 200 px apart cover 1600 px, enough for a 320 px view at any offset up
        // to 799. Each lower tile is placed at the upper tile's height minus one, so the rows
        // overlap by a pixel. Anchor 20 is TOP | LEFT.
        graphics.drawImage(skyLayer1a, 0 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2a, 0 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1b, 200 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2b, 200 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1c, 400 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2c, 400 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1d, 600 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2d, 600 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1a, 800 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2a, 800 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1b, 1000 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2b, 1000 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1c, 1200 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2c, 1200 - backgroundOffset, 0, 20);
        graphics.drawImage(skyLayer1d, 1400 - backgroundOffset, 0 + skyLayer2a.getHeight() - 1, 20);
        graphics.drawImage(skyLayer2d, 1400 - backgroundOffset, 0, 20);
        // Drawn before the translate, so it stays fixed on screen.
        graphics.drawImage(this.menuLayerImage, 0, 0, 20);
        // From here until the matching translate, coordinates are level coordinates.
        graphics.translate(-this.cameraX, 0);

        int i;
        // Coins are only drawn, and their variant selects a layer image 1..3.
        for(i = 0; i < this.coins.length; ++i) {
            if (this.coins[i].startX < this.cameraX + this.screenWidth && this.coins[i].startX > this.shipX - 300) {
                graphics.drawImage(this.layerImages[this.coins[i].variant], this.coins[i].startX, this.coins[i].startY, 20);
            }
        }

        // The Sprite transforms used are TRANS_NONE (kind 1), TRANS_ROT180 (kind 2), TRANS_ROT90
        // (kind 3) and TRANS_ROT270 (kind 4). Each rotated kind first defines reference pixel 6,
        // 17.
        if (level >= 7) {
            for(i = 0; i < this.movingObstacles.length; ++i) {
                if (this.movingObstacles[i].active && !this.movingObstacles[i].exploded) {
                    switch(this.movingObstacles[i].kind) {
                        case 1:
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].setTransform(0);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].paint(graphics);
                            break;
                        case 2:
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].defineReferencePixel(6, 17);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].setTransform(3);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].paint(graphics);
                            break;
                        case 3:
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].defineReferencePixel(6, 17);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].setTransform(5);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].paint(graphics);
                            break;
                        case 4:
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].defineReferencePixel(6, 17);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].setTransform(6);
                            this.movingObstacles[i].frames[this.movingObstacles[i].frameIndex].paint(graphics);
                    }
                }
            }
        }

        // The 550 px margin behind the ship is the widest of the culling windows.
        if (level >= 8) {
            for(i = 0; i < this.platforms.length; ++i) {
                if (this.platforms[i].x < this.cameraX + this.screenWidth && this.platforms[i].x > this.shipX - 550) {
                    Platform platform = this.platforms[i];
                    Graphics graphics1 = graphics;
                    Platform platformCopy = platform;
                    // Kind 1 draws segments + 2 columns, step px apart. Each column stacks the top
                    // image twice, with edge images at its top and two top-heights down. The mid
                    // image fills the gap to the next column, except after the last column.
                    switch(platform.kind) {
                        case 1:
                            for(int j = 0; j < platformCopy.segments + 2; ++j) {
                                int px = platformCopy.x + j * platformCopy.step;
                                graphics1.drawImage(platformCopy.topImage, px, platformCopy.y, 20);
                                graphics1.drawImage(platformCopy.topImage, px, platformCopy.y + platformCopy.topImage.getHeight(), 20);
                                if (j < platformCopy.segments + 1) {
                                    graphics1.drawImage(platformCopy.midImage, px + platformCopy.edgeImage.getWidth(), platformCopy.y + 2 * platformCopy.topImage.getHeight(), 20);
                                    graphics1.drawImage(platformCopy.midImage, px + platformCopy.edgeImage.getWidth(), platformCopy.y, 20);
                                }

                                graphics1.drawImage(platformCopy.edgeImage, px - 1, platformCopy.y + 2 * platformCopy.topImage.getHeight(), 20);
                                graphics1.drawImage(platformCopy.edgeImage, px - 1, platformCopy.y, 20);
                            }
                            break;
                        case 2:
                            // Kind 2 tiles mid images across the width, then puts caps at x and at
                            // x + width. It overwrites step on the platform itself, first to width
                            // / segCount and finally to width. Example with a 50 px mid image and
                            // a width of 200: four tiles 50 px apart, then caps at x and x + 200
                            // when segments is 0.
                            int segCount = platformCopy.width / platformCopy.midImage.getWidth();
                            platformCopy.step = platformCopy.width / segCount;

                            for(int j = 0; j < segCount; ++j) {
                                int px = platformCopy.x + j * platformCopy.step;
                                if (j < segCount + 1) {
                                    graphics1.drawImage(platformCopy.midImage, px + platformCopy.edgeImage.getWidth(), platformCopy.y + 1 * platformCopy.topImage.getHeight(), 20);
                                    graphics1.drawImage(platformCopy.midImage, px + platformCopy.edgeImage.getWidth(), platformCopy.y, 20);
                                }
                            }

                            platformCopy.step = platformCopy.width;

                            for(int j = 0; j < platformCopy.segments + 2; ++j) {
                                int px = platformCopy.x + j * platformCopy.step;
                                graphics1.drawImage(platformCopy.topImage, px, platformCopy.y, 20);
                                graphics1.drawImage(platformCopy.edgeImage, px - 1, platformCopy.y + 1 * platformCopy.topImage.getHeight(), 20);
                                graphics1.drawImage(platformCopy.edgeImage, px - 1, platformCopy.y, 20);
                            }
                    }
                }
            }
        }

        // Each rock draws the same image that checkRockCollisions tests against.
        for(i = 0; i < this.rocks.length; ++i) {
            if (this.rocks[i].startX < this.cameraX + this.screenWidth && this.rocks[i].startX > this.shipX - 200) {
                if (this.rocks[i].variant == 1) {
                    if (this.rocks[i].active) {
                        graphics.drawImage(this.rockCopyImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                    } else {
                        graphics.drawImage(this.rockImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                    }
                } else if (this.rocks[i].variant == 2) {
                    if (this.rocks[i].active) {
                        graphics.drawImage(this.rock1CopyImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                    } else {
                        graphics.drawImage(this.rock1Image, this.rocks[i].startX, this.rocks[i].startY, 20);
                    }
                } else if (this.rocks[i].variant == 5) {
                    if (this.rocks[i].active) {
                        graphics.drawImage(this.cageCopyImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                    } else {
                        graphics.drawImage(this.cageImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                    }
                } else if (this.rocks[i].variant == 6) {
                    graphics.drawImage(this.gunImage, this.rocks[i].startX, this.rocks[i].startY, 20);
                }
            }
        }

        // A live turret draws its line, its cube frame for the timer, and the yellow center 11 px
        // in. A hit turret draws blast frame timer until run clears alive.
        if (level >= 2) {
            for(i = 0; i < this.turrets.length; ++i) {
                if (this.turrets[i].alive) {
                    if (!this.turrets[i].hit) {
                        graphics.drawImage(this.lineImage, this.turrets[i].startX + 12, 20, 20);
                        graphics.drawImage(this.cubeImages[this.turrets[i].timer], this.turrets[i].startX, this.turrets[i].startY, 20);
                        graphics.drawImage(this.yellowCubeImage, this.turrets[i].startX + 11, this.turrets[i].startY + 11, 20);
                    } else {
                        graphics.drawImage(this.blastImages[this.turrets[i].timer], this.turrets[i].startX, this.turrets[i].startY, 20);
                    }
                }
            }
        }

        // Bars are drawn at the positions the collision test uses. Variant 1 keeps both beams at
        // the cannon's own y.
        if (level >= 4) {
            for(i = 0; i < this.cannons.length; ++i) {
                if (this.cannons[i].startX < this.cameraX + this.screenWidth && this.cannons[i].startX > this.shipX - 250) {
                    if (this.cannons[i].variant == 1) {
                        graphics.drawImage(this.topBarImage, this.cannons[i].startX + 22, this.cannons[i].posY - 33 + this.botBarImage.getHeight(), 20);
                        graphics.drawImage(this.botBarImage, this.cannons[i].startX + 23, this.cannons[i].posY, 20);
                        graphics.drawImage(this.topBeamImage, this.cannons[i].startX, this.cannons[i].startY, 20);
                        graphics.drawImage(this.botBeamImage, this.cannons[i].startX, this.cannons[i].startY, 20);
                    } else {
                        graphics.drawImage(this.topBarImage, this.cannons[i].startX + 23, this.cannons[i].posY, 20);
                        graphics.drawImage(this.botBarImage, this.cannons[i].startX + 23, this.cannons[i].posX, 20);
                        graphics.drawImage(this.topBeamImage, this.cannons[i].startX, this.cannons[i].startY, 20);
                        graphics.drawImage(this.botBeamImage, this.cannons[i].startX, this.screenHeight - this.botBeamImage.getHeight(), 20);
                    }
                }
            }
        }

        // Pickups use the tightest margin, 160 px behind the ship.
        for(i = 0; i < this.pickups.length; ++i) {
            if (this.pickups[i].startX < this.cameraX + this.screenWidth && this.pickups[i].startX > this.shipX - 160 && this.pickups[i].alive) {
                graphics.drawImage(this.pointImage, this.pickups[i].startX, this.pickups[i].startY, 20);
            }
        }

        // Shots are hidden during banners, although their slots stay active.
        for(i = 0; i <= 14; ++i) {
            if (this.shots[i].active && !this.levelTransition) {
                this.shots[i].sprite.paint(graphics);
            }
        }

        // While dead, the blast replaces the ship, flames and smoke.
        if (this.dead) {
            graphics.drawImage(this.blastImages[this.deathFrame], this.shipX + 14, this.shipY + 5, 20);
        } else {
            // Flames draw in play and after the finish, but not during the start banner. They
            // trail the ship: one ends 10 px and the other 20 px inside the ship's left edge, at
            // the y offsets for the current bank frame.
            if (!this.levelTransition || this.levelFinished) {
                graphics.drawImage(this.flameImages[this.flameFrame], this.shipX - this.flameImages[0].getWidth() + 10, this.shipY + this.shipYOffsets[this.shipLane], 20);
                graphics.drawImage(this.flameImages[this.flameFrame], this.shipX - this.flameImages[0].getWidth() + 20, this.shipY + this.shipYOffsets2[this.shipLane], 20);
            }

            // Smoke sits above the ship, 12 px left of it and 56 px up.
            if (this.hitFlash) {
                graphics.drawImage(this.smokeImages[this.smokeFrame], this.shipX - 12, this.shipY - 56, 20);
            }

            this.shipSprites[this.shipLane].paint(graphics);
        }

        // Back to screen coordinates for the HUD.
        graphics.translate(this.cameraX, 0);
        // The health bar draws green at full length, then the red image clipped to hitMeter
        // pixels, so red grows 8 px per hit from the left. Example: three hits show 24 px of red.
        graphics.drawImage(this.healthImage, this.screenWidth - (this.healthImage.getWidth() + 5), 12, 20);
        graphics.drawImage(this.greenImage, this.screenWidth - (this.healthImage.getWidth() + this.greenImage.getWidth() + 10), 17, 20);
        graphics.setClip(this.screenWidth - (this.healthImage.getWidth() + this.greenImage.getWidth() + 10), 17, this.hitMeter, 8);
        graphics.drawImage(this.redImage, this.screenWidth - (this.healthImage.getWidth() + this.redImage.getWidth() + 10), 17, 20);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Level number and score sit at the top left, after their label images.
        graphics.drawImage(this.levelImage, 6, 7, 20);
        textRenderer.drawString("" + level, graphics, 10 + this.levelImage.getWidth(), 7, 0, 0);
        graphics.drawImage(this.timeImage, 4, 29, 20);
        // The HUD score includes the banked total.
        textRenderer.drawString("" + (this.totalScore + this.gameScore), graphics, 7 + this.timeImage.getWidth(), 29, 0, 0);
        // Start banner: a light frame with three red lamps 19 px apart, which turn green one by
        // one at bannerTimer 15, 30 and 45. At the finish the end sign takes its place, centered
        // by the light image's width.
        if (this.levelTransition) {
            if (this.levelFinished) {
                graphics.drawImage(this.endSignImage, this.screenWidth - this.lightImage.getWidth() >> 1, this.bannerY, 20);
            } else {
                graphics.drawImage(this.lightImage, this.screenWidth - this.lightImage.getWidth() >> 1, this.bannerY, 20);
                graphics.drawImage(this.redLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98, 20);
                graphics.drawImage(this.redLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98 + 19, 20);
                graphics.drawImage(this.redLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98 + 19 + 19, 20);
                if (this.bannerTimer >= 45) {
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98, 20);
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98 + 19, 20);
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98 + 19 + 19, 20);
                } else if (this.bannerTimer >= 30) {
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98, 20);
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98 + 19, 20);
                } else if (this.bannerTimer >= 15) {
                    graphics.drawImage(this.greenLightImage, (this.screenWidth - this.lightImage.getWidth() >> 1) + 4, this.bannerY + 98, 20);
                }
            }
        }

        // The pause button shows during play. The start hint replaces it in state 5.
        if (this.screenState != 5) {
            this.menuButton.draw(graphics);
        }

        if (this.screenState == 5) {
            graphics.drawImage(this.touchHint, (this.screenWidth - this.touchHint.getWidth()) / 2, (this.screenHeight - this.touchHint.getHeight()) / 2, 20);
        }

    }

    /**
     * Clears the 320x240 layout and draws whichever screen screenState, and for the menu also the
     * menu's own screenState, selects. A selected button is drawn a second time with highlighted
     * set to 1 and then put back to 0, so the selection shows without changing the button's stored
     * state.
     */
    public final void paint(Graphics graphics) {
        // Background fill behind every screen.
        graphics.setColor(527368);
        graphics.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        graphics.setFont(this.font);
        switch(this.screenState) {
            case 0:
                MenuScreen menuScreen = this.menu;
                graphics.setFont(menuScreen.menuFont);
                switch(menuScreen.screenState) {
                    case 0:
                        // The splash shows the centered logo on white for the first 40 frames
                        // (anchor 3 is HCENTER | VCENTER), then the background until run switches
                        // the menu over after 60.
                        if (menuScreen.gameCanvas.frameCounter < 40) {
                            graphics.setColor(16777215);
                            graphics.fillRect(0, 0, menuScreen.screenWidth, menuScreen.screenHeight);
                            graphics.drawImage(menuScreen.logoImage, menuScreen.screenWidth >> 1, menuScreen.screenHeight >> 1, 3);
                        } else {
                            graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        }
                        break;
                    case 1:
                        graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.leftBarImage, 98, 0, 20);
                        graphics.drawImage(menuScreen.rightBarImage, 203, 0, 20);
                        graphics.drawImage(menuScreen.topBarImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.menuLayerImage, 0, 0, 20);
                        if (menuScreen.hasSavedGame) {
                            menuScreen.continueButton.draw(graphics);
                        }

                        menuScreen.playButton.draw(graphics);
                        menuScreen.optionButton.draw(graphics);
                        menuScreen.helpButton.draw(graphics);
                        menuScreen.aboutButton.draw(graphics);
                        menuScreen.exitButton.draw(graphics);
                        // selectedItem 0..5 maps to Continue, Play, Options, Help, About and Exit.
                        // Continue is highlighted only when a saved game exists.
                        switch(menuScreen.selectedItem) {
                            case 0:
                                if (menuScreen.hasSavedGame && menuScreen.continueButton.highlighted == 0) {
                                    menuScreen.continueButton.highlighted = 1;
                                    menuScreen.continueButton.draw(graphics);
                                    menuScreen.continueButton.highlighted = 0;
                                }
                                break;
                            case 1:
                                if (menuScreen.playButton.highlighted == 0) {
                                    menuScreen.playButton.highlighted = 1;
                                    menuScreen.playButton.draw(graphics);
                                    menuScreen.playButton.highlighted = 0;
                                }
                                break;
                            case 2:
                                if (menuScreen.optionButton.highlighted == 0) {
                                    menuScreen.optionButton.highlighted = 1;
                                    menuScreen.optionButton.draw(graphics);
                                    menuScreen.optionButton.highlighted = 0;
                                }
                                break;
                            case 3:
                                if (menuScreen.helpButton.highlighted == 0) {
                                    menuScreen.helpButton.highlighted = 1;
                                    menuScreen.helpButton.draw(graphics);
                                    menuScreen.helpButton.highlighted = 0;
                                }
                                break;
                            case 4:
                                if (menuScreen.aboutButton.highlighted == 0) {
                                    menuScreen.aboutButton.highlighted = 1;
                                    menuScreen.aboutButton.draw(graphics);
                                    menuScreen.aboutButton.highlighted = 0;
                                }
                                break;
                            case 5:
                                if (menuScreen.exitButton.highlighted == 0) {
                                    menuScreen.exitButton.highlighted = 1;
                                    menuScreen.exitButton.draw(graphics);
                                    menuScreen.exitButton.highlighted = 0;
                                }
                        }
                        break;
                    case 2:
                        graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.leftBarImage, 98, 0, 20);
                        graphics.drawImage(menuScreen.rightBarImage, 203, 0, 20);
                        graphics.drawImage(menuScreen.topBarImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.menuLayerImage, 0, 0, 20);
                        // Anchor 17 is HCENTER | TOP, so titles are centered on x.
                        graphics.drawImage(menuScreen.optionButton.titleImage, menuScreen.screenWidth >> 1, 54, 17);
                        graphics.drawImage(menuScreen.optionTitleImage, menuScreen.screenWidth >> 1, 62, 17);
                        if (menuScreen.soundOn) {
                            menuScreen.soundOnButton.draw(graphics);
                        } else {
                            menuScreen.soundOffButton.draw(graphics);
                        }

                        if (menuScreen.vibrateOn) {
                            menuScreen.vibrateOnButton.draw(graphics);
                        } else {
                            menuScreen.vibrateOffButton.draw(graphics);
                        }

                        if (menuScreen.soundOn) {
                            menuScreen.soundOnButton.draw(graphics);
                        } else {
                            menuScreen.soundOffButton.draw(graphics);
                        }

                        if (menuScreen.vibrateOn) {
                            menuScreen.vibrateOnButton.draw(graphics);
                        } else {
                            menuScreen.vibrateOffButton.draw(graphics);
                        }

                        // optionCursor 0 highlights whichever sound button is showing, and 1
                        // whichever vibrate button is showing.
                        if (menuScreen.optionCursor == 0) {
                            if (menuScreen.soundOn) {
                                if (menuScreen.soundOnButton.highlighted == 0) {
                                    menuScreen.soundOnButton.highlighted = 1;
                                    menuScreen.soundOnButton.draw(graphics);
                                    menuScreen.soundOnButton.highlighted = 0;
                                }
                            } else if (menuScreen.soundOffButton.highlighted == 0) {
                                menuScreen.soundOffButton.highlighted = 1;
                                menuScreen.soundOffButton.draw(graphics);
                                menuScreen.soundOffButton.highlighted = 0;
                            }
                        } else if (menuScreen.optionCursor == 1) {
                            if (menuScreen.vibrateOn) {
                                if (menuScreen.vibrateOnButton.highlighted == 0) {
                                    menuScreen.vibrateOnButton.highlighted = 1;
                                    menuScreen.vibrateOnButton.draw(graphics);
                                    menuScreen.vibrateOnButton.highlighted = 0;
                                }
                            } else if (menuScreen.vibrateOffButton.highlighted == 0) {
                                menuScreen.vibrateOffButton.highlighted = 1;
                                menuScreen.vibrateOffButton.draw(graphics);
                                menuScreen.vibrateOffButton.highlighted = 0;
                            }
                        }

                        menuScreen.homeButton.draw(graphics);
                        break;
                    case 3:
                        graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.topBarImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.menuLayerImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.helpButton.titleImage, menuScreen.screenWidth >> 1, 54, 17);
                        graphics.drawImage(menuScreen.helpTitleImage, menuScreen.screenWidth >> 1, 61, 17);
                        // Clipping from y 88 hides the part of the help layer above the text area.
                        graphics.setClip(0, 88, menuScreen.screenWidth, menuScreen.screenHeight);
                        graphics.drawImage(menuScreen.helpLayerImage, menuScreen.screenWidth >> 1, 49, 17);
                        graphics.setClip(0, 0, menuScreen.screenWidth, menuScreen.screenHeight);
                        graphics.drawImage(menuScreen.helpTextImage, menuScreen.screenWidth >> 1, 89, 17);
                        menuScreen.homeButton.draw(graphics);
                        break;
                    case 4:
                        graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.topBarImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.menuLayerImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.aboutButton.titleImage, menuScreen.screenWidth >> 1, 0, 17);
                        graphics.drawImage(menuScreen.aboutTitleImage, menuScreen.screenWidth >> 1, 7, 17);
                        // The about screen clips from y 48 instead, so more of the same layer
                        // shows.
                        graphics.setClip(0, 48, menuScreen.screenWidth, menuScreen.screenHeight);
                        graphics.drawImage(menuScreen.helpLayerImage, menuScreen.screenWidth >> 1, 49, 17);
                        graphics.setClip(0, 0, menuScreen.screenWidth, menuScreen.screenHeight);
                        if (menuScreen.aboutLogoImage != null) {
                            // The logo is optional, centered and nudged 9 px down.
                            graphics.drawImage(menuScreen.aboutLogoImage, menuScreen.screenWidth - menuScreen.aboutLogoImage.getWidth() >> 1, (menuScreen.screenHeight - menuScreen.aboutLogoImage.getHeight() >> 1) + 9, 20);
                        }

                        menuScreen.homeButton.draw(graphics);
                        break;
                    case 5:
                    default:
                        break;
                    case 6:
                        graphics.drawImage(menuScreen.backgroundImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.topBarImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.menuLayerImage, 0, 0, 20);
                        graphics.drawImage(menuScreen.aboutButton.titleImage, menuScreen.screenWidth >> 1, 0, 17);
                        graphics.drawImage(menuScreen.levelTitleImage, menuScreen.screenWidth >> 1, 7, 17);

                        // Levels 1..5 sit in a row at y 66 and levels 6..10 in a row at y 145,
                        // with boxes every 60 px from x 15. pointerPressed hit-tests the same
                        // grid. Example: level 7 is at x 15 + 1 * 60 = 75, y 145.
                        for(int i = 1; i <= 10; ++i) {
                            if (i <= 5) {
                                graphics.drawImage(menuScreen.levelBoxImage, 15 + (i - 1) * 60, 66, 20);
                                if (menuScreen.levelInputReady && menuScreen.selectedLevel == i) {
                                    graphics.drawImage(menuScreen.levelSelectionImage, 15 + (menuScreen.selectedLevel - 1) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - menuScreen.levelSelectionImage.getWidth() / 2, 66 + menuScreen.levelBoxImage.getHeight() / 2 - menuScreen.levelSelectionImage.getHeight() / 2, 20);
                                }

                                // Single digits are offset 7 px left of the box center.
                                textRenderer.drawTargetString("" + i, graphics, 15 + (i - 1) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - 7, 66 + menuScreen.levelBoxImage.getHeight() / 2 - 14, 0, 0);
                                // Levels above unlockedLevels get the deselect overlay.
                                if (i > menuScreen.unlockedLevels) {
                                    graphics.drawImage(menuScreen.levelDeselectImage, 15 + (i - 1) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - menuScreen.levelDeselectImage.getWidth() / 2, 66 + menuScreen.levelBoxImage.getHeight() / 2 - menuScreen.levelDeselectImage.getHeight() / 2, 20);
                                }
                            } else {
                                graphics.drawImage(menuScreen.levelBoxImage, 15 + (i - 6) * 60, 145, 20);
                                if (menuScreen.levelInputReady && menuScreen.selectedLevel == i) {
                                    graphics.drawImage(menuScreen.levelSelectionImage, 15 + (menuScreen.selectedLevel - 6) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - menuScreen.levelSelectionImage.getWidth() / 2, 145 + menuScreen.levelBoxImage.getHeight() / 2 - menuScreen.levelSelectionImage.getHeight() / 2, 20);
                                }

                                // The two-digit 10 is offset 14 px instead of 7 to stay centered.
                                if (i == 10) {
                                    textRenderer.drawTargetString("" + i, graphics, 15 + (i - 6) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - 14, 145 + menuScreen.levelBoxImage.getHeight() / 2 - 14, 0, 0);
                                } else {
                                    textRenderer.drawTargetString("" + i, graphics, 15 + (i - 6) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - 7, 145 + menuScreen.levelBoxImage.getHeight() / 2 - 14, 0, 0);
                                }

                                if (i > menuScreen.unlockedLevels) {
                                    graphics.drawImage(menuScreen.levelDeselectImage, 15 + (i - 6) * 60 + menuScreen.levelBoxImage.getWidth() / 2 - menuScreen.levelDeselectImage.getWidth() / 2, 145 + menuScreen.levelBoxImage.getHeight() / 2 - menuScreen.levelDeselectImage.getHeight() / 2, 20);
                                }
                            }
                        }

                        menuScreen.homeButton.draw(graphics);
                }

                // Draws the overlay on every menu screen except the splash and level select. It
                // highlights the overlay when selectedItem is 6, on the help and about screens, or
                // on the options screen when optionCursor is 2. The break statements leave the
                // outer state switch early and skip only the highlight.
                if (this.overlayButton != null) {
                    int menuState = this.menu.screenState;
                    if (menuState != 0) {
                        int menuState2 = this.menu.screenState;
                        if (menuState2 != 6) {
                            this.overlayButton.draw(graphics);
                            if (this.menu.selectedItem != 6) {
                                int menuState3 = this.menu.screenState;
                                if (menuState3 != 4) {
                                    int menuState4 = this.menu.screenState;
                                    if (menuState4 != 3) {
                                        if (this.menu.optionCursor != 2) {
                                            break;
                                        }

                                        int menuState5 = this.menu.screenState;
                                        if (menuState5 != 2) {
                                            break;
                                        }
                                    }
                                }
                            }

                            if (this.overlayButton.highlighted == 0) {
                                this.overlayButton.highlighted = 1;
                                this.overlayButton.draw(graphics);
                                this.overlayButton.highlighted = 0;
                            }
                        }
                    }
                }
                break;
            case 1:
            case 5:
                this.drawGame(graphics);
                break;
            case 2:
            default:
                break;
            case 3:
                // Results screen. Level 10 shows the Bravo art with its menu and exit buttons.
                // Other levels show the banked plus current score centered in the score box, and
                // the home button.
                graphics.drawImage(this.menu.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.menu.leftBarImage, 98, 0, 20);
                graphics.drawImage(this.menu.rightBarImage, 203, 0, 20);
                graphics.drawImage(this.menu.topBarImage, 0, 0, 20);
                graphics.drawImage(this.menu.menuLayerImage, 0, 0, 20);
                graphics.drawImage(scoreBoxImage, 26, 44, 20);
                if (level == 10) {
                    graphics.drawImage(gameOverImage, this.screenWidth - gameOverImage.getWidth() >> 1, 54, 20);
                    this.nextLevelButton.draw(graphics);
                    this.replayButton.draw(graphics);
                } else {
                    graphics.drawImage(commonButtonImage, 78, 0, 20);
                    graphics.drawImage(gameOverScoreImage, 121, 3, 20);
                    // Centered horizontally on the score box; the font is placed 14 px above its
                    // vertical middle.
                    textRenderer.drawTargetString("" + (this.totalScore + this.gameScore), graphics, 26 + scoreBoxImage.getWidth() / 2, 44 + scoreBoxImage.getHeight() / 2 - 14, 0, 1);
                    this.homeButton.draw(graphics);
                }

                this.nextLevelButton.draw(graphics);
                this.replayButton.draw(graphics);
                // The highlight flags are set after drawing, so a cursor move shows on the next
                // repaint.
                if (this.menuSelection == 0) {
                    this.replayButton.highlighted = 1;
                    this.nextLevelButton.highlighted = 0;
                } else if (this.menuSelection == 1) {
                    this.nextLevelButton.highlighted = 1;
                    this.replayButton.highlighted = 0;
                } else if (this.menuSelection == 2) {
                    this.replayButton.highlighted = 0;
                    this.homeButton.highlighted = 0;
                    this.nextLevelButton.highlighted = 0;
                }
                break;
            // Game over. The score shown is totalScore + gameScore, so it includes the failed
            // attempt's points. Here the highlights are set before drawing, so they show at once.
            case 4:
                graphics.drawImage(this.menu.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.menu.leftBarImage, 98, 0, 20);
                graphics.drawImage(this.menu.rightBarImage, 203, 0, 20);
                graphics.drawImage(this.menu.topBarImage, 0, 0, 20);
                graphics.drawImage(this.menu.menuLayerImage, 0, 0, 20);
                graphics.drawImage(scoreBoxImage, this.screenWidth - scoreBoxImage.getWidth() >> 1, 50, 20);
                graphics.drawImage(gameOverImage, this.screenWidth - gameOverImage.getWidth() >> 1, -1, 20);
                graphics.drawImage(gameOverScoreImageAlt, this.screenWidth - gameOverScoreImageAlt.getWidth() >> 1, 66, 20);
                textRenderer.drawTargetString("" + (this.totalScore + this.gameScore), graphics, 44 + scoreBoxImage.getWidth() / 2 - 20, 95, 0, 1);
                if (this.menuSelection == 0) {
                    this.replayButton.highlighted = 1;
                    this.homeButton.highlighted = 0;
                } else if (this.menuSelection == 1) {
                    this.replayButton.highlighted = 0;
                    this.homeButton.highlighted = 1;
                } else if (this.menuSelection == 2) {
                    this.replayButton.highlighted = 0;
                    this.homeButton.highlighted = 0;
                }

                this.replayButton.draw(graphics);
                this.homeButton.draw(graphics);
        }

        // On results and game over, the overlay is highlighted when the cursor is on item 2.
        if (this.overlayButton != null && (this.screenState == 4 || this.screenState == 3)) {
            this.overlayButton.draw(graphics);
            if (this.menuSelection == 2 && this.overlayButton.highlighted == 0) {
                this.overlayButton.highlighted = 1;
                this.overlayButton.draw(graphics);
                this.overlayButton.highlighted = 0;
            }
        }

    }

    /**
     * Frees the results and game-over art and buttons, and the menu's background and bar images,
     * so that setScreenState(3) or setScreenState(4) loads them afresh next time.
     */
    private void releaseMenuImages() {
        gameOverScoreImage = null;
        this.menu.backgroundImage = null;
        this.menu.leftBarImage = null;
        this.menu.rightBarImage = null;
        this.menu.topBarImage = null;
        this.menu.menuLayerImage = null;
        commonButtonImage = null;
        scoreBoxImage = null;
        this.replayButton = null;
        this.homeButton = null;
        if (this.nextLevelButton != null) {
            this.nextLevelButton = null;
        }

    }

    /**
     * Keeps the ship 60 px from the left edge of the 320 px view, that is (320 >> 1) - 100,
     * clamped to the level. cameraX stays 0 until shipX reaches 60, and holds at levelLength - 320
     * once shipX passes levelLength - 260. Example on level 1 (length 5649): shipX 1000 gives 940,
     * and shipX 5500 gives 5329. Both limits meet the middle formula, so the view never jumps.
     */
    private void updateCamera() {
        if (this.shipX < (this.canvasWidth >> 1) - 100) {
            this.cameraX = 0;
        } else if (this.shipX > this.levelLength - (this.canvasWidth >> 1) - 100) {
            this.cameraX = this.levelLength - this.canvasWidth;
        } else {
            this.cameraX = this.shipX - ((this.canvasWidth >> 1) - 100);
        }

    }

    /**
     * Turns a raw key code into keyCode for run. The soft keys and the star and pound keys give
     * leftKey and rightKey. Digits 2, 4, 5, 6 and 8, each with two letter codes, map to their
     * Canvas KEY_NUM code. Anything else goes through getGameAction and is fed back in as the
     * matching digit. During play a direction is accepted only while moveDir is idle, and the key
     * is then treated as held.
     */
    protected final void keyPressed(int key) {
        // Math.abs accepts 6 and 7 with either sign.
        if (Math.abs(key) == 6) {
            this.keyCode = this.leftKey;
        } else if (Math.abs(key) == 7) {
            this.keyCode = this.rightKey;
        } else if (key != 50 && key != 116 && key != 84) {
            if (key != 52 && key != 70 && key != 102) {
                if (key != 53 && key != 71 && key != 103) {
                    if (key != 54 && key != 104 && key != 72) {
                        if (key != 56 && key != 98 && key != 66) {
                            // KEY_STAR (42) and its letter codes act as leftKey, and KEY_POUND
                            // (35) and its letter codes act as rightKey.
                            if (key != 42 && key != 117 && key != 85) {
                                if (key != 35 && key != 106 && key != 74) {
                                    // The Canvas game actions UP, LEFT, RIGHT, DOWN and FIRE (1,
                                    // 2, 5, 6 and 8) are replayed as digits 2, 4, 6, 8 and 5.
                                    switch(this.getGameAction(key)) {
                                        case 1:
                                            this.keyPressed(50);
                                            break;
                                        case 2:
                                            this.keyPressed(52);
                                            break;
                                        case 5:
                                            this.keyPressed(54);
                                            break;
                                        case 6:
                                            this.keyPressed(56);
                                            break;
                                        case 8:
                                            this.keyPressed(53);
                                    }
                                } else {
                                    this.keyCode = this.rightKey;
                                }
                            } else {
                                this.keyCode = this.leftKey;
                            }
                        } else if (this.screenState == 1) {
                            if (this.moveDir == 5) {
                                this.touchActive = true;
                                this.keyCode = 56;
                            }
                        } else {
                            this.keyCode = 56;
                        }
                    } else if (this.screenState == 1) {
                        if (this.moveDir == 5) {
                            this.touchActive = true;
                            this.keyCode = 54;
                        }
                    } else {
                        this.keyCode = 54;
                    }
                } else {
                    this.keyCode = 53;
                }
            } else if (this.screenState == 1) {
                if (this.moveDir == 5) {
                    this.touchActive = true;
                    this.keyCode = 52;
                }
            } else {
                this.keyCode = 52;
            }
        } else if (this.screenState == 1) {
            if (this.moveDir == 5) {
                this.touchActive = true;
                this.keyCode = 50;
            }
        } else {
            this.keyCode = 50;
        }

        // Any key pressed during play while idle, fire included, is treated as held input until
        // keyReleased.
        if (this.screenState == 1 && this.moveDir == 5) {
            this.touchActive = true;
        }

    }

    /**
     * When the canvas is hidden during play, this switches to the continue hint in state 5.
     * pausedFlag makes the resuming tap skip the start banner, and resumeFlag makes setScreenState
     * keep the game images.
     */
    protected final void hideNotify() {
        if (this.screenState == 1) {
            this.pausedFlag = true;
            this.resumeFlag = true;

            try {
                this.touchHint = Image.createImage("/res/menu/touch2con.png");
            } catch (Exception e) {
            }

            this.setScreenState(5);
        }

    }

    /**
     * Ends held input during play, so run finishes the current bank sweep and returns to idle.
     * Clearing keyCode means run acts on a key only if a frame starts while the key is still down.
     */
    protected final void keyReleased(int key) {
        if (this.screenState == 1) {
            this.touchActive = false;
        }

        this.keyCode = 0;
    }

    /**
     * Repeats are ignored, so holding a key relies on touchActive instead.
     */
    protected final void keyRepeated(int key) {
    }

    /**
     * A press picks or prepares a target, and pointerReleased performs the action. On menu screens
     * the press moves the menu selection to the touched item, records where a help scrollbar drag
     * starts, or picks a level box. During play it records where a swipe starts.
     */
    protected final void pointerPressed(int x, int y) {
        switch(this.screenState) {
            case 0:
                int py = y;
                int px = x;
                MenuScreen menuCopy = this.menu;
                boolean hit = false;
                switch(menuCopy.screenState) {
                    case 1:
                        // Continue is hit-tested only when shown. hit then keeps the other buttons
                        // from also being tested.
                        if (menuCopy.hasSavedGame && (hit = menuCopy.continueButton.hit(px, py))) {
                            menuCopy.selectedItem = 0;
                        }

                        if (!hit) {
                            if (menuCopy.playButton.hit(px, py)) {
                                menuCopy.selectedItem = 1;
                            } else if (menuCopy.optionButton.hit(px, py)) {
                                menuCopy.selectedItem = 2;
                            } else if (menuCopy.helpButton.hit(px, py)) {
                                menuCopy.selectedItem = 3;
                            } else if (menuCopy.aboutButton.hit(px, py)) {
                                menuCopy.selectedItem = 4;
                            } else if (menuCopy.exitButton.hit(px, py)) {
                                menuCopy.selectedItem = 5;
                            }
                        }
                        break;
                    case 2:
                        if (menuCopy.soundOn) {
                            if (hit = menuCopy.soundOnButton.hit(px, py)) {
                                menuCopy.optionCursor = 0;
                            }
                        } else if (hit = menuCopy.soundOffButton.hit(px, py)) {
                            menuCopy.optionCursor = 0;
                        }

                        if (menuCopy.vibrateOn) {
                            if (hit = menuCopy.vibrateOnButton.hit(px, py)) {
                                menuCopy.optionCursor = 1;
                            }
                        } else if (hit = menuCopy.vibrateOffButton.hit(px, py)) {
                            menuCopy.optionCursor = 1;
                        }

                        if (!hit) {
                            hit = menuCopy.homeButton.hit(px, py);
                        }
                        break;
                    case 3:
                        // A press in the right-hand 30 px, within the help panel's height, starts
                        // a scroll drag from py.
                        if (!(hit = menuCopy.helpPanel.hit(px, py)) && px > menuCopy.screenWidth - 30 && py > menuCopy.helpPanel.top && py < menuCopy.helpPanel.top + menuCopy.helpPanel.height) {
                            menuCopy.helpPanel.dragY = py;
                        }

                        if (!hit) {
                            hit = menuCopy.homeButton.hit(px, py);
                        }
                        break;
                    case 4:
                        hit = menuCopy.homeButton.hit(px, py);
                        break;
                    case 6:
                        if (!(hit = menuCopy.homeButton.hit(px, py))) {
                            // Same grid as paint: boxes 60 px wide, with y ranges 66..120 and
                            // 145..199, all bounds exclusive.
                            for(int slot = 1; slot <= 10; ++slot) {
                                if (slot <= 5) {
                                    if (px > 15 + (slot - 1) * 60 && px < 15 + (slot - 1) * 60 + 60 && py > 66 && py < 120) {
                                        menuCopy.selectedLevel = slot;
                                        menuCopy.levelInputReady = true;
                                        break;
                                    }
                                } else if (px > 15 + (slot - 6) * 60 && px < 15 + (slot - 6) * 60 + 60 && py > 145 && py < 199) {
                                    menuCopy.selectedLevel = slot;
                                    menuCopy.levelInputReady = true;
                                    break;
                                }
                            }
                        }
                }
                break;
            case 1:
                if (!this.levelTransition) {
                    // The touch area accepts x up to 340, slightly wider than the 320 layout.
                    if (x > 0 && x < 341 && y > 0 && y < 240) {
                        this.touchActive = true;
                        this.touchStartX = x;
                        this.touchStartY = y;
                    }

                    if (!this.fireButton.hit(x, y) && this.menuButton.hit(x, y)) {
                    }
                }
                break;
            case 2:
            default:
                break;
            case 3:
                if (!this.homeButton.hit(x, y) && !this.nextLevelButton.hit(x, y) && this.replayButton.hit(x, y)) {
                }
                break;
            case 4:
                if (!this.homeButton.hit(x, y)) {
                    this.replayButton.hit(x, y);
                }
        }

        // Outside play and the start hint, any press also reaches the overlay button, except on
        // level select.
        if (this.screenState != 1 && this.screenState != 5) {
            int menuState = this.menu.screenState;
            if (menuState != 6) {
                this.overlayHit(x, y);
            }
        }

    }

    /**
     * Performs the action for a finished tap or swipe. On the menu it passes the point to
     * MenuScreen. During play a swipe's speed change is applied on release, and the fire and pause
     * buttons act through fireRequested and rightKey, which run picks up.
     */
    protected final void pointerReleased(int x, int y) {
        boolean handled = false;
        switch(this.screenState) {
            case 0:
                // The menu acts on release, using the selection made by the press.
                this.menu.handlePointerPressed(x, y);
                break;
            case 1:
                // During banners, touch input is ignored entirely.
                if (!this.levelTransition) {
                    if (this.touchActive) {
                        // moveDir 4 (swipe right) adds 2 up to 9, and moveDir 3 (swipe left) takes
                        // 2 down to 3. An up or down swipe has already moved the ship in run.
                        if (this.moveDir == 4) {
                            if (this.scrollSpeed < 9) {
                                this.scrollSpeed += 2;
                            }
                        } else if (this.moveDir == 3 && this.scrollSpeed > 3) {
                            this.scrollSpeed -= 2;
                        }

                        // Same speed-to-pace mapping as in run: 3 gives 4, 5 and 7 give 3, and 9
                        // gives 2.
                        if (this.scrollSpeed <= 3) {
                            this.flameInterval = 4;
                        } else if (this.scrollSpeed >= 3 && this.scrollSpeed <= 7) {
                            this.flameInterval = 3;
                        } else if (this.scrollSpeed >= 8 && this.scrollSpeed <= 9) {
                            this.flameInterval = 2;
                        } else {
                            this.flameInterval = 1;
                        }

                        this.touchActive = false;
                    }

                    // Fire is latched, so the shot leaves on the next play frame with a free slot.
                    if (this.fireButton.released(x, y)) {
                        this.fireRequested = true;
                        this.playWrongSound();
                    } else if (this.menuButton.released(x, y)) {
                        this.keyCode = this.rightKey;
                    }
                }
                break;
            case 2:
            default:
                break;
            // On the results screen, home acts as the right soft key. Next level banks the score
            // before advancing, while replay keeps only totalScore. On level 10 the same two
            // buttons are exit and menu.
            case 3:
                if (this.homeButton.released(x, y)) {
                    this.keyCode = this.rightKey;
                } else if (this.nextLevelButton.released(x, y)) {
                    if (level == 10) {
                        this.midlet.exit();
                        break;
                    }
                    this.levelTransition = true;
                    ++level;
                    // Banked before loadLevel, whose resetShip clears gameScore.
                    this.totalScore += this.gameScore;
                    this.loadLevel();
                    this.releaseMenuImages();
                    this.setScreenState(1);
                } else if (this.replayButton.released(x, y)) {
                    if (level == 10) {
                        this.keyCode = this.rightKey;
                        break;
                    }
                    this.levelTransition = true;
                    this.loadLevel();
                    this.releaseMenuImages();
                    this.setScreenState(1);
                }
                break;
            case 4:
                // Replay after death must reload the game images, because the death transition
                // released them.
                if ((handled = this.replayButton.released(x, y))) {
                    this.levelTransition = true;
                    this.loadLevel();
                    this.releaseMenuImages();
                    this.loadGameImages();
                    this.setScreenState(1);
                } else if ((handled = this.homeButton.released(x, y))) {
                    this.menu.hasSavedGame = false;
                    this.setScreenState(0);
                }
                break;
            case 5:
                // Any release on the start hint acts as key 5, which starts or resumes play in
                // run.
                this.keyCode = 53;
        }

        // When no game-over button took the release, the overlay gets a chance, except during
        // play, on the start hint and on level select.
        if (!handled && this.screenState != 1 && this.screenState != 5) {
            int menuState = this.menu.screenState;
            if (menuState != 6) {
                this.overlayHit(x, y);
            }
        }

    }

    /**
     * On the help screen it scrolls the text with the finger. During play it turns a drag of more
     * than 5 px into a manoeuvre by its direction, and starts that manoeuvre only while the ship
     * is in level flight (lane 6).
     */
    protected final void pointerDragged(int x, int y) {
        switch(this.screenState) {
            case 0:
                int py = y;
                MenuScreen menuCopy = this.menu;
                // Scrolls only when the help panel reports it can scroll and a drag is in
                // progress.
                if (menuCopy.screenState == 3 && menuCopy.helpPanel.scrollable && menuCopy.helpPanel.state == 1) {
                    // Keeps scrollOffset between top - (text height - panel height) and top.
                    // Example: top 88, text 400 and panel 150 give a range of 88 - 250 = -162 up
                    // to 88.
                    menuCopy.helpPanel.scrollOffset += py - menuCopy.helpPanel.dragY;
                    menuCopy.helpPanel.dragY = py;
                    if (menuCopy.helpPanel.scrollOffset > menuCopy.helpPanel.top) {
                        menuCopy.helpPanel.scrollOffset = menuCopy.helpPanel.top;
                    } else if (menuCopy.helpPanel.scrollOffset < menuCopy.helpPanel.top - (menuCopy.helpTextImage.getHeight() - menuCopy.helpPanel.height)) {
                        menuCopy.helpPanel.scrollOffset = menuCopy.helpPanel.top - (menuCopy.helpTextImage.getHeight() - menuCopy.helpPanel.height);
                    }
                }
                break;
            case 1:
                // A drag must start from a recorded touch and move more than 5 px on either axis.
                if (!this.levelTransition && x > 0 && x < 341 && y > 0 && y < 240 && this.touchActive && (Math.abs(this.touchStartX - x) > 5 || Math.abs(y - this.touchStartY) > 5)) {
                    int startX = this.touchStartX;
                    int startY = this.touchStartY;
                    int curY = y;
                    int curX = x;
                    int sY = startY;
                    int sX = startX;
                    // The angle comes from the tangent table. ratio is the smaller of dx and dy
                    // over the larger, scaled by 1024, so it stays in 0..1024 and maps to 0..45
                    // degrees.
                    int dx = Math.abs(curX - sX);
                    int dy = Math.abs(curY - sY);
                    int ratio = 0;
                    // With dx or dy equal to 0, ratio stays 0, so the angle is a pure axis: 0 or
                    // 180 horizontally, 90 or 270 vertically.
                    if (dx != 0 && dy != 0) {
                        if (dx >= dy) {
                            ratio = (dy << 10) / dx;
                        } else {
                            ratio = (dx << 10) / dy;
                        }
                    }

                    int angleIndex;
                    // Ratios 0 and 1024 are the exact ends. Any other ratio starts at a coarse
                    // index for its range and scans up to the first entry not below it. Example: a
                    // drag from (100, 100) to (130, 160) gives dx 30, dy 60 and ratio 512; the
                    // scan starts at 19 and stops at 27 (522), so the angle is 90 - 27 = 63
                    // degrees.
                    switch(ratio) {
                        case 0:
                            angleIndex = ratio;
                            break;
                        case 1024:
                            angleIndex = 45;
                            break;
                        default:
                            if (ratio < 181) {
                                angleIndex = 1;
                            } else if (ratio < 353) {
                                angleIndex = 10;
                            } else if (ratio < 544) {
                                angleIndex = 19;
                            } else if (ratio < 772) {
                                angleIndex = 28;
                            } else {
                                angleIndex = 37;
                            }

                            // The scan stops by index 45 at the latest, because entry 45 is 1024
                            // and ratio never exceeds it.
                            while(ratio > angleTable[angleIndex]) {
                                ++angleIndex;
                            }
                    }

                    // Folds the angle out to 0..360. Steeper than 45 degrees uses 90 - index, a
                    // leftward drag mirrors about 90, and an upward drag mirrors about 180. Angles
                    // grow clockwise on screen, with 90 straight down.
                    int angle = dx >= dy ? angleIndex : 90 - angleIndex;
                    if (curX < sX) {
                        angle = 180 - angle;
                    }

                    if (curY < sY) {
                        angle = 360 - angle;
                    }

                    // Kept for reference. Only the sector test below uses it.
                    this.touchAngle = angle;
                    // Sectors: 50..124 (down) sets moveDir 1, 125..232 (left) sets 3, 233..344
                    // (up) sets 2, and 345..359 or 0..49 (right) sets 4. The third test is written
                    // from 223, but 223..232 already fall in the second, so it takes effect from
                    // 233.
                    if (this.touchAngle < 345 && this.touchAngle >= 50) {
                        if (this.touchAngle >= 50 && this.touchAngle < 125) {
                            if (this.shipLane == 6) {
                                this.moveDir = 1;
                            }
                        } else if (this.touchAngle >= 125 && this.touchAngle < 233) {
                            if (this.shipLane == 6) {
                                this.moveDir = 3;
                            }
                        } else if (this.touchAngle >= 223 && this.touchAngle < 345) {
                            if (this.shipLane == 6) {
                                this.moveDir = 2;
                            }
                        }
                    } else if (this.shipLane == 6) {
                        this.moveDir = 4;
                    }
                }
                break;
            case 2:
            default:
        }

    }
}
