package game;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own: the exit ends the MIDlet. */
public class ExitTest
{
  @Test
  public void exitButtonDestroysTheMidlet() throws Exception
  {
    MenuScreen m = Phone.mainMenu().cm;
    assertSame(SpaceHudlerMidlet.instance, MIDletBridge.getCurrentMIDlet());
    Phone.tap(m.exitButton);
    Phone.waitFor("the MIDlet to be destroyed",
        () -> MIDletBridge.getCurrentMIDlet() != SpaceHudlerMidlet.instance);
  }
}
