/*
 * Thread subclass that keeps the GameCanvas it was built for.
 */
package game;

final class GameThread
  extends Thread
{
  private final GameCanvas owner;
  
  GameThread(GameCanvas canvas)
  {
    owner = canvas;
  }
}
