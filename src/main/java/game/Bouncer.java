/*
 * Moves an object one frame at a time along straight diagonal or vertical paths that reverse
 * periodically. The constructor sets a start point from the variant, and update steps the object
 * according to mode. Mode 2 moves posX and posY by 2 per frame, and mode 3 moves only startY; any
 * other mode does nothing.
 */
package game;

public final class Bouncer {

    int startX,  startY,  posX,  posY;
    int mode;
    int timer;
    private int frameCount;
    private int velocityX,  velocityY;
    int variant;
    boolean active,  hit,  alive;

    public Bouncer(int x, int y, int type, int index, int selected, boolean open) {
        startX = x;
        startY = y;
        mode   = type;
        timer  = 0;
        frameCount = 0;
        velocityX =   1;
        velocityY = -1;
        variant = selected;
        active  = open;

        hit  = false;
        alive = true;

        // Variant 1 starts at (180,100) and any other value at (92,25); the x and y arguments go
        // only to startX and startY.
        if (variant == 1) {
            posX  = 180;
            posY  = 100;
        } else {
            posX  = 92;
            posY  = 25;
        }
    }

    public final void update() {
        switch (mode) {
            case 2: {
                if (variant == 1) {
                    frameCount++;
                    posX += velocityX * 2;
                    posY += velocityY * 2;
                    // With velocity (1,-1), posX gains 160 and posY loses 160 over 80 frames
                    // before both reverse, so the object swings back along one diagonal.
                    if (frameCount % 80 == 0) {
                        velocityX = - velocityX;
                        velocityY = - velocityY;
                    }
                } else {
                    frameCount++;
                    posX += velocityX * 2;
                    posY += velocityY * 2;
                    if (frameCount % 70 == 0) {
                        velocityX = - velocityX;
                        velocityY = - velocityY;
                    }
                }
                break;
            }
            case 3: {
                frameCount++;
                // Because velocityX starts at 1, startY rises by 2 per frame to +40 at frame 20,
                // then falls back, so it swings between its start and start+40.
                startY += velocityX * 2;
                if (frameCount % 20 == 0) {
                    velocityX = - velocityX;
                }
                break;
            }
        }
    }
}
