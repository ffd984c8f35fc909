/*
 * Drives the game through the shared Phone harness. Each test reaches a level with startLevel,
 * which walks the menu's level grid; fly then taps touch-to-start and waits out the start lights
 * before the test steers, fires or moves the ship with placeShip. Game state is read and written
 * by reflection on GameCanvas fields named as strings, so a renamed field fails only when the test
 * runs. States are compared as bare numbers, used here as 0 menu, 5 touch-to-start, 1 flight, 3
 * results and 4 game over. One canvas serves every test, so tests finish by pausing, going home or
 * reaching the main menu, where the next test's wait can succeed.
 */
package game;

import static game.Phone.get;
import static game.Phone.getInt;
import static game.Phone.key;
import static game.Phone.onEventThread;
import static game.Phone.placeShip;
import static game.Phone.set;
import static game.Phone.tap;
import static game.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Flying a level: steering, shots, hits, the end of a level, pause and game over. */
public class FlightTest
{
  /**
   * Canvas from the latest startLevel; it is static because the lambdas passed to waitFor read it.
   */
  static GameCanvas c;

  /** From the main menu through the level grid to touch-to-start. */
  static void startLevel(int level) throws Exception
  {
    c = Phone.mainMenu();
    // Only raises the unlocked level, so progress left by an earlier test is never lowered.
    if (c.cm.unlockedLevel < level)
    {
      c.cm.unlockedLevel = level;
    }
    tap(c.cm.playButton);
    // Five columns, 77 apart: level 7 gives column 1 and a tap at x 17 + 77 + 30 = 124, on the
    // second row at y 172 because 7 > 5; level 1 gives x 47, y 93.
    int column = (level - 1) % 5;
    tap(17 + column * 77 + 30, level <= 5 ? 93 : 172);
    waitFor("touch to start", () -> c.gameState == 5);
    assertEquals(level, GameCanvas.currentLevel);
  }

  /** Taps touch-to-start and waits out the start lights. */
  static void fly() throws Exception
  {
    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);
    waitFor("the start lights", () -> !levelTransition());
  }

  /**
   * True while the start lights show; the ship holds at moveX 50 until then.
   */
  static boolean levelTransition() throws Exception
  {
    return (Boolean) get("levelTransition");
  }

  static Projectile[] shots() throws Exception
  {
    return (Projectile[]) get("shots");
  }

  /**
   * Projectiles stay in the shots array once spent, so this returns the first with alive set, or
   * null when none is flying.
   */
  static Projectile liveShot() throws Exception
  {
    for (Projectile p : shots())
    {
      if (p.alive)
      {
        return p;
      }
    }
    return null;
  }

  static void gameOver() throws Exception
  {
    waitFor("game over", () -> c.gameState == 4);
  }

  @Test
  public void flightStartsBehindTheLightsAndObeysKeysTouchAndFire() throws Exception
  {
    startLevel(1);
    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);
    assertTrue("a new level starts behind the lights", levelTransition());
    assertEquals("the ship waits for the lights", 50, getInt("moveX"));
    waitFor("the start lights", () -> !levelTransition());

    int y0 = getInt("positionY");
    // A climb is expected to end with positionY 32 lower and tiltFrame back at 6 once
    // currentKeyPressed returns to 5.
    key('2');
    waitFor("the climb", () -> getInt("currentKeyPressed") == 5);
    assertEquals(y0 - 32, getInt("positionY"));
    assertEquals(6, getInt("tiltFrame"));
    // The dive then leaves the ship at y0 - 4, so it moves 28 down against the climb's 32 up.
    key('8');
    waitFor("the dive", () -> getInt("currentKeyPressed") == 5);
    assertEquals(y0 - 4, getInt("positionY"));

    for (int i = 0; i < 4; i++)
    {
      key('4');
    }
    assertEquals("speed tops out at 10", 10, getInt("speedX"));
    for (int i = 0; i < 5; i++)
    {
      key('6');
    }
    assertEquals("speed bottoms out at 2", 2, getInt("speedX"));
    key('4');

    key('5');
    waitFor("a shot", () -> liveShot() != null);
    Projectile shot = liveShot();
    // The start x is copied out, so the lambda below compares against a fixed value.
    int x0 = shot.x;
    waitFor("the shot to move right", () -> shot.x > x0);
    waitFor("the shot to leave the view", () -> !shot.alive);
    assertEquals("a shot past the view is put away", 0, shot.x);

    // The on-screen fire button.
    tap(368, 208);
    waitFor("a shot from the fire button", () -> liveShot() != null);

    // Press and drag happen in one event-thread step, so the frame loop sees a drag 60 down still
    // held and tilts to frame 2.
    onEventThread(() -> {
      c.pointerPressed(100, 100);
      c.pointerDragged(100, 160);
    });
    waitFor("the downward tilt", () -> getInt("tiltFrame") == 2);
    int y1 = getInt("positionY");
    waitFor("the ship to sink while the drag holds", () -> getInt("positionY") > y1 + 8);
    assertEquals("the tilt holds", 2, getInt("tiltFrame"));
    // Releasing the drag returns the tilt to frame 6.
    onEventThread(() -> c.pointerReleased(100, 160));
    waitFor("the end of the steer", () -> getInt("tiltFrame") == 6);
    tap(c.pauseButton);
  }

  @Test
  public void pointsAndRocksCountOnce() throws Exception
  {
    startLevel(1);
    fly();
    // Places the ship 98 left of the point at 612; the same offset is used for each hazard below.
    placeShip(612 - 98, 52);
    waitFor("the point", () -> getInt("levelScore") == 50);
    waitFor("the ship past the point", () -> getInt("moveX") > 640);
    // The score still reads 50 after the ship has passed, so the point is not scored a second
    // time.
    assertEquals("a point counts once", 50, getInt("levelScore"));

    placeShip(1065 - 98, 97);
    waitFor("the rock", () -> getInt("hitMeter") == 8);
    waitFor("the ship past the rock", () -> getInt("moveX") > 1065 + 60);
    // The rock adds 8 to hitMeter once, and the flight goes on in state 1.
    assertEquals("a rock hurts once", 8, getInt("hitMeter"));
    assertEquals(1, c.gameState);
    tap(c.pauseButton);
  }

  @Test
  public void aShotDestroysACubeAndACubeKills() throws Exception
  {
    startLevel(3);
    fly();
    // The cube array is read once, and its entries are watched through their hit and alive fields.
    Ball[] cubes = (Ball[]) get("cubeLine");
    placeShip(800, 97);
    key('5');
    waitFor("the shot to hit the cube", () -> cubes[0].hit);
    waitFor("the blast to end", () -> !cubes[0].alive);
    waitFor("the ship past the cube", () -> getInt("moveX") > cubes[0].x + 40);
    assertEquals("a destroyed cube is harmless", 1, c.gameState);

    // The second cube is untouched, so flying into it must end the run before x + 40.
    placeShip(cubes[1].x - 98, 60);
    crashBefore(cubes[1].x + 40);
  }

  /** Waits for a fatal hit and asserts it came before the ship passed x. */
  static void crashBefore(int x) throws Exception
  {
    // After the fatal hit, the test waits for game over and taps home, leaving the main menu for
    // the next test.
    waitFor("the crash", () -> (Boolean) get("dead"));
    assertTrue("the crash is at the hazard", getInt("moveX") < x);
    gameOver();
    tap(button("homeButton"));
  }

  @Test
  public void beamsAndWallsKill() throws Exception
  {
    startLevel(4);
    fly();
    // On level 4 the hazard is expected before x 430; on level 8 the run placed at 2100 must end
    // before 2182.
    placeShip(430 - 98, 20);
    crashBefore(430);

    startLevel(8);
    fly();
    placeShip(2100, 40);
    crashBefore(2182);
  }

  @Test
  public void gameOverPlaysAgainOrGoesToTheMenu() throws Exception
  {
    startLevel(1);
    fly();
    set("hitMeter", 54);
    placeShip(1065 - 98, 97);
    gameOver();
    // 54 set beforehand plus the rock's 8 gives 62, which the test expects to end the game.
    assertEquals("62 damage is fatal", 62, getInt("hitMeter"));
    // Replay restarts the same level with the lights and hitMeter back at 0.
    tap(button("replayButton"));
    waitFor("the level again", () -> c.gameState == 1);
    assertTrue("the lights show again", levelTransition());
    assertEquals(1, GameCanvas.currentLevel);
    assertEquals(0, getInt("hitMeter"));

    waitFor("the start lights", () -> !levelTransition());
    set("hitMeter", 54);
    placeShip(1065 - 98, 97);
    gameOver();
    tap(button("homeButton"));
    Phone.mainMenu();
    // Going home from game over hides Continue.
    assertFalse(c.cm.showContinue);
  }

  /** Puts the ship just before the finish and waits for the results. */
  static void finish() throws Exception
  {
    // Places the ship 506 before the level's length, e.g. 2494 for a length of 3000; the results
    // buttons are tapped only once homeButton reports x 360.
    placeShip(getInt("levelLength") - 500 - 6, 97);
    waitFor("the results", () -> c.gameState == 3);
    waitFor("the results' buttons", () -> button("homeButton").posX == 360);
  }

  @Test
  public void levelCompleteUnlocksTheNextAndItsButtonsWork() throws Exception
  {
    startLevel(1);
    // Reset after startLevel, so finishing level 1 has to raise it to 2 by itself.
    c.cm.unlockedLevel = 1;
    fly();
    finish();
    assertEquals("the next level is unlocked", 2, c.cm.unlockedLevel);

    tap(button("nextLevelButton"));
    waitFor("the next level", () -> c.gameState == 1);
    assertEquals(2, GameCanvas.currentLevel);
    assertTrue(levelTransition());
    waitFor("the start lights", () -> !levelTransition());
    tap(368, 208);
    waitFor("a shot from the fire button", () -> liveShot() != null);
    // Two frames after a tap on the fire button the state is still 1, so that tap is not taken as
    // pause.
    int frame = c.frameCounter;
    waitFor("two frames", () -> c.frameCounter >= frame + 2);
    assertEquals("the fire button does not pause", 1, c.gameState);
    finish();
    assertEquals(3, c.cm.unlockedLevel);

    tap(button("replayButton"));
    waitFor("the replay", () -> c.gameState == 1);
    assertEquals(2, GameCanvas.currentLevel);
    waitFor("the start lights", () -> !levelTransition());
    // Set above level 2's successor, so finishing level 2 again must leave 5.
    c.cm.unlockedLevel = 5;
    finish();
    assertEquals("a replay never lowers the unlocked level", 5, c.cm.unlockedLevel);

    tap(button("homeButton"));
    Phone.mainMenu();
    assertTrue(c.cm.showContinue);
    // Home from level 2's results leaves Continue on and currentLevel at 3.
    assertEquals("home from the results moves on a level", 3, GameCanvas.currentLevel);

    // Level 10 is the last: unlockedLevel stays 10, and nextLevelButton still exists.
    startLevel(10);
    fly();
    finish();
    assertEquals(10, c.cm.unlockedLevel);
    assertNotNull("the last level offers exit", button("nextLevelButton"));
    tap(button("replayButton"));
    Phone.mainMenu();
    assertFalse("after the last level there is nothing to continue", c.cm.showContinue);
  }

  @Test
  public void pauseAndContinue() throws Exception
  {
    startLevel(1);
    fly();
    tap(c.pauseButton);
    Phone.mainMenu();
    assertTrue(c.cm.showContinue);
    tap(c.cm.continueButton);
    // Continue returns to touch-to-start, showing the 529-wide touch hint.
    assertEquals("touch to continue", 5, c.gameState);
    assertEquals(529, ((Image) get("touchHint")).getWidth());
    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);
    assertFalse("a resume has no start lights", levelTransition());

    // Key code -7 also returns to the main menu from flight, as the following wait expects.
    key(-7);
    Phone.mainMenu();
    tap(c.cm.continueButton);
    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);

    Display display = Display.getDisplay(SpaceHudlerMidlet.instance);
    // Showing another Displayable drops the game to touch-to-start; the canvas must be shown again
    // before the tap can resume it.
    onEventThread(() -> display.setCurrent(new Form("call")));
    waitFor("the pause screen", () -> c.gameState == 5);
    onEventThread(() -> display.setCurrent(c));
    waitFor("the canvas", () -> c.isShown());
    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);
    assertFalse(levelTransition());
    tap(c.pauseButton);
  }

  @Test
  public void dragAngleSectorsPickTheSteer() throws Exception
  {
    startLevel(1);
    fly();
    // right, down, left, up, up-right at 45 and 22 degrees, and both sides of the 70 degree
    // edge between right and down
    int[][] drags = {{100, 0}, {0, 100}, {-100, 0}, {0, -100}, {100, -100}, {100, -40},
        {36, 100}, {38, 100}};
    int[][] expected = {{0, 4}, {90, 1}, {180, 3}, {270, 2}, {315, 2}, {338, 4}, {70, 1},
        {69, 4}};
    for (int i = 0; i < drags.length; i++)
    {
      int[] d = drags[i];
      int[] seen = new int[2];
      // Both fields are read between press and release in one event-thread step, so they hold what
      // the drag set.
      onEventThread(() -> {
        c.pointerPressed(150, 120);
        c.pointerDragged(150 + d[0], 120 + d[1]);
        seen[0] = getInt("dragAngle");
        seen[1] = getInt("currentKeyPressed");
        c.pointerReleased(150 + d[0], 120 + d[1]);
      });
      assertEquals("angle of drag " + i, expected[i][0], seen[0]);
      assertEquals("steer of drag " + i, expected[i][1], seen[1]);
      // Waits for the steer to go neutral and moves the ship back to x 100 before the next drag.
      waitFor("the steer to end", () -> getInt("tiltFrame") == 6 && getInt("currentKeyPressed") == 5);
      placeShip(100, 97);
    }
    tap(c.pauseButton);
  }

  @Test
  public void cameraFollowsTheShipAndClampsAtBothEnds() throws Exception
  {
    startLevel(1);
    assertEquals("the start clamps at 0", 0, getInt("cameraX"));
    fly();
    placeShip(500, 97);
    waitFor("the camera to follow", () -> getInt("cameraX") >= 420);
    int camera = getInt("cameraX");
    int lag = getInt("moveX") - camera;
    // The ship is expected 80 to 88 ahead of the camera; the extra 8 allows for frames run between
    // the two reads.
    assertTrue("the ship stays 80 from the left edge: " + lag, lag >= 80 && lag <= 88);

    int length = getInt("levelLength");
    placeShip(length - 80, 97);
    waitFor("the run-out past the end", () -> getInt("moveX") > length);
    // Past the end the camera is clamped at the last screen, e.g. length 3000 gives cameraX 2600.
    assertEquals("the end clamps at the last screen", length - 400, getInt("cameraX"));
    tap(c.pauseButton);
  }

  /**
   * Reads a MenuButton field of GameCanvas by name, such as the results or game-over buttons.
   */
  static MenuButton button(String name) throws Exception
  {
    return (MenuButton) get(name);
  }
}
