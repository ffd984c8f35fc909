/*
 * Checks the splash and the menu screens through Phone's shared MIDlet, steering MenuScreen by
 * keys and taps and reading its state, selection and option fields directly. Tests set fields such
 * as showContinue, selectedIndex or unlockedLevel before acting, so they start from a known menu
 * whatever earlier tests left. A freshly built MenuScreen is expected to read the stored options,
 * which is how the tests check that option changes are kept.
 */
package game;

import static game.Phone.key;
import static game.Phone.tap;
import static game.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The splash and the menu screens, driven by keys and touches. */
public class MenuTest
{
  @Test
  public void splashThenMainMenu() throws Exception
  {
    GameCanvas c = Phone.start();
    assertTrue("the splash is the first screen", Phone.splashSeen);
    // splashFrames is the frame count when the splash ended, so it must exceed 60.
    assertTrue("the splash lasts 60 frames", Phone.splashFrames > 60);
    Phone.mainMenu();
    assertEquals(null, c.cm.logoImage);
    assertNotNull(c.cm.menuLayerImage);
  }

  @Test
  public void mainMenuKeysWrapAndOpenTheSelection() throws Exception
  {
    MenuScreen m = Phone.mainMenu().cm;
    // Saved and put back at the end, since later tests share this MenuScreen.
    boolean continueShown = m.showContinue;

    // Without Continue the entries run 1 to 5: '8' on 5 wraps to 1, and '2' on 1 wraps to 5.
    m.showContinue = false;
    m.selectedIndex = 5;
    key('8');
    assertEquals("without Continue, 5 wraps to 1", 1, m.selectedIndex);
    key('2');
    assertEquals(5, m.selectedIndex);
    key('2');
    assertEquals(4, m.selectedIndex);

    m.showContinue = true;
    m.selectedIndex = 5;
    key('8');
    assertEquals("with Continue, 5 wraps to 0", 0, m.selectedIndex);
    key('2');
    assertEquals(5, m.selectedIndex);
    m.showContinue = continueShown;

    // '8' moves from 3 to 4, which '5' opens as About; '#' returns to the main menu.
    m.selectedIndex = 3;
    key('8');
    key('5');
    assertEquals(MenuScreen.STATE_ABOUT, m.state);
    key('#');
    assertEquals(MenuScreen.STATE_MAIN, m.state);
  }

  @Test
  public void optionsToggleByTouchAndKeysAndAreKept() throws Exception
  {
    GameCanvas c = Phone.mainMenu();
    MenuScreen m = c.cm;
    // The current values are read first, so each tap picks the button that flips the option
    // whichever way it started.
    boolean sound = m.soundOn;
    boolean vibrate = m.vibrateOn;

    tap(m.optionButton);
    assertEquals(MenuScreen.STATE_OPTIONS, m.state);
    tap(sound ? m.soundOnButton : m.soundOffButton);
    assertEquals(!sound, m.soundOn);
    assertEquals(vibrate, m.vibrateOn);
    tap(vibrate ? m.vibrateOnButton : m.vibrateOffButton);
    assertEquals(!vibrate, m.vibrateOn);
    tap(m.homeButton);
    assertEquals(MenuScreen.STATE_MAIN, m.state);
    // A new MenuScreen on the same canvas and font must see the toggled options.
    MenuScreen stored = new MenuScreen(c, GameCanvas.bitmapFont);
    assertEquals(!sound, stored.soundOn);
    assertEquals(!vibrate, stored.vibrateOn);

    m.selectedIndex = MenuScreen.MENU_OPTIONS;
    key('5');
    assertEquals(MenuScreen.STATE_OPTIONS, m.state);
    // From sound, one '8' reaches vibration and '5' flips it back; a second '8' reaches back,
    // where '5' leaves.
    m.optionIndex = MenuScreen.OPTION_SOUND;
    key('8');
    key('5');
    assertEquals("'8' moves to vibration", vibrate, m.vibrateOn);
    key('8');
    key('5');
    assertEquals("'5' on back leaves the options", MenuScreen.STATE_MAIN, m.state);
    assertEquals(vibrate, m.vibrateOn);
    stored = new MenuScreen(c, GameCanvas.bitmapFont);
    assertEquals(!sound, stored.soundOn);
    assertEquals(vibrate, stored.vibrateOn);

    key('5');
    assertEquals(MenuScreen.STATE_OPTIONS, m.state);
    // From back, two '2' presses reach sound.
    m.optionIndex = MenuScreen.OPTION_BACK;
    key('2');
    key('2');
    key('5');
    assertEquals("'2' moves back to sound", sound, m.soundOn);
    key(-7);
    assertEquals(MenuScreen.STATE_MAIN, m.state);
    stored = new MenuScreen(c, GameCanvas.bitmapFont);
    assertEquals(sound, stored.soundOn);
    assertEquals(vibrate, stored.vibrateOn);
  }

  @Test
  public void helpScrollsWithinItsBounds() throws Exception
  {
    MenuScreen m = Phone.mainMenu().cm;
    tap(m.helpButton);
    assertEquals(MenuScreen.STATE_HELP, m.state);
    MenuButton panel = m.helpPanel;
    // labelY is the text's top and starts at the panel's top; a drag of 50 up moves it 50.
    assertEquals("help opens at the top", panel.posY, panel.labelY);

    Phone.drag(200, 200, 200, 150);
    assertEquals(panel.posY - 50, panel.labelY);
    Phone.drag(200, 220, 200, 10);
    // Lowest top is posY minus the text's overflow, e.g. text 500 high in a 200-high panel gives
    // posY - 300; the 210-up drag hits that clamp, and the second 89-down drag stops at posY.
    int lowest = panel.posY - (m.helpTextImage.getHeight() - panel.height);
    assertEquals("the end of the text stops at the panel's bottom", lowest, panel.labelY);
    Phone.drag(200, 150, 200, 239);
    assertEquals(lowest + 89, panel.labelY);
    Phone.drag(200, 150, 200, 239);
    assertEquals("the top stops at the panel's top", panel.posY, panel.labelY);

    tap(m.homeButton);
    assertEquals(MenuScreen.STATE_MAIN, m.state);
  }

  @Test
  public void aboutOpensAndHomeReturns() throws Exception
  {
    MenuScreen m = Phone.mainMenu().cm;
    tap(m.aboutButton);
    assertEquals(MenuScreen.STATE_ABOUT, m.state);
    assertNotNull(m.aboutLogoImage);
    tap(m.homeButton);
    assertEquals(MenuScreen.STATE_MAIN, m.state);
  }

  @Test
  public void levelSelectStartsOnlyUnlockedLevels() throws Exception
  {
    GameCanvas c = Phone.mainMenu();
    MenuScreen m = c.cm;
    m.unlockedLevel = 1;
    tap(m.playButton);
    assertEquals(MenuScreen.STATE_LEVEL, m.state);

    // Level 2 is locked when unlockedLevel is 1, so the tap leaves the level grid showing.
    tap(17 + 77 + 30, 93);
    assertEquals("a locked level starts nothing", 0, c.gameState);
    assertEquals(MenuScreen.STATE_LEVEL, m.state);

    tap(47, 93);
    assertEquals("touch to start", 5, c.gameState);
    assertEquals(1, GameCanvas.currentLevel);
    // Starting a level turns Continue on.
    assertTrue(m.showContinue);

    tap(200, 120);
    waitFor("the flight", () -> c.gameState == 1);
    tap(c.pauseButton);
    Phone.mainMenu();
  }
}
