package game;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

/**
 * Starts the MIDlet once in this JVM in MicroEmulator's headless host and hands input to the
 * canvas on the emulator's event thread, as the phone does.
 */
final class Phone
{
  static GameCanvas canvas;

  /** Whether the first look at the canvas found the splash, and the frame the menu came at. */
  static boolean splashSeen;

  static int splashFrames;

  static synchronized GameCanvas start() throws Exception
  {
    if (canvas == null)
    {
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
          "game.SpaceHudlerMidlet"});
      waitFor("the canvas", () -> SpaceHudlerMidlet.canvas != null);
      canvas = SpaceHudlerMidlet.canvas;
      splashSeen = canvas.cm.state == MenuScreen.STATE_BEGIN && canvas.cm.logoImage != null;
      waitFor("the end of the splash", () -> canvas.cm.state != MenuScreen.STATE_BEGIN);
      splashFrames = canvas.frameCounter;
    }
    return canvas;
  }

  /** Starts the game if need be and waits for the main menu. */
  static GameCanvas mainMenu() throws Exception
  {
    start();
    waitFor("the main menu", () -> canvas.gameState == 0 && canvas.cm.state == MenuScreen.STATE_MAIN);
    return canvas;
  }

  interface Check
  {
    boolean holds() throws Exception;
  }

  interface Step
  {
    void run() throws Exception;
  }

  static void waitFor(String what, Check condition) throws Exception
  {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.holds())
    {
      if (System.currentTimeMillis() > end)
      {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(10);
    }
  }

  static void onEventThread(Step step) throws Exception
  {
    CountDownLatch done = new CountDownLatch(1);
    Exception[] thrown = new Exception[1];
    Display.getDisplay(SpaceHudlerMidlet.instance).callSerially(() -> {
      try
      {
        step.run();
      }
      catch (Exception e)
      {
        thrown[0] = e;
      }
      finally
      {
        done.countDown();
      }
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    if (thrown[0] != null)
    {
      throw thrown[0];
    }
  }

  static void tap(int x, int y) throws Exception
  {
    onEventThread(() -> {
      canvas.pointerPressed(x, y);
      canvas.pointerReleased(x, y);
    });
  }

  /** Taps the middle of a button. */
  static void tap(MenuButton b) throws Exception
  {
    tap(b.posX + b.width / 2, b.posY + b.height / 2);
  }

  /** Presses at the first point, drags through the others and lifts at the last. */
  static void drag(int... xy) throws Exception
  {
    onEventThread(() -> {
      canvas.pointerPressed(xy[0], xy[1]);
      for (int i = 2; i < xy.length; i += 2)
      {
        canvas.pointerDragged(xy[i], xy[i + 1]);
      }
      canvas.pointerReleased(xy[xy.length - 2], xy[xy.length - 1]);
    });
  }

  /** Holds the key until the frame loop has taken it, then lets go. */
  static void key(int code) throws Exception
  {
    onEventThread(() -> canvas.keyPressed(code));
    waitFor("the key to be taken", () -> canvas.key == 0);
    onEventThread(() -> canvas.keyReleased(code));
  }

  /**
   * Puts the ship at x, y in flight and waits two frames, so the camera has followed; a write
   * that the frame loop overtakes is made again.
   */
  static void placeShip(int x, int y) throws Exception
  {
    for (int tries = 0; tries < 5; tries++)
    {
      set("positionY", y);
      set("moveX", x);
      int frame = canvas.frameCounter;
      waitFor("two frames", () -> canvas.frameCounter >= frame + 2 || canvas.frameCounter < frame);
      if (getInt("moveX") >= x)
      {
        return;
      }
    }
    fail("the ship could not be placed");
  }

  static Object get(String name) throws Exception
  {
    return field(name).get(canvas);
  }

  static int getInt(String name) throws Exception
  {
    return field(name).getInt(canvas);
  }

  static void set(String name, Object value) throws Exception
  {
    field(name).set(canvas, value);
  }

  private static Field field(String name) throws Exception
  {
    Field f = GameCanvas.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private Phone()
  {
  }
}
