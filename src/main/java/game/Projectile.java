/*
 * Moves one shot a fixed step each time move is called, chosen by moveType. The two-argument
 * constructor makes a bullet sprite that starts not alive and moves right 16 pixels per step. The
 * four-argument constructor makes a live fireball animated over three frames: type 2 moves left 5
 * per step, 3 right 10, 4 down 10 and 5 up 10. alive gates every movement, and move never reads or
 * changes hit.
 */
package game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Projectile
{

  int x, y;

  private int moveType;

  public boolean alive, hit;

  Sprite sprite;

  /**
   * The instance initializer allocates six slots before any constructor body runs; the fireball
   * constructor loads and move cycles only slots 0 to 2.
   */
  Sprite frames[];

  int frameIndex;

  int direction;

  int startX;

  int startY;

  /**
   * Only the bullet constructor creates sprite, so this works only on projectiles built that way.
   */
  public final void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
    sprite.setPosition(x, y);
  }

  {
    frames = new Sprite[6];
  }

  public Projectile()
  {
  }

  /**
   * The bullet starts at 0,0 with alive false, so move leaves it in place until alive is set.
   */
  public Projectile(int playerX, int y)
  {
    try
    {
      x = 0;
      this.y = 0;

      sprite = new Sprite(Image.createImage("/res/game/bullet.png"));
      sprite.setPosition(x, this.y);

      moveType = 1;

      alive = false;
      hit = false;

    }
    catch (Exception e)
    {
    }
  }

  public Projectile(int startX, int y, int moveType, int direction)
  {
    try
    {

      x = startX;
      this.y = y;
      // The starting point is kept in startX and startY while x and y move on.
      this.startX = startX;
      startY = y;
      this.direction = direction;

      try
      {
            frames[0] = new Sprite(Image.createImage("/res/game/fire ball/fireball0.png"));
            frames[1] = new Sprite(Image.createImage("/res/game/fire ball/fireball1.png"));
            frames[2] = new Sprite(Image.createImage("/res/game/fire ball/fireball2.png"));
      }
      catch (Exception e)
      {
      }
      frameIndex = 0;
      this.moveType = moveType;
      alive = true;
      hit = false;
      // If the fireball images fail to load, frames[0] is null; this throws, and the outer catch
      // leaves the projectile alive with no sprite.
      frames[frameIndex].setPosition(startX, y);
    }
    catch (Exception e)
    {
    }
  }

  public final void move()
  {
    switch (moveType)
      {
        case 1:
          if (alive)
          {
            // The bullet moves by x alone; y stays where it was set.
            x += 16;
            sprite.setPosition(x, y);
          }
          break;

        case 2:
          if (alive)
          {
            x -= 5;
            // The frame index cycles 0, 1, 2 and back to 0. Only the current frame's sprite is
            // moved, so the other two keep their last positions.
            frameIndex++;
            if (frameIndex > 2)
              frameIndex = 0;
            frames[frameIndex].setPosition(x, y);
          }
          break;
        case 3:
          if (alive)
          {
            x += 10;
            frameIndex++;
            if (frameIndex > 2)
              frameIndex = 0;
            frames[frameIndex].setPosition(x, y);
          }
          break;

        case 4:
          if (alive)
          {
            y += 10;
            frameIndex++;
            if (frameIndex > 2)
              frameIndex = 0;
            frames[frameIndex].setPosition(x, y);
          }
          break;
        case 5:
          if (alive)
          {
            y -= 10;
            frameIndex++;
            if (frameIndex > 2)
              frameIndex = 0;
            frames[frameIndex].setPosition(x, y);
          }
          break;
      }
  }
}
