package game;

public final class Ball
{

    int x;

    int y;

    int width;

    int height;

    int type;

    int phase;

    private int tick;

    private int speed;

    private int dy;

    int kind;
   
    boolean flipped;

    boolean hit;

    boolean alive;

    /**
     * The dy argument is ignored: dy always starts at -1 and speed at 1.
     */
    public Ball(int x1, int y1, int nBallType, int dy, int ballType, boolean visible1)
    {
        this.x = x1;
        this.y = y1;
        this.type = nBallType;
        this.phase = 0;
        this.tick = 0;
        this.speed = 1;
        this.dy = -1;
        this.kind = ballType;
        this.flipped = visible1;
        this.hit = false;
        this.alive = true;

        // The kind picks the starting size: 180 by 100 for kind 1, else 92 by 25.
        if (this.kind == 1)
        {
            this.width = 180;
            this.height = 100;
        }
        else
        {
            this.width = 92;
            this.height = 25;
        }
    }

    public final void update()
    {
        switch (this.type)
        {
            case 1:
                break;
            case 2:
                // Type 2 pulses in size: width grows 2 per tick while height shrinks 2, then both
                // reverse every 80 ticks for kind 1, or every 70 otherwise.
                if (kind == 1)
                {
                    tick++;
                    width += speed << 1; 
                    height += dy << 1;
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
                    width += speed << 1;
                    height += dy << 1;
                    if (tick % 70 == 0)
                    {
                        speed = -speed;
                        dy = -dy;
                    }
                    break;
                }

            // Type 3 bobs vertically by 2 pixels per tick and reverses every 20 ticks, a 40-pixel
            // swing.
            case 3:
                tick++;
                y += speed << 1;
                if (tick % 20 == 0)
                {
                    speed = -speed;
                }
                break;
            
        }
    }

}
