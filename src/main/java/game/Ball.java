/*
 * Tracks one object's position and a pair of bar positions, and advances them each time update is
 * called, according to type. Type 1 stays still, type 2 moves the two bars in opposite directions
 * and back, and type 3 moves y down and up. tick, speed and dy are private counters that only
 * update changes. The other fields are package-visible, so any class in the game package can read
 * and set them.
 */
package game;

public final class Ball
{

    int x;

    int y;

    int bottomBarY;

    int topBarY;

    int type;

    int phase;

    /**
     * Counts update calls for types 2 and 3; a direction reversal happens whenever it reaches a
     * multiple of that type's period.
     */
    private int tick;

    /**
     * Starts at 1 and only ever changes sign, so each step moves a value by speed << 1, which is 2
     * pixels one way or the other.
     */
    private int speed;

    private int dy;

    int kind;
   
    boolean flipped;

    boolean hit;

    boolean alive;

    public Ball(int x, int y, int type, int dy, int kind, boolean flipped)
    {
        this.x = x;
        this.y = y;
        this.type = type;
        this.phase = 0;
        this.tick = 0;
        this.speed = 1;
        this.dy = -1;
        this.kind = kind;
        this.flipped = flipped;
        this.hit = false;
        this.alive = true;

        // The kind picks where the beam's bars start: 180 and 100 for kind 1, else 92 and 25.
        if (this.kind == 1)
        {
            this.bottomBarY = 180;
            this.topBarY = 100;
        }
        else
        {
            this.bottomBarY = 92;
            this.topBarY = 25;
        }
    }

    public final void update()
    {
        switch (this.type)
        {
            case 1:
                break;
            case 2:
                // Type 2 moves the bars: bottomBarY grows 2 per tick while topBarY shrinks 2, then
                // both reverse every 80 ticks for kind 1, or every 70 otherwise.
                if (kind == 1)
                {
                    tick++;
                    bottomBarY += speed << 1; 
                    topBarY += dy << 1;
                    // For kind 1, 80 ticks take bottomBarY from 180 to 340 and topBarY from 100 to
                    // -60, and the next 80 bring both back, so the cycle repeats every 160 ticks.
                    if (tick % 80 == 0)
                    {
                        speed = -speed;
                        dy = -dy;
                    }
                    break;
                }
                else
                {
                    tick++;
                    bottomBarY += speed << 1;
                    topBarY += dy << 1;
                    if (tick % 70 == 0)
                    {
                        speed = -speed;
                        dy = -dy;
                    }
                    break;
                }

            case 3:
                tick++;
                // y moves 2 per tick, so an object starting at y 50 reaches 90 at tick 20 and is
                // back at 50 at tick 40.
                y += speed << 1;
                if (tick % 20 == 0)
                {
                    speed = -speed;
                }
                break;
            
        }
    }

}
