package game;

import javax.microedition.lcdui.Image;

public final class Obstacle {
    int posX;
    int posY;
    int type;
    Image rodImage;
    Image rodCopyImage;
    Image layerImage;
    int width;
    int height;
    int gap;
    int offset;
    public Obstacle(int x, int y, int w, int h, int g, int hold, int d1) {
        this.posX = x;
        this.posY = y;
        this.type = d1;
        this.width = w;
        this.height = h;
        this.gap = g;
        this.offset = hold;
        // Type is assigned twice from the same argument; the second assignment changes nothing.
        this.type = d1;
        // A failed image load is ignored, leaving that image and the ones after it null.
        try {
            this.rodImage = Image.createImage("/res/game/obstacles/rodbrick.png");
            this.rodCopyImage = Image.createImage("/res/game/obstacles/rodbrick - Copy.png");
            this.layerImage = Image.createImage("/res/game/obstacles/0_Layer 16.png");
        } catch (Exception e) {

        }
    }

}
