/*
 * Holds an obstacle's position, size, repeat count, spacing and type, and loads the three images
 * used to draw it.
 */
package game;

import javax.microedition.lcdui.Image;

public final class Obstacle {
    int x;
    int y;
    int type;
    Image blockImage;
    Image barImage;
    Image edgeImage;
    int width;
    int height;
    int count;
    int spacing;
    public Obstacle(int x, int y, int width, int height, int count, int spacing, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.width = width;
        this.height = height;
        this.count = count;
        this.spacing = spacing;
        // All three loads share one try, so a failure leaves that image and every later one null
        // without raising an error.
        try {
            this.blockImage = Image.createImage("/res/game/obstacles/rodbrick.png");
            this.barImage = Image.createImage("/res/game/obstacles/rodbrick - Copy.png");
            this.edgeImage = Image.createImage("/res/game/obstacles/0_Layer 16.png");
        } catch (Exception e) {

        }
    }

}
