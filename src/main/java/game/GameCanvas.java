/*
 * Runs a side-scrolling flight game and its menus on a fixed 400x240 full-screen canvas. One
 * thread loops in run, taking at least 70 ms per tick: it reads the pending input in key, advances
 * the screen that gameState names (menu, game, next level, game over, pause), moves the ship,
 * hazards, shots and camera, then repaints and waits. The input callbacks mostly set shared fields
 * (key, currentKeyPressed, moveMode, fireRequested, button press states), and the next tick acts
 * on them. paint and drawGame read the same fields to draw. loadLevel fills the per-level hazard
 * arrays from currentLevel, changeScreen loads a screen's images before switching gameState, and
 * clearMenuImages drops the result images so the next switch loads them again.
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
 * Also the Runnable of gameThread, so the game loop and the event callbacks share these fields
 * without any locking. Callbacks mostly leave values for the loop to act on at its next tick.
 */
public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Values of gameState; there is no 2. SCREEN_PAUSE serves both the pause after hiding and the
	 * wait before a level starts, drawn as the frozen game with touchHint on top.
	 */
	private static final int SCREEN_MENU = 0;
	private static final int SCREEN_GAME = 1;
	private static final int SCREEN_NEXT_LEVEL = 3;
	private static final int SCREEN_SCORE = 4;
	static final int SCREEN_PAUSE = 5;

	/**
	 * Supplies pendingState to the constructor and the display used by vibrate; its exit is called
	 * from the level 10 win screen.
	 */
	public SpaceHudlerMidlet midlet;
	/**
	 * Static and shared by every GameCanvas; the constructor creates it only while it is still
	 * null.
	 */
	static BitmapFont bitmapFont;
	/**
	 * Menu state and images. paint draws its pages from these fields, and pointerReleased hands
	 * menu taps to it.
	 */
	MenuScreen cm;
	private Thread gameThread;
	private long frameTime;
	/**
	 * Current screen, one of the SCREEN_ constants. changeScreen sets it after loading that
	 * screen's images. hideNotify sets SCREEN_PAUSE directly because the game images are already
	 * loaded at that point.
	 */
	int gameState;
	private int screenWidth;
	private int screenHeight;
	/**
	 * key holds one pending input: a digit character, '*', '#', leftKey, rightKey, or 0 for none.
	 * keyPressed and pointerReleased write it, and each visible tick reads it and sets it back to
	 * 0. On the game and result screens rightKey acts as the back/home command.
	 */
	int key = 0, leftKey = 6, rightKey = 7;
	// frame counter, also read by the menu screen
	int frameCounter;
	/**
	 * Counts visible ticks. At a multiple of 500 the loop runs startLoader and sets this back to
	 * 1.
	 */
	private int loaderCounter;
	/**
	 * The constructor fixes these at 400x240, the same as screenWidth and screenHeight. Culling,
	 * the HUD and the buttons use them.
	 */
	int canvasWidth, canvasHeight;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/**
	 * Created on the first pause screen and then kept. It is drawn during play, and its release
	 * pauses to the menu.
	 */
	MenuButton pauseButton;
	/**
	 * Result-screen buttons. changeScreen builds them with different images for level 10, other
	 * levels and game over, and clearMenuImages sets them to null.
	 */
	private MenuButton replayButton;
	private MenuButton nextLevelButton;
	private MenuButton homeButton;
	/**
	 * Each sound has one Player that is reused. It is created on first use and only while sound is
	 * on.
	 */
	private Player playerbg;
	private Player playerwrong;
	private Player playercatch;
	/**
	 * On the game-over screen the '5' key restarts with initGame while this is 0 and opens the
	 * menu otherwise. It starts at 0, and pointerReleased sets it to -1.
	 */
	private int btnAction;
	/**
	 * Holds either the start hint or the continue hint. initGame and prepareResume tell which one
	 * is loaded by its width (457 or 529).
	 */
	private Image touchHint;

	// ==== CAMERA AND LEVEL STUFF ====
	private int levelLength;      // total width of level
	private int cameraX;           // how much the camera has shifted
	/**
	 * World x of the ship. It starts at 50 and grows by speedX each tick, and the camera and every
	 * culling window follow it.
	 */
	private int moveX;
	/**
	 * Screen y of the ship. Steering moves it 4 px per tick; from the start value 97 it stays
	 * between 17 and 193.
	 */
	private int positionY;
	/**
	 * Eight background tiles. drawGame lays the a..d tiles 200 px apart in two rows, and draws the
	 * whole set twice for the parallax strip.
	 */
	private Image bg1a;
	private Image bg1b;
	private Image bg1c;
	private Image bg1d;
	private Image bg2a;
	private Image bg2b;
	private Image bg2c;
	private Image bg2d;
	/**
	 * Drawn over the background in play before the camera shift, so it stays fixed on screen.
	 */
	private Image menuLayerImage;
	/**
	 * One sprite per tilt frame. Frame 6 is level flight. Stepping down from 6 goes with diving
	 * and stepping up goes with climbing. Only ship[tiltFrame] is positioned and used for
	 * collisions.
	 */
	private Sprite[] ship = new Sprite[14];
	/**
	 * Flame frames, cycled by flameFrame 0..4.
	 */
	private Image[] shipfire = new Image[5];
	/**
	 * Smoke frames 0..11, shown after a hit.
	 */
	private Image[] smoke = new Image[12];
	/**
	 * Blast frames 0..6. A ship death uses 0..5, and a shot cube uses its phase 0..6.
	 */
	private Image[] bombBlast = new Image[7];
	/**
	 * Cube spin frames; phase only runs 0..6.
	 */
	private Image [] cube = new Image[8];
	private Image yellow;
	private Image lineImage;
	/**
	 * Decoration images. Only 1..3 are loaded, which matches the values in layerType.
	 */
	private Image[] layer = new Image[4];

	private Image rock0;
	private Image rock0Copy;
	private Image rock1;
	private Image rock1Copy;
	private Image cage;
	private Image cageCopy;
	private Image gun;
	private Image bBeam;
	private Image topBeam;
	private Image Bbar;
	private Image Tbar;
	private Image level;
	private Image health;
	private Image red;
	private Image green;
	private Image time;
	private Image light;
	private Image rred;
	private Image rgreen;
	private Image endSig;
	private Image pointImage;
	private Image commonButtonImage;
	private Image scoreBoxImage;
	private Image scoreTitleImage;
	private Image titleImage;
	private Image gameOverScoreImage;
	private MenuButton fireButton ;

	/**
	 * Index into ship and into both flame offset arrays, 0..13 whenever something is drawn.
	 */
	private int tiltFrame;
	/**
	 * Index into shipfire, 0..4.
	 */
	private int flameFrame;
	/**
	 * Vertical offsets of the two flames for each tilt frame, so the flames follow the ship's
	 * outline as it tilts.
	 */
	private int [] flameOffsetY1=new int[14];
	private int [] flameOffsetY2=new int[14];
	/**
	 * Steering command: 1 down, 2 up, 3 slower, 4 faster, 5 none. Keys and drags set it. The tick
	 * loop sets it back to 5 when a tilt cycle ends, unless a drag is being held.
	 */
	private int currentKeyPressed = 5;
	private int quake;
	/**
	 * Last drag direction in degrees. 0 points right, and the angle grows clockwise on screen
	 * because y grows downward.
	 */
	private int dragAngle;
	/**
	 * Level in play, 1..10. It is static, so it outlives this canvas object. loadLevel and all the
	 * currentLevel >= n checks read it.
	 */
	static int currentLevel;
	/**
	 * True while a finger that was pressed on the play area is held down to steer. pointerPressed
	 * sets it and pointerReleased clears it.
	 */
	private boolean moveMode = false;
	/**
	 * Where the current touch began; the drag direction is measured from this point.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Top y of the start lights or finish signal. It is -156 while they are hidden above the
	 * screen.
	 */
	private int bannerY;
	/**
	 * Ticks the lights have waited in place. At 15, 30 and 45 one, two and then three lamps turn
	 * green.
	 */
	private int bannerTimer;
	/**
	 * Pool of 15 player shots, filled by initGame. The loops over it use the indices 0..14
	 * directly.
	 */
	private Projectile[] shots = new Projectile[15];
	/**
	 * Set by the '5' key or a fire-button release, and cleared when a free shot is launched.
	 */
	private boolean fireRequested = false;
	/**
	 * True while the start lights or the finish signal are running. Drag and fire input, shot
	 * drawing and the level-end check wait until it is false.
	 */
	private boolean levelTransition = false;
	/**
	 * Set when the ship passes the end of the level. Together with levelTransition it plays the
	 * finish signal, which then leads to SCREEN_NEXT_LEVEL.
	 */
	private boolean complete = false;
	/**
	 * True from a hit until smokeTimer reaches 80; smoke is drawn while it is set.
	 */
	private boolean collide = false;
	private boolean dead = false;  // initially no collision
	/**
	 * True after play was left by pausing or hiding. The next start from SCREEN_PAUSE then resumes
	 * without the start lights.
	 */
	private boolean paused = false;
	/**
	 * Rocks, cages and guns of the level. kind picks the image (1 and 2 rocks, 5 cage, 6 gun) and
	 * flipped picks the Copy image. hit stops the same object from doing damage twice.
	 */
	private Ball[] metalBall;
	/**
	 * Cube-and-line hazards from level 2 on. phase animates the cube. hit means a shot destroyed
	 * it, and alive turns false once its blast has played.
	 */
	private Ball[] cubeLine;
	/**
	 * Beams from level 4 on. Beams of kind 1 use a different bar layout, both when drawn and when
	 * tested.
	 */
	private Ball[] beams;
	/**
	 * Walls from level 8 on, tested by bounding box.
	 */
	private Obstacle[] barObstacles;
	/**
	 * Enemy shots from level 7 on. Each one returns to its start when it leaves the screen.
	 */
	private Projectile [] pb;
	/**
	 * Damage taken, measured in pixels of red bar. A rock or cage hit adds 8, or 12 for a flipped
	 * kind 2 rock, and 62 or more kills. Example: seven hits of 8 give 56, and the eighth gives
	 * 64, which is fatal.
	 */
	private int hitMeter;
	/**
	 * Points from finished levels. The current level's points stay in levelScore until the level
	 * is passed.
	 */
	private int score;
	/**
	 * Blast frame shown after a fatal hit, 0..5.
	 */
	private int deathFrame;
	/**
	 * Smoke frame, 0..11.
	 */
	private int smokePhase;
	private int levelScore;
	/**
	 * Ticks since the last hit, used to end the smoke at 80.
	 */
	private int smokeTimer;
	/**
	 * Forward pixels per tick. It starts at 4 and changes by 2 within the guards, so it only takes
	 * the values 2, 4, 6, 8 and 10.
	 */
	private int speedX;
	/**
	 * Tick counter. flameFrame advances whenever it is a multiple of speedFactor.
	 */
	private int flameTicks;
	/**
	 * Ticks per flame frame, taken from speedX: 2 gives 4, 4 and 6 give 3, 8 gives 2, 10 gives 1.
	 * A faster ship therefore flickers faster.
	 */
	private int speedFactor;
	/**
	 * Level to play next after a win. It is raised to currentLevel + 1 when a level below 10 is
	 * finished.
	 */
	private int levelStart;
	/**
	 * Decoration layout set by initGame: the world x, screen y and layer image index of each of 11
	 * pieces.
	 */
	private int [] layerX=new int[11];
	private int [] layerY=new int[11];
	private int[] layerType=new int[11];
	/**
	 * Collectibles of the level. A taken one is moved to 0, 0.
	 */
	private int[] pointX;
	private int[] pointY;
	/**
	 * Level count taken at start (pendingState, or 1). The unlock check after a win compares
	 * against it.
	 */
	private int maxLevel;
	/**
	 * Read by openStoreLink, which opens its element at index 1.
	 */
	Vector urlList;
	/**
	 * Optional link button, drawn on menu pages and on both result screens. While it is null, all
	 * the overlay code does nothing.
	 */
	MenuButton overlayButton;

    private String[] urlConst = {
    		"http://store.ovi.mobi/content/250717",
    		"http://store.ovi.mobi/content/260452",
            "http://store.ovi.mobi/content/252616"
    };

    /**
     * Tangent of each whole degree from 0 to 45, scaled by 1024, so tan 45 = 1 gives 1024.
     * pointerDragged compares a ratio scaled the same way against it to find the drag angle.
     */
    private static short[] arctanTable = {0, 18, 36, 54, 72, 90, 108, 126, 144,
        162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353, 373, 393, 414,
        435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691, 717, 744,
        772, 800, 829, 859, 890, 922, 955, 989, 1024};
    /**
     * Horizontal shift of the background strip, 0..799.
     */
    private int parallex=0;

    static {
	    short[] sineTable = {0, 286, 572, 857, 1143, 1428, 1713,
	        1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063,
	        5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192,
	        8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749,
	        10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733,
	        12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330,
	        14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491,
	        15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182,
	        16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
    }

	/**
	 * Builds the canvas at a fixed 400x240, creates the menu (and the shared font if needed),
	 * loads the splash and starts the game thread. pendingState from the midlet then decides the
	 * starting and unlocked level.
	 */
	public GameCanvas(SpaceHudlerMidlet m)
	{
		setFullScreenMode(true);
		this.midlet = m;
		canvasWidth = 400;
		canvasHeight = 240;
		screenWidth = 400;
		screenHeight = 240;
		if(cm==null)
		{
			if(bitmapFont == null)
			{
				bitmapFont = new BitmapFont();
			}
			cm = new MenuScreen(this,bitmapFont);
		}
		cm.loadSplash();

		// From here on the loop runs, but it only does work while the canvas is shown.
		gameThread = new Thread(this);
		gameThread.start();

		// 0 means nothing was saved, so only level 1 is open. Otherwise the saved value becomes
		// the start level, the highest unlocked level and maxLevel.
		if (m.pendingState == 0) {
			this.levelStart = 1;
			this.cm.unlockedLevel=levelStart;
			this.maxLevel=1;
			return;
		}
		this.levelStart = m.pendingState;
		this.cm.unlockedLevel=levelStart;
		this.maxLevel=m.pendingState;
	}

	/**
	 * Runs a GameThread on a new thread at each call. The loop calls it when the splash ends and
	 * then about every 500 ticks.
	 */
	public final void startLoader(){
        Thread prefetch;
        prefetch = new GameThread(this);
        prefetch.start();
    }

	 /**
	  * Puts the overlay button at the top centre, at y 1. Example: a screen 400 wide and a button
	  * 120 wide give x 140. It returns early when there is no button. It also returns early unless
	  * gameState is a result screen or the menu is on its main, options, help or about page.
	  */
	 public final void showMenuOverlay() {
	        if (overlayButton == null) {
	            return;
	        }

	        // only on menu pages 1-4 or on the result screens
	        if (cm.state != MenuScreen.STATE_MAIN && gameState != SCREEN_NEXT_LEVEL && gameState != SCREEN_SCORE
	        		&& cm.state != MenuScreen.STATE_OPTIONS && cm.state != MenuScreen.STATE_HELP && cm.state != MenuScreen.STATE_ABOUT) {
	            return;
	        }

	        // always center horizontally
	        overlayButton.setPosition((this.screenWidth - overlayButton.width) >> 1, 1);
	    }

	 /**
	  * Finishes a tap on the overlay button, and a finished tap opens the link. Returns whether
	  * the button took the tap; without a button it returns false.
	  */
	 private boolean handleOverlayTap(int x, int y) {
	        if (overlayButton != null) {
	            	boolean clicked = overlayButton.release(x, y);
		            if (clicked) {
		                 openStoreLink();
		            }
		            return clicked;
	        }
	        return false;
	    }

	  /**
	   * Asks the platform to open the link at index 1 of urlList. A missing list or element leaves
	   * uri null, so nothing happens, and an empty string is skipped too. Any failure is
	   * swallowed.
	   */
	  public final void openStoreLink() {
		    try {
		        String uri = null;
		        try {
		            uri = (String) urlList.elementAt(1);
		        } catch (Exception e) {
		            // uri stays null
		        }

		        if (uri != null && !uri.equals("")) {
		            boolean result = SpaceHudlerMidlet.instance.platformRequest(uri);
		            // platformRequest returns true when the midlet must exit before the platform
		            // can open the link; here that result is only printed.
		            System.out.println("platformRequest - the midlet should be close? "
		                    + result);
		        }
		        return;
		    } catch (Exception error) {
		    	return;
		    }
		}

		  /**
		   * Keeps the looping background music playing while sound is on. The tick loop calls it
		   * on every game tick, so music stopped by a pause or a screen change starts again on the
		   * next tick of play. A loop count of -1 repeats forever. Errors are swallowed and the
		   * game goes on without music.
		   */
		  private void playBgMusic() {
		        if (cm.soundOn) {
		            try {
		                if (playerbg == null) {
		                    playerbg = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/Bg.wav"), "audio/x-wav");
		                    if (playerbg.getState() != Player.STARTED) {
		                        playerbg.realize();
		                        playerbg.prefetch();
		                        playerbg.setLoopCount(-1);
		                        playerbg.start();
		                    }
		                    return;
		                }
		                // restart the music if it stopped
		                if (playerbg.getState() != Player.STARTED) {
		                    // A Player that is not playing is stopped, deallocated, prepared again
		                    // and started.
		                    playerbg.stop();
		                    playerbg.deallocate();
		                    playerbg.realize();
		                    playerbg.prefetch();
		                    playerbg.setLoopCount(-1);
		                    playerbg.start();
		                }
		                return;
		            } catch (Exception e) {
		                return;
		            }
		        }
		    }

		  /**
		   * Vibrates for 300 ms after a hit when vibration is on; failures are ignored.
		   */
		  private void vibrate() {
		        if (cm.vibrateOn) {
		            try {
		                midlet.display.vibrate(300);
		                return;
		            } catch (Exception e) {
		                return;
		            }
		        }
		    }

	/**
	 * Loads the continue hint, which is 529 px wide, and reloads every game image. Nothing is done
	 * when that hint is already loaded, and any failure ends the method quietly.
	 */
	public final void prepareResume() {
		if (touchHint == null || touchHint != null && touchHint.getWidth() != 529) {
			try {
				touchHint = Image.createImage("/res/menu/touch2con.png");
				loadGameImages();
				return;
			} catch (Exception e) {
				return;
			}
		}
	}

	// initializing game
public final void initGame() {
	System.out.println("initGame()");

	// 457 is the width of the start hint, so it is only loaded again when another image is held.
	if(touchHint == null || (touchHint != null && touchHint.getWidth() != 457))
	{
		try {
			touchHint = Image.createImage("/res/menu/touch2start.png");
		} catch (Exception e) {
		}
	}

	this.quake = 0;
    this.moveX = 50;
    this.positionY = 97;

    // flame offsets for the 14 ship frames
    int[] offsets1 = new int[]{14, 22, 25, 26, 26, 21, 16, 11, 6, 2, 0, 4, 11, 13};
    int[] offsets2 = new int[]{14, 22, 16, 11, 6, 2, 16, 14, 20, 24, 25, 22, 19, 12};
    // The bounds check keeps the copy inside the 14-slot arrays even if a table changes length.
    for (int i = 0; i < 14 && i < offsets1.length && i < offsets2.length; i++) {
        this.flameOffsetY1[i] = offsets1[i];
        this.flameOffsetY2[i] = offsets2[i];
    }

    this.levelLength = 1000;
    this.tiltFrame = 6;
	this.flameFrame=0;
	this.moveMode = false;
	this.bannerY=-156;
	this.bannerTimer=0;

    // <= 14 fills all 15 slots. The loops in run and drawGame also run to 14 and read every slot.
    for (int limit=0;limit<=14;limit++)
	{
	this.shots[limit]=new Projectile(0,0);
	}
	this.fireRequested=false;
	this.hitMeter=0;
	this.collide = false;
	this.dead = false;
	this.deathFrame=0;
	this.smokePhase=0;
	this.smokeTimer=0;
	this.speedX=4;
	this.speedFactor=4;

	// Parallel arrays: each index is one decoration piece, drawn only while it is inside the
	// visible window.
	this.layerX = new int[]{103, 361, 3100, 700, 1080, 1303, 1639, 1878, 2051, 2400, 2700};
	this.layerY = new int[]{58, 71, 75, 68, 63, 83, 54, 65, 75, 54, 65};
	this.layerType = new int[]{2, 1, 3, 1, 2, 3, 2, 1, 3, 1, 2};

	this.score=0;
	this.levelScore=0;
	this.paused=false;
	// currentLevel must already be 1..10. Any other value leaves the previous level's arrays and
	// the ship as they were.
	this.loadLevel();
	this.changeScreen(SCREEN_PAUSE);
	}

	/**
	 * Puts the ship back at the start of a level: position, tilt, damage, smoke, speed 4, level
	 * points 0, and the lights ready above the screen. score and the shot pool are kept.
	 */
	private void resetPlayer() {
		this.quake = 0;
		this.moveX = 50;
		this.positionY = 97;
		this.tiltFrame = 6;
		this.flameFrame = 0;
		this.moveMode = false;
		this.bannerY = -156;
		this.bannerTimer = 0;
		// The ship sprites may not be loaded yet, because initGame calls loadLevel before
		// changeScreen loads the images. loadGameImages positions the ship itself.
		if (this.ship[this.tiltFrame] != null) {
			this.ship[this.tiltFrame].setPosition(this.moveX, this.positionY);
		}
		this.collide = false;
		this.dead = false;
		this.deathFrame = 0;
		this.smokePhase = 0;
		this.smokeTimer = 0;
		this.speedX = 4;
		this.levelScore = 0;
		this.hitMeter = 0;
		this.moveMode = false;
		this.currentKeyPressed = 5;
		this.complete = false;
	}

	/**
	 * Each level sets its length, points (pointX/pointY), obstacles and hazards. Arrays that a
	 * level does not set keep the previous level's contents, and the currentLevel >= n checks
	 * decide which are used. Any other currentLevel leaves everything as it was.
	 */
	private void loadLevel() {
		switch (currentLevel) {
		case 1:
			System.out.println(" level" + currentLevel);
			this.levelLength = 5649;
			resetPlayer();
			pointX = new int[]{612, 662, 710, 761, 812, 1381, 1425, 1472, 1516, 1560, 1607, 2430, 2475, 2521,
					2575, 2687, 2675, 2729, 4769, 4819, 4871, 4917, 4967};
			pointY = new int[]{45, 30, 27, 27, 41, 131, 130, 123, 104, 85, 76, 110, 132, 152, 162, 150, 128,
					104, 90, 74, 66, 62, 64};
			// Level 1 sets only points and rocks. The cube, beam, enemy-shot and wall code skips
			// level 1 by its currentLevel checks.
			this.metalBall = new Ball[8];
			this.metalBall[0] = new Ball(1065, 123, 0, 0, 1, false);
			this.metalBall[1] = new Ball(1784, 122, 0, 0, 1, false);
			this.metalBall[2] = new Ball(2235, -51, 0, 0, 1, true);
			this.metalBall[3] = new Ball(2873, 115, 0, 0, 2, false);
			this.metalBall[4] = new Ball(3473, -95, 0, 0, 2, true);
			this.metalBall[5] = new Ball(3723, 95, 0, 0, 2, false);
			this.metalBall[6] = new Ball(4317, -55, 0, 0, 1, true);
			this.metalBall[7] = new Ball(4893, 128, 0, 0, 1, false);
			break;
		case 2:
			System.out.println(" level" + currentLevel);
			this.levelLength = 5358;
			resetPlayer();
			pointX = new int[]{506, 594, 662, 724, 868, 1092, 1174, 1346, 1462, 1468, 1508, 2042, 2114, 2198,
					2338, 2712, 2886, 3002, 3218, 3324, 3750, 3824, 3890, 4030, 4068, 4532, 4574, 4704};
			pointY = new int[]{122, 90, 110, 128, 132, 46, 28, 86, 118, 137, 70, 52, 64, 46, 24, 102, 48, 112,
					108, 50, 64, 76, 54, 48, 62, 74, 90, 67};
			this.metalBall = new Ball[9];
			this.metalBall[0] = new Ball(898, -55, 0, 0, 1, true);
			this.metalBall[1] = new Ball(1190, 128, 0, 0, 1, false);
			this.metalBall[2] = new Ball(2122, 120, 0, 0, 1, false);
			this.metalBall[3] = new Ball(2168, 128, 0, 0, 1, false);
			this.metalBall[4] = new Ball(2074, 128, 0, 0, 2, false);
			this.metalBall[5] = new Ball(3256, 76, 0, 0, 2, false);
			this.metalBall[6] = new Ball(3840, 126, 0, 0, 2, false);
			this.metalBall[7] = new Ball(4112, -50, 0, 0, 1, true);
			this.metalBall[8] = new Ball(4606, 128, 0, 0, 1, false);
			// From level 2 on cubeLine must be set, because checkCubeCollision and the tick loop
			// read it.
			this.cubeLine = new Ball[1];
			this.cubeLine[0] = new Ball(2768, 106, 0, 0, 0, false);
			break;
		case 3:
			System.out.println(" level" + currentLevel);
			this.levelLength = 3940;
			resetPlayer();
			pointX = new int[]{324, 404, 524, 636, 692, 764, 816, 1122, 1166, 1244, 1496, 1554, 1650, 1752,
					1836, 3586, 1940, 1986, 2044, 2164, 2288, 2390, 2486, 2776, 2884, 3028, 3070, 3112, 3176, 3384};
			pointY = new int[]{94, 62, 116, 26, 16, 24, 40, 118, 52, 32, 52, 112, 56, 94, 94, 82, 80, 64, 114,
					118, 52, 100, 118, 106, 144, 118, 76, 48, 66, 108};
			this.metalBall = new Ball[9];
			this.metalBall[0] = new Ball(908, -55, 0, 0, 1, true);
			this.metalBall[1] = new Ball(1190, 128, 0, 0, 1, false);
			this.metalBall[2] = new Ball(2006, 126, 0, 0, 2, false);
			this.metalBall[3] = new Ball(1974, 154, 0, 0, 1, false);
			this.metalBall[4] = new Ball(2044, 152, 0, 0, 1, false);
			this.metalBall[5] = new Ball(2030, -91, 0, 0, 1, true);
			this.metalBall[6] = new Ball(2854, -85, 0, 0, 2, true);
			this.metalBall[7] = new Ball(3150, 78, 0, 0, 2, false);
			this.metalBall[8] = new Ball(3460, -17, 0, 0, 1, true);
			this.cubeLine = new Ball[3];
			this.cubeLine[0] = new Ball(1072, 94, 0, 0, 0, false);
			this.cubeLine[1] = new Ball(2642, 54, 0, 0, 0, false);
			this.cubeLine[2] = new Ball(2642, 130, 0, 0, 0, false);
			break;
		case 4:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4960;
			resetPlayer();
			pointX = new int[]{322, 426, 498, 546, 622, 770, 830, 990, 1058, 1108, 1262, 1306, 1434, 1732, 1844,
					2048, 2386, 2444, 2508, 2648, 2856, 3078, 3168, 3374, 3524, 3658, 3742, 3996, 4056, 4358, 4426};
			pointY = new int[]{133, 116, 108, 94, 138, 148, 96, 74, 118, 74, 94, 164, 130, 94, 100, 72, 140, 58,
					104, 134, 134, 92, 86, 60, 110, 98, 68, 74, 124, 70, 134};
			this.metalBall = new Ball[12];
			this.metalBall[0] = new Ball(594, -50, 0, 0, 1, true);
			this.metalBall[1] = new Ball(1156, -91, 0, 0, 1, true);
			this.metalBall[2] = new Ball(1306, -87, 0, 0, 1, true);
			this.metalBall[3] = new Ball(1347, -87, 0, 0, 2, true);
			this.metalBall[4] = new Ball(1144, 162, 0, 0, 2, false);
			this.metalBall[5] = new Ball(1706, 128, 0, 0, 2, false);
			this.metalBall[6] = new Ball(1666, 152, 0, 0, 1, false);
			this.metalBall[7] = new Ball(1896, 154, 0, 0, 1, false);
			this.metalBall[8] = new Ball(2040, 166, 0, 0, 2, false);
			this.metalBall[9] = new Ball(2914, -43, 0, 0, 1, true);
			this.metalBall[10] = new Ball(3482, -93, 0, 0, 2, true);
			this.metalBall[11] = new Ball(3830, 128, 0, 0, 1, false);
			this.cubeLine = new Ball[3];
			this.cubeLine[0] = new Ball(1580, 78, 0, 0, 0, false);
			this.cubeLine[1] = new Ball(2774, 62, 0, 0, 0, false);
			this.cubeLine[2] = new Ball(2772, 140, 0, 0, 0, false);
			// Beams start at level 4, so every level from 4 to 10 must set beams.
			this.beams = new Ball[2];
			this.beams[0] = new Ball(430, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(4214, 0, 2, 0, 0, false);
			break;
		case 5:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4868;
			resetPlayer();
			pointX = new int[]{336, 362, 422, 504, 562, 622, 716, 824, 984, 1066, 1120, 1222, 1246, 1312, 1414,
					1496, 1710, 1776, 1832, 1878, 1988, 2054, 2176, 2314, 2442, 2572, 2896, 3081, 3134, 3382, 3462,
					3586, 3680, 3784, 3914, 4070, 4480};
			pointY = new int[]{54, 72, 106, 90, 76, 94, 86, 62, 84, 118, 82, 24, 70, 92, 63, 45, 112, 68, 108,
					80, 84, 112, 128, 122, 126, 70, 152, 58, 28, 52, 122, 102, 78, 110, 130, 108, 42};
			this.metalBall = new Ball[12];
			this.metalBall[0] = new Ball(594, -59, 0, 0, 1, true);
			this.metalBall[1] = new Ball(754, 156, 0, 0, 1, false);
			this.metalBall[2] = new Ball(972, 126, 0, 0, 2, false);
			this.metalBall[3] = new Ball(1704, 124, 0, 0, 2, false);
			this.metalBall[4] = new Ball(1904, 152, 0, 0, 1, false);
			this.metalBall[5] = new Ball(2058, -99, 0, 0, 2, true);
			this.metalBall[6] = new Ball(2916, -91, 0, 0, 2, true);
			this.metalBall[7] = new Ball(3488, -97, 0, 0, 2, true);
			this.metalBall[8] = new Ball(3676, 153, 0, 0, 1, false);
			this.metalBall[9] = new Ball(4236, 110, 0, 0, 1, false);
			// Entries of kind 5 are cages, which first appear in level 5.
			this.metalBall[10] = new Ball(844, 140, 0, 0, 5, false);
			this.metalBall[11] = new Ball(1404, 90, 0, 0, 5, false);
			this.cubeLine = new Ball[4];
			this.cubeLine[0] = new Ball(1584, 66, 3, 0, 0, false);
			this.cubeLine[1] = new Ball(2378, 100, 3, 0, 0, false);
			this.cubeLine[2] = new Ball(2642, 100, 3, 0, 0, false);
			this.cubeLine[3] = new Ball(4192, 70, 3, 0, 0, false);
			this.beams = new Ball[3];
			this.beams[0] = new Ball(2240, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(2502, 0, 2, 0, 0, false);
			this.beams[2] = new Ball(2764, 0, 2, 0, 0, false);
			break;
		case 6:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4868;
			resetPlayer();
			pointX = new int[]{266, 387, 472, 582, 663, 759, 854, 922, 1273, 1366, 1467, 1746, 1828, 1916, 1968,
					2042, 2326, 2694, 2876, 2964, 3196, 3384, 3484, 3678, 3896, 3950, 4074, 4294, 4416, 4474};
			pointY = new int[]{134, 106, 153, 137, 101, 67, 114, 138, 104, 148, 98, 40, 95, 92, 130, 124, 130,
					84, 84, 72, 88, 66, 66, 72, 54, 108, 136, 40, 94, 142};
			this.metalBall = new Ball[11];
			this.metalBall[0] = new Ball(695, 107, 0, 0, 2, false);
			this.metalBall[1] = new Ball(1071, 168, 0, 0, 1, false);
			this.metalBall[2] = new Ball(1025, -50, 0, 0, 1, true);
			this.metalBall[3] = new Ball(1151, -88, 0, 0, 2, true);
			this.metalBall[4] = new Ball(1673, 167, 0, 0, 1, false);
			this.metalBall[5] = new Ball(1706, 105, 0, 0, 2, false);
			this.metalBall[6] = new Ball(1952, -40, 0, 0, 1, true);
			this.metalBall[7] = new Ball(3488, -89, 0, 0, 2, true);
			this.metalBall[8] = new Ball(4254, 124, 0, 0, 1, false);
			this.metalBall[9] = new Ball(1080, -107, 0, 0, 5, true);
			this.metalBall[10] = new Ball(3768, 80, 0, 0, 5, false);
			this.cubeLine = new Ball[2];
			this.cubeLine[0] = new Ball(1584, 66, 3, 0, 0, false);
			this.cubeLine[1] = new Ball(4202, 66, 3, 0, 0, false);
			this.beams = new Ball[4];
			this.beams[0] = new Ball(2220, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(2902, 0, 2, 0, 0, false);
			this.beams[2] = new Ball(3282, 0, 2, 0, 0, false);
			this.beams[3] = new Ball(2588, 80, 2, 0, 1, false);
			break;
		case 7:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4868;
			resetPlayer();
			pointX = new int[]{366, 414, 464, 584, 730, 842, 952, 1142, 1222, 1334, 1512, 1672, 1764, 1826, 1944,
					2138, 2362, 2576, 2736, 2950, 3154, 3534, 3668, 3818, 3902, 3962, 4126, 4390, 3754};
			pointY = new int[]{124, 74, 114, 122, 112, 112, 104, 123, 41, 46, 82, 82, 98, 90, 112, 76, 168, 56,
					116, 88, 170, 76, 94, 68, 68, 158, 100, 46, 106};
			this.metalBall = new Ball[16];
			this.metalBall[0] = new Ball(918, -49, 0, 0, 1, true);
			this.metalBall[1] = new Ball(1052, -95, 0, 0, 2, true);
			this.metalBall[2] = new Ball(1010, 156, 0, 0, 1, false);
			this.metalBall[3] = new Ball(1254, 118, 0, 0, 1, false);
			this.metalBall[4] = new Ball(1324, 98, 0, 0, 2, false);
			this.metalBall[5] = new Ball(1456, 158, 0, 0, 1, false);
			this.metalBall[6] = new Ball(1684, -80, 0, 0, 1, true);
			this.metalBall[7] = new Ball(3274, 114, 0, 0, 1, false);
			this.metalBall[8] = new Ball(3986, -51, 0, 0, 2, true);
			this.metalBall[9] = new Ball(4090, -107, 0, 0, 2, true);
			this.metalBall[10] = new Ball(4368, 118, 0, 0, 1, false);
			this.metalBall[11] = new Ball(976, -95, 0, 0, 5, true);
			this.metalBall[12] = new Ball(2594, 198, 0, 0, 5, false);
			this.metalBall[13] = new Ball(2214, -133, 0, 0, 5, true);
			this.metalBall[14] = new Ball(3032, -132, 0, 0, 5, true);
			this.metalBall[15] = new Ball(3404, 210, 0, 0, 5, false);
			// Enemy shots start at level 7. Levels 8, 9 and 10 each replace pb with their own.
			this.pb = new Projectile[5];
			this.pb[0] = new Projectile(1028, -10, 4, 2);
			this.pb[1] = new Projectile(2646, 213, 5, 1);
			this.pb[2] = new Projectile(2266, -10, 4, 2);
			this.pb[3] = new Projectile(3084, -10, 4, 2);
			this.pb[4] = new Projectile(3456, 225, 5, 1);
			this.cubeLine = new Ball[2];
			this.cubeLine[0] = new Ball(1450, 14, 3, 0, 0, false);
			this.cubeLine[1] = new Ball(4276, 98, 0, 0, 0, false);
			this.beams = new Ball[4];
			this.beams[0] = new Ball(2058, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(2850, 0, 2, 0, 0, false);
			this.beams[2] = new Ball(3728, 0, 2, 0, 0, false);
			this.beams[3] = new Ball(2454, 84, 2, 0, 1, false);
			break;
		case 8:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4868;
			resetPlayer();
			pointX = new int[]{323, 384, 446, 638, 718, 812, 910, 1052, 1180, 1440, 1536, 1706, 1884, 1972, 2102,
					2742, 2822, 3036, 3118, 3936, 3996, 4110, 4190, 4262, 4350, 4438};
			pointY = new int[]{110, 60, 130, 134, 160, 118, 140, 102, 38, 46, 42, 76, 76, 110, 88, 46, 16, 42,
					130, 107, 137, 111, 124, 47, 64, 80};
			this.metalBall = new Ball[10];
			this.metalBall[0] = new Ball(906, -49, 0, 0, 1, true);
			this.metalBall[1] = new Ball(1000, 158, 0, 0, 1, false);
			this.metalBall[2] = new Ball(1238, 128, 0, 0, 1, false);
			this.metalBall[3] = new Ball(1296, 84, 0, 0, 2, false);
			this.metalBall[4] = new Ball(1446, 158, 0, 0, 1, false);
			this.metalBall[5] = new Ball(1748, -49, 0, 0, 1, true);
			this.metalBall[6] = new Ball(1850, 156, 0, 0, 1, false);
			this.metalBall[7] = new Ball(4292, 136, 0, 0, 1, false);
			this.metalBall[8] = new Ball(4102, -95, 0, 0, 2, true);
			this.metalBall[9] = new Ball(1604, 152, 0, 0, 5, false);
			this.pb = new Projectile[1];
			this.pb[0] = new Projectile(1656, 172, 5, 1);
			this.cubeLine = new Ball[3];
			this.cubeLine[0] = new Ball(2358, 98, 3, 0, 0, false);
			this.cubeLine[1] = new Ball(3366, 98, 0, 0, 0, false);
			this.cubeLine[2] = new Ball(3610, 98, 0, 0, 0, false);
			this.beams = new Ball[5];
			this.beams[0] = new Ball(2062, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(2652, 0, 2, 0, 0, false);
			this.beams[2] = new Ball(3174, 0, 2, 0, 0, false);
			this.beams[3] = new Ball(3888, 0, 2, 0, 0, false);
			this.beams[4] = new Ball(2906, 92, 2, 0, 1, false);
			// During play the tick loop replaces these two walls with a pair at x 3272 once moveX
			// passes 2712.
			this.barObstacles = new Obstacle[2];
			this.barObstacles[0] = new Obstacle(2162, -62, 450, 115, 5, 75, 1);
			this.barObstacles[1] = new Obstacle(2162, 160, 450, 115, 5, 75, 1);
			break;
		case 9:
			System.out.println(" level" + currentLevel);
			this.levelLength = 4868;
			resetPlayer();
			pointX = new int[]{386, 504, 538, 644, 732, 842, 1012, 1166, 1282, 1418, 1516, 1644, 1740, 2030,
					2126, 2366, 2504, 2694, 2778, 2944, 3156, 3316, 3486, 3610, 3946, 4028, 4142, 4214};
			pointY = new int[]{56, 40, 90, 132, 140, 145, 102, 72, 118, 102, 60, 58, 94, 48, 54, 150, 152, 74,
					52, 52, 64, 54, 132, 154, 108, 43, 48, 66};
			this.metalBall = new Ball[10];
			this.metalBall[0] = new Ball(864, -47, 0, 0, 1, true);
			this.metalBall[1] = new Ball(992, -91, 0, 0, 2, true);
			this.metalBall[2] = new Ball(960, 165, 0, 0, 1, false);
			this.metalBall[3] = new Ball(1230, 156, 0, 0, 1, false);
			this.metalBall[4] = new Ball(1550, 132, 0, 0, 2, false);
			this.metalBall[5] = new Ball(4182, 124, 0, 0, 1, false);
			this.metalBall[6] = new Ball(916, -95, 0, 0, 5, true);
			this.metalBall[7] = new Ball(1318, -95, 0, 0, 5, true);
			this.metalBall[8] = new Ball(1056, 165, 0, 0, 5, false);
			// Kind 6 is a gun, which is drawn and tested with the gun image.
			this.metalBall[9] = new Ball(2896, 100, 0, 0, 6, false);
			this.pb = new Projectile[4];
			this.pb[0] = new Projectile(968, -10, 4, 2);
			this.pb[1] = new Projectile(1370, -10, 4, 2);
			this.pb[2] = new Projectile(1108, 185, 5, 1);
			this.pb[3] = new Projectile(2816, 115, 2, 3);
			this.cubeLine = new Ball[2];
			this.cubeLine[0] = new Ball(2250, 100, 0, 0, 0, false);
			this.cubeLine[1] = new Ball(3396, 100, 0, 0, 0, false);
			this.beams = new Ball[1];
			this.beams[0] = new Ball(4054, 0, 2, 0, 0, false);
			this.barObstacles = new Obstacle[12];
			this.barObstacles[0] = new Obstacle(1886, 148, 436, 140, 5, 75, 1);
			this.barObstacles[1] = new Obstacle(2360, 204, 260, 116, 3, 75, 1);
			this.barObstacles[2] = new Obstacle(2686, 160, 94, 64, 0, 94, 2);
			this.barObstacles[3] = new Obstacle(1869, -23, 88, 64, 0, 88, 2);
			this.barObstacles[4] = new Obstacle(1982, -120, 276, 123, 3, 75, 1);
			this.barObstacles[5] = new Obstacle(2306, -62, 412, 98, 5, 75, 1);
			this.barObstacles[6] = new Obstacle(3130, 148, 436, 140, 5, 75, 1);
			this.barObstacles[7] = new Obstacle(3604, 204, 260, 116, 3, 75, 1);
			this.barObstacles[8] = new Obstacle(3930, 160, 94, 64, 0, 94, 2);
			this.barObstacles[9] = new Obstacle(3113, -23, 88, 64, 0, 88, 2);
			this.barObstacles[10] = new Obstacle(3226, -120, 276, 123, 3, 75, 1);
			this.barObstacles[11] = new Obstacle(3550, -62, 412, 98, 5, 75, 1);
			break;
		case 10:
			System.out.println(" level" + currentLevel);
			this.levelLength = 5268;
			resetPlayer();
			pointX = new int[]{342, 426, 526, 686, 742, 892, 980, 1162, 1414, 1540, 1650, 1844, 1914, 2056, 2122,
					2188, 2366, 2808, 2906, 3044, 3144, 3276, 3662, 3776, 4294, 4530, 4790};
			pointY = new int[]{88, 126, 120, 92, 122, 100, 122, 96, 98, 164, 170, 178, 176, 20, 30, 24, 98, 100,
					48, 24, 26, 62, 38, 104, 102, 92, 90};
			this.metalBall = new Ball[9];
			this.metalBall[0] = new Ball(628, 150, 0, 0, 1, false);
			this.metalBall[1] = new Ball(674, 162, 0, 0, 1, false);
			this.metalBall[2] = new Ball(772, -53, 0, 0, 1, true);
			this.metalBall[3] = new Ball(482, -54, 0, 0, 1, true);
			this.metalBall[4] = new Ball(4322, -117, 0, 0, 2, true);
			this.metalBall[5] = new Ball(4580, -105, 0, 0, 2, true);
			this.metalBall[6] = new Ball(2668, -45, 0, 0, 1, true);
			this.metalBall[7] = new Ball(1390, 172, 0, 0, 6, false);
			this.metalBall[8] = new Ball(2480, 18, 0, 0, 6, false);
			this.pb = new Projectile[2];
			this.pb[0] = new Projectile(1390, 187, 2, 3);
			this.pb[1] = new Projectile(2480, 187, 3, 4);
			this.cubeLine = new Ball[4];
			this.cubeLine[0] = new Ball(596, 106, 0, 0, 0, false);
			this.cubeLine[1] = new Ball(800, 104, 0, 0, 0, false);
			this.cubeLine[2] = new Ball(2616, 100, 0, 0, 0, false);
			this.cubeLine[3] = new Ball(4638, 110, 0, 0, 0, false);
			this.beams = new Ball[2];
			this.beams[0] = new Ball(1052, 0, 2, 0, 0, false);
			this.beams[1] = new Ball(4168, 0, 2, 0, 0, false);
			this.barObstacles = new Obstacle[10];
			this.barObstacles[0] = new Obstacle(1154, -62, 316, 122, 3, 75, 1);
			this.barObstacles[1] = new Obstacle(1154, 152, 316, 132, 3, 75, 1);
			this.barObstacles[2] = new Obstacle(1724, 72, 200, 64, 0, 200, 2);
			this.barObstacles[3] = new Obstacle(1988, 72, 200, 64, 0, 200, 2);
			this.barObstacles[4] = new Obstacle(2480, -62, 314, 132, 3, 75, 1);
			this.barObstacles[5] = new Obstacle(2480, 152, 314, 132, 3, 75, 1);
			this.barObstacles[6] = new Obstacle(3048, 72, 200, 64, 0, 200, 2);
			this.barObstacles[7] = new Obstacle(3288, 72, 200, 64, 0, 200, 2);
			this.barObstacles[8] = new Obstacle(3814, -63, 312, 100, 3, 75, 1);
			this.barObstacles[9] = new Obstacle(3814, 153, 312, 100, 3, 75, 1);
			break;
		default:
			break;
		}
		// With the ship back at x 50, the camera returns to 0.
		this.updateCamera();
	}

	/**
	 * Tests the ship against each rock, cage and gun that is not yet hit and lies in the window
	 * from moveX - 200 to the right screen edge. Each test is pixel-exact against the image chosen
	 * by kind and flipped. A hit marks the object, adds damage, starts the smoke and vibration,
	 * and sets dead once hitMeter reaches 62. Kinds other than 1, 2, 5 and 6 are ignored.
	 */
	private void checkRockCollisions() {
	    for (int i = 0; i < metalBall.length; i++) {
	        // The window skips objects far behind the ship or not yet on screen.
	        if (metalBall[i].x < this.cameraX + this.canvasWidth && metalBall[i].x > this.moveX - 200 && !metalBall[i].hit) {
	            if (metalBall[i].kind == 1) {
	                if (metalBall[i].flipped) {
	                    if (this.ship[this.tiltFrame].collidesWith(rock0Copy, metalBall[i].x, metalBall[i].y, true)) {
	                        metalBall[i].hit = true;
	                        this.hitMeter += 8; // increase damage on hit
	                        this.collide = true;
	                        // Damage builds up in hitMeter. 62 or more is fatal. This is the same
	                        // width used to clip the red bar.
	                        if (this.hitMeter >= 62) {
	                            this.dead = true;
	                        }
	                        vibrate();
	                        System.out.println("in rock    collision");
	                    }
	                } else if (this.ship[this.tiltFrame].collidesWith(rock0, metalBall[i].x, metalBall[i].y, true)) {
	                    metalBall[i].hit = true;
	                    this.hitMeter += 8;
	                    this.collide = true;
	                    if (this.hitMeter >= 62) {
	                        this.dead = true;
	                    }
	                    vibrate();
	                    System.out.println("in rock    collision");
	                }
	            } else if (metalBall[i].kind == 2) {
	                if (metalBall[i].flipped) {
	                    if (this.ship[this.tiltFrame].collidesWith(rock1Copy, metalBall[i].x, metalBall[i].y, true)) {
	                        metalBall[i].hit = true;
	                        // A flipped kind 2 rock costs 12; every other hit in this method costs
	                        // 8.
	                        this.hitMeter += 12;
	                        this.collide = true;
	                        if (this.hitMeter >= 62) {
	                            this.dead = true;
	                        }
	                        vibrate();
	                        System.out.println("in rock    collision");
	                    }
	                } else if (this.ship[this.tiltFrame].collidesWith(rock1, metalBall[i].x, metalBall[i].y, true)) {
	                    metalBall[i].hit = true;
	                    this.hitMeter += 8;
	                    this.collide = true;
	                    if (this.hitMeter >= 62) {
	                        this.dead = true;
	                    }
	                    vibrate();
	                    System.out.println("in rock    collision");
	                }
	            } else if (metalBall[i].kind == 5) {
	                if (metalBall[i].flipped) {
	                    if (this.ship[this.tiltFrame].collidesWith(cageCopy, metalBall[i].x, metalBall[i].y, true)) {
	                        metalBall[i].hit = true;
	                        this.hitMeter += 8;
	                        this.collide = true;
	                        if (this.hitMeter >= 62) {
	                            this.dead = true;
	                        }
	                        vibrate();
	                        System.out.println("in rock    collision");
	                    }
	                } else if (this.ship[this.tiltFrame].collidesWith(cage, metalBall[i].x, metalBall[i].y, true)) {
	                    metalBall[i].hit = true;
	                    this.hitMeter += 8;
	                    this.collide = true;
	                    if (this.hitMeter >= 62) {
	                        this.dead = true;
	                    }
	                    vibrate();
	                    System.out.println("in rock    collision");
	                }
	            } else if (metalBall[i].kind == 6 && this.ship[this.tiltFrame].collidesWith(gun, metalBall[i].x, metalBall[i].y, true)) {
	                metalBall[i].hit = true;
	                this.hitMeter += 8;
	                this.collide = true;
	                if (this.hitMeter >= 62) {
	                    this.dead = true;
	                }
	                vibrate();
	            }
	        }
	    }
	}

	//detect the player with the enemy shots
	private void checkStarCollision() {
	    // From level 7 on, tests the ship against each enemy shot's current frame with pixel-exact
	    // sprite collision. A shot does damage once. Its hit flag is cleared when it wraps back to
	    // its start.
	    if (currentLevel >= 7) {
	        for (int i = 0; i < pb.length; i++) {
	            if (this.ship[this.tiltFrame].collidesWith(pb[i].frames[pb[i].frameIndex], true) && !pb[i].hit) {
	                this.hitMeter += 8;
	                this.collide = true;
	                if (this.hitMeter >= 62) {
	                    this.dead = true;
	                }
	                vibrate();
	                pb[i].hit = true;
	            }
	        }
	    }
	}

	/**
	 * From level 4 on, any pixel contact with a beam part inside the window kills the ship at
	 * once. The positions tested follow the ones drawGame uses. Kind 1 places both bars from
	 * topBarY. Other kinds put the bottom beam against the bottom edge and the bars at topBarY and
	 * bottomBarY.
	 */
	private void checkBeamCollision() {
	    if (currentLevel >= 4) {
	        for (int i = 0; i < beams.length; i++) {
	            if (beams[i].x < this.cameraX + this.canvasWidth && beams[i].x > this.moveX - 250) {
	                if (this.ship[this.tiltFrame].collidesWith(topBeam, beams[i].x, beams[i].y, true)) {
	                    this.dead = true;
	                } else if (beams[i].kind == 1) {
	                    if (this.ship[this.tiltFrame].collidesWith(bBeam, beams[i].x, beams[i].y, true)) {
	                        this.dead = true;
	                    } else if (this.ship[this.tiltFrame].collidesWith(Bbar, beams[i].x + 23, beams[i].topBarY, true)) {
	                        this.dead = true;
	                    } else if (this.ship[this.tiltFrame].collidesWith(Tbar, beams[i].x + 23, beams[i].topBarY - 33 + Bbar.getHeight(), true)) {
	                        this.dead = true;
	                    }
	                } else if (this.ship[this.tiltFrame].collidesWith(bBeam, beams[i].x, this.canvasHeight - bBeam.getHeight(), true)) {
	                    this.dead = true;
	                } else if (this.ship[this.tiltFrame].collidesWith(Bbar, beams[i].x + 23, beams[i].bottomBarY, true)) {
	                    this.dead = true;
	                } else if (this.ship[this.tiltFrame].collidesWith(Tbar, beams[i].x + 23, beams[i].topBarY, true)) {
	                    this.dead = true;
	                }
	            }
	        }
	    }
	}

	/**
	 * From level 8 on, tests the ship's box against each wall box in the window, which reaches
	 * back to moveX - 550. The wall box is offset by 20, 15 and is 10 px taller. Example: x 2162,
	 * y -62, width 450 and height 115 give x 2182..2632 and y -47..78. A ship at positionY 97
	 * passes underneath, while one at 60 overlaps and dies.
	 */
	private void checkEnemyBankCollision() {
	    if (currentLevel >= 8) {
	        for (int j = 0; j < barObstacles.length; j++) {
	            if (barObstacles[j].x < this.cameraX + this.canvasWidth
	                    && barObstacles[j].x > this.moveX - 550) {

	                // Rectangle 1: The Wall (Obstacle)
	                int x1 = barObstacles[j].x + 20;
	                int y1 = barObstacles[j].y + 15;
	                int w1 = barObstacles[j].width;
	                int h1 = barObstacles[j].height + 10;

	                // Rectangle 2: the ship
	                int x2 = this.moveX;
	                int y2 = this.positionY;
	                // The ship box is a fixed 96x40 from its top left, whatever the tilt frame.
	                int w2 = 96;
	                int h2 = 40;

	                // There is no overlap when one box lies fully left of, right of, above or
	                // below the other. Touching edges do not count as a collision.
	                boolean collision = !(x2 + w2 <= x1 ||
	                                     x2 >= x1 + w1 ||
	                                     y2 + h2 <= y1 ||
	                                     y2 >= y1 + h1);

	                if (collision) {
	                    this.dead = true;
	                    System.out.println("Object " + j);
	                }
	            }
	        }
	    }
	}

	/**
	 * From level 2 on, any pixel contact kills the ship. That includes a live cube not shot yet,
	 * or its line, which is drawn from y 20 at x + 12.
	 */
	private void checkCubeCollision() {
	    if (currentLevel >= 2) {
	        for (int i = 0; i < cubeLine.length; i++) {
	            if (cubeLine[i].x < this.cameraX + this.canvasWidth && cubeLine[i].x > this.moveX - 160
	                    && cubeLine[i].alive && !cubeLine[i].hit) {
	                if (this.ship[this.tiltFrame].collidesWith(cube[cubeLine[i].phase], cubeLine[i].x, cubeLine[i].y, true)) {
	                    this.dead = true;
	                } else if (this.ship[this.tiltFrame].collidesWith(lineImage, cubeLine[i].x + 12, 20, true)) {
	                    this.dead = true;
	                }
	            }
	        }
	    }
	}

	/**
	 * From level 2 on, a live shot that touches a cube or its line destroys the cube and frees the
	 * shot. With false the test uses bounding rectangles only. The cube then shows its blast until
	 * its phase passes 6 in the tick loop, where alive turns false.
	 */
	private void checkShotKillingCollision() {
	    if (currentLevel >= 2) {
	        for (int n = 0; n < shots.length; n++) {
	            if (shots[n].alive) {
	                for (int m = 0; m < cubeLine.length; m++) {
	                    if (cubeLine[m].x < cameraX + canvasWidth && cubeLine[m].x > moveX - 160 && cubeLine[m].alive
	                            && !cubeLine[m].hit && cubeLine[m].x < cameraX + canvasWidth
	                            && cubeLine[m].x > moveX - 200) {
	                        if (shots[n].sprite.collidesWith(cube[cubeLine[m].phase], cubeLine[m].x, cubeLine[m].y, false)) {
	                            cubeLine[m].hit = true;
	                            shots[n].alive = false;
	                        } else if (shots[n].sprite.collidesWith(lineImage, cubeLine[m].x + 12, 20, false)) {
	                            cubeLine[m].hit = true;
	                            shots[n].alive = false;
	                        }
	                    }
	                }
	            }
	        }
	    }
	}

	/**
	 * Collects each point the ship touches pixel-exactly within the window. Each one adds 50 to
	 * levelScore and plays the catch sound.
	 */
	private void collectItems() {
		for (int i = 0; i < this.pointX.length; i++) {
			if (this.pointX[i] < this.cameraX + this.canvasWidth && this.pointX[i] > this.moveX - 160
					&& this.pointX[i] >= 0
					&& this.ship[this.tiltFrame].collidesWith(this.pointImage, this.pointX[i], this.pointY[i], true)) {
				// Moving a taken point to x 0 takes it out of the window once moveX is past 160,
				// so it is neither drawn nor collected again.
				this.pointX[i] = 0;
				this.pointY[i] = 0;
				this.levelScore += 50;
				// Reuses one Player. If its state is not Player.STARTED, it is stopped, rebuilt and
				// played from the start.
				if(this.cm.soundOn)
				{
				try {
					if(playercatch==null){
						playercatch = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/iconCatched.wav"), "audio/x-wav");
						if(playercatch.getState() != Player.STARTED)
						{
							playercatch.realize();
							playercatch.prefetch();
							playercatch.start();
						}
					}
					else if(playercatch.getState() != Player.STARTED)
					{
						playercatch.stop();
						playercatch.deallocate();
						playercatch.realize();
						playercatch.prefetch();
						playercatch.start();
					}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Switches gameState after loading what the target screen needs. The result screens load their
	 * buttons and backgrounds only while cm.splashImage is null, which clearMenuImages restores. A
	 * failed load is printed and the switch still happens. SCREEN_PAUSE reloads every game image
	 * on each call, and SCREEN_MENU only sends the menu to its main page.
	 */
	private void changeScreen(final int state)
	{
		switch (state) {
		case SCREEN_MENU:
			cm.setState(MenuScreen.STATE_MAIN);
			break;
		case SCREEN_NEXT_LEVEL:
			// Level 10 gets the final title. Where replay sits it puts a button with menu images,
			// and where next level sits a button with exit images; pointerReleased treats them as
			// home and exit.
			if(cm.splashImage == null)
			{
				try {
					if (currentLevel == 10) {
						titleImage = Image.createImage("/res/menu/Bravo.png");
						replayButton = new MenuButton(178,172,
								"/res/menu/menu0.png",
								"/res/menu/menu1.png");
						nextLevelButton = new MenuButton(181,209,
								"/res/menu/exit1.png",
								"/res/menu/exit0.png");
						this.homeButton =new MenuButton(338,0,
								"/res/menu/home1.png",
								"/res/menu/home0.png");
					} else {
						replayButton = new MenuButton(169,173,"/res/menu/replay1.png", "/res/menu/replay0.png");
						nextLevelButton = new MenuButton(155,209,"/res/menu/nextlevel1.png","/res/menu/nextlevel0.png");
						this.homeButton =new MenuButton(338,0,"/res/menu/home1.png","/res/menu/home0.png");
					}
					scoreTitleImage = Image.createImage("/res/menu/scoreTitle.png");
					cm.splashImage = Image.createImage("/res/menu/menuBg.png");
					cm.leftBarImage = Image.createImage("/res/menu/lbar.png");
					cm.rightBarImage = Image.createImage("/res/menu/rbar.png");
					cm.topBarImage = Image.createImage("/res/menu/topbar.png");
					cm.menuLayerImage = Image.createImage("/res/menu/menulayer.png");
					commonButtonImage = Image.createImage("/res/menu/common button.png");
					scoreBoxImage = Image.createImage("/res/menu/scorebox.png");
					replayButton.setCentered(1);
					nextLevelButton.setCentered(1);
				}
				catch (Exception iOException) {
					iOException.printStackTrace();
				}
			}
			// The results screen draws and reads its home button at the bottom right.
			homeButton.setPosition(this.canvasWidth - 40, this.canvasHeight - 40);
			// Screens time their effects from frameCounter, so each switch starts it again at 0.
			frameCounter = 0;
			break;
		case SCREEN_SCORE:
			if(cm.splashImage == null)
			{
				try {
					titleImage = Image.createImage("/res/menu/game over.png");
					gameOverScoreImage = Image.createImage("/res/menu/game over score.png");
					replayButton = new MenuButton(150,177,
							"/res/menu/play again0.png",
							"/res/menu/play again1.png");
					homeButton = new MenuButton(175,214,
							"/res/menu/menu0.png",
							"/res/menu/menu1.png");
					replayButton.setCentered(1);
					homeButton.setCentered(1);
					cm.splashImage = Image.createImage("/res/menu/menuBg.png");
					cm.leftBarImage = Image.createImage("/res/menu/lbar.png");
					cm.rightBarImage = Image.createImage("/res/menu/rbar.png");
					cm.topBarImage = Image.createImage("/res/menu/topbar.png");
					cm.menuLayerImage = Image.createImage("/res/menu/menulayer.png");
					scoreBoxImage = Image.createImage("/res/menu/scorebox.png");
				}
				catch (Exception iOException) {
					iOException.printStackTrace();
				}
			}
			frameCounter = 0;
			break;
		case SCREEN_PAUSE:
			// Created on the first pause and then kept for later ones.
			if (this.pauseButton == null) {
				this.pauseButton = new MenuButton(this.canvasWidth - 33, 3, "/res/menu/ghome0.png",
						"/res/menu/ghome1.png");
			}
			frameCounter = 0;
			// Drops any key pressed before the switch, so the start waits for a new '5' or tap.
			this.key = 0;
			this.loadGameImages();
			break;
		default:
			break;
		}
		this.gameState = state;
	}

	/**
	 * Each visible tick first handles key for the current screen, then advances that screen, then
	 * repaints and sleeps for the rest of the 70 ms.
	 */
	public final void run()
	{
		final Thread currentThread = Thread.currentThread();
		// The loop runs until gameThread is replaced. Work happens only while the canvas is shown.
		// Any exception is printed and the loop goes on.
		while (currentThread == this.gameThread) {
			this.frameTime = System.currentTimeMillis();
			try {
				if (this.isShown()) {
					this.frameCounter++;
					this.loaderCounter++;

					// 500 ticks of at least 70 ms put at least 35 s between loader runs.
					if(loaderCounter % 500 == 0){
						this.startLoader();
						loaderCounter=1;
					}
					// First switch: turn the pending key into actions for the current screen.
					switch (this.gameState)
					{
					case SCREEN_MENU:
						this.cm.handleKey(this.key);
						this.key = 0;
						break;
					case SCREEN_GAME:
						// rightKey during play pauses to the main menu with Continue shown. paused
						// makes the return skip the start lights.
						if (this.key == rightKey) {
							try {
								if(this.cm.soundOn && playerbg.getState() == Player.STARTED)
								{
									playerbg.stop();
								}
							} catch (Exception e) {
							}
							this.paused = true;
							this.cm.showContinue =true;
							this.changeScreen(SCREEN_MENU);
						} else if (this.key == '2') {
							this.currentKeyPressed = 2;
						} else if (this.key == '8') {
							this.currentKeyPressed = 1;
						} else if (this.key == '4') {
							this.currentKeyPressed = 4;
							if (this.speedX < 10) {
								this.speedX += 2;
							}
						} else if (this.key == '6') {
							this.currentKeyPressed = 3;
							if (this.speedX > 3) {
								this.speedX -= 2;
							}
						} else if (this.key == '5') {
							this.fireRequested = true;
						}

						// Same table as in pointerReleased: speedX 2 gives 4, 4 and 6 give 3, 8
						// gives 2, 10 gives 1.
						if (this.speedX <= 3) {
							this.speedFactor = 4;
						} else if (this.speedX >= 4 && this.speedX <= 6) {
							this.speedFactor = 3;
						} else if (this.speedX >= 7 && this.speedX < 9) {
							this.speedFactor = 2;
						} else
						{
							this.speedFactor = 1;
						}

						this.key = 0;
						break;

					// rightKey on the win screen adds levelScore to score and returns to the menu.
					// After level 10 Continue is hidden. Otherwise the next level is loaded and
					// the menu offers Continue to play it, with start lights.
					case SCREEN_NEXT_LEVEL:
						if (this.key == this.rightKey) {
							try {
								if(this.cm.soundOn && playerbg.getState() == Player.STARTED)
								{
									playerbg.stop();
								}
							} catch (Exception e) {
							}
							if (currentLevel == 10) {
								this.cm.showContinue =false;
								levelTransition=true;
								score += levelScore;
								clearMenuImages();
							} else
							{
								levelTransition=true;
								currentLevel++;
								score += levelScore;
								loadLevel();
								clearMenuImages();
								this.cm.showContinue =true;
							}
							this.changeScreen(SCREEN_MENU);
						}
						this.key = 0;
						break;

					// On game over, rightKey opens the menu without Continue. '5' restarts with
					// initGame only while btnAction is 0.
					case SCREEN_SCORE:
						if (this.key == this.rightKey) {
							try {
								if(this.cm.soundOn && playerbg.getState() == Player.STARTED)
								{
									playerbg.stop();
								}
							} catch (Exception e) {
							}
							clearMenuImages();
							this.cm.showContinue =false;
							this.changeScreen(SCREEN_MENU);
						} else if (this.key == '5') {
							if (this.btnAction == 0) {
								this.initGame();
							} else {
								this.cm.showContinue =false;
								this.changeScreen(SCREEN_MENU);
							}
						}
						this.key = 0;
						break;

					case SCREEN_PAUSE:
						// '5' comes from the key or from any release on this screen, since
						// pointerReleased stores it.
						if (this.key == '5') {
							this.frameCounter = 0;
							// a fresh start shows the starting lights, a resume does not
							if (!this.paused) {
								this.levelTransition = true;
							}
							this.paused = false;
							this.playBgMusic();
							this.changeScreen(SCREEN_GAME);
						}
						this.key = 0;
						break;

					default:
						break;
					}
					switch (this.gameState) {
					case SCREEN_MENU:
					{
						MenuScreen m = this.cm;
						switch (m.state) {
						// The splash lasts 60 ticks, about 4.2 s at 70 ms. paint shows the logo
						// for the first 40 ticks and the splash image after that. Then both images
						// are dropped, the main menu opens and the loader runs.
						case MenuScreen.STATE_BEGIN: // splash
							if (this.frameCounter > 60)
							{
								m.logoImage = null;
								m.splashImage = null;
								m.setState(MenuScreen.STATE_MAIN);
								this.startLoader();
							}
							break;
						default:
							break;
						}
						break;
					}

					case SCREEN_GAME:
						this.playBgMusic();
						// After a fatal hit, the blast shows for 6 ticks (deathFrame 0..5, which
						// indexes bombBlast) before the game-over screen.
						if (this.dead) {
							this.deathFrame++;
							if (this.deathFrame > 5) {
								this.deathFrame = 0;
								this.dead = false;
								if (this.cm.soundOn && playerbg != null && playerbg.getState() == Player.STARTED) {
									playerbg.stop();
								}
								// The level's points are not added to score here; the game-over
								// screen shows score + levelScore.
								this.changeScreen(SCREEN_SCORE);
							}
						}
						else if (this.levelTransition) {
							// start / finish lights slide in, wait, then slide out
							if (this.bannerY < -45 && this.bannerTimer == 0) {
								// The lights slide down 4 px per tick; from -156 they take 28
								// ticks to reach -44.
								this.bannerY += 4;
							} else if (this.bannerTimer < 45) {
								// They then hold for 45 ticks, during which drawGame turns the
								// lamps green at 15, 30 and 45.
								this.bannerTimer += 1;
							} else if (this.bannerY > -160) {
								// Then they slide up 10 px per tick, from -44 to -164 in 12 ticks.
								// The whole show takes about 86 ticks, roughly 6 s.
								this.bannerY -= 10;
							} else {
								// When the slide is done, start lights simply end, while a
								// finished level unlocks the next one and opens the win screen.
								// bannerY stays at -164 until resetPlayer or initGame sets it back
								// to -156.
								this.bannerTimer = 0;
								this.levelTransition = false;
								if (this.complete) {
									this.complete = false;
									if (this.cm.soundOn && playerbg != null && playerbg.getState() == Player.STARTED) {
										playerbg.stop();
									}
									// Example: finishing level 3 gives levelStart 4, and
									// unlockedLevel rises to 4 if both it and maxLevel are below
									// 4.
									if (currentLevel < 10 && levelStart < 10)
									{
										this.levelStart = currentLevel + 1;
										if (this.maxLevel < this.levelStart && this.cm.unlockedLevel < this.levelStart) {
											this.cm.unlockedLevel = levelStart;
											System.out.println("here" + this.levelStart);
										}
									}
									this.changeScreen(SCREEN_NEXT_LEVEL);
								}
							}
							// During the finish signal the ship completes its tilt, keeps its
							// flame and smoke going, and flies on at 10 px per tick without any
							// collision checks.
							if (this.complete) {
								switch (this.currentKeyPressed) {
								case 1:
									this.tiltFrame--;
									if (this.tiltFrame < 0) {
										this.tiltFrame = 6;
										if (this.moveMode == false) {
											this.currentKeyPressed = 5;
										}
									}
									break;
								case 2:
									this.tiltFrame++;
									if (this.tiltFrame > 13) {
										this.tiltFrame = 6;
										if (this.moveMode == false) {
											this.currentKeyPressed = 5;
										}
									}
									break;
								case 3:
									if (this.moveMode == false) {
										this.currentKeyPressed = 5;
									}
									break;
								case 4:
									if (this.moveMode == false) {
										this.currentKeyPressed = 5;
									}
									break;
								default:
									break;
								}
								this.flameTicks++;
								if (this.flameTicks % this.speedFactor == 0) {
									this.flameFrame++;
								}
								if (this.flameFrame > 4) {
									this.flameFrame = 0;
								}
								if (this.collide) {
									this.smokePhase++;
									this.smokeTimer++;
									if (this.smokePhase > 11) {
										this.smokePhase = 0;
									}
									if (this.smokeTimer % 80 == 0) {
										this.smokeTimer = 0;
										this.collide = false;
										this.smokePhase = 0;
									}
								}
								this.moveX += 10;
								this.ship[this.tiltFrame].setPosition(this.moveX, this.positionY);
							}
						} else {
							// Normal flight: steering, speed, hazards, shots and every collision
							// check.
							switch (this.currentKeyPressed) {
							case 1:
								// During a drag, the tilt frame stops at 2 or 11 so the ship holds
								// its tilt. Key presses run through all frames and wrap back to 6.
								if (this.moveMode == false || this.tiltFrame > 2) {
									this.tiltFrame--;
								}
								// Dive and climb move the ship 4 px per tick. From 97 it stops at
								// 193 going down and at 17 going up.
								if (this.positionY < 190) {
									this.positionY += 4;
								}
								// A dive runs frames 6 down to 0 and wraps after 7 ticks (28 px).
								// A climb runs 6 up to 13 and wraps after 8 ticks (32 px). The
								// wrap ends the command unless a drag is being held.
								if (this.tiltFrame < 0) {
									this.tiltFrame = 6;
									if (this.moveMode == false) {
										this.currentKeyPressed = 5;
									}
								}
								break;
							case 2:
								if (this.moveMode == false || this.tiltFrame < 11) {
									this.tiltFrame++;
								}
								if (this.positionY > 20) {
									this.positionY -= 4;
								}
								if (this.tiltFrame > 13) {
									this.tiltFrame = 6;
									if (this.moveMode == false) {
										this.currentKeyPressed = 5;
									}
								}
								break;
							// Commands 3 and 4 already changed the speed where they were set, so
							// here they are only cleared.
							case 3:
								if (this.moveMode == false) {
									this.currentKeyPressed = 5;
								}
								break;
							case 4:
								if (this.moveMode == false) {
									this.currentKeyPressed = 5;
								}
								break;
							default:
								break;
							}
							// Example: with speedFactor 3 the flame advances every third tick, so
							// its 5 frames cycle every 15 ticks.
							this.flameTicks++;
							if (this.flameTicks % this.speedFactor == 0) {
								this.flameFrame++;
							}
							if (this.flameFrame > 4) {
								this.flameFrame = 0;
							}
							if (this.collide) {
								this.smokePhase++;
								this.smokeTimer++;
								if (this.smokePhase > 11) {
									this.smokePhase = 0;
								}
								// After a hit the smoke plays for 80 ticks, looping through its 12
								// frames.
								if (this.smokeTimer % 80 == 0) {
									this.smokeTimer = 0;
									this.collide = false;
									this.smokePhase = 0;
								}
							}
							this.moveX += this.speedX;

							// Crossing levelLength - screenWidth - 100 ends the level. Example:
							// level 1 ends at moveX > 5649-400-100 = 5149. !levelTransition stops the
							// start lights from triggering it.
							if (this.moveX > this.levelLength - this.screenWidth - 100 && !levelTransition) {
								this.complete = true;
								this.levelTransition = true;
								this.moveMode = false;
								// One extra speedX push as the finish begins.
								this.moveX += this.speedX;
							}

							if (currentLevel >= 2) {
								for (int t = 0; t < this.cubeLine.length; t++) {
									// Cubes cycle their phase through 0..6. A shot cube plays its
									// blast over one cycle, then alive turns false and it is no
									// longer drawn or tested.
									this.cubeLine[t].phase++;
									if (this.cubeLine[t].phase > 6 && !this.cubeLine[t].hit) {
										this.cubeLine[t].phase = 0;
									} else if (this.cubeLine[t].phase > 6 && this.cubeLine[t].hit) {
										this.cubeLine[t].phase = 0;
										this.cubeLine[t].alive = false;
									}
								}
							}

							if (currentLevel >= 7) {
								// Enemy shots move each tick. Once past the screen in their
								// direction they wrap back to their start with hit cleared, so
								// they are drawn and can hit again.
								for (int t = 0; t < this.pb.length; t++) {
									if (this.pb[t].alive) {
										this.pb[t].move();
										switch (this.pb[t].direction) {
										case 1:
											if (this.pb[t].y < -100) {
												this.pb[t].y = this.pb[t].startY;
												this.pb[t].hit = false;
											}
											break;
										case 2:
											if (this.pb[t].y > 340) {
												this.pb[t].y = this.pb[t].startY;
												this.pb[t].hit = false;
											}
											break;
										case 3:
											if (this.pb[t].x < this.cameraX - this.canvasWidth) {
												this.pb[t].x = this.pb[t].startX;
												this.pb[t].hit = false;
											}
											break;
										case 4:
											if (this.pb[t].x > this.cameraX + this.canvasWidth) {
												this.pb[t].x = this.pb[t].startX;
												this.pb[t].hit = false;
											}
											break;
										default:
											break;
										}
									}
								}
							}

							// level 8 swaps in its second pair of walls
							if (currentLevel == 8 && this.barObstacles[0].x == 2162 && this.moveX > 2712) {
								// Only the first pair has x 2162, so the swap happens once.
								this.barObstacles = new Obstacle[2];
								this.barObstacles[0] = new Obstacle(3272, -62, 472, 110, 6, 75, 1);
								this.barObstacles[1] = new Obstacle(3272, 160, 472, 121, 6, 75, 1);
							}
							if (currentLevel >= 4) {
								for (int t = 0; t < this.beams.length; t++) {
									// Beams update only inside the window.
									if (this.beams[t].x < this.cameraX + this.canvasWidth && this.beams[t].x > this.moveX - 250) {
										this.beams[t].update();
									}
								}
							}
							if (currentLevel >= 5) {
								// Cube lines of type 3 update every tick, whether near or far.
								for (int t = 0; t < this.cubeLine.length; t++) {
									if (this.cubeLine[t].type == 3) {
										this.cubeLine[t].update();
									}
								}
							}
							// The sprite must be at its new position before the pixel-exact checks
							// below.
							this.ship[this.tiltFrame].setPosition(this.moveX, this.positionY);
							// All checks run even after one of them sets dead, so later checks can
							// still add damage in the same tick.
							this.collectItems();
							this.checkRockCollisions();
							this.checkShotKillingCollision();
							this.checkStarCollision();
							this.checkEnemyBankCollision();
							this.checkCubeCollision();
							this.checkBeamCollision();

							if (this.fireRequested) {
								// Launches the first free slot. With all 15 shots in flight the
								// request stays pending until one is freed.
								for (int nm = 0; nm <= 14; nm++) {
									if (this.shots[nm].alive == false) {
										this.shots[nm].alive = true;
										// muzzle point relative to the ship
										final int FIRE_OFFSET_X = 65;
										final int FIRE_OFFSET_Y = 15;
										shots[nm].setPosition(
												moveX + FIRE_OFFSET_X,
												positionY + FIRE_OFFSET_Y
										);
										this.fireRequested = false;
										break;
									}
								}
							}

							for (int xjj = 0; xjj <= 14; xjj++) {
								if (this.shots[xjj].alive == true) {
									this.shots[xjj].move();
									// A shot that leaves the right edge of the view is freed and
									// parked at 0, 0.
									if (this.shots[xjj].x > this.cameraX + this.canvasWidth) {
										this.shots[xjj].alive = false;
										this.shots[xjj].setPosition(0, 0);
									}
								}
							}
						}
						// Runs on every game tick, including during the lights and the death
						// blast.
						this.updateCamera();
						break;
					default:
						break;
					}
					// serviceRepaints waits until paint has finished, so drawing never overlaps
					// the next update.
					this.repaint();
					this.serviceRepaints();
					this.frameTime = System.currentTimeMillis() - this.frameTime;
					// Pads each tick to 70 ms, about 14 ticks per second. A slower tick goes on
					// without sleeping.
					if (this.frameTime < 70L) {
						Thread.sleep(70L - this.frameTime);
					}
				} else {
					// Waiting for the canvas to be shown: without a pause here the loop spins and
					// may never see the display's change.
					Thread.sleep(70L);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Loads every game image, the ship sprites and the fire button. One loop fills arrays of
	 * different sizes by index range: 14 ship frames, 5 flames, 12 smoke, 7 blast, layers 1..3 and
	 * 8 cube frames. The first failed load prints the error and leaves everything after it
	 * unloaded.
	 */
	private void loadGameImages() {
		try {
			bg1a = Image.createImage("/res/game/0_Layer 1a.png");
			bg2a = Image.createImage("/res/game/0_Layer 2a.png");
			bg1b = Image.createImage("/res/game/0_Layer 1b.png");
			bg2b = Image.createImage("/res/game/0_Layer 2b.png");
			bg1c = Image.createImage("/res/game/0_Layer 1c.png");
			bg2c = Image.createImage("/res/game/0_Layer 2c.png");
			bg1d = Image.createImage("/res/game/0_Layer 1d.png");
			bg2d = Image.createImage("/res/game/0_Layer 2d.png");
			this.menuLayerImage = Image.createImage("/res/menu/menulayer.png");

			// ---- Player Ship Frames ----
			for (int i = 0; i < 14; i++) {
				ship[i] = new Sprite(Image.createImage("/res/game/ship/Flight" + i + ".png"));
				if (i < 5) {
					shipfire[i] = Image.createImage("/res/game/ship fire/shipflame" + i + ".png");
				}
				if (i < 12) {
					smoke[i] = Image.createImage("/res/game/smoke/smoke" + i + ".png");
				}
				if (i < 7) {
					bombBlast[i] = Image.createImage("/res/game/blast/blast" + i + ".png");
				}
				// Index 0 of layer is never loaded; layerType only uses 1..3.
				if (i > 0 && i < 4) {
					layer[i] = Image.createImage("/res/game/layer" + i + ".png");
				}
				if (i < 8) {
					cube[i] = Image.createImage("/res/game/CUBE/cube" + i + ".png");
				}
			}
			// tiltFrame, moveX and positionY must already be valid; initGame and resetPlayer set
			// them before this runs.
			this.ship[this.tiltFrame].setPosition(this.moveX,this.positionY);
			yellow = Image.createImage("/res/game/CUBE/YELLOW.png");
			lineImage = Image.createImage("/res/game/CUBE/line.png");

			// ---- Obstacles / Items ----
			this.rock0 = Image.createImage("/res/game/obstacles/rock0.png");
			this.rock0Copy = Image.createImage("/res/game/obstacles/rock0 - Copy.png");
			this.rock1 = Image.createImage("/res/game/obstacles/rock1.png");
			this.rock1Copy = Image.createImage("/res/game/obstacles/rock1 - Copy.png");
			this.cage = Image.createImage("/res/game/obstacles/cage.png");
			this.cageCopy = Image.createImage("/res/game/obstacles/cage - Copy.png");
			this.gun = Image.createImage("/res/game/obstacles/Gun.png");
			this.bBeam = Image.createImage("/res/game/obstacles/botbeam.png");
			this.topBeam = Image.createImage("/res/game/obstacles/topBeam.png");
			this.Bbar = Image.createImage("/res/game/obstacles/Bbar.png");
			this.Tbar = Image.createImage("/res/game/obstacles/Tbar.png");
			this.pointImage = Image.createImage("/res/game/obstacles/point.png");
			new Sprite(Image.createImage("/res/game/temp.png"));

			// ---- UI & Health ----
			level = Image.createImage("/res/game/level.png");
			health = Image.createImage("/res/game/health.png");
			red = Image.createImage("/res/game/red.png");
			green = Image.createImage("/res/game/green.png");
			this.time = Image.createImage("/res/game/time.png");
			// ---- Buttons ----
			fireButton = new MenuButton(this.canvasWidth - 60, this.canvasHeight - 60, "/res/game/firebutton.png","/res/game/firebutton1.png");
			Image.createImage("/res/game/Trackbutton.png");
			Image.createImage("/res/game/trackball.png");

			// ---- Lights ----
			this.light = Image.createImage("/res/game/light.png");
			rred = Image.createImage("/res/game/Rred.png");
			rgreen = Image.createImage("/res/game/Rgreen.png");

			// ---- End Signal ----
			endSig = Image.createImage("/res/game/endSig.png");
			return;
		} catch (Exception exception) {
			System.out.println(exception);
			return;
		}
	}

	/**
	 * Keeps the ship 80 px from the left edge, since (400 >> 1) - 120 = 80, clamped to the level.
	 * Example: moveX 50 gives 0 and moveX 1000 gives 920. On level 1 (length 5649) any moveX past
	 * 5569 gives 5249.
	 */
	private void updateCamera()
	{
		if (moveX < (screenWidth >> 1) - 120) {
			cameraX = 0;
			return;
		}
		if (moveX > this.levelLength - (screenWidth >> 1) - 120) {
			cameraX = this.levelLength - screenWidth;
			return;
		}
		cameraX = moveX - ((screenWidth >> 1) - 120);
	}

	/**
	 * Draws one game frame. First the background and overlay in screen space, then the world
	 * objects shifted by -cameraX, then the HUD, lights and touch controls in screen space again.
	 * Each world group is culled to a window that ends at the right screen edge and starts between
	 * moveX - 160 and moveX - 550, depending on the group. SCREEN_PAUSE also uses this method and
	 * adds touchHint.
	 */
	private void drawGame(Graphics g) {
	    // Clear screen
	    g.setColor(255,255,255);
	    g.fillRect(0, 0, 400, 240);

	    // The background scrolls at 5/6 of the ship's speed and wraps every 800 px. Example: moveX
	    // 1000 gives 833 % 800 = 33.
	    parallex = moveX * 5 / 6 % 800;

	    // 4 | 16 is LEFT | TOP. In each column the lower tile is drawn at the upper tile's height
	    // minus 1, so the rows overlap by one pixel.
	    g.drawImage(this.bg1a, 0 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2a, 0 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1b, 200 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2b, 200 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1c, 400 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2c, 400 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1d, 600 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2d, 600 - parallex, 0, 4 | 16);

	    // The second set repeats the first 800 px further on, so the strip looks the same when
	    // parallex wraps from 799 back to 0.
	    g.drawImage(this.bg1a, 800 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2a, 800 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1b, 1000 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2b, 1000 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1c, 1200 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2c, 1200 - parallex, 0, 4 | 16);

	    g.drawImage(this.bg1d, 1400 - parallex, 0 + this.bg2a.getHeight() - 1, 4 | 16);
	    g.drawImage(this.bg2d, 1400 - parallex, 0, 4 | 16);

	    // Drawn before the camera shift, so it stays fixed on screen.
	    g.drawImage(this.menuLayerImage, 0, 0, 4 | 16);

	    // Apply camera transform
	    g.translate(-cameraX, 0);

	    // ---- Draw Decoration Layers ----
	    for (int u = 0; u < layerX.length; u++) {
	        // Decorations use a wider window, starting at moveX - 300.
	        if (layerX[u] < cameraX + canvasWidth && layerX[u] > this.moveX - 300) {
	            g.drawImage(this.layer[this.layerType[u]], layerX[u], layerY[u], 4 | 16);
	        }
	    }

	    // ---- Draw Enemy Shots ----
	    if (currentLevel >= 7) {
	        // Each direction sets its own rotation, about the reference pixel (6, 17) for the
	        // rotated ones; direction 1 is drawn unrotated. Shots already marked hit are not
	        // drawn.
	        for (int t = 0; t < this.pb.length; t++) {
	            if (this.pb[t].alive && !this.pb[t].hit) {
	                switch (this.pb[t].direction) {
	                    case 1: // bottom to top
	                        this.pb[t].frames[this.pb[t].frameIndex].setTransform(Sprite.TRANS_NONE);
	                        this.pb[t].frames[this.pb[t].frameIndex].paint(g);
	                        break;
	                    case 2: // top to bottom
	                        this.pb[t].frames[this.pb[t].frameIndex].defineReferencePixel(6, 17);
	                        this.pb[t].frames[this.pb[t].frameIndex].setTransform(Sprite.TRANS_ROT180);
	                        this.pb[t].frames[this.pb[t].frameIndex].paint(g);
	                        break;
	                    case 3:
	                        this.pb[t].frames[this.pb[t].frameIndex].defineReferencePixel(6, 17);
	                        this.pb[t].frames[this.pb[t].frameIndex].setTransform(Sprite.TRANS_ROT90);
	                        this.pb[t].frames[this.pb[t].frameIndex].paint(g);
	                        break;
	                    case 4:
	                        this.pb[t].frames[this.pb[t].frameIndex].defineReferencePixel(6, 17);
	                        this.pb[t].frames[this.pb[t].frameIndex].setTransform(Sprite.TRANS_ROT270);
	                        this.pb[t].frames[this.pb[t].frameIndex].paint(g);
	                        break;
	                    default:
	                        break;
	                }
	            }
	        }
	    }

	    // ---- Draw Walls ----
	    if (currentLevel >= 8) {
	        for (int t = 0; t < this.barObstacles.length; t++) {
	            if (barObstacles[t].x < this.cameraX + this.canvasWidth && barObstacles[t].x > this.moveX - 550) {
	                Obstacle o = barObstacles[t];
	                // Type 1 draws count + 2 posts, spacing apart. Each post is a double block
	                // with edges at top and bottom, with bars across the count + 1 gaps.
	                switch (o.type) {
	                    case 1:
	                        for (int i1 = 0; i1 < o.count + 2; i1++) {
	                            int px = o.x + i1 * o.spacing;
	                            g.drawImage(o.blockImage, px, o.y, 20);
	                            g.drawImage(o.blockImage, px, o.y + o.blockImage.getHeight(), 20);
	                            if (i1 < o.count + 1) {
	                                g.drawImage(o.barImage, px + o.edgeImage.getWidth(), o.y + 2 * o.blockImage.getHeight(), 20);
	                                g.drawImage(o.barImage, px + o.edgeImage.getWidth(), o.y, 20);
	                            }
	                            g.drawImage(o.edgeImage, px - 1, o.y + 2 * o.blockImage.getHeight(), 20);
	                            g.drawImage(o.edgeImage, px - 1, o.y, 20);
	                        }
	                        break;
	                    case 2: {
	                        // Type 2 first fits whole bars across width, then sets spacing to
	                        // width for the posts. Example: width 200 and a 40 px bar give 5 bars
	                        // 40 apart. spacing is left equal to width after drawing.
	                        int bars = o.width / o.barImage.getWidth();
	                        o.spacing = o.width / bars;
	                        for (int i2 = 0; i2 < bars; i2++) {
	                            int px = o.x + i2 * o.spacing;
	                            if (i2 < bars + 1) {
	                                g.drawImage(o.barImage, px + o.edgeImage.getWidth(), o.y + o.blockImage.getHeight(), 20);
	                                g.drawImage(o.barImage, px + o.edgeImage.getWidth(), o.y, 20);
	                            }
	                        }
	                        o.spacing = o.width;
	                        for (int i2 = 0; i2 < o.count + 2; i2++) {
	                            int px = o.x + i2 * o.spacing;
	                            g.drawImage(o.blockImage, px, o.y, 20);
	                            g.drawImage(o.edgeImage, px - 1, o.y + o.blockImage.getHeight(), 20);
	                            g.drawImage(o.edgeImage, px - 1, o.y, 20);
	                        }
	                        break;
	                    }
	                    default:
	                        break;
	                }
	            }
	        }
	    }

	    // ---- Draw Rocks, Cages and Guns ----
	    for (int h = 0; h < metalBall.length; h++) {
	        // Same window and image choice as checkRockCollisions, so what is drawn is what gets
	        // tested.
	        if (metalBall[h].x < this.cameraX + this.canvasWidth && metalBall[h].x > moveX - 200) {
	            if (metalBall[h].kind == 1) {
	                if (metalBall[h].flipped) {
	                    g.drawImage(rock0Copy, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                } else {
	                    g.drawImage(rock0, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                }
	            } else if (metalBall[h].kind == 2) {
	                if (metalBall[h].flipped) {
	                    g.drawImage(rock1Copy, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                } else {
	                    g.drawImage(rock1, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                }
	            } else if (metalBall[h].kind == 5) {
	                if (metalBall[h].flipped) {
	                    g.drawImage(cageCopy, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                } else {
	                    g.drawImage(cage, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	                }
	            } else if (metalBall[h].kind == 6) {
	                g.drawImage(gun, metalBall[h].x, metalBall[h].y, Graphics.TOP | Graphics.LEFT);
	            }
	        }
	    }

	    // ---- Draw Cube Line ----
	    if (currentLevel >= 2) {
	        for (int s = 0; s < cubeLine.length; s++) {
	            // A live cube is drawn as its line from y 20, the spinning cube and its yellow
	            // core. A shot cube shows the blast frame for its phase instead.
	            if (cubeLine[s].x < this.cameraX + this.canvasWidth && cubeLine[s].x > moveX - 160 && cubeLine[s].alive) {
	                if (!cubeLine[s].hit) {
	                    g.drawImage(lineImage, cubeLine[s].x + 12, 20, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(cube[cubeLine[s].phase], cubeLine[s].x, cubeLine[s].y, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(yellow, cubeLine[s].x + 11, cubeLine[s].y + 11, Graphics.TOP | Graphics.LEFT);
	                } else {
	                    g.drawImage(bombBlast[cubeLine[s].phase], cubeLine[s].x, cubeLine[s].y, Graphics.TOP | Graphics.LEFT);
	                }
	            }
	        }
	    }

	    // ---- Draw Beams ----
	    if (currentLevel >= 4) {
	        for (int b = 0; b < beams.length; b++) {
	            if (beams[b].x < this.cameraX + this.canvasWidth && beams[b].x > moveX - 250) {
	                // These positions follow the ones checkBeamCollision tests.
	                if (beams[b].kind == 1) {
	                    g.drawImage(Tbar, beams[b].x + 22, beams[b].topBarY - 33 + Bbar.getHeight(), Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(Bbar, beams[b].x + 23, beams[b].topBarY, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(topBeam, beams[b].x, beams[b].y, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(bBeam, beams[b].x, beams[b].y, Graphics.TOP | Graphics.LEFT);
	                } else {
	                    g.drawImage(Tbar, beams[b].x + 23, beams[b].topBarY, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(Bbar, beams[b].x + 23, beams[b].bottomBarY, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(topBeam, beams[b].x, beams[b].y, Graphics.TOP | Graphics.LEFT);
	                    g.drawImage(bBeam, beams[b].x, canvasHeight - bBeam.getHeight(), Graphics.TOP | Graphics.LEFT);
	                }
	            }
	        }
	    }

	    // ---- Draw Points ----
	    for (int p = 0; p < pointX.length; p++) {
	        // Taken points sit at x 0, which is outside the window once moveX is past 160.
	        if (pointX[p] < this.cameraX + this.canvasWidth && pointX[p] > this.moveX - 160) {
	            g.drawImage(pointImage, this.pointX[p], this.pointY[p], Graphics.TOP | Graphics.LEFT);
	        }
	    }

	    // ---- Draw Player Bullets ----
	    for (int u = 0; u <= 14; u++) {
	        // Shots are hidden while the lights run.
	        if (shots[u].alive && !levelTransition) {
	            shots[u].sprite.paint(g);
	        }
	    }

	    // ---- Draw Player Ship ----
	    if (dead) {
	        // deathFrame 0..5 picks the blast frame, drawn 14, 5 from the ship's corner.
	        g.drawImage(bombBlast[deathFrame], this.moveX + 14, this.positionY + 5, Graphics.TOP | Graphics.LEFT);
	        System.out.println("hreeeee");
	    } else {
	        // The flames are hidden during the start lights but shown during the finish signal.
	        // Both flames use the offsets for the current tilt frame.
	        if (!levelTransition || complete) {
	            g.drawImage(shipfire[flameFrame], this.moveX - shipfire[0].getWidth() + 10, positionY + flameOffsetY1[tiltFrame], Graphics.TOP | Graphics.LEFT);
	            g.drawImage(shipfire[flameFrame], this.moveX - shipfire[0].getWidth() + 20, positionY + flameOffsetY2[tiltFrame], Graphics.TOP | Graphics.LEFT);
	        }
	        if (collide) {
	            // Smoke rises above and behind the ship while collide is set.
	            g.drawImage(smoke[this.smokePhase], moveX - 12, this.positionY - 56, Graphics.TOP | Graphics.LEFT);
	        }
	        this.ship[this.tiltFrame].paint(g);
	    }

	    // Reset transform
	    g.translate(cameraX, 0);

	    // Draw health bar
	    g.drawImage(health, canvasWidth - (health.getWidth() + 40), 12, Graphics.TOP | Graphics.LEFT);
	    // The green bar stands for full health. The red bar over it is clipped to hitMeter pixels;
	    // example: hitMeter 24 shows 24 px of red.
	    g.drawImage(green, canvasWidth - (health.getWidth() + green.getWidth() + 44), 16, Graphics.TOP | Graphics.LEFT);
	    // The clip width is hitMeter, so the red bar grows over the green one with each hit.
	    g.setClip(canvasWidth - (health.getWidth() + green.getWidth() + 44), 16, this.hitMeter, 8);
	    g.drawImage(red, canvasWidth - (health.getWidth() + red.getWidth() + 44), 16, Graphics.TOP | Graphics.LEFT);
	    // Restores the full clip for the rest of the frame.
	    g.setClip(0, 0, canvasWidth, canvasHeight);

	    // Draw level & score UI
	    g.drawImage(level, 6, 7, Graphics.TOP | Graphics.LEFT);
	    // Draws the level number next to its label, and below it the running total score +
	    // levelScore.
	    bitmapFont.drawTimeText("" + currentLevel, g, 10 + level.getWidth(), 7, 0, 0);
	    g.drawImage(time, 5, 29, Graphics.TOP | Graphics.LEFT);
	    bitmapFont.drawTimeText("" + (score + levelScore), g, 10 + time.getWidth(), 29, 0, 0);

	    // ---- Start lights / finish signal ----
	    if (levelTransition) {
	        // The finish shows endSig. The start shows the light frame with three red lamps, 19 px
	        // apart from bannerY + 98, which turn green as bannerTimer reaches 15, 30 and 45.
	        if (complete) {
	            g.drawImage(endSig, canvasWidth - light.getWidth() >> 1, bannerY, Graphics.TOP | Graphics.LEFT);
	        } else {
	            g.drawImage(light, canvasWidth - light.getWidth() >> 1, bannerY, Graphics.TOP | Graphics.LEFT);
	            g.drawImage(rred, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98, Graphics.TOP | Graphics.LEFT);
	            g.drawImage(rred, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98 + 19, Graphics.TOP | Graphics.LEFT);
	            g.drawImage(rred, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98 + 19 + 19, Graphics.TOP | Graphics.LEFT);

	            if (this.bannerTimer >= 45) {
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98, Graphics.TOP | Graphics.LEFT);
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98 + 19, Graphics.TOP | Graphics.LEFT);
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98 + 19 + 19, Graphics.TOP | Graphics.LEFT);
	            } else if (this.bannerTimer >= 30) {
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98, Graphics.TOP | Graphics.LEFT);
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98 + 19, Graphics.TOP | Graphics.LEFT);
	            } else if (this.bannerTimer >= 15) {
	                g.drawImage(rgreen, (canvasWidth - light.getWidth() >> 1) + 4, bannerY + 98, Graphics.TOP | Graphics.LEFT);
	            }
	        }
	    }

	    // Draw touch controls
	    if (this.gameState != SCREEN_PAUSE) {
	        // The pause button is not drawn on the pause screen itself.
	        this.pauseButton.draw(g);
	    }

	    this.fireButton.draw(g);

	    if (this.gameState == SCREEN_PAUSE) {
	        // The hint is centred on the screen over the frozen game.
	        g.drawImage(touchHint, (canvasWidth - touchHint.getWidth()) / 2, (canvasHeight - touchHint.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	    }
	}

	/**
	 * Clears to a dark fill, then draws the screen named by gameState. Menu pages come from
	 * MenuScreen fields, the game (also behind the pause hint) comes from drawGame, and the win
	 * and game-over screens are drawn here. The overlay button goes over every menu page except
	 * the splash and level select, and over both result screens.
	 */
	public final void paint(Graphics g) {
	    g.setColor(0x080C08);
	    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
	    g.setFont(font);

	    switch (this.gameState) {
	        case SCREEN_MENU: {
	        	MenuScreen m = this.cm;
	        	Graphics g2 = g;
	        	g2.setFont(m.mainFont);
	        	switch (m.state) {
				case MenuScreen.STATE_BEGIN: // splash
					if (this.frameCounter < 40) {
						g2.setColor(0xFFFFFF);
						g2.fillRect(0, 0, m.screenWidth, m.screenHeight);
						// Anchor 3 is HCENTER | VCENTER, so the logo is centred. Below, 0x14 and
						// 20 are TOP | LEFT, and 17 is TOP | HCENTER.
						g2.drawImage(m.logoImage, m.screenWidth >> 1, m.screenHeight >> 1, 3);
						break;
					}
					g2.drawImage(m.splashImage, 0, 0, 0x14);
					break;
				case MenuScreen.STATE_MAIN:
					g2.drawImage(m.splashImage, 0, 0, 0x14);
					g2.drawImage(m.leftBarImage, 140, 0, 0x14);
					g2.drawImage(m.rightBarImage, 245, 0, 0x14);
					g2.drawImage(m.topBarImage, 0, 0, 0x14);
					g2.drawImage(m.menuLayerImage, 0, 0, 0x14);
					if (m.showContinue)
					{
						m.continueButton.draw(g2);
					}
					m.playButton.draw(g2);
					m.optionButton.draw(g2);
					m.helpButton.draw(g2);
					m.aboutButton.draw(g2);
					m.exitButton.draw(g2);
					break;
				case MenuScreen.STATE_OPTIONS:
					g2.drawImage(m.splashImage, 0, 0, 0x14);
					g2.drawImage(m.leftBarImage, 140, 0, 0x14);
					g2.drawImage(m.rightBarImage, 245, 0, 0x14);
					g2.drawImage(m.topBarImage, 0, 0, 0x14);
					g2.drawImage(m.menuLayerImage, 0, 0, 0x14);
					g2.drawImage(m.optionButton.backgroundImage, m.screenWidth >> 1, 53, 17);
					g2.drawImage(m.optionTitleImage, m.screenWidth >> 1, 60, 17);
					if(m.soundOn)
					{
						m.soundOnButton.draw(g2);
					}else
					{
						m.soundOffButton.draw(g2);
					}
					if(m.vibrateOn)
					{
						m.vibrateOnButton.draw(g2);
					}else
					{
						m.vibrateOffButton.draw(g2);
					}
					m.homeButton.draw(g2);
					break;
				case MenuScreen.STATE_HELP:
					g2.drawImage(m.splashImage, 0, 0, 0x14);
					g2.drawImage(m.topBarImage, 0, 0, 0x14);
					g2.drawImage(m.menuLayerImage, 0, 0, 0x14);
					g2.drawImage(m.helpButton.backgroundImage, m.screenWidth >> 1, 55, 17);
					g2.drawImage(m.helpTitleImage, m.screenWidth >> 1, 62, 17);
					// The help layer is clipped to y 85 and below.
					g2.setClip(0, 85, m.screenWidth, m.screenHeight);
					g2.drawImage(m.helpLayerImage, m.screenWidth >> 1, 35, 17);
					g2.setClip(0, 0, m.screenWidth, m.screenHeight);
					g2.drawImage(m.helpTextImage, 8, 90, 0x14);
					m.homeButton.draw(g2);
					break;
				case MenuScreen.STATE_ABOUT:
					g2.drawImage(m.splashImage, 0, 0, 0x14);
					g2.drawImage(m.topBarImage, 0, 0, 0x14);
					g2.drawImage(m.menuLayerImage, 0, 0, 0x14);
					g2.drawImage(m.aboutButton.backgroundImage, m.screenWidth >> 1, 0, 17);
					g2.drawImage(m.aboutTitleTextImage, m.screenWidth >> 1, 7, 17);
					g2.drawImage(m.helpLayerImage, m.screenWidth >> 1, 35, 17);
					if (m.aboutLogoImage != null) {
						g2.drawImage(m.aboutLogoImage, 230, 26, 20);
						g2.drawImage(m.aboutTitleImage, 20, 100, 20);
					}
					m.homeButton.draw(g2);
					break;
				case MenuScreen.STATE_LEVEL: // level select, two rows of five
					g2.drawImage(m.splashImage, 0, 0, 20);
					g2.drawImage(m.topBarImage, 0, 0, 20);
					g2.drawImage(m.menuLayerImage, 0, 0, 20);
					g2.drawImage(m.aboutButton.backgroundImage, m.screenWidth >> 1, 0, 17);
					g2.drawImage(m.levelTitleImage, m.screenWidth >> 1, 7, 17);
					// Box i sits at x 17 + column * 77, with one row at y 66 for levels 1..5 and
					// one at y 145 for 6..10. Example: level 7 is column 1, so x 94, y 145. Levels
					// above unlockedLevel get the locked overlay.
					for (int i = 1; i <= 10; i++) {
						if (i <= 5) {
							g2.drawImage(m.levelBoxImage, 17 + (i - 1) * 77, 66, 20);
							if (m.pressed && m.hoveredLevel == i) {
								g2.drawImage(m.levelSelectionImage,
										17 + (m.hoveredLevel - 1) * 77 + m.levelBoxImage.getWidth() / 2 - m.levelSelectionImage.getWidth() / 2,
										66 + m.levelBoxImage.getHeight() / 2 - m.levelSelectionImage.getHeight() / 2, 20);
							}
							bitmapFont.drawText("" + i, g2, 17 + (i - 1) * 77 + m.levelBoxImage.getWidth() / 2 - 9,
									66 + m.levelBoxImage.getHeight() / 2 - 14, 0, 0);
							if (i > m.unlockedLevel) {
								g2.drawImage(m.levelDeselectImage,
										17 + (i - 1) * 77 + m.levelBoxImage.getWidth() / 2 - m.levelDeselectImage.getWidth() / 2,
										66 + m.levelBoxImage.getHeight() / 2 - m.levelDeselectImage.getHeight() / 2, 20);
							}
						} else {
							g2.drawImage(m.levelBoxImage, 17 + (i - 6) * 77, 145, 20);
							if (m.pressed && m.hoveredLevel == i) {
								g2.drawImage(m.levelSelectionImage,
										17 + (m.hoveredLevel - 6) * 77 + m.levelBoxImage.getWidth() / 2 - m.levelSelectionImage.getWidth() / 2,
										145 + m.levelBoxImage.getHeight() / 2 - m.levelSelectionImage.getHeight() / 2, 20);
							}
							if (i == 10) {
								// Two digits need a wider left shift, 16 instead of 9.
								bitmapFont.drawText("" + i, g2, 17 + (i - 6) * 77 + m.levelBoxImage.getWidth() / 2 - 16,
										145 + m.levelBoxImage.getHeight() / 2 - 14, 0, 0);
							} else {
								bitmapFont.drawText("" + i, g2, 17 + (i - 6) * 77 + m.levelBoxImage.getWidth() / 2 - 9,
										145 + m.levelBoxImage.getHeight() / 2 - 14, 0, 0);
							}
							if (i > m.unlockedLevel) {
								g2.drawImage(m.levelDeselectImage,
										17 + (i - 6) * 77 + m.levelBoxImage.getWidth() / 2 - m.levelDeselectImage.getWidth() / 2,
										145 + m.levelBoxImage.getHeight() / 2 - m.levelDeselectImage.getHeight() / 2, 20);
							}
						}
					}
					m.homeButton.draw(g2);
					break;
				default:
					break;
				}
	        	if(overlayButton != null) {
	        	    if (this.cm.state != MenuScreen.STATE_BEGIN && this.cm.state != MenuScreen.STATE_LEVEL)
	        	    {
	        	        overlayButton.draw(g);
	        	    }
	        	}
	        	break;
	        }
	        case SCREEN_GAME:
	        case SCREEN_PAUSE:
	        	this.drawGame(g);
	        	break;
	        case SCREEN_NEXT_LEVEL:
	        	// Set on every frame, so the home button stays at the bottom right.
	        	homeButton.setPosition(this.canvasWidth - 40, this.canvasHeight - 40);
	        	g.drawImage(this.cm.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.leftBarImage, 140, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.rightBarImage, 245, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.menuLayerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(scoreBoxImage, 66, 67, Graphics.TOP | Graphics.LEFT);

	        	// Level 10 shows the final title and its two buttons, without a score.
	        	if (currentLevel == 10) {
	        		g.drawImage(titleImage, canvasWidth - titleImage.getWidth() >> 1, 79, Graphics.TOP | Graphics.LEFT);
	        		nextLevelButton.draw(g);
	        		replayButton.draw(g);
	        		break;
	        	}
	        	g.drawImage(commonButtonImage, 119, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(scoreBoxImage, 66, 67, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(scoreTitleImage, 171, 80, Graphics.TOP | Graphics.LEFT);
	        	bitmapFont.drawText("" + (score + levelScore), g, 66 + scoreBoxImage.getWidth() / 2, 42 + scoreBoxImage.getHeight() / 2 - 12 + 40, 0, 1);
	        	nextLevelButton.draw(g);
	        	replayButton.draw(g);
	        	this.homeButton.draw(g);
	        	break;
	        case SCREEN_SCORE: // Game Over
	        	g.drawImage(this.cm.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.leftBarImage, 140, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.rightBarImage, 245, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(this.cm.menuLayerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(scoreBoxImage, 66, 77, Graphics.TOP | Graphics.LEFT);
	        	g.drawImage(gameOverScoreImage, canvasWidth - gameOverScoreImage.getWidth() >> 1, 92, Graphics.TOP | Graphics.LEFT);
	        	// The total shown is score + levelScore, including the points of the level that
	        	// was lost.
	        	bitmapFont.drawText("" + (score + levelScore), g, 66 + scoreBoxImage.getWidth() / 2, 125, 0, 1);
	        	replayButton.draw(g);
	        	this.homeButton.draw(g);
	        	break;
	        default:
	        	break;
	    }

	    // The overlay is drawn last on the result screens, so it sits on top.
	    if(overlayButton!=null && (gameState == SCREEN_SCORE || gameState == SCREEN_NEXT_LEVEL))
	    {
	        overlayButton.draw(g);
	    }
	}

	/**
	 * Frees the result-screen images, the buttons and the menu backgrounds. Setting cm.splashImage
	 * to null is what lets changeScreen load the next result screen's images.
	 */
	private void clearMenuImages() {
		this.scoreTitleImage = null;
		this.cm.splashImage = null;
		this.cm.leftBarImage = null;
		this.cm.rightBarImage = null;
		this.cm.topBarImage = null;
		this.cm.menuLayerImage = null;
		this.commonButtonImage = null;
		this.scoreBoxImage = null;
		this.replayButton = null;
		this.homeButton = null;
		if (this.nextLevelButton != null) {
			this.nextLevelButton = null;
		}
	}

	/**
	 * Turns a key code into one value in key for the tick loop. Codes whose absolute value is 6 or
	 * 7 become leftKey or rightKey, and the keys 2, 4, 5, 6, 8, * and # store themselves. Other
	 * keys go through getGameAction: the arrows call this method again with '2', '4', '6' or '8',
	 * FIRE loops once with '5', and anything else leaves key unchanged.
	 */
	protected final void keyPressed(int keyCode) {
		while (true) {
			if (Math.abs(keyCode) == 6) {
				key = leftKey;
				return;
			}
			if (Math.abs(keyCode) == 7) {
				key = rightKey;
				return;
			}
			if (keyCode == '2') {
				key = '2';
				return;
			}
			if (keyCode == '4') {
				key = '4';
				return;
			}
			if (keyCode == '5') {
				key = '5';
				return;
			}
			if (keyCode == '6') {
				key = '6';
				return;
			}
			if (keyCode == '8') {
				key = '8';
				return;
			}
			if (keyCode == '*') {
				key = '*';
				return;
			}
			if (keyCode == '#') {
				key = '#';
				return;
			}
			// map the navigation keys onto the number keys
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
					keyPressed('2');
					return;
				case Canvas.LEFT:
					keyPressed('4');
					return;
				case Canvas.RIGHT:
					keyPressed('6');
					return;
				case Canvas.DOWN:
					keyPressed('8');
					return;
				case Canvas.FIRE:
					// continue runs the checks again with '5', which then stores '5'.
					keyCode = '5';
					continue;
				default:
					return;
			}
		}
	}

	/**
	 * When the canvas is hidden during play, it pauses: the music stops, the continue hint is
	 * loaded and the screen becomes SCREEN_PAUSE. paused makes the later '5' resume without the
	 * start lights. On other screens nothing changes.
	 */
	protected final void hideNotify() {
		if (gameState == SCREEN_GAME) {
			paused = true;
			try {
				if (cm.soundOn && playerbg.getState() == Player.STARTED) {
					playerbg.stop();
				}
			} catch (Exception e) {
			}
			try {
				touchHint = Image.createImage("/res/menu/touch2con.png");
			} catch (Exception e) {
			}
			gameState = SCREEN_PAUSE;
		}
	}

	/**
	 * Any release clears the pending key, even one the loop has not read yet.
	 */
	protected final void keyReleased(int keyCode) {
		key = 0;
	}

	/**
	 * Held keys give no repeats, so each press counts as one input.
	 */
	protected final void keyRepeated(int keyCode) {
	}

	/**
	 * Handles presses only: buttons take their pressed state and the drag anchor is set. The
	 * actions themselves happen in pointerReleased.
	 */
	protected final void pointerPressed(int x, int y) {
		switch (gameState) {
			case SCREEN_MENU: {
				MenuScreen m = this.cm;
				boolean handled = false;
				switch (m.state) {
					case MenuScreen.STATE_MAIN:
						// Continue, when shown, is tried first. handled stops a second button from
						// taking the same press.
						if (m.showContinue && (handled = m.continueButton.press(x, y))) {
							m.selectedIndex = MenuScreen.MENU_CONTINUE;
						}
						if (!handled) {
							if (m.playButton.press(x, y)) {
								m.selectedIndex = MenuScreen.MENU_PLAY;
							} else if (m.optionButton.press(x, y)) {
								m.selectedIndex = MenuScreen.MENU_OPTIONS;
							} else if (m.helpButton.press(x, y)) {
								m.selectedIndex = MenuScreen.MENU_HELP;
							} else if (m.aboutButton.press(x, y)) {
								m.selectedIndex = MenuScreen.MENU_ABOUT;
							} else if (m.exitButton.press(x, y)) {
								m.selectedIndex = MenuScreen.MENU_EXIT;
							}
						}
						break;
					case MenuScreen.STATE_OPTIONS: {
						if (m.soundOn) {
							if (m.soundOnButton.press(x, y)) {
								m.optionIndex = MenuScreen.OPTION_SOUND;
							}
						} else if (m.soundOffButton.press(x, y)) {
							m.optionIndex = MenuScreen.OPTION_SOUND;
						}
						boolean vibratePressed;
						if (m.vibrateOn) {
							if (vibratePressed = m.vibrateOnButton.press(x, y)) {
								m.optionIndex = MenuScreen.OPTION_VIBRATION;
							}
						} else if (vibratePressed = m.vibrateOffButton.press(x, y)) {
							m.optionIndex = MenuScreen.OPTION_VIBRATION;
						}
						// The home button is tried only when the vibration button missed.
						if (!vibratePressed) {
							m.homeButton.press(x, y);
						}
						break;
					}
					case MenuScreen.STATE_HELP: { // help, the right edge drags the text
						boolean scrolled = m.helpPanel.press(x, y);
						// A press inside the right 30 px of the help panel records where a drag
						// starts.
						if (!scrolled && x > m.screenWidth - 30 && y > m.helpPanel.posY && y < m.helpPanel.posY + m.helpPanel.height) {
							m.helpPanel.pressY = y;
						}
						if (!scrolled) {
							m.homeButton.press(x, y);
						}
						break;
					}
					case MenuScreen.STATE_ABOUT:
						m.homeButton.press(x, y);
						break;
					case MenuScreen.STATE_LEVEL:
						// Each box's hit area is 60x54 from its top left, on the same grid paint
						// draws the boxes on. The first box that is hit wins.
						if (!m.homeButton.press(x, y)) {
							for (int i = 1; i <= 10; i++) {
								if (i <= 5) {
									if (x > 17 + (i - 1) * 77 && x < 17 + (i - 1) * 77 + 60 && y > 66 && y < 120) {
										m.hoveredLevel = i;
										m.pressed = true;
										break;
									}
								} else if (x > 17 + (i - 6) * 77 && x < 17 + (i - 6) * 77 + 60 && y > 145 && y < 199) {
									m.hoveredLevel = i;
									m.pressed = true;
									break;
								}
							}
						}
						break;
					default:
						break;
				}
				break;
			}
			case SCREEN_GAME:
				if (!levelTransition) {
					// A drag can only start with x below 341. The fire button is tested on every
					// press, wherever it lands.
					if (x > 0 && x < 341 && y > 0 && y < 240) {
						moveMode = true;
						this.touchX = x;
						this.touchY = y;
					}
					fireButton.press(x, y);
				}
				// The pause button also works while the lights are running.
				pauseButton.press(x, y);
				break;
			case SCREEN_NEXT_LEVEL:
				if (!homeButton.press(x, y) && !nextLevelButton.press(x, y)) {
					replayButton.press(x, y);
				}
				break;
			case SCREEN_SCORE:
				if (!homeButton.press(x, y)) {
					replayButton.press(x, y);
				}
				break;
			default:
				break;
		}
		// The overlay is pressed on every menu page except level select, and on both result
		// screens.
		if ((gameState != SCREEN_GAME && gameState != SCREEN_PAUSE && cm.state != MenuScreen.STATE_LEVEL)
				|| gameState == SCREEN_SCORE || gameState == SCREEN_NEXT_LEVEL) {
			if (overlayButton != null) {
				overlayButton.press(x, y);
			}
		}
	}

	/**
	 * Completes taps. Menu taps go to MenuScreen, game taps end a drag or fire, result buttons
	 * replay, advance or go home, and any release on the pause screen starts play. Last, the
	 * overlay button gets the release on non-game screens other than level select when nothing
	 * else took it, and always on the result screens.
	 */
	protected final void pointerReleased(int x, int y) {
		boolean handled = false;
		switch (gameState) {
			case SCREEN_MENU:
				cm.handlePointer(x, y);
				break;
			case SCREEN_GAME:
				if (!levelTransition) {
					if (moveMode) {
						// Ending a drag applies its speed step. A rightward drag (4) adds 2 up to
						// 10, and a leftward one (3) takes away 2 down to 2. speedFactor is then
						// recomputed with the same table as the key path.
						if (currentKeyPressed == 4) {
							if (speedX < 10) {
								speedX += 2;
							}
						} else if (currentKeyPressed == 3 && speedX > 3) {
							speedX -= 2;
						}
						if (speedX <= 3) {
							speedFactor = 4;
						} else if (speedX >= 4 && speedX <= 6) {
							speedFactor = 3;
						} else if (speedX >= 7 && speedX < 9) {
							speedFactor = 2;
						} else {
							speedFactor = 1;
						}
						moveMode = false;
					}
					// A fire release while still alive queues one shot and plays the shot sound
					// through its own reused Player.
					if (fireButton.release(x, y) && !dead) {
						fireRequested = true;
						if (cm.soundOn) {
							try {
								if (playerwrong == null) {
									playerwrong = Manager.createPlayer(this.getClass().getResourceAsStream("/res/sounds/Wrong.wav"), "audio/x-wav");
									if (playerwrong.getState() != Player.STARTED) {
										playerwrong.realize();
										playerwrong.prefetch();
										playerwrong.start();
									}
								} else if (playerwrong.getState() != Player.STARTED) {
									playerwrong.stop();
									playerwrong.deallocate();
									playerwrong.realize();
									playerwrong.prefetch();
									playerwrong.start();
								}
							} catch (Exception e) {
							}
						}
					}
				}
				// Pausing goes through key, so the tick loop stops the music and opens the menu.
				if (pauseButton.release(x, y)) {
					key = rightKey;
				}
				break;
			case SCREEN_NEXT_LEVEL:
				// Home goes through the tick loop's rightKey path, which adds this level's points
				// to score.
				if (homeButton.release(x, y)) {
					key = rightKey;
					break;
				}
				if (nextLevelButton.release(x, y)) {
					// On level 10 this button has exit images and ends the midlet.
					if (currentLevel == 10) {
						midlet.exit();
						break;
					}
					// Next level: adds levelScore to score, loads the level and goes straight into
					// play with start lights.
					levelTransition = true;
					currentLevel++;
					score += levelScore;
					loadLevel();
					clearMenuImages();
					playBgMusic();
					changeScreen(SCREEN_GAME);
					break;
				}
				if (replayButton.release(x, y)) {
					// On level 10 this button has menu images and acts as home.
					if (currentLevel == 10) {
						key = rightKey;
						break;
					}
					// Replay loads the same level again, and resetPlayer drops its points.
					levelTransition = true;
					loadLevel();
					clearMenuImages();
					playBgMusic();
					changeScreen(SCREEN_GAME);
				}
				break;
			case SCREEN_SCORE:
				// Retry the same level with start lights. score keeps only the earlier levels,
				// because resetPlayer clears levelScore.
				if (handled = replayButton.release(x, y)) {
					levelTransition = true;
					loadLevel();
					clearMenuImages();
					playBgMusic();
					hitMeter = 0;
					changeScreen(SCREEN_GAME);
				} else if (handled = homeButton.release(x, y)) {
					key = rightKey;
				}
				// A release that set no key sets btnAction to -1. After that, '5' on this screen
				// opens the menu instead of restarting.
				if (key == 0) {
					btnAction = -1;
				}
				break;
			case SCREEN_PAUSE:
				// Any release starts or resumes play on the next tick.
				key = '5';
				break;
			default:
				break;
		}
		if (!handled && gameState != SCREEN_GAME && gameState != SCREEN_PAUSE) {
			if (cm.state != MenuScreen.STATE_LEVEL) {
				handleOverlayTap(x, y);
				return;
			}
		}
		if (gameState != SCREEN_SCORE && gameState != SCREEN_NEXT_LEVEL) {
			return;
		}
		handleOverlayTap(x, y);
	}

	/**
	 * Drags scroll the help text on the help page, or steer during play. Steering turns the drag
	 * from its anchor into an angle and then a command, but only after the finger has moved more
	 * than 5 px on at least one axis.
	 */
	protected final void pointerDragged(int x, int y) {
		switch (gameState) {
			case SCREEN_MENU: {
				MenuScreen m = this.cm;
				// scroll the help text
				if (m.state == MenuScreen.STATE_HELP && m.helpPanel.active && m.helpPanel.state == 1) {
					// The help text moves with the finger. labelY stays between the panel top and
					// the point where the end of the text reaches the panel bottom.
					m.helpPanel.labelY += y - m.helpPanel.pressY;
					// pressY follows the finger, so each event applies only the movement since the
					// last one. Example: posY 85, panel height 120 and text height 300 keep labelY
					// between -95 and 85.
					m.helpPanel.pressY = y;
					if (m.helpPanel.labelY > m.helpPanel.posY) {
						m.helpPanel.labelY = m.helpPanel.posY;
					} else if (m.helpPanel.labelY < m.helpPanel.posY - (m.helpTextImage.getHeight() - m.helpPanel.height)) {
						m.helpPanel.labelY = m.helpPanel.posY - (m.helpTextImage.getHeight() - m.helpPanel.height);
					}
				}
				return;
			}
			case SCREEN_GAME:
				if (!levelTransition && x > 0 && x < 341 && y > 0 && y < 240 && moveMode
						&& (Math.abs(this.touchX - x) > 5 || Math.abs(y - this.touchY) > 5)) {
					// drag direction in degrees, via the fixed point arctan table
					int dx = Math.abs(x - touchX);
					int dy = Math.abs(y - touchY);
					int ratio = 0;
					// ratio is the smaller axis over the larger, times 1024, so it matches
					// arctanTable. If either axis is 0, ratio stays 0: the drag is purely
					// horizontal or vertical.
					if (dx != 0 && dy != 0) {
						ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;
					}
					int angle;
					switch (ratio) {
						case 0:
							angle = ratio;
							break;
						case 1024:
							angle = 45;
							break;
						default:
							// The scan starts at a known lower index to make it shorter, then
							// steps up to the first entry not below ratio. Example: dx 100 and dy
							// 50 give ratio 512, start at 19 and stop at 27 (522), close to the
							// true 26.6 degrees.
							if (ratio < 181) {
								angle = 1;
							} else if (ratio < 353) {
								angle = 10;
							} else if (ratio < 544) {
								angle = 19;
							} else if (ratio < 772) {
								angle = 28;
							} else {
								angle = 37;
							}
							for (; ratio > arctanTable[angle]; angle++) {
							}
							break;
					}
					// Turns the 0..45 angle into 0..360. Steep drags use 90 - angle, leftward
					// drags mirror to 180 - d, and upward drags to 360 - d. Example: left and up
					// with angle 27 gives 360 - 153 = 207, a leftward sector that selects 3.
					int direction = dx >= dy ? angle : 90 - angle;
					if (x < touchX) {
						direction = 180 - direction;
					}
					if (y < touchY) {
						direction = 360 - direction;
					}
					dragAngle = direction;
					// Sectors of the drag angle. 70..110 is downward and selects 1 (lane down).
					// 110..233 is leftward and selects 3. 233..335 is upward and selects 2.
					// Everything else, including near 0/360, is rightward and selects 4. A new
					// steer is only taken while tiltFrame is back at the level frame 6.
					if (dragAngle < 335 && dragAngle >= 70) {
						if (dragAngle >= 70 && dragAngle < 110) {
							if (tiltFrame == 6) {
								currentKeyPressed = 1;
							}
						} else if (dragAngle >= 110 && dragAngle < 233) {
							if (tiltFrame == 6) {
								currentKeyPressed = 3;
							}
						} else if (dragAngle >= 233 && dragAngle < 335 && tiltFrame == 6) {
							currentKeyPressed = 2;
						}
					} else if (tiltFrame == 6) {
						currentKeyPressed = 4;
					}
				}
				break;
			default:
				break;
		}
	}
}
