/*
 * The entry point creates one shared GameCanvas on the first start and shows it; later starts
 * reuse that canvas. exit ends the application through notifyDestroyed.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SpaceHudlerMidlet extends MIDlet
{

  static SpaceHudlerMidlet instance;

  public static GameCanvas canvas;

  Display display;

  int pendingState;

  public SpaceHudlerMidlet()
  {
    SpaceHudlerMidlet.instance = this;
  }

  public void startApp()
  {
    if (SpaceHudlerMidlet.canvas == null)
    {
      SpaceHudlerMidlet.canvas = new GameCanvas(SpaceHudlerMidlet.instance);
    }
    display = Display.getDisplay(instance);
    display.setCurrent(SpaceHudlerMidlet.canvas);
  }

  public void destroyApp(boolean cond)
  {
  }

  public void exit()
  {
    destroyApp(true);
    notifyDestroyed();
  }

  protected void pauseApp()
  {
  }

}
