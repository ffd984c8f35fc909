/*
 * Keeps the state of the game's menus (splash, main list, options, help, about and level grid) and
 * turns pointer and key input into state changes or actions on the GameCanvas. setState loads a
 * screen's images on first entry and switches state. layoutMenu builds the buttons once and
 * positions the main list. activateSelection runs whichever entry selectedIndex names. The sound
 * and vibration flags persist in record 1 of a record store: the constructor reads them and
 * saveSettings rewrites them. Continuing or starting a level drops every menu image and button, so
 * setState(STATE_MAIN) must run before the main menu is handled again.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MenuScreen
{

  GameCanvas canvas;

  /**
   * Holds one of the STATE_ constants; handlePointer and handleKey both branch on it.
   */
  int state;

  static final int STATE_BEGIN = 0;

  static final int STATE_MAIN = 1;

  static final int STATE_OPTIONS = 2;

  static final int STATE_HELP = 3;

  static final int STATE_ABOUT = 4;

  static final int STATE_STORE = 5;

  static final int STATE_LEVEL = 6;

  static final int STATE_GAME = 7;

  /**
   * Positions in the options list, which keys 2 and 8 cycle through in handleKey.
   */
  static final int OPTION_SOUND = 0;

  static final int OPTION_VIBRATION = 1;

  static final int OPTION_BACK = 2;

  Image logoImage, splashImage;

  Image aboutLogoImage;

  /**
   * Values of selectedIndex that activateSelection dispatches on. Keys 2 and 8 move through 0 to 5
   * when Continue is shown, otherwise through 1 to 5.
   */
  static final int MENU_CONTINUE = 0;

  static final int MENU_PLAY = 1;

  static final int MENU_OPTIONS = 2;

  static final int MENU_HELP = 3;

  static final int MENU_ABOUT = 4;

  static final int MENU_EXIT = 5;

  static final int MENU_STORE = 6;

  static final int MENU_LEVEL_1 = 7;

  Font mainFont =
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

  boolean showContinue;

  /**
   * Starts at Play because Continue is shown only once a level has been started.
   */
  int selectedIndex = 1;

  byte optionIndex;

  boolean soundOn = true;

 
  boolean vibrateOn = true;

  int screenWidth, screenHeight;

  MenuButton continueButton, playButton, optionButton, helpButton, aboutButton,
      exitButton, soundOnButton, soundOffButton, vibrateOnButton,
      vibrateOffButton;

  MenuButton helpPanel, homeButton;
  Image helpTextImage, leftBarImage, rightBarImage, topBarImage,
      menuLayerImage, helpLayerImage, aboutTitleImage, levelBoxImage,
      levelTitleImage, levelSelectionImage, levelDeselectImage, helpTitleImage,
      aboutTitleTextImage, optionTitleImage;

  /**
   * Tapping a level numbered above this value starts nothing.
   */
  int unlockedLevel;

  int hoveredLevel;

  /**
   * The level grid acts on a release only when pressed is true and the release lands on
   * hoveredLevel's cell; pressed is cleared after every release in that state.
   */
  boolean pressed;

  private RecordStore settingsStore;

  public MenuScreen(GameCanvas gameCanvas, BitmapFont bitmapFont)
  {
    canvas = gameCanvas;
    screenWidth = gameCanvas.canvasWidth;
    screenHeight = gameCanvas.canvasHeight;
    try
    {
      // Opening with create set to true makes an empty store on the first run, which then takes
      // the else branch and writes the defaults.
      settingsStore =
          RecordStore.openRecordStore("TennisSettings", true);

      int recordNum = settingsStore.getNumRecords();
      if (recordNum > 0)
      {
        // Record IDs start at 1, so the single record added on the first run is record 1, the one
        // saveSettings overwrites.
        byte[] recordData = settingsStore.getRecord(1);
        ByteArrayInputStream bis =
            new ByteArrayInputStream(recordData);
        DataInputStream dis = new DataInputStream(bis);

        // Byte 0 holds sound and byte 1 holds vibration, one byte each as written by writeBoolean.
        soundOn = dis.readBoolean();
        vibrateOn = dis.readBoolean();

        dis.close();
      }
      else
      {

        // The defaults written on the first run turn both flags on, giving a two-byte record.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(60);
        DataOutputStream dos = new DataOutputStream(bos);

        soundOn = true;
        vibrateOn = true;

        dos.writeBoolean(soundOn);
        dos.writeBoolean(vibrateOn);

        dos.flush();
        dos.close();

        byte[] data = bos.toByteArray();
        dos.close();
        settingsStore.addRecord(data, 0, data.length);
      }

      // The store is closed here; saveSettings opens it again when the options screen is left.
      settingsStore.closeRecordStore();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes sound then vibration back into record 1, the order the constructor reads them.
   */
  private void saveSettings()
  {
    try
    {
      settingsStore =
          RecordStore.openRecordStore("TennisSettings", true);
      ByteArrayOutputStream bos = new ByteArrayOutputStream(60);
      DataOutputStream dos = new DataOutputStream(bos);

      dos.writeBoolean(soundOn);
      dos.writeBoolean(vibrateOn);

      dos.flush();
      byte[] data = bos.toByteArray();
      dos.close();
      // If the store cannot be opened or written, the exception is printed and the changed flags
      // live only in memory.
      settingsStore.setRecord(1, data, 0, data.length);
      settingsStore.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void loadSplash()
  {
    try
    {
      logoImage = Image.createImage("/res/menu/logo.png");
      splashImage = Image.createImage("/res/menu/splash.png");

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Sets STATE_BEGIN directly; when called through setState(STATE_BEGIN), the canvas overlay is
    // not shown afterwards.
    state = 0;
  }

  private void layoutMenu()
  {
    // All buttons are built only once. releaseImages nulls continueButton, which makes the next
    // call rebuild every one of them.
    if (continueButton == null)
    {
      continueButton = new MenuButton(0, 0, "/res/menu/continue1.png",
          "/res/menu/continue0.png");
      playButton = new MenuButton(0, 0, "/res/menu/play1.png",
          "/res/menu/play0.png");
      optionButton = new MenuButton(0, 0, "/res/menu/option1.png",
          "/res/menu/option0.png");
      helpButton = new MenuButton(0, 0, "/res/menu/help1.png",
          "/res/menu/help0.png");
      aboutButton = new MenuButton(0, 0, "/res/menu/about1.png",
          "/res/menu/about0.png");
      exitButton = new MenuButton(0, 0, "/res/menu/exit1.png",
          "/res/menu/exit0.png");
      soundOnButton = new MenuButton(0, 0, "/res/menu/soundon1.png",
          "/res/menu/soundon0.png");
      soundOffButton = new MenuButton(0, 0, "/res/menu/soundoff1.png",
          "/res/menu/soundoff0.png");
      vibrateOnButton = new MenuButton(0, 0, "/res/menu/vibrateon1.png",
          "/res/menu/vibrateon0.png");
      vibrateOffButton = new MenuButton(0, 0, "/res/menu/vibrateoff1.png",
          "/res/menu/vibrateoff0.png");
      // The home button sits 55 pixels from the right edge and 40 from the bottom; it is the way
      // back from options, help, about and the level grid.
      homeButton =
          new MenuButton(screenWidth - 55, screenHeight - 40,
              "/res/menu/home1.png", "/res/menu/home0.png");

      // The on and off buttons of each flag share one spot; handlePointer tests only the one
      // matching the current flag.
      soundOnButton.setPosition((screenWidth >> 1)
          - soundOnButton.width / 2, 117);
      soundOffButton.setPosition((screenWidth >> 1)
          - soundOffButton.width / 2, 117);
      vibrateOnButton.setPosition((screenWidth >> 1)
          - vibrateOnButton.width / 2, 162);
      vibrateOffButton.setPosition((screenWidth >> 1)
          - vibrateOffButton.width / 2, 162);

      continueButton.setCentered(0);
      playButton.setCentered(0);
      optionButton.setCentered(0);
      helpButton.setCentered(0);
      aboutButton.setCentered(0);
      exitButton.setCentered(0);
      soundOnButton.setCentered(1);
      soundOffButton.setCentered(1);
      vibrateOnButton.setCentered(1);
      vibrateOffButton.setCentered(1);

    }

    // Position menu buttons dynamically

    if (showContinue)
    {
      // >> binds more loosely than -, so the x is (screenWidth - width) / 2, which centres the
      // button; with a 240-pixel screen and a 100-pixel button, x is 70. With Continue shown, six
      // buttons are placed 31 pixels apart from y 55; without it, five are placed 35 apart from y
      // 58.
      continueButton.setPosition(screenWidth - continueButton.width >> 1, 55);
      playButton.setPosition(screenWidth - playButton.width >> 1,
          continueButton.posY + 31);
      optionButton.setPosition(screenWidth - optionButton.width >> 1,
          playButton.posY + 31);
      helpButton.setPosition(screenWidth - helpButton.width >> 1,
          optionButton.posY + 31);
      aboutButton.setPosition(screenWidth - aboutButton.width >> 1,
          helpButton.posY + 31);
      exitButton.setPosition(screenWidth - exitButton.width >> 1,
          aboutButton.posY + 31);
    }
    else
    {
      playButton.setPosition(screenWidth - playButton.width >> 1, 58);
      optionButton.setPosition(screenWidth - optionButton.width >> 1,
          playButton.posY + 35);
      helpButton.setPosition(screenWidth - helpButton.width >> 1,
          optionButton.posY + 35);
      aboutButton.setPosition(screenWidth - aboutButton.width >> 1,
          helpButton.posY + 35);
      exitButton.setPosition(screenWidth - exitButton.width >> 1,
          aboutButton.posY + 35);
    }

    // Every call ends in STATE_MAIN, so layoutMenu also serves as the return path from options,
    // help and about, without going through the overlay call in setState.
    state = STATE_MAIN;
  }

  public final void setState(int s)
  {
    switch (s)
      {
        case STATE_BEGIN:
          loadSplash();
          break;

        case STATE_MAIN:
          // These images load only while splashImage is null, as it is before loadSplash runs and
          // again after releaseImages.
          if (splashImage == null)
          {
            try
            {
              splashImage = Image.createImage("/res/menu/menuBg.png");
              leftBarImage = Image.createImage("/res/menu/lbar.png");
              rightBarImage = Image.createImage("/res/menu/rbar.png");
              topBarImage = Image.createImage("/res/menu/topbar.png");

              menuLayerImage = Image.createImage("/res/menu/menulayer.png");
              helpLayerImage = Image.createImage("/res/menu/helplayer.png");
              optionTitleImage = Image.createImage("/res/menu/opttit.png");

            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          layoutMenu();
          break;

        case STATE_HELP:

          // The help panel is a MenuButton built from sizes alone: centred horizontally, 365
          // pixels high, with no name or images.
          if (helpPanel == null)
          {
            try
            {

              if (helpPanel == null)
              {
                try
                {
                  helpTextImage = Image.createImage("/res/menu/helpText.png");

                  Image.createImage("/res/menu/upArrow.png");
                  Image.createImage("/res/menu/downArrow.png");
                  helpTitleImage = Image.createImage("/res/menu/helpTitle.png");
                }
                catch (Exception e)
                {
                }

                // Create help panel
                helpPanel =
                    new MenuButton(screenWidth - helpTextImage.getWidth() >> 1, 137,
                        helpTextImage.getWidth(), 365, -1, -1);
                helpPanel.active = true;
                helpPanel.labelX = helpPanel.posX;
                helpPanel.labelY = helpPanel.posY;
                helpPanel.name = null;
                helpPanel.images = null;

              }

            }
            catch (Exception e)
            {
            }

          }
          // Every entry to help puts labelY back at the panel's top.
          helpPanel.labelY = helpPanel.posY;
          break;

        case STATE_ABOUT:
          try
          {
            if (aboutLogoImage == null)
            {

              aboutLogoImage = Image.createImage("/res/menu/aboutLogo.png");
              aboutTitleImage = Image.createImage("/res/menu/abouttitle.png");
              aboutTitleTextImage = Image.createImage("/res/menu/abttit.png");
            }

          }
          catch (Exception e)
          {
          }
          break;

        case STATE_LEVEL:
          try
          {

            if (levelBoxImage == null)
            {

              levelBoxImage = Image.createImage("/res/menu/levelbox.png");
              levelTitleImage = Image.createImage("/res/menu/leveltitle.png");
              levelSelectionImage =
                  Image.createImage("/res/menu/levelselection.png");
              levelDeselectImage =
                  Image.createImage("/res/menu/leveldeselect.png");

            }
          }
          catch (Exception e)
          {
          }
          break;
      }

    // state is assigned after the loading, so it ends equal to s even when a helper such as
    // layoutMenu has already set it.
    this.state = s;

    // The canvas overlay is shown for every state except the splash.
    if (s != STATE_BEGIN)
    {
      canvas.showMenuOverlay();
    }
  }

  protected final void handlePointer(int x, int y)
  {

    switch (this.state)
      {
        case STATE_BEGIN:
          break;

        case STATE_MAIN:
          // Exit is tested first. Any hit runs activateSelection, which acts on selectedIndex, and
          // then returns at once, so only one button can react to a tap.
          boolean handled = exitButton.release(x, y);
          if (handled)
          {
            activateSelection();
            return;
          }

          if (showContinue)
          {
            handled = continueButton.release(x, y);
            if (handled)
            {
              activateSelection();
              return;
            }
          }

          if (!handled)
          {
            handled = playButton.release(x, y);
            if (handled)
            {
              activateSelection();
              return;
            }

            handled = optionButton.release(x, y);
            if (handled)
            {
              activateSelection();
              return;
            }

            handled = helpButton.release(x, y);
            if (handled)
            {
              activateSelection();
              return;
            }

            handled = aboutButton.release(x, y);
            if (handled)
            {
              activateSelection();
              return;
            }
          }
          break;

        case STATE_OPTIONS:

          // Only the button matching the current flag is tested, and a hit flips that flag, so one
          // tap toggles it once.
          if (soundOn)
          {
            handled = soundOnButton.release(x, y);
            if (handled)
            {
              soundOn = false;
            }
          }
          else
          {
            handled = soundOffButton.release(x, y);
            if (handled)
            {
              soundOn = true;
            }
          }
          if (vibrateOn)
          {
            handled = vibrateOnButton.release(x, y);
            if (handled)
            {
              vibrateOn = false;
            }
          }
          else
          {
            handled = vibrateOffButton.release(x, y);
            if (handled)
            {
              vibrateOn = true;
            }
          }

          // At this point handled holds only the result of the vibration test.
          if (!handled)
          {
            handled = homeButton.release(x, y);
            if (handled)
            {
              // Leaving options saves the flags first, then rebuilds the main list.
              saveSettings();
              layoutMenu();
              return;
            }
          }
          break;

        case STATE_HELP:
          handled = homeButton.release(x, y);
          if (handled)
          {
            // Help and about return by setting state directly, without layoutMenu or the overlay
            // call.
            state = STATE_MAIN;
            return;
          }

          // A tap that misses home is passed to the help panel.
          this.helpPanel.release(x, y);
          break;

        case STATE_ABOUT:

          handled = homeButton.release(x, y);
          if (handled)
          {
            state = STATE_MAIN;
            return;
          }

          break;

        case STATE_LEVEL:

          handled = homeButton.release(x, y);
          if (handled)
          {
            state = STATE_MAIN;
          }
          if (!handled)
          {

            // Levels 1 to 5 form a row with y strictly between 66 and 120, and levels 6 to 10 a
            // row between 145 and 199. Each cell is 60 wide, starting at x 17 with a 77-pixel
            // stride, so level 3 (and level 8) covers x strictly between 171 and 231.
            for (int i = 1; i <= 10; i++)
            {
              if (i <= 5 && pressed == true)
              {
                if (hoveredLevel == i)
                {
                  if (x > 17 + (i - 1) * 77 && x < 17 + (i - 1) * 77 + 60
                      && y > 66 && y < 120)
                  {
                    // A tap on a level above unlockedLevel still ends the loop but starts nothing.
                    if (hoveredLevel <= unlockedLevel)
                    {
                      selectedIndex = MENU_LEVEL_1;
                      activateSelection();
                    }
                    System.out.println("in press");
                    break;
                  }
                }
              }
              else if (pressed == true)
              {

                if (hoveredLevel == i)
                {
                  if (x > 17 + (i - 6) * 77 && x < 17 + (i - 6) * 77 + 60
                      && y > 145 && y < 199)
                  {
                    if (hoveredLevel <= unlockedLevel)
                    {
                      selectedIndex = MENU_LEVEL_1;
                      activateSelection();
                    }

                    break;
                  }

                }
              }
            }
          }
          // Cleared on every release here, even after home or a miss, so each tap needs a fresh
          // press.
          pressed = false;

          break;
      }
  }

  private void activateSelection()
  {
    switch (selectedIndex)
      {
        // The canvas resumes play from SCREEN_PAUSE. The menu images are dropped first to free
        // memory for the game.
        case MENU_CONTINUE: // Continue saved game

          releaseImages();
          canvas.prepareResume();
          if (canvas.pauseButton != null)
          {
            // Moves the canvas pause button to 33 pixels from the right edge at the top before
            // play starts.
            canvas.pauseButton.setPosition(this.screenWidth - 33, 3);
          }
          canvas.gameState = GameCanvas.SCREEN_PAUSE;
          break;

        case MENU_PLAY:

          if (canvas.pauseButton != null)
          {
            canvas.pauseButton.setPosition(this.screenWidth - 33, 3);
          }
          // Play opens the level grid rather than starting a game directly.
          setState(STATE_LEVEL);
          break;

        case MENU_OPTIONS: // Options
          setState(STATE_OPTIONS);
          break;

        case MENU_HELP: // Help
          setState(STATE_HELP);
          break;

        case MENU_ABOUT: // About
          setState(STATE_ABOUT);
          break;

        case MENU_EXIT:
          // Ends the application through the midlet, which calls notifyDestroyed.
          canvas.midlet.exit();
          break;

        case MENU_STORE:
          canvas.openStoreLink();
          break;

        // The level grid sets this in selectedIndex.
        case MENU_LEVEL_1:

          // Images are dropped before initGame, and hoveredLevel becomes the current level.
          // showContinue turns on, so the next layoutMenu includes Continue and shifts the list
          // up.
          releaseImages();
          GameCanvas.currentLevel = hoveredLevel;
          canvas.initGame();
          showContinue = true;

          break;
      }
  }

  public final void handleKey(int key)
  {

    // The left key and star only clear the pending key.
    if (key == canvas.leftKey || key == Canvas.KEY_STAR)
    {
      canvas.key = 0;
    }
    else if (key == canvas.rightKey || key == Canvas.KEY_POUND)
    {
      switch (state)
        {
          case STATE_OPTIONS:
            saveSettings();
            // falls through: options, help and about all return to the main menu
          case STATE_HELP:
          case STATE_ABOUT:
            layoutMenu();
            break;
        }
    }
    else if (key == Canvas.KEY_NUM2)
    {
      switch (state)
        {
          case STATE_MAIN:
            // (i + 5) % 6 steps up and wraps, so 0 becomes 5. Without Continue, stepping up from 1
            // gives 0, which is wrapped to 5.
            if (showContinue)
              selectedIndex = (selectedIndex + 5) % 6;
            else
            {
              selectedIndex--;
              if (selectedIndex == 0)
              {
                selectedIndex = 5;
              }
              else if (selectedIndex == 6)
              {
                selectedIndex = 5;
              }
            }
            break;

          case STATE_OPTIONS:
            // Up cycles Sound to Back, Back to Vibration, and Vibration to Sound.
            if (optionIndex == OPTION_SOUND)
              optionIndex = OPTION_BACK;
            else if (optionIndex == OPTION_VIBRATION)
              optionIndex = OPTION_SOUND;
            else if (optionIndex == OPTION_BACK)
              optionIndex = OPTION_VIBRATION;
            break;
        }
      canvas.key = 0;
    }
    else if (key == Canvas.KEY_NUM8)
    {
      switch (state)
        {
          case STATE_MAIN:
            // (i + 1) % 6 wraps 5 to 0. Without Continue, 5 wraps to 1, which keeps 0 out of
            // reach.
            if (showContinue)
              selectedIndex = (selectedIndex + 1) % 6;
            else
            {
              selectedIndex++;
              if (selectedIndex == 6)
              {
                selectedIndex = 1;
              }
            }
            break;

          case STATE_OPTIONS:
            if (optionIndex == OPTION_SOUND)
              optionIndex = OPTION_VIBRATION;
            else if (optionIndex == OPTION_VIBRATION)
              optionIndex = OPTION_BACK;
            else if (optionIndex == OPTION_BACK)
              optionIndex = OPTION_SOUND;
            break;
        }
    }
    else if (key == Canvas.KEY_NUM5)
    {
      switch (state)
        {
          case STATE_MAIN:
            activateSelection();
            break;

          case STATE_OPTIONS:
            // Select toggles the highlighted flag in memory; only Back saves the flags and returns
            // to the main list.
            if (optionIndex == OPTION_SOUND)
              soundOn = !soundOn;
            else if (optionIndex == OPTION_VIBRATION)
              vibrateOn = !vibrateOn;
            else if (optionIndex == OPTION_BACK)
            {
              saveSettings();
              layoutMenu();
            }
            break;
        }
    }
    // The pending key on the canvas is cleared after every key, whichever branch ran.
    canvas.key = 0;
  }

  /**
   * Until setState(STATE_MAIN) rebuilds them, nothing here may be hit-tested, since the buttons
   * handlePointer uses are null.
   */
  private void releaseImages()
  {
    // Release images to free memory
    this.splashImage = null;
    this.leftBarImage = null;
    this.rightBarImage = null;
    this.topBarImage = null;

    this.menuLayerImage = null;
    this.helpLayerImage = null;
    this.optionTitleImage = null;
    this.aboutLogoImage = null;
    this.aboutTitleImage = null;
    this.aboutTitleTextImage = null;
    this.levelBoxImage = null;
    this.levelTitleImage = null;
    this.levelSelectionImage = null;
    this.levelDeselectImage = null;

 
 
    this.continueButton = null;
    this.playButton = null;
    this.optionButton = null;
    this.helpButton = null;
    this.aboutButton = null;
    this.exitButton = null;
    this.soundOnButton = null;
    this.soundOffButton = null;
    this.vibrateOnButton = null;
    this.vibrateOffButton = null;
    this.homeButton = null;
    this.helpPanel = null;

    // Asks the VM to collect the dropped images before the game loads its own.
    System.gc();
    System.out.println("Menu Cleared");
  }
}
